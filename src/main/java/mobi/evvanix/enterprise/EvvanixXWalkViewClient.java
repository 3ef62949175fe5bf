package mobi.evvanix.enterprise;

import android.webkit.WebResourceResponse;

import org.crosswalk.engine.XWalkCordovaResourceClient;
import org.crosswalk.engine.XWalkWebViewEngine;
import org.xwalk.core.XWalkView;

public class EvvanixXWalkViewClient extends XWalkCordovaResourceClient {

    public EvvanixXWalkViewClient(XWalkWebViewEngine engine) {
        super(engine);
    }

    /**
     * As in EvvanixWebViewClient: registered plugins get the first chance at each request, and
     * only when all of them return null does the stock Crosswalk client handle it.
     */
    @Override
    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
        WebResourceResponse response = EvvanixExtension.shouldInterceptRequest(url);

        if (response == null) {
            response = super.shouldInterceptLoadRequest(view, url);
        }

        return response;
    }
}
