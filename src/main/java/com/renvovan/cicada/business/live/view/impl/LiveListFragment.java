/*
 * Shows a paged, pull-to-refresh list of cameras for one school, and opens live playback or the
 * open-time screens for the chosen ones. initView reads schoolId and is_master from the arguments,
 * builds the adapter over the shared cameraList, creates both presenters and asks for page 1. The
 * list presenter answers through showCameraList or showMessage, and the play presenter answers
 * through showLivePlay. Refresh, load-more and a sticky EventBus refresh message all call
 * loadCameraList with pageNumber, which advances only when a page returns rows. For masters, the
 * activity's right title cycles through SETTING, ALL_SELECT and NONE_SELECT to run a multi-select
 * mode over the same list, which refreshSelectState and exitSelectMode keep in step.
 */
package com.renvovan.cicada.business.live.view.impl;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.live.presenter.CameraListPresenter;
import com.renvovan.cicada.business.live.presenter.LivePlayPresenter;
import com.renvovan.cicada.business.live.domain.CameraInfo;
import com.renvovan.cicada.business.live.domain.CameraListInfo;
import com.renvovan.cicada.business.live.domain.CameraLivePlayInfo;
import com.renvovan.cicada.business.live.domain.EMsgRefreshLiveList;
import com.renvovan.cicada.business.live.domain.TimeSettingRequest;
import com.renvovan.cicada.business.live.view.CameraListView;
import com.renvovan.cicada.business.live.view.LivePlayView;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.tendcloud.tenddata.ab;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播列表
 * 调用者需要设置schoolId 和is_master
 */
public class LiveListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, CameraListView, LivePlayView {
    /**
     * The adapter holds this same list by reference; pages are appended here and the adapter is
     * given the list again with setData after each change. It is created in initView, so nothing
     * may touch it before that.
     */
    private List<CameraInfo> cameraList;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_live_no_permission_parent)
    LinearLayout llLiveNoPermissionParent;
    @BindView(R.id.ll_live_no_permission_master)
    LinearLayout llLiveNoPermissionMaster;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.tv_open_live)
    TextView tvOpenLive;
    @BindView(R.id.tv_setting_time)
    TextView tvSettingTime;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooterView;
    @BindView(R.id.ll_no_more_data)
    LinearLayout llNoMoreData;
    @BindView(R.id.tv_live_no_permission_parent_tip)
    TextView tvLiveNoPermissionParentTip;
    /**
     * Built in initView over cameraList; its convert decides, row by row, what a master or a
     * non-master sees.
     */
    BaseRecyclerAdapter<CameraInfo> adapter;

    private CameraListPresenter listPresenter;
    private LivePlayPresenter playPresenter;// 加载直播播放信息
    private long schoolId;
    private boolean isMaster = false;
    /**
     * Next page to request. The refresh paths reset it to 1, and showCameraList clears the list
     * when it is 1.
     */
    private int pageNumber = 1;// 第几页
    /**
     * Host activity, cast in initView; its right title view serves as the select-mode toggle.
     */
    private CompontentActivity activity = null;
    /**
     * SETTING means select mode is off, ALL_SELECT means the next title tap checks every row, and
     * NONE_SELECT means the next tap clears them.
     */
    SelectState selectState = SelectState.SETTING;

    enum SelectState {
        ALL_SELECT, NONE_SELECT, SETTING;
    }

    public LiveListFragment() {
        super(R.layout.fragment_live_list);
    }

    /**
     * Sets the checked flag on every camera to the same value and hands the list back to the
     * adapter; select-all, clear-all and exitSelectMode use it.
     */
    private void onResult(boolean needCheck) {
        for (CameraInfo cameraInfo : cameraList) {
            cameraInfo.setChecked(needCheck);
        }
        adapter.setData(cameraList);
    }

    /**
     * Turns checkbox mode on or off for every row; convert then shows the checkbox and dims the
     * thumbnail in place of the play icon and time link.
     */
    private void setAllNeedCheck(boolean needCheck) {
        for (CameraInfo cameraInfo : cameraList) {
            cameraInfo.setNeedCheck(needCheck);
        }
        adapter.setData(cameraList);
    }

    private void initSwipeLayout() {
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more starts off and is enabled only once a page returns rows, so an empty first
        // page cannot lead to a page-2 request.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(true);
    }

    @Override
    public void onLoadMore() {
        // pageNumber already points one past the last page that returned rows.
        listPresenter.loadCameraList(false, pageNumber, isMaster, schoolId);
    }

    @Override
    public void showCameraList(CameraListInfo cameraListInfo) {
        stopRefreshAndLoading();

        // A page-1 result replaces the list, so a refresh drops earlier pages instead of appending
        // them again.
        if (1 == pageNumber) {
            this.cameraList.clear();
        }
        // 设置数据
        if (CollectionUtils.isNotEmpty(cameraListInfo.getRows())) {
            this.cameraList.addAll(cameraListInfo.getRows());
            swipeToLoadLayout.setLoadMoreEnabled(true);
            tvNoData.setVisibility(View.GONE);
            llNoMoreData.setVisibility(View.GONE);
            pageNumber++;// 成功后才+1
        } else {
            // An empty page ends paging: on page 1 the no-data text shows, and on later pages the
            // no-more-data footer shows. Example: pageNumber 3 with no rows leaves pageNumber at 3
            // and shows the footer.
            swipeToLoadLayout.setLoadMoreEnabled(false);
            if (1 == pageNumber) {
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                llNoMoreData.setVisibility(View.VISIBLE);
            }
        }

        // A successful response hides both no-permission panels, since an earlier showMessage may
        // have shown one.
        llLiveNoPermissionMaster.setVisibility(View.GONE);
        llLiveNoPermissionParent.setVisibility(View.GONE);
        // llContent is only ever shown here, never hidden; an empty result keeps whatever
        // visibility it had.
        if (CollectionUtils.isNotEmpty(cameraList)) {
            llContent.setVisibility(View.VISIBLE);
        }
        // Runs on every response, so the setting button appears as soon as cameras exist.
        setupRightTitle();
        adapter.setData(cameraList);
    }

    /**
     * Acts only for masters: it shows the right title as a setting button when cameras exist and
     * installs a listener that advances selectState. For non-masters it leaves the title
     * untouched.
     */
    private void setupRightTitle() {
        if (isMaster) {
            if (CollectionUtils.isNotEmpty(cameraList)) {
                activity.getRightTitleView().setVisibility(View.VISIBLE);
                activity.getRightTitleView().setText(getResources().getString(R.string.setting));
                activity.getRightTitleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: the first tap from SETTING shows the set-time button and the
                        // checkboxes; the second checks all rows and moves to NONE_SELECT; the
                        // third clears all rows and returns to ALL_SELECT.
                        switch (selectState) {
                            case SETTING:// 用户点击设置
                                tvSettingTime.setVisibility(View.VISIBLE);
                                selectState = SelectState.ALL_SELECT;
                                activity.getRightTitleView().setText(getResources().getString(R.string.select_all));
                                setAllNeedCheck(true);
                                updateSettingButton();
                                break;
                            case ALL_SELECT:// 用户点击全选
                                selectState = SelectState.NONE_SELECT;
                                activity.getRightTitleView().setText(getResources().getString(R.string.un_select_all));
                                onResult(true);
                                updateSettingButton();
                                break;
                            case NONE_SELECT:// 用户点击取消全选
                                selectState = SelectState.ALL_SELECT;
                                activity.getRightTitleView().setText(getResources().getString(R.string.select_all));
                                onResult(false);
                                updateSettingButton();
                                break;
                        }
                    }
                });
            } else {
                activity.getRightTitleView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when every row is both in checkbox mode and checked; an empty list returns true.
     */
    private boolean isAllChecked() {
        for (CameraInfo cameraInfo : cameraList) {
            if (!(cameraInfo.isNeedCheck() && cameraInfo.isChecked())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if at least one row is in checkbox mode and checked; an empty list returns false.
     */
    private boolean hasCheckedItem() {
        for (CameraInfo cameraInfo : cameraList) {
            if (cameraInfo.isNeedCheck() && cameraInfo.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called after a single checkbox toggles, to keep the title text in step with the rows. If
     * every row ends up checked while the title offers select all, it switches to clear all. If
     * any row is unchecked outside SETTING, it goes back to select all.
     */
    private void refreshSelectState() {
        updateSettingButton();
        if (isAllChecked()) {
            if (selectState == SelectState.ALL_SELECT) {
                selectState = SelectState.NONE_SELECT;
                activity.getRightTitleView().setText(getResources().getString(R.string.un_select_all));
            }
        } else {
            if (selectState != SelectState.SETTING) {
                selectState = SelectState.ALL_SELECT;
                activity.getRightTitleView().setText(getResources().getString(R.string.select_all));
            }
        }
    }

    /**
     * Ends whichever swipe animation is running. Both the success path and the message path call
     * it, so the spinner stops after either answer.
     */
    private void stopRefreshAndLoading() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

    }

    /**
     * The set-time button stays disabled at 0.6 alpha until at least one row is checked.
     */
    private void updateSettingButton() {
        if (hasCheckedItem()) {
            tvSettingTime.setAlpha(1f);
            tvSettingTime.setEnabled(true);
        } else {
            tvSettingTime.setAlpha(0.6f);
            tvSettingTime.setEnabled(false);
        }
    }

    @Override
    public void showLivePlay(CameraLivePlayInfo playInfo) {
        // A null play info is ignored without any message.
        if (playInfo != null) {

            if (playInfo.getStatus() == 0) {// 设备离线或者不在有效时间内
                ToastUtils.show(ab.mContext, "设备已离线或者不在有效开放时间内", Toast.LENGTH_SHORT);
            } else {
                // 进入直播播放界面
                Bundle bundle = new Bundle();
                // Wraps the stream source with landscape orientation and uses the description as
                // the video name, then passes it to the live route under transfer_data.
                VideoInfo transf = new VideoInfo(playInfo.getSrc(), 0, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                transf.setVideoName(playInfo.getDescription());
                bundle.putParcelable("transfer_data", transf);
                Router.getInstance().open("yxb://live", bundle);
            }
        }

    }

    /**
     * Only shows a toast; unlike showMessage, it does not stop refresh or loading.
     */
    @Override
    public void showError(String msg) {
        ToastUtils.show(ab.mContext, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showMessage(String errorCode, String errorMsg) {
        stopRefreshAndLoading();
        // Two specific codes, compared case-insensitively, replace the content with a
        // no-permission panel chosen by isMaster. Either of them hides llContent.
        if ("0110006".equalsIgnoreCase(errorCode)) {
            if (isMaster) {
                llLiveNoPermissionParent.setVisibility(View.GONE);
                llLiveNoPermissionMaster.setVisibility(View.VISIBLE);
            } else {
                llLiveNoPermissionParent.setVisibility(View.VISIBLE);// 家长没权限
                tvLiveNoPermissionParentTip.setText(getActivity().getString(R.string.live_no_permision_parent));
                llLiveNoPermissionMaster.setVisibility(View.GONE);
            }
            llContent.setVisibility(View.GONE);
        } else if ("1110006".equalsIgnoreCase(errorCode)) {

            // The second code differs only for non-masters: it sets a different tip, hides the
            // open-live link and makes the right title invisible.
            if (isMaster) {
                llLiveNoPermissionParent.setVisibility(View.GONE);
                llLiveNoPermissionMaster.setVisibility(View.VISIBLE);
            } else {
                llLiveNoPermissionParent.setVisibility(View.VISIBLE);// 家长没权限
                llLiveNoPermissionMaster.setVisibility(View.GONE);
                tvLiveNoPermissionParentTip.setText(getActivity().getString(R.string.live_no_permision_parent_tip));
                tvOpenLive.setVisibility(View.GONE);
                activity.getRightTitleView().setVisibility(View.INVISIBLE);

            }
            llContent.setVisibility(View.GONE);
        } else {
            // Any other code goes to AppSessionHelper unchanged.
            AppSessionHelper.handleErrorCode(errorCode, errorMsg);
        }

    }

    @Override
    protected void initView() {
        // Order matters here. The activity, the arguments and cameraList must be set before the
        // adapter is built over cameraList. convert reads listPresenter, which is assigned further
        // down; rows are bound only once cameraList has items, and that happens after the
        // presenter exists.
        activity = (CompontentActivity) getActivity();
        initSwipeLayout();
        // A missing key reads as 0 for schoolId and false for is_master.
        schoolId = getArguments().getLong("schoolId");
        isMaster = getArguments().getBoolean("is_master");
        cameraList = new ArrayList<>();
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new BaseRecyclerAdapter<CameraInfo>(getActivity(), R.layout.list_item_live, cameraList) {
            @Override
            protected void convert(RecyclerViewHolder holder, CameraInfo item, int position) {
                holder.setText(R.id.textViewCameraName, item.getDeviceName());
                ImageView imageViewThum = holder.getView(R.id.imageViewThum);
                imageViewThum.setLayoutParams(listPresenter.getVideoLayoutParams());
                TextView textViewTip = holder.getView(R.id.textViewTip);
                textViewTip.setLayoutParams(listPresenter.getVideoLayoutParams());

                // Open-setting status 1 means times are set, and the time link shows. Inside those
                // times the play icon shows; outside them the tip shows instead. Any other status
                // shows play without the time link.
                if (!isMaster) {// 非老师
                    if (1 == item.getOpenSettingStatus()) {//老师已设置时间段
                        holder.setText(R.id.tv_time, getActivity().getResources().getString(R.string.open_time));
                        holder.setVisible(R.id.tv_time, true);
                        if (item.isAllow()) {//在允许时间段内
                            holder.setVisible(R.id.imageViewPlay, true);
                            holder.setVisible(R.id.textViewTip, false);
                        } else {
                            holder.setVisible(R.id.imageViewPlay, false);
                            holder.setVisible(R.id.textViewTip, true);
                        }
                    } else {
                        holder.setVisible(R.id.tv_time, false);
                        holder.setVisible(R.id.imageViewPlay, true);
                        holder.setVisible(R.id.textViewTip, false);
                    }
                }

                // Outside checkbox mode, masters see the time link with the setting text. In
                // checkbox mode the checkbox replaces the link and the play icon, and the
                // thumbnail is dimmed to half alpha.
                if (isMaster) {
                    holder.setText(R.id.tv_time, getActivity().getResources().getString(R.string.setting_open_time));
                    holder.setVisible(R.id.tv_time, !item.isNeedCheck());
                    holder.setVisible(R.id.iv_check, item.isNeedCheck());
                    holder.setVisible(R.id.imageViewPlay, !item.isNeedCheck());
                    holder.getView(R.id.imageViewThum).setAlpha(item.isNeedCheck() ? 0.5f : 1f);
                    if (item.isChecked()) {
                        holder.setImageResource(R.id.iv_check, R.drawable.checkbox_selected_blue);
                    } else {
                        holder.setImageResource(R.id.iv_check, R.drawable.checkbox_normal);
                    }
                    // Flips this item in place, redraws all rows, then lets refreshSelectState
                    // update the title and the set-time button.
                    holder.setOnClickListener(R.id.iv_check, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setChecked(!item.isChecked());
                            adapter.notifyDataSetChanged();
                            refreshSelectState();
                        }
                    });
                }
                // For masters, the time link opens the setting screen prefilled with this device's
                // weeks and times. For others, it opens the open-time screen with the whole item.
                holder.setOnClickListener(R.id.tv_time, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isMaster) {
                            Bundle bundle = new Bundle();
                            TimeSettingRequest req = new TimeSettingRequest();
                            req.setSchoolId(item.getSchoolId());
                            req.setDeviceIds(item.getDeviceId());
                            req.setWeeks(listPresenter.joinWeeks(item));
                            req.setTimeList(listPresenter.buildTimeSettings(item));
                            bundle.putSerializable("transfer_data", req);
                            Router.getInstance().open("yxb://live_open_time_setting", bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("transfer_data", item);
                            Router.getInstance().open("yxb://live_open_time", bundle);
                        }
                    }
                });
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                CameraInfo item = (CameraInfo) data;
                // Masters may always play. Non-masters may play when no open times are set or
                // while inside them. Example: status 1 with isAllow false does nothing. A row in
                // checkbox mode never starts playback.
                if (isMaster ||
                        1 == item.getOpenSettingStatus() && item.isAllow() ||
                        1 != item.getOpenSettingStatus()) {
                    if (item.isNeedCheck()) {
                        return;
                    }
                    // The result comes back through showLivePlay.
                    playPresenter.loadPlayInfo(item.getDeviceId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        recyclerview.setAdapter(adapter);
        playPresenter = new LivePlayPresenter(getActivity(), this);
        listPresenter = new CameraListPresenter(this, getActivity());
        // The first load passes true, while refresh and load-more pass false.
        listPresenter.loadCameraList(true, pageNumber, isMaster, schoolId);
        // A sticky refresh message that is already posted is delivered at registration, so
        // registering last ensures the presenters exist before it reloads page 1.
        EventBus.getDefault().register(this);
    }

    /**
     * In select mode it clears all checks and checkboxes, restores the setting title and hides the
     * set-time button; outside select mode it finishes the host activity.
     */
    public void exitSelectMode() {
        if (SelectState.SETTING != selectState) {
            selectState = SelectState.SETTING;
            activity.getRightTitleView().setText(getResources().getString(R.string.setting));
            onResult(false);
            setAllNeedCheck(false);
            tvSettingTime.setVisibility(View.GONE);
        } else {
            getActivity().finish();
        }
    }

    @OnClick({R.id.tv_open_live, R.id.tv_setting_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open_live:
                Bundle args = new Bundle();
                args.putLong("schoolId", schoolId);
                Router.getInstance().open("yxb://LIVE_HISTORY", args);
                break;
            case R.id.tv_setting_time:
                Bundle bundle = new Bundle();
                TimeSettingRequest req = new TimeSettingRequest();
                // The request takes its school from the first camera, and
                // listPresenter.joinDeviceIds builds the device id string from the list.
                req.setSchoolId(cameraList.get(0).getSchoolId());
                String devIds = listPresenter.joinDeviceIds(cameraList);
                req.setDeviceIds(devIds);
                // devIds 只有一个直接显示当前设备设置信息
                if (CollectionUtils.split(devIds, ",").size() == 1) {
                    // With several ids, weeks and times are left unset and only the ids are sent.
                    CameraInfo item = listPresenter.findCheckedCamera(cameraList);
                    req.setWeeks(listPresenter.joinWeeks(item));
                    req.setTimeList(listPresenter.buildTimeSettings(item));
                }
                bundle.putSerializable("transfer_data", req);
                Router.getInstance().open("yxb://live_open_time_setting", bundle);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The presenters are unsubscribed and the fragment is unregistered from EventBus, so
        // EventBus stops delivering refresh messages to it.
        super.onDestroy();
        listPresenter.unsubscribe();
        playPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showCameraList replace the list rather than append to it.
        pageNumber = 1;
        listPresenter.loadCameraList(false, pageNumber, isMaster, schoolId);
    }

    /**
     * Because it is sticky, a message posted before registration is still delivered when the
     * fragment registers. It runs on the main thread because it leads to UI updates.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLiveList(EMsgRefreshLiveList eMsg) {
        pageNumber = 1;
        listPresenter.loadCameraList(false, pageNumber, isMaster, schoolId);
    }
}
