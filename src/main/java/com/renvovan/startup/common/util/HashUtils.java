package com.renvovan.startup.common.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Digests and encodings, links and their query parameters, and input length limits.
 */
public class HashUtils {

    /**
     * The MD5 digest of text's UTF-8 bytes, in lower-case hex.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * text URL-encoded as UTF-8, safe inside a quoted script string.
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }

    public static boolean isAbsoluteUrl(String text) {
        return isUrl(text);
    }

    /**
     * The query parameters of url as they stand in it (not decoded); a key without "=" maps to "".
     */
    public static HashMap<String, String> parseParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return params;
        }
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return params;
    }

    public static HashMap<String, String> parseUrlParams(String url) {
        return parseParams(url);
    }

    public static InputFilter[] getInputFilters(int maxLength) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    }

    public static InputFilter[] getLengthFilters(int maxLength) {
        return getInputFilters(maxLength);
    }

    public static InputFilter[] lengthFilters(int maxLength) {
        return getInputFilters(maxLength);
    }

    public static InputFilter[] lengthFilter(int maxLength) {
        return getInputFilters(maxLength);
    }

    public static InputFilter[] createLengthFilters(int maxLength) {
        return getInputFilters(maxLength);
    }

    /**
     * The http and https links in text, in order.
     */
    public static List<String> extractUrls(String text) {
        List<String> urls = new ArrayList<>();
        if (text != null) {
            Matcher matcher = Pattern.compile("https?://[^\\s]+").matcher(text);
            while (matcher.find()) {
                urls.add(matcher.group());
            }
        }
        return urls;
    }

    /**
     * The drawable of this name, or fallback when the app has none.
     */
    public static int getResourceId(Context context, String name, int fallback) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : fallback;
    }
}
