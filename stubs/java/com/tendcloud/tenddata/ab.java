/*
 * Stand-in for TalkingData's internal holder of the application context (com.tendcloud.tenddata.ab,
 * not served), which screens read as ab.mContext. TCAgent.init sets it.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class ab {
    public static Context mContext;
}
