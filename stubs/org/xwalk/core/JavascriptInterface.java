// Stand-in for the Crosswalk runtime (org.xwalk.core), which no registry serves: only the members
// that the Crosswalk engine and EvvanixXWalkViewClient call. No rendering.
package org.xwalk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
