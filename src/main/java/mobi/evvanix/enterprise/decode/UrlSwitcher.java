package mobi.evvanix.enterprise.decode;

class UrlSwitcher {
	private static final String PREFIX_ASSETS = "file:///android_asset/";
	private static final String PREFIX_FILE = "file://";
	
	private static final String PREFIX_EVVANIX = "file:///evvanix/";
	
    public static boolean isEvvanix(String url) {
    	return (url.startsWith(PREFIX_EVVANIX));
    }

    public static boolean isAssets(String url) {
        return (url.startsWith(PREFIX_ASSETS));
    }
    
    public static String rewriteAssetsUrl(String url) {
        return (isAssets(url)) ? PREFIX_EVVANIX + url.substring(PREFIX_ASSETS.length()) : url;
    }

    public static String getAssetsRelativePath(String url, boolean flagAssets) {
        return (flagAssets) ? url.substring(PREFIX_EVVANIX.length()) : url.substring(PREFIX_FILE.length());
    }
}
