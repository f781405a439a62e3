/*
 * Encrypts UTF-8 text with AES and returns the cipher bytes as one line of Base64. The AES key is
 * the MD5 digest of the key string.
 */
package unnamed;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密，密钥串经 MD5 得到 128 位密钥，结果为 Base64
 */
public final class AesCipher {

    public static String encrypt(String plain, String key) throws Exception {
        // MD5 always yields 16 bytes, which is exactly an AES-128 key.
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        // ECB with PKCS5 padding: a 5-byte input is padded to one 16-byte block, and a 16-byte
        // input becomes two blocks.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
