/*
 * Derives hex key and IV strings from SHA-256 digests, extracts a registrable domain from a URL,
 * and DES-encrypts or decrypts strings to and from lowercase hex. getKey and getIV share getHash
 * and the same zero-padded uppercase hex formatting, then slice fixed character ranges and
 * lowercase them. encrypt pairs with bytesToHexString, and decrypt with hexStringToByte, so
 * decrypt expects the lowercase hex that encrypt returns.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {


    private static byte[] getHash(String src) {
        byte[] hash = null;


        MessageDigest mSHA = null;
        try {
            mSHA = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        mSHA.reset();
        // getBytes() with no argument uses the platform default charset, so the same string hashes
        // the same way only where that charset encodes it identically.
        hash = mSHA.digest(src.getBytes());


        return hash;
    }

    public static String getKey(String uu, String vid, int ghu) {

        byte[] byteData = getHash(uu + vid);

        // A 32-byte digest gives the format "%064X". BigInteger(1, ...) reads the bytes as a
        // positive number, and the zero padding puts back any leading zero bytes, so the result is
        // always 64 uppercase hex characters.
        String md5Data = String.format("%0" + byteData.length * 2 + "X", new BigInteger(1, byteData));
        if (md5Data.length() <= 44)
            return "";

        // Both cases use end-exclusive character indexes. When ghu is 1, indexes 8–15 and 20–27
        // give a 16-character key. Otherwise indexes 16–31 and 40–55 give a 32-character key.
        if (ghu == 1)
            md5Data = md5Data.substring(8, 16).toLowerCase() + md5Data.substring(20, 28).toLowerCase();
        else
            md5Data = md5Data.substring(16, 32).toLowerCase() + md5Data.substring(40, 56).toLowerCase();

        return md5Data;
    }

    public static String getIV(String vid) {

        byte[] byteData = getHash("/interface/drm.php?vid=" + vid);

        String md5Data = String.format("%0" + byteData.length * 2 + "X", new BigInteger(1, byteData));
        if (md5Data.length() <= 44)
            return "";

        // Indexes 4–11 and 36–43 of the 64-character digest give a 16-character lowercase IV.
        md5Data = md5Data.substring(4, 12).toLowerCase() + md5Data.substring(36, 44).toLowerCase();

        return md5Data;
    }

    public static String getTopDomainWithoutSubdomain(String url) throws MalformedURLException {
        URL nUrl = new URL(url);
        String host = nUrl.getHost().toLowerCase();
        // Matches the last host label plus one listed suffix. For example, "video.example.com"
        // gives "example.com", while "a.b.co.uk" has no match and the method returns null.
        Pattern pr = Pattern.compile("[^./]+\\.(com|cn|net|org|biz|info|cc|tv)$");
        Matcher matcher = pr.matcher(host);
        String data = null;
        if (matcher.find()) {
            data = matcher.group();
        }

        return data;
    }

    private static final String encryKey = "<DESKEY>";

    /**
     * Encrypted
     *
     * @param data
     * @return
     */
    public static String encrypt(String data) {
        // Any failure, including a null data, is caught and gives "" instead of an exception.
        try {
            SecretKeySpec key = new SecretKeySpec(encryKey.getBytes("utf-8"), "DES");
            // Cipher object instance is obtained
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // Cipher object is initialized to key
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Perform encryption operations
            byte[] bytes = cipher.doFinal(data.getBytes("utf-8"));
            return ((bytesToHexString(bytes)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Bytes to HexString
     *
     * @param src byte[]
     * @return HexString
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input returns null, not "".
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // The mask stops sign extension, so a byte such as -1 becomes 255 ("ff") and not a
            // negative hex string.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values are padded, so 0x0A becomes "0a" and every byte takes exactly
            // two characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Decryption operation
     *
     * @param data
     * @return Decrypted string
     */
    public static String decrypt(String data) {
        try {
            SecretKeySpec key = new SecretKeySpec(encryKey.getBytes("utf-8"), "DES");
            // Cipher object instance is obtained
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // Cipher object is initialized to key
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Perform decryption operations
            byte[] bytes = cipher.doFinal(hexStringToByte(data));
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Hex string to byte
     *
     * @param hex String type
     * @return byte[] data
     */
    public static byte[] hexStringToByte(String hex) {
        // An odd-length string drops its last character, because only whole pairs are read.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // The first character of each pair is the high nibble: "3f" gives 3 << 4 | 15 = 0x3F.
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    /**
     * Character to byte
     *
     * @param c char
     * @return byte
     */
    private static byte toByte(char c) {
        // Only the lowercase digits that bytesToHexString produces map to 0–15.
        byte b = (byte) "0123456789abcdef".indexOf(c);
        return b;
    }

    private static String getTimeStamp() {
        String rs = "123";
        return rs;
    }
}
