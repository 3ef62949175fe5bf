package mobi.evvanix.enterprise;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The app's activity: hooks the registered plugins into the web view before the launch URL loads.
 */
public class MainActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        EvvanixExtension.init(appView);
        EvvanixExtension.setWebViewClient(appView);
        loadUrl(EvvanixExtension.evvanixLaunchUrl(launchUrl));
    }
}
