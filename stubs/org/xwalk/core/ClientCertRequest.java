// Stand-in for the Crosswalk runtime (org.xwalk.core), which no registry serves: only the members
// that the Crosswalk engine and EvvanixXWalkViewClient call. No rendering.
package org.xwalk.core;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

public interface ClientCertRequest {
    String getHost();

    int getPort();

    String[] getKeyTypes();

    Principal[] getPrincipals();

    void proceed(PrivateKey privateKey, List<X509Certificate> chain);

    void ignore();

    void cancel();
}
