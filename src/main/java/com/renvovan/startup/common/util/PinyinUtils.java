package com.renvovan.startup.common.util;

import android.content.Context;
import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Names in upper-case pinyin, so that Chinese names sort by sound and the contact search (which
 * upper-cases what is typed) finds them.
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    public static String toPinyin(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        return transliterator.transliterate(text);
    }
}
