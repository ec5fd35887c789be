/*
 * Computes MD5 digests as 32-character lowercase hex, from strings, byte arrays or a file's
 * contents. hexdigest(byte[]) is the core used by the String and file variants. md5 takes a
 * separate BigInteger route and pads the result. hexdigest prints its errors and returns null.
 * digestFileMd5 returns "" for an empty path or on any error. md5 throws only if the MD5 algorithm
 * is unavailable. String input is encoded with the platform default charset.
 */
package com.calrenor.palm.kitchen.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    private final static String test = "00000000-0000-0000-0000-000000000000";

    public static String hexdigest(String data) {
        String result = null;
        try {
            result = hexdigest(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String hexno() {
        return hexdigest(test);
    }

    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',};

    public static String hexdigest(byte[] data) {
        String result = null;
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] digest = md.digest();
            char[] hexDigests = new char[digest.length * 2];
            int k = 0;

            for (int i = 0; i < digest.length; i++) {
                byte byte0 = digest[i];
                // Each byte becomes two characters, high nibble first. The byte is promoted to an
                // int before the shift, so the mask keeps only the four wanted bits. For 0xA7
                // (-89) the int is 0xFFFFFFA7; shifting right by 4 and masking gives 0xA, then
                // 0x7, producing "a7".
                hexDigests[k++] = hexDigits[byte0 >>> 4 & 0x0f];
                hexDigests[k++] = hexDigits[byte0 & 0x0f];
            }

            result = new String(hexDigests);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String md5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        // Signum 1 makes the digest a positive number, but toString(16) drops leading zeros. A
        // digest starting 0x00 0x1f yields 30 characters, so the loop below prepends two zeros.
        BigInteger bigInt = new BigInteger(1, digest);
        str = bigInt.toString(16);

        // left-pad with zeros to 32 hex characters
        int length = 32 - str.length();
        for (int i = 0; i < length; i++) {
            str = "0" + str;
        }

        return str;
    }

    public static String digestFileMd5(String path) {
        try {
            // An empty or null path returns "" without touching the file system, the same value
            // returned on any exception.
            if (TextUtils.isEmpty(path)) {
                return "";
            }
            File f = new File(path);

            try (InputStream in = new FileInputStream(f)) {
                byte[] buff = new byte[in.available()];
                in.read(buff);
                String digestMd5 = hexdigest(buff);
                ZLogUtil.e("digestFileMd5",digestMd5);
                return digestMd5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
