package mobi.evvanix.enterprise.decode;

import android.content.Context;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with one key and IV from EvvanixKey, shared by every file. A new Cipher is created per
 * call because Cipher instances are not thread-safe.
 */
class EvvanixCipher {
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String ALGORITHM = "AES";
    private Key mKey;
    private IvParameterSpec mIvSpec;

    public EvvanixCipher(Context context){
        mKey = new SecretKeySpec(EvvanixKey.getKey(), ALGORITHM);
        mIvSpec = new IvParameterSpec(EvvanixKey.getIv());
    }

    public byte[] encrypt(byte[] src) throws Exception {
        Cipher c = Cipher.getInstance(CIPHER_TRANSFORMATION);
        c.init(Cipher.ENCRYPT_MODE, mKey, mIvSpec);
        return c.doFinal(src);
    }

    /**
     * Wrong key or corrupt data usually fails the padding check and throws.
     */
    public byte[] decrypt(byte[] src) throws Exception {
        Cipher c = Cipher.getInstance(CIPHER_TRANSFORMATION);
        c.init(Cipher.DECRYPT_MODE, mKey, mIvSpec);
        return c.doFinal(src);
    }
}
