package mobi.evvanix.enterprise.decode;

import android.webkit.MimeTypeMap;

/**
 * MIME type by file extension; an unknown or missing extension gives text/plain.
 */
class MimeType {
    private static final String DEFAULT = "text/plain";

    public static String get(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return (type != null) ? type : DEFAULT;
    }
}
