/*
 * Lists a school's cameras in a pull-to-refresh list. Pages are loaded through
 * CameraListPresenter, and results arrive back through the CameraListView callbacks. onCreate
 * reads the intent and builds the presenter and views before the first load, because load
 * callbacks touch listView and the buttons. Each successful load replaces or extends cameraInfos,
 * advances page and rebuilds the header. For the fromMaster case, the header button cycles a
 * batch-selection state stored in the flags of the shared CameraInfo objects. The bottom buttons
 * either open the live service or start the time-settings screen with a TimeSettingRequest. Back
 * leaves batch mode before it closes the screen.
 */
package com.torsalio.buisness.ipc.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovan.cicada.ErrorHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.buisness.ipc.presenter.CameraListPresenter;
import com.renvovan.cicada.business.live.domain.CameraInfo;
import com.renvovan.cicada.business.live.domain.CameraListInfo;
import com.renvovan.cicada.business.live.domain.CameraLivePlayInfo;
import com.renvovan.cicada.business.live.domain.TimeSettingRequest;
import com.torsalio.buisness.ipc.view.CameraItemCallback;
import com.torsalio.buisness.ipc.view.CameraListView;
import com.renvovan.cicada.business.videoplayer.AdvancedPlayActivity;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.torsalio.ui.base.BaseActivity;

import java.util.List;

public class CameraListActivity extends BaseActivity implements CameraListView, CameraItemCallback {
    /**
     * Key of the boolean Intent extra. When true, it shows the batch and open-live controls and
     * requests list type 1 instead of 2.
     */
    public static String fromMasterExtra = "fromMaster";
    private PullToRefreshListView listView;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private CameraListAdapter adapter;
    private Context context;

    /**
     * One-based number of the next page to request. It is reset to 1 for a pull from the top and
     * incremented only after a load that returned rows.
     */
    private int page = 1;

    /**
     * Per instance, set from the Intent in onCreate. It is 0 when the
     * Intent has no "school_id".
     */
    private long schoolId;

    /**
     * Stays null until the first load that returns rows. A first-page load replaces it with the
     * rows list itself, and later pages are appended to that same list.
     */
    private List<CameraInfo> cameraInfos;

    private CameraListPresenter presenter;

    private Button openLiveButton;
    private Button timeSettingButton;

    private boolean batchMode;
    private boolean fromMaster = false;

    /**
     * Taken from the first row of the latest page. A value of 0 keeps the open-live button visible
     * for masters, and onVideoServerOpened sets it to 1.
     */
    private int videoStatus;

    /**
     * Remembers the pull mode chosen by the last load, so onBack can restore it after batch mode
     * has switched pulling off.
     */
    private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.DISABLED;

    /**
     * Each value names what the header button will do on its next tap. BATCH_OPT means not yet in
     * batch mode (icon shown). ALL_SELECT means the button reads select-all. NONE_SELECT means it
     * reads select-none.
     */
    enum SelectState {
        BATCH_OPT,
        ALL_SELECT,
        NONE_SELECT
    }

    private SelectState selectState = SelectState.BATCH_OPT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_camera_list);
        fromMaster = getIntent().getBooleanExtra(fromMasterExtra, false);
        schoolId = getIntent().getLongExtra("school_id", 0);
        context = this;
        presenter = new CameraListPresenter(this, this);
        initViews();
        page = 1;
        getCameraList(fromMaster, true);
    }

    private void initViews() {
        refreshMode = PullToRefreshBase.Mode.DISABLED;
        selectState = SelectState.BATCH_OPT;
        batchMode = false;
        getHeaderTextViewTitle().setText(context.getResources().getString(R.string.ipc_activity_camera_list_title));
        listView = (PullToRefreshListView) findViewById(R.id.cameraListView);
        noDataLayout = (LinearLayout) findViewById(R.id.linearLayoutNoData);
        noDataText = (TextView) findViewById(R.id.textViewNoData);
        openLiveButton = (Button) findViewById(R.id.btn_open_live);
        timeSettingButton = (Button) findViewById(R.id.btn_batch_time_setting);
        adapter = new CameraListAdapter(context, this, baseImageLoader, fromMaster, this);
        listView.setAdapter(adapter);
        // A pull from the top resets page to 1, so the result replaces the list. A pull from the
        // bottom keeps page, so the next page is appended.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getCameraList(fromMaster, false);
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getCameraList(fromMaster, false);
                }
            }
        });

    }


    /**
     * Runs after every load that returned rows, so the listeners are set again each time. For
     * non-masters the header button and both bottom buttons are hidden, and the open-live button
     * shown here is narrowed right after by setOpenLiveBtnStatus.
     */
    private void setupHeader() {
        if (fromMaster) {
            hideHeaderButtonRight(false);
            getHeaderButtonRight().setText("");
            getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_batch, 0, 0, 0);
            openLiveButton.setVisibility(View.VISIBLE);
        } else {
            hideHeaderButtonRight(true);
            openLiveButton.setVisibility(View.GONE);
            timeSettingButton.setVisibility(View.GONE);
        }

        getHeaderButtonRight().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleBatchSelect();
                    }
                });

        openLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOpenLive();
            }
        });

        timeSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeSettings();
            }
        });
    }

    private static final String CKEY_SETTINGS = "camera_time_settings";

    /**
     * The school id comes from the first loaded camera, and the ids come from the presenter.
     * Example: ids "a" split to one entry, so weeks and times are prefilled from the selected
     * camera. Ids "a,b" give two entries, so both stay null and the next screen starts empty.
     */
    private void openTimeSettings() {
        Intent intent = new Intent(this, OpenTimeSettingActivity.class);
        TimeSettingRequest request = new TimeSettingRequest();
        request.setSchoolId(cameraInfos.get(0).getSchoolId());
        String deviceIds = presenter.getDeviceIds(cameraInfos);
        request.setDeviceIds(deviceIds);
        if (CollectionUtils.split(deviceIds, ",").size() == 1) {
            CameraInfo selectCameraInfo = presenter.getSelectCameraInfo(cameraInfos);
            request.setWeeks(presenter.getWeeks(selectCameraInfo));
            request.setTimeList(presenter.getTimeList(selectCameraInfo));
        }
        intent.putExtra(CKEY_SETTINGS, request);
        // CLEAR_TOP reuses an OpenTimeSettingActivity already in the task instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void confirmOpenLive() {
        // The presenter is asked to open the service (value 1) only when the user confirms.
        // Success comes back through onVideoServerOpened.
        showConfirmDialog("开启直播服务后，本幼儿园的家长即可购买直播特权服务并观看视频，是否开启?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Open Live btn clicked
                presenter.setVideoServer(schoolId, 1);
            }
        });
    }

    /**
     * Does nothing until cameras are loaded. Otherwise it enters batch mode: the left button
     * becomes the "no" text, pulling is disabled and the time-setting button replaces open-live.
     * It then moves through the state machine. BATCH_OPT shows checkboxes, ALL_SELECT ticks every
     * camera, and NONE_SELECT unticks them all. Example: three taps from a fresh screen leave all
     * boxes shown but unticked and the button reading select-all.
     */
    private void toggleBatchSelect() {
        if (!CollectionUtils.isEmpty(cameraInfos)) {
            batchMode = true;
            Button button = getHeaderButtonRight();
            Button btnLeft = getHeaderButtonLeft();
            btnLeft.setText(com.renvovan.image.R.string.no);
            btnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            openLiveButton.setVisibility(View.GONE);
            timeSettingButton.setVisibility(View.VISIBLE);
            setTimeSetBtnStatus();
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            switch (selectState) {
                case BATCH_OPT:
                    selectState = SelectState.ALL_SELECT;
                    button.setText(R.string.selete_all);
                    for (CameraInfo cameraInfo : cameraInfos) {
                        cameraInfo.setNeedCheck(true);
                    }
                    adapter.setData(cameraInfos);
                    break;
                case ALL_SELECT:
                    selectState = SelectState.NONE_SELECT;
                    button.setText(R.string.selete_none);
                    for (CameraInfo cameraInfo : cameraInfos) {
                        cameraInfo.setChecked(true);
                    }
                    adapter.setData(cameraInfos);
                    break;
                case NONE_SELECT:
                    selectState = SelectState.ALL_SELECT;
                    button.setText(R.string.selete_all);
                    for (CameraInfo cameraInfo : cameraInfos) {
                        cameraInfo.setChecked(false);
                    }
                    adapter.setData(cameraInfos);
                    break;
                default:
                    break;
            }
            // Runs again after the switch because the flags just changed. The call above used the
            // flags as they were before the tap.
            setTimeSetBtnStatus();
        }
    }

    /**
     * In batch mode, back only leaves batch mode. It clears both flags on every camera, restores
     * the header icons, the open-live rule and the remembered pull mode, and keeps the screen
     * open. Outside batch mode it finishes the activity through AppManager.
     */
    @Override
    protected void onBack() {
        if (batchMode) {
            batchMode = false;
            selectState = SelectState.BATCH_OPT;
            getHeaderButtonRight().setText("");
            getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_batch, 0, 0, 0);

            getHeaderButtonLeft().setText("");
            getHeaderButtonLeft().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_button_back, 0, 0, 0);
            setOpenLiveBtnStatus();
            timeSettingButton.setVisibility(View.GONE);
            listView.setMode(this.refreshMode);
            for (CameraInfo cameraInfo : cameraInfos) {
                cameraInfo.setNeedCheck(false);
                cameraInfo.setChecked(false);
            }
            adapter.setData(cameraInfos);
        } else {
            AppManager.getInstance().finishActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getCameraList(boolean fromMaster, boolean showWait) {
        // The list type is 1 for masters and 2 otherwise, requested at the current page for this
        // school.
        presenter.getCameraList(page, fromMaster ? 1 : 2, schoolId);
    }

    @Override
    public void onCameraListLoaded(CameraListInfo cameraListInfo) {
        listView.onRefreshComplete();
        dismissWaitDialog();
        // The no-data panel appears only when the first page comes back as a non-null empty list.
        // An empty later page takes the else branch and just leaves the list as it was.
        if (cameraListInfo.getRows() != null && cameraListInfo.getRows().size() == 0 && 1 == page) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            this.refreshMode = PullToRefreshBase.Mode.DISABLED;
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(context.getResources().getString(R.string.ipc_camera_list_no_data));
        } else {
            noDataLayout.setVisibility(View.GONE);
            List<CameraInfo> infos = cameraListInfo.getRows();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            this.refreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
            if (infos != null && infos.size() > 0) {
                // A full page suggests more may follow, so loading from the bottom is enabled.
                // Example: with page size 10, 10 rows turn on BOTH, while 7 rows leave only pull
                // from the top.
                if (infos.size() % cameraListInfo.getPagesize() == 0) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                if (page > 1) {
                    cameraInfos.addAll(infos);
                } else {
                    cameraInfos = infos;
                }
                page++;
                videoStatus = infos.get(0).getVideoStatus();
                setupHeader();
                setOpenLiveBtnStatus();
            }
            adapter.setData(cameraInfos);
        }
    }

    private void setOpenLiveBtnStatus() {
        // The button shows only for masters whose live service is still off (status 0).
        openLiveButton.setVisibility((fromMaster && videoStatus == 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * The time-setting button is enabled, with the yellow selector, when at least one camera is
     * selected. Otherwise it is greyed and disabled.
     */
    private void setTimeSetBtnStatus() {
        if (isChecked()) {
            timeSettingButton.setBackgroundResource(com.renvovan.image.R.drawable.selector_button_yellow_1);
            timeSettingButton.setEnabled(true);
        } else {
            timeSettingButton.setBackgroundColor(getResources().getColor(R.color.btn_enable_color));
            timeSettingButton.setEnabled(false);
        }
    }

    /**
     * True only if every camera both shows a checkbox and is ticked. For an empty list the loop
     * never runs and the result is true.
     */
    private boolean isAllChecked() {
        for (CameraInfo cameraInfo : cameraInfos) {
            if (cameraInfo.isNeedCheck() && cameraInfo.isChecked()) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as one camera is both shown for checking and ticked.
     */
    private boolean isChecked() {
        for (CameraInfo cameraInfo : cameraInfos) {
            if (cameraInfo.isNeedCheck() && cameraInfo.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getCameraListFailure(String code, String message) {
        dismissWaitDialog();
        listView.onRefreshComplete();
        // This one code shows the no-data panel with a permission text. The text depends on
        // whether the school-master lookup for this school is nonzero. Every other code goes to
        // ErrorHandler.
        if ("0110006".equalsIgnoreCase(code)) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            noDataLayout.setVisibility(View.VISIBLE);
            if (AppCacheStore.getInstance().isSchoolMaster(schoolId) != 0) {
                noDataText.setText(context.getResources().getString(R.string.ipc_camera_list_no_permission_tip));
            } else {
                noDataText.setText(context.getResources().getString(R.string.ipc_camera_list_no_permission));
            }
        } else {
            ErrorHandler.handleError(context, code, message);
        }
    }

    /*
    *开启直播完成
    *
    */
    @Override
    public void onVideoServerOpened() {
        // The status is marked as opened locally, so the button hides without reloading the list.
        videoStatus = 1;
        setOpenLiveBtnStatus();
    }

    /**
     * Called when a row's checkbox changes. Example: with three cameras and two ticked, ticking
     * the third makes isAllChecked true, so ALL_SELECT becomes NONE_SELECT. Unticking one then
     * sets the header back to select-all, but only while in batch mode.
     */
    @Override
    public void onSelectionChanged() {
        setTimeSetBtnStatus();
        if (isAllChecked()) {
            if (selectState == SelectState.ALL_SELECT) {
                selectState = SelectState.NONE_SELECT;
                getHeaderButtonRight().setText(R.string.selete_none);
            }
        } else {
            if (selectState != SelectState.BATCH_OPT) {
                selectState = SelectState.ALL_SELECT;
                getHeaderButtonRight().setText(R.string.selete_all);
            }
        }
    }

    /**
     * This is the single-camera path. It always prefills weeks and times, because exactly one
     * device id is sent.
     */
    @Override
    public void openTimeSettingFor(CameraInfo cameraInfo) {
        Intent intent = new Intent(this, OpenTimeSettingActivity.class);
        TimeSettingRequest request = new TimeSettingRequest();
        request.setSchoolId(cameraInfo.getSchoolId());
        request.setDeviceIds(cameraInfo.getDeviceId());
        request.setWeeks(presenter.getWeeks(cameraInfo));
        request.setTimeList(presenter.getTimeList(cameraInfo));
        intent.putExtra(CKEY_SETTINGS, request);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onLivePlayInfo(final CameraLivePlayInfo info) {
        // A null info is ignored. Status 0 shows an offline or outside-open-hours toast and plays
        // nothing.
        if (info != null) {
            if (info.getStatus() == 0) {
                ToastUtils.show(context, "设备已离线或者不在有效开放时间内", Toast.LENGTH_SHORT);
                return;
            }
            // Posting to the UI thread makes the player launch run there whatever thread delivered
            // the callback. The stream source is opened in landscape.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(context, AdvancedPlayActivity.class);
                    intent.putExtra("transfer_data", new VideoInfo(info.getSrc(), 0, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                }
            });
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(context, message, Toast.LENGTH_SHORT);
    }
}
