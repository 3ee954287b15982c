/*
 * Shows a bound watch's number and IMEI and lets the user unbind it. onCreate reads "watch_number"
 * and "child_id" from the intent; when a number is present the data section is shown and the
 * presenter loads the WatchInfo, which comes back through showWatchInfo. The unbind button opens a
 * confirm dialog that cannot be cancelled by touch or back, and confirming calls the presenter
 * with the loaded watch id. onUnbindSuccess then clears the child's unread count, sends refresh
 * broadcasts and tells AppManager.
 */
package com.torsalio.buisness.watch.view.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.watch.presenter.WatchDetailPresenter;
import com.torsalio.buisness.watch.domain.WatchInfo;
import com.torsalio.buisness.watch.view.WatchDetailView;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;

public class WatchDetailActivity extends BaseActivity implements WatchDetailView {
    private WatchInfo watchInfo;
    private WatchDetailPresenter watchDetailPresenter;
    private String watchNumber;
    private long childId;
    @BindView(R.id.textWatchNum)
    TextView textViewWatchNum;
    @BindView(R.id.textWatchID)
    TextView textViewWatchId;
    @BindView(R.id.ll_data_view)
    LinearLayout dataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_watch_detail);
        watchNumber = getIntent().getStringExtra("watch_number");
        // A missing extra yields 0, which is then used as the child id in unbind and in the
        // unread-count key.
        childId = getIntent().getLongExtra("child_id", 0L);
        watchDetailPresenter = new WatchDetailPresenter(this, this);
        initView();
    }

    private void initView() {
        getHeaderTextViewTitle().setText(R.string.title_activity_watch_home);
        // An empty or null number hides the data view and skips loading, so watchInfo stays null
        // and confirming unbind only closes the dialog.
        dataView.setVisibility(TextUtils.isEmpty(watchNumber) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(watchNumber)) {
            watchDetailPresenter.loadWatchInfo(watchNumber);
        }
    }

    @OnClick(R.id.btn_unBind)
    public void unBindEvent(View view) {
        ConfirmDialog dialog = new ConfirmDialog.Builder(this)
                .setMessage(getString(R.string.activity_watch_detail_unbind_tip))
                .setNegativeButton(getString(com.renvovan.image.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Until showWatchInfo has run there is no watch id to send, so confirming
                        // just dismisses.
                        if (watchInfo == null) {
                            dialog.dismiss();
                            return;
                        }
                        watchDetailPresenter.unbindWatch(watchInfo.getWatchId(), childId);
                    }
                }).create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showWatchInfo(WatchInfo info) {
        this.watchInfo = info;
        // The number shown is the one from the intent; only the IMEI is taken from the loaded
        // info.
        textViewWatchNum.setText(watchNumber);
        textViewWatchId.setText(String.valueOf(info.getImei()));
    }

    @Override
    public void onUnbindSuccess() {
        // Sends three broadcasts (unbind, red point, child watch info) and resets this child's
        // unread count before notifying AppManager.
        sendBroadcast(new Intent("action_child_un_bind_watch"));
        AppCacheStore.getInstance().setWatchChildNewMessageCount(String.valueOf(childId), 0);
        sendBroadcast(new Intent(WatchHomeActivity.actionRefreshRedpoint));
        sendBroadcast(new Intent(WatchHomeActivity.actionRefreshChildWatchInfo));
        AppManager.getInstance().onWatchUnbound();
    }
}
