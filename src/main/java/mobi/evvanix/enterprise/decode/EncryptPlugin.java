package mobi.evvanix.enterprise.decode;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

public class EncryptPlugin extends CordovaPlugin {

	private static final String ENCODING = "UTF-8";

	private Context ctxt = null;

	private FileManager mFileManager;
	public static String IN_APP_UPDATER_PLUGIN_NAMESPACE = "IN_APP_UPDATER_PLUGIN";
	
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);

		Context context = cordova.getActivity();
		try {
			// The cipher is built once, inside FileManager; an IOException from its constructor is
			// only logged.
			mFileManager = new FileManager(context);
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.ctxt = context;
	}

	// evvanixLaunchUrl

	public int evvanixLaunchUrlPriority() {
        // A priority of 5 places this rewrite after every launch hook above 5, and its output is
        // passed on to the lower ones.
        return 5;
    }

    public String evvanixLaunchUrl(String url) {
    	return UrlSwitcher.rewriteAssetsUrl(url);
    }

	// evvanixInterceptRequest

	public int evvanixInterceptRequestPriority() {
		return 10;
	}

	public WebResourceResponse evvanixInterceptRequest(String url) {

		WebResourceResponse response = null;

		// assets-dir flag
		boolean flagAssets = true;
		String baseUrl = null;

		if (UrlSwitcher.isEvvanix(url)) {
			// use assets-dir
		} else {
			// only handle files under the in-app updater's base directory
			SharedPreferences prefs = ctxt.getSharedPreferences(IN_APP_UPDATER_PLUGIN_NAMESPACE,
                    Context.MODE_PRIVATE);
			baseUrl = prefs.getString("baseUrl", null);

			if (baseUrl != null && url.startsWith("file://" + baseUrl)) {
				// not use assets-dir
				flagAssets = false;
			} else {
				return response; 
			}
		}
		
		// remove params from url
		String tmpUrl = url;
		int index = tmpUrl.indexOf("?");
		if (index != -1) {
			tmpUrl = tmpUrl.substring(0, index);
		}

		String assetsPath = UrlSwitcher.getAssetsRelativePath(tmpUrl, flagAssets);

		// Disk paths are checked after resolving any .. segments, and a path outside the base
		// directory gets null. Asset paths are not checked here.
		if (!flagAssets && !isInsideBase(assetsPath, baseUrl)) {
			return response;
		}

		// decrypt if needed
		if (mFileManager.isEncrypted(assetsPath, flagAssets)) {
			try {
				byte[] data = mFileManager.getBytes(assetsPath, flagAssets);
				response = new WebResourceResponse(MimeType.get(assetsPath), ENCODING,
						new ByteArrayInputStream(data));
			} catch (Exception e) {
				e.printStackTrace();
				// The request is still claimed with an empty text/plain response, so on a read or
				// decrypt error the default client never runs.
				response = new WebResourceResponse("text/plain", ENCODING, null);
			}
		} else {
			try {
				byte[] data = mFileManager.getRawBytes(assetsPath, flagAssets);
				response = new WebResourceResponse(MimeType.get(assetsPath), ENCODING,
						new ByteArrayInputStream(data));
			} catch (IOException e) {
				e.printStackTrace();
				response = new WebResourceResponse("text/plain", ENCODING, null);
			}
		}

		return response;
	}

	private static boolean isInsideBase(String path, String base) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return target.equals(basePath) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
