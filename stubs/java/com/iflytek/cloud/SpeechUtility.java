// Stand-in for iFlytek speech (com.iflytek.cloud, not served): the SDK's start with an app id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
