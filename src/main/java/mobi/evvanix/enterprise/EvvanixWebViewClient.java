/*
 * Extends Cordova's system web view client so that every resource request first goes through
 * EvvanixExtension.shouldInterceptRequest. The Cordova default handling runs only when no plugin
 * answers. EvvanixExtension.setWebViewClient creates this client by reflection through its engine
 * constructor.
 */
package mobi.evvanix.enterprise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class EvvanixWebViewClient extends SystemWebViewClient {
    private static final String ENCODING = "UTF-8";
    private Context ctxt = null;
    private String baseUrl = null;

    public EvvanixWebViewClient(SystemWebViewEngine engine) {
        super(engine);
        init(engine.getView().getContext());
    }

    private void init(Context ctxt) {
        this.ctxt = ctxt;
    }

    @Override
    @SuppressLint("NewApi")
    public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                      String url) {
        // Only the URL string is passed to the plugins; the WebView is used only for the fallback.
        WebResourceResponse response
                = EvvanixExtension.shouldInterceptRequest(url);

        // A null from the plugins means none claimed the URL, so the default Cordova handling
        // decides.
        if (response == null) {
            response = super.shouldInterceptRequest(view, url);
        }

        return response;
    }
}
