package com.renvovan.cicada.common.util;

import android.text.TextUtils;

/**
 * Text checks and filters of the older version's forms.
 */
public class StringUtils {

    /** Keeps letters (Chinese too) and digits only. */
    public static String filterInvalidChars(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c)) sb.append(c);
        }
        return sb.toString();
    }

    public static String filterName(String s) {
        return filterInvalidChars(s);
    }

    public static String filterSpecialChars(String s) {
        return filterInvalidChars(s);
    }

    /** Drops control characters other than line breaks and joins runs of blank lines into one. */
    public static String filterText(String s) {
        if (s == null) return "";
        return s.replaceAll("[\\p{Cntrl}&&[^\\n]]", "").replaceAll("\\n\\s*\\n+", "\n\n");
    }

    public static String formatContent(String s) {
        return filterText(s);
    }

    /** A password may hold visible ASCII characters only. */
    public static boolean isIllegalFormat(String password) {
        return password == null || !password.matches("[\\x21-\\x7E]*");
    }

    public static boolean containsInvalidChars(String password) {
        return isIllegalFormat(password);
    }

    public static boolean hasIllegalChars(String password) {
        return isIllegalFormat(password);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isWebSite(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    /** An 11-digit phone number as 3-4-4 digits. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) return phone;
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /** Keeps the first character and hides the rest behind the mask. */
    public static String mask(String s, String mask) {
        if (TextUtils.isEmpty(s)) return s;
        StringBuilder sb = new StringBuilder(s.substring(0, 1));
        for (int i = 1; i < s.length(); i++) sb.append(mask);
        return sb.toString();
    }

    public static String maskString(String s, String mask) {
        return mask(s, mask);
    }

    public static String filter(String s) {
        return filterText(s);
    }
}
