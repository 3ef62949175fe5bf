// Stand-in for the Crosswalk runtime (org.xwalk.core), which no registry serves: only the members
// that the Crosswalk engine and EvvanixXWalkViewClient call. No rendering.
package org.xwalk.core;

import android.webkit.CookieManager;

/**
 * Hands on to Android's CookieManager.
 */
public class XWalkCookieManager {
    private final CookieManager cookieManager = CookieManager.getInstance();

    public void setAcceptCookie(boolean accept) {
        cookieManager.setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        cookieManager.setCookie(url, value);
    }

    public String getCookie(String url) {
        return cookieManager.getCookie(url);
    }

    public void removeAllCookie() {
        cookieManager.removeAllCookies(null);
    }

    public void flushCookieStore() {
        cookieManager.flush();
    }
}
