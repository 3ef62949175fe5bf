/*
 * Checks that with the Crosswalk engine chosen, the activity still starts at the rewritten launch
 * URL and installs EvvanixXWalkViewClient, which serves an encrypted asset decrypted.
 */
package mobi.evvanix.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.crosswalk.engine.XWalkCordovaView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xwalk.core.XWalkResourceClient;

@RunWith(RobolectricTestRunner.class)
public class EvvanixXWalkViewClientTest {
    /** The app with preference webview set, as a Crosswalk app's config.xml has it. */
    public static class CrosswalkActivity extends MainActivity {
        @Override
        protected void loadConfig() {
            super.loadConfig();
            // Set after super.loadConfig() so the value read from config.xml is replaced, making
            // Cordova build the Crosswalk engine instead of the system web view.
            preferences.set("webview", "org.crosswalk.engine.XWalkWebViewEngine");
        }
    }

    @Test
    public void crosswalkViewServesDecryptedFiles() throws Exception {
        XWalkCordovaView view = Robolectric.buildActivity(CrosswalkActivity.class).setup().get()
                .findViewById(100);
        // The launch URL is the rewritten one, not the config's, so the launch hook ran on the
        // Crosswalk path too.
        assertEquals("file:///evvanix/www/index.html", view.getUrl());

        // The stub XWalkView keeps no resource client, so the client is read from
        // XWalkCordovaView's own resourceClient field by reflection.
        Field field = XWalkCordovaView.class.getDeclaredField("resourceClient");
        field.setAccessible(true);
        XWalkResourceClient client = (XWalkResourceClient) field.get(view);
        assertTrue(client instanceof EvvanixXWalkViewClient);
        assertEquals("<p>secret</p>", new String(client.shouldInterceptLoadRequest(
                view, "file:///evvanix/www/secret.html").getData().readAllBytes(), "UTF-8"));
    }
}
