/*
 * Screen with the watch home title and two actions: a bind entry that opens
 * WatchNumConfirmActivity and a buy button that opens the configured watch detail URL through
 * WebViewLauncher.
 */
package com.torsalio.buisness.watch.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.R;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.WebViewLauncher;

public class WatchNoneActivity extends BaseActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_watch_none);
        context = this;
        initViews();
    }

    private void initViews() {
        getHeaderTextViewTitle().setText(getResources().getString(R.string.title_activity_watch_home));
        this.findViewById(R.id.linearLayoutGotoBind).setOnClickListener(clickListener);
        this.findViewById(R.id.buttonBuy).setOnClickListener(clickListener);
    }

    /**
     * One listener serves both views and branches on the clicked id; any other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearLayoutGotoBind:
                    Intent intent = new Intent(WatchNoneActivity.this.context, WatchNumConfirmActivity.class);
                    // FLAG_ACTIVITY_SINGLE_TOP reuses the confirm screen if it is already on top
                    // rather than stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    break;
                case R.id.buttonBuy:
                    WebViewLauncher.launch(context, AppConfig.getWatchDetailURL());
                    break;
            }
        }
    };

}
