// Stand-in for the Crosswalk runtime (org.xwalk.core), which no registry serves: only the members
// that the Crosswalk engine and EvvanixXWalkViewClient call. No rendering.
package org.xwalk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

/**
 * Keeps the loaded URLs; it loads nothing and runs no script.
 */
public class XWalkView extends FrameLayout {
    private final XWalkNavigationHistory history = new XWalkNavigationHistory();
    private final ExtensionManager extensionManager = new ExtensionManager();
    private String userAgent = "";

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the client, unlike Crosswalk, which sends load requests through it; nothing here
     * calls shouldInterceptLoadRequest.
     */
    public void setResourceClient(XWalkResourceClient client) {
    }

    public void setUIClient(XWalkUIClient client) {
    }

    /**
     * Only records the URL in history and ignores content, unlike Crosswalk, which loads the page.
     */
    public void load(String url, String content) {
        history.add(url);
    }

    public String getUrl() {
        return history.getCurrentUrl();
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return history;
    }

    public void setUserAgentString(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgentString() {
        return userAgent;
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        ((Activity) getContext()).startActivityForResult(intent, requestCode, options);
    }

    public ExtensionManager getExtensionManager() {
        return extensionManager;
    }

    public void addJavascriptInterface(Object object, String name) {
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
    }

    public void captureBitmapAsync(XWalkGetBitmapCallback callback) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void setNetworkAvailable(boolean available) {
    }

    public void setZOrderOnTop(boolean onTop) {
    }

    public void pauseTimers() {
    }

    public void resumeTimers() {
    }

    public void stopLoading() {
    }

    public void clearCache(boolean includeDiskFiles) {
    }

    public void onDestroy() {
    }

    public static class ExtensionManager {
        public void loadExtension(String path) {
        }
    }
}
