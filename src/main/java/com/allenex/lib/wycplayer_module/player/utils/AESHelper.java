/*
 * Stateless helper: each call builds its own Cipher, and every crypto failure comes out as an
 * IllegalArgumentException.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS#5 padding, as the video key comes: the key (16 or 32 bytes) and IV
 * (16 bytes) are the texts {@link SignUtils} derives.
 */
public class AESHelper {

    private AESHelper() {
    }

    /**
     * Returns the plaintext with padding removed. A key of a bad length, an IV that isn't 16
     * bytes, or bad padding (as from a wrong key) throws IllegalArgumentException wrapping the
     * cause.
     */
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES failed: " + e.getMessage(), e);
        }
    }
}
