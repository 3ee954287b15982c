package com.torsalio.utils;

/**
 * String checks of the older version.
 */
public class StringUtil {

    /** True for a non-empty string of digits only. */
    public static boolean isDigital(String s) {
        return s != null && s.matches("\\d+");
    }

    /** The MD5 digest of the UTF-8 text, as 32 lower-case hex digits. */
    public static String getMD5String(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
