package com.torsalio.utils;

import android.content.Context;

import com.renvovan.cicada.R;

import java.util.Arrays;
import java.util.List;

/**
 * Checks chat text against the words listed in the text_filter_words resource: a text holding
 * any of them is filtered (kept on this device, not sent).
 */
public class TextFilter {
    private static TextFilter instance;

    private final List<String> words;

    private TextFilter(Context context) {
        words = Arrays.asList(context.getResources().getStringArray(R.array.text_filter_words));
    }

    public static synchronized TextFilter getInstance(Context context) {
        if (instance == null) {
            instance = new TextFilter(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isFiltered(String text) {
        if (text == null) {
            return false;
        }
        for (String word : words) {
            if (word.length() > 0 && text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSensitive(String text) {
        return isFiltered(text);
    }
}
