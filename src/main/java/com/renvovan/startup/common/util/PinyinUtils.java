package com.renvovan.startup.common.util;

import android.content.Context;
import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Names in pinyin, so that Chinese names sort by sound.
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    public static String toPinyin(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text);
    }
}
