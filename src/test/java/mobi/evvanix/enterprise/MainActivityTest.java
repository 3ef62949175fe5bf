/*
 * Drives MainActivity under Robolectric and sends URLs through the web view client it installed,
 * checking the launch URL rewrite, decryption of bundled files, the empty response for a corrupt
 * file, the baseUrl rule for updated files and the order of plugin hooks. Each test starts from a
 * fresh activity built in start().
 */
package mobi.evvanix.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView webView;

    @Before
    public void start() {
        // setup() runs create, start and resume, so onCreate has already installed the hooks and
        // loaded the launch URL before any test body runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(100);
    }

    /**
     * Goes through the client the shadow recorded from setWebViewClient, the same path a real page
     * request takes.
     */
    private WebResourceResponse request(String url) {
        return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, url);
    }

    private static String body(WebResourceResponse response) throws Exception {
        return new String(response.getData().readAllBytes(), "UTF-8");
    }

    @Test
    public void startLoadsTheLaunchUrlThroughTheHooks() {
        // Cordova's launch URL has been rewritten to the evvanix scheme path before loading.
        assertEquals("file:///evvanix/www/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof EvvanixWebViewClient);
    }

    @Test
    public void bundledFilesAreServedDecryptedOrAsTheyAre() throws Exception {
        // The query is ignored: the extension of secret.html?v=1 is html, so the type is text/html
        // and the file is found as if the query were absent.
        WebResourceResponse secret = request("file:///evvanix/www/secret.html?v=1");
        assertEquals("text/html", secret.getMimeType());
        assertEquals("<p>secret</p>", body(secret));

        // index.html is not encrypted, so its bytes must come back unchanged.
        InputStream plain = activity.getAssets().open("www/index.html");
        assertEquals(new String(plain.readAllBytes(), "UTF-8"),
                body(request("file:///evvanix/www/index.html")));
    }

    @Test
    public void corruptEncryptedFileGivesAnEmptyPlainResponse() {
        // A file that fails to decrypt gives a text/plain response with no data rather than an
        // exception.
        WebResourceResponse response = request("file:///evvanix/www/corrupt.html");
        assertEquals("text/plain", response.getMimeType());
        assertNull(response.getData());
    }

    @Test
    public void updatedFilesAreServedOnlyFromInsideBaseUrl() throws Exception {
        File base = new File(activity.getFilesDir(), "update");
        new File(base, "www").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(base, "www/secret.html"))) {
            out.write(activity.getAssets().open("www/secret.html").readAllBytes());
        }
        String url = "file://" + base.getPath() + "/www/secret.html";
        // With no baseUrl saved yet, a file under the app's files directory is not intercepted at
        // all.
        assertNull(EvvanixExtension.shouldInterceptRequest(url));

        // commit() writes synchronously, so the very next request already sees the new baseUrl.
        activity.getSharedPreferences("IN_APP_UPDATER_PLUGIN", Context.MODE_PRIVATE).edit()
                .putString("baseUrl", base.getPath()).commit();
        assertEquals("<p>secret</p>", body(request(url)));
        // The ../update2 path leaves the base directory once resolved, so it is refused even
        // though its text starts with the base path.
        assertNull(EvvanixExtension.shouldInterceptRequest(
                "file://" + base.getPath() + "/../update2/www/secret.html"));
    }

    @Test
    public void hooksRunByPriority() throws Exception {
        CordovaWebView appView = ((SystemWebView) webView).getCordovaWebView();
        appView.getPluginManager().addService(new PluginEntry("First", new First()));
        appView.getPluginManager().addService(new PluginEntry("Last", new Last()));
        // Called again after adding the two plugins so their hooks are collected along with the
        // existing ones.
        EvvanixExtension.init(appView);

        // Last answers null, yet the result is First's rewrite of android_asset to first.
        assertEquals("file:///first/www/index.html",
                EvvanixExtension.evvanixLaunchUrl("file:///android_asset/www/index.html"));
        // assertSame proves the very object from First is returned, so First's hook ran before the
        // built-in decryption.
        assertSame(First.RESPONSE, request("file:///evvanix/www/first.html"));
        // First answers null for any URL not ending in first.html, so the request passes on and is
        // still decrypted.
        assertEquals("<p>secret</p>", body(request("file:///evvanix/www/secret.html")));
        // Unanswered by the plugins, Cordova's own client serves an asset URL with a query.
        assertEquals("text/html", request("file:///android_asset/www/index.html?v=1").getMimeType());
    }

    /**
     * Priority 20 for both hooks; the launch hook swaps android_asset for first, the request hook
     * answers only first.html.
     */
    public static class First extends CordovaPlugin {
        /**
         * Data is null; the object is only compared by identity.
         */
        static final WebResourceResponse RESPONSE = new WebResourceResponse("text/plain", "UTF-8", null);

        public int evvanixLaunchUrlPriority() {
            return 20;
        }

        public String evvanixLaunchUrl(String url) {
            return url.replace("android_asset", "first");
        }

        public int evvanixInterceptRequestPriority() {
            return 20;
        }

        public WebResourceResponse evvanixInterceptRequest(String url) {
            return url.endsWith("first.html") ? RESPONSE : null;
        }
    }

    /**
     * Has a launch hook alone, priority 1, that always returns null, and no request hook.
     */
    public static class Last extends CordovaPlugin {
        public int evvanixLaunchUrlPriority() {
            return 1;
        }

        public String evvanixLaunchUrl(String url) {
            return null;
        }
    }
}
