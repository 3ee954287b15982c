/*
 * Splits the raw string on ';' and fills each field from the part whose prefix names it. An empty
 * or null input leaves all three fields null.
 */
package com.renvovan.cicada.pay.aliaypay.domain;

import android.text.TextUtils;

/**
 * The Alipay SDK's result string, "resultStatus={..};memo={..};result={..}", split into its parts.
 */
public class AliayPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliayPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // "resultStatus={1};memo={x};result={y}" gives resultStatus "1", memo "x" and result "y".
        for (String part : rawResult.split(";")) {
            // This test comes first because "resultStatus" also starts with "result". In the other
            // order, the status would land in result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // The value runs from just after "key={" to the part's last '}'. A part without both of
        // them makes substring throw StringIndexOutOfBoundsException.
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
