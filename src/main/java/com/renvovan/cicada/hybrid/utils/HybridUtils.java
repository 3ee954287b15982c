/*
 * Starts HybridActivity directly with an Intent. The URL, refresh flag and auto-loading flag go
 * into an args bundle under bundle_key_args, the same layout that WebViewOpen sends through the
 * Router.
 */
package com.renvovan.cicada.hybrid.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvovan.cicada.hybrid.ui.HybridActivity;

public class HybridUtils 
{
    public static void openHybridActivity(Context ctx, String url, boolean hasRefresh, boolean isAutoLoading)
    {
        Intent intent = new Intent(ctx, HybridActivity.class);
        
        Bundle args = new Bundle();
        args.putString("load_url", url);
        args.putBoolean("has_refresh", hasRefresh);
        args.putBoolean("is_auto_loading", isAutoLoading);
        
        intent.putExtra("bundle_key_args", args);
        
        ctx.startActivity(intent);
    }
}
