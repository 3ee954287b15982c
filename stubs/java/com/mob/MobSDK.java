/*
 * Stand-in for Mob's MobSDK (ShareSDK's base, not served): init keeps the application context for
 * the share stand-ins; no account or server is involved.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx, String appKey, String appSecret) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
