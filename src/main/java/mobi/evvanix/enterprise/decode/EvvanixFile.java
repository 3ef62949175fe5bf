/*
 * Recognizes and strips the fixed 8-byte header that marks encrypted files. FileManager calls
 * getHeader on a freshly opened stream to decide whether a file is encrypted. After reading the
 * whole file, it calls getBody to drop the header before decryption.
 */
package mobi.evvanix.enterprise.decode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class EvvanixFile {
    private static final int SIZE = 8;
    private static final byte[] HEADER = {0x18, 0x08, 0x4D, 0x45, 0x01, 0x0D, 0x0A, 0x00};
    /**
     * The byte at this index is skipped during comparison, so any value there still counts as a
     * match.
     */
    private static final int VERSION_BYTE_INDEX = 0x04;

    public static boolean isEncrypted(byte[] header) {
        boolean result = false;
        // A header shorter than 8 bytes, from a file with fewer bytes, is reported as not
        // encrypted.
        if (SIZE == header.length) {
            for (int i = 0; i < SIZE; i++) {
                if (VERSION_BYTE_INDEX == i) {
                    continue;
                }
                if (HEADER[i] != header[i]) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns up to 8 bytes, or fewer if the stream ends first, or null if reading throws. Closing
     * the wrapper closes the caller's stream as well.
     */
    public static byte[] getHeader(InputStream is) {
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        byte[] buf = null;
        try {
            bis = new BufferedInputStream(is);
            baos = new ByteArrayOutputStream();
            int data = -1;
            int count = 0;
            // Bytes are read from is itself, one at a time, and the loop stops at the eighth.
            while (-1 != (data = is.read())) {
                baos.write(data);
                if (SIZE == ++count) {
                    break;
                }
            }
            buf = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
        return buf;
    }

    /**
     * The input must hold at least 8 bytes, or write throws; a 24-byte file yields its last 16
     * bytes.
     */
    public static byte[] getBody(byte[] bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(bytes, SIZE, bytes.length - SIZE);

        return baos.toByteArray();
    }
}
