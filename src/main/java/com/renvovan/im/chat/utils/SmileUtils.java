/*
 * Finds expression codes with one regular expression and turns each valid one into an ImageSpan.
 * The span's drawable is looked up by the name ee_N at run time, so the codes, COUNT and the
 * drawables must all agree. getSmiledText wraps any text in a new Spannable and passes it to
 * addSmiles; containsKey tests whether one whole string is a valid code.
 */
package com.renvovan.im.chat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文本工具：文本中的表情码（如 "[ee_1]"）显示为同名的表情图片 ee_1。
 * Each code is a public field named after its drawable, so callers may look a code up by name.
 */
public class SmileUtils {

    public static final String ee_1 = "[ee_1]";
    public static final String ee_2 = "[ee_2]";
    public static final String ee_3 = "[ee_3]";
    public static final String ee_4 = "[ee_4]";
    public static final String ee_5 = "[ee_5]";
    public static final String ee_6 = "[ee_6]";
    public static final String ee_7 = "[ee_7]";
    public static final String ee_8 = "[ee_8]";
    public static final String ee_9 = "[ee_9]";
    public static final String ee_10 = "[ee_10]";
    public static final String ee_11 = "[ee_11]";
    public static final String ee_12 = "[ee_12]";
    public static final String ee_13 = "[ee_13]";
    public static final String ee_14 = "[ee_14]";
    public static final String ee_15 = "[ee_15]";
    public static final String ee_16 = "[ee_16]";
    public static final String ee_17 = "[ee_17]";
    public static final String ee_18 = "[ee_18]";
    public static final String ee_19 = "[ee_19]";
    public static final String ee_20 = "[ee_20]";
    public static final String ee_21 = "[ee_21]";
    public static final String ee_22 = "[ee_22]";
    public static final String ee_23 = "[ee_23]";
    public static final String ee_24 = "[ee_24]";
    public static final String ee_25 = "[ee_25]";
    public static final String ee_26 = "[ee_26]";
    public static final String ee_27 = "[ee_27]";
    public static final String ee_28 = "[ee_28]";
    public static final String ee_29 = "[ee_29]";
    public static final String ee_30 = "[ee_30]";
    public static final String ee_31 = "[ee_31]";
    public static final String ee_32 = "[ee_32]";
    public static final String ee_33 = "[ee_33]";
    public static final String ee_34 = "[ee_34]";
    public static final String ee_35 = "[ee_35]";
    public static final String ee_36 = "[ee_36]";
    public static final String ee_37 = "[ee_37]";
    public static final String ee_38 = "[ee_38]";
    public static final String ee_39 = "[ee_39]";
    public static final String ee_40 = "[ee_40]";

    /** Number of expressions, ee_1 to ee_COUNT. */
    public static final int COUNT = 40;

    /**
     * Only one or two digits are matched: "[ee_100]" never matches, while "[ee_0]" or "[ee_41]"
     * match and are then rejected by the range check. "[ee_05]" parses to 5 and shows ee_5.
     */
    private static final Pattern CODE = Pattern.compile("\\[ee_(\\d{1,2})\\]");

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /** The drawable names of all expressions, in panel order. */
    public static List<String> getNames() {
        // Names run from 1 to COUNT without gaps, so a new expression needs a field, a drawable
        // and a higher COUNT.
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= COUNT; i++) {
            names.add("ee_" + i);
        }
        return names;
    }

    public static int getResId(Context context, String name) {
        // getIdentifier returns 0 when the package has no drawable of that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** Puts an image span over every known expression code in the text; returns whether any was found. */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        Matcher matcher = CODE.matcher(spannable);
        while (matcher.find()) {
            // The group has at most two digits, so parseInt can't overflow here.
            int index = Integer.parseInt(matcher.group(1));
            if (index < 1 || index > COUNT) {
                continue;
            }
            hasChanges = true;
            // The span is exclusive at both ends, so text typed right before or after a code is
            // not drawn inside its image.
            spannable.setSpan(new ImageSpan(context, getResId(context, "ee_" + index)),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return hasChanges;
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text gives an empty Spannable rather than an error.
        Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    public static boolean containsKey(String key) {
        Matcher matcher = CODE.matcher(key);
        // matches needs the whole key to be a code: "[ee_12]" is true, while "x[ee_12]" and
        // "[ee_41]" are false.
        if (!matcher.matches()) {
            return false;
        }
        int index = Integer.parseInt(matcher.group(1));
        return index >= 1 && index <= COUNT;
    }
}
