package com.torsalio.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps letters (Chinese characters among them), digits and spaces of typed or pasted text and
 * drops punctuation and other symbols.
 */
public class SpecialCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept.toString();
    }
}
