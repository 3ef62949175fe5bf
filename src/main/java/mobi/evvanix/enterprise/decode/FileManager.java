/*
 * Reads a file either from the APK's assets or from the filesystem, depending on flagAssets. It
 * returns the bytes raw, or strips the header and decrypts with the one EvvanixCipher. isEncrypted
 * opens the file separately, so a file that gets served is opened twice: once to check the header
 * and once to read it.
 */
package mobi.evvanix.enterprise.decode;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class FileManager {
	private final Context mContext;
	private final EvvanixCipher mCipher;

    public FileManager(Context context) throws IOException {
    	mContext = context;
        // The key and IV are fixed when the cipher is built, so every file is decrypted the same
        // way.
        mCipher = new EvvanixCipher(context);
    }

    /**
     * Reads the whole file, drops the 8-byte header and decrypts the rest. Read and decryption errors
     * propagate to the caller.
     */
    public byte[] getBytes(String path, boolean flagAssets) throws Exception{
    	byte[] bytes = getRawBytes(path, flagAssets);
    	bytes = EvvanixFile.getBody(bytes);
    	bytes = mCipher.decrypt(bytes);
        return bytes;
    }

    /**
     * Reads the whole file into memory in 2 KB chunks. A missing or unreadable file, or a read that
     * fails midway, throws.
     */
    public byte[] getRawBytes(String path, boolean flagAssets) throws IOException {
        byte[] byteBuffer = new byte[1024 * 2];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = null;

        try {
        	if (flagAssets) {
        		is = mContext.getAssets().open(path);
        	} else {
        		is = new FileInputStream(path);
        	}
            int size = -1;
            while ((size = is.read(byteBuffer)) >= 0) {
                baos.write(byteBuffer, 0, size);
            }
        } catch (IOException e) {
        	e.printStackTrace();
        	// Rethrown after logging; EncryptPlugin turns this into an empty text/plain response.
        	throw e;
        } finally {
            if (is != null) {
                try {
                	is.close();
                } catch (IOException e) {
                }
            }
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // the data.
            if (baos != null) {
                try {
                	baos.close();
                } catch (IOException e) {
                }
            }
        }

        return baos.toByteArray();
    }


    /**
     * Any open or read failure yields false. The caller then tries getRawBytes, which throws again
     * and leads to the text/plain fallback.
     */
    public boolean isEncrypted(String path, boolean flagAssets) {

    	boolean isEncrypted = false;
    	InputStream is = null;

    	try {
        	if (flagAssets) {
        		is = mContext.getAssets().open(path);
        	} else {
        		is = new FileInputStream(path);
        	}
    		// getHeader closes this stream itself, so the close in finally runs on a stream that
    		// is already closed.
    		byte[] bytes = EvvanixFile.getHeader(is);
    		if (bytes != null && EvvanixFile.isEncrypted(bytes)) {
    			isEncrypted = true;
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    	} finally {
    		if (is != null) {
    			try {
					is.close();
				} catch (IOException e) {
				}
    		}
    	}

    	return isEncrypted;
    }

}
