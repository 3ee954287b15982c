package com.renvovan.startup.common.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * The items' texts with the separator between them; "" for none.
     */
    public static String join(Collection<String> items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    /**
     * The parts of text between separators (a literal, not a pattern); empty for empty text.
     */
    public static List<String> split(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(TextUtils.split(text, java.util.regex.Pattern.quote(separator))));
    }
}
