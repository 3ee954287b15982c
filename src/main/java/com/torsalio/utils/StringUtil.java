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

    public static boolean hasChinese(String s) {
        return s != null && s.matches("(?s).*[\\u4e00-\\u9fa5].*");
    }

    /** Keeps letters, digits and Chinese characters only. */
    public static String filterAlphabetAndNumAndChinese(String s) {
        return s == null ? "" : s.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "");
    }

    /** Keeps letters and digits only. */
    public static String filterAlphabetAndNum(String s) {
        return s == null ? "" : s.replaceAll("[^a-zA-Z0-9]", "");
    }

    /** Drops control characters other than line breaks. */
    public static String dealWithSpecialChar(String s) {
        return s == null ? "" : s.replaceAll("[\\p{Cntrl}&&[^\\n]]", "");
    }

    /** Full-width characters to half-width ones. */
    public static String ToDBC(String s) {
        if (s == null) return null;
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') c[i] = ' ';
            else if (c[i] > '\uFF00' && c[i] < '\uFF5F') c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
