/*
 * Shows a school's homework posts in a pull-to-refresh list. It shows any cached first page at
 * once and then asks the presenter for fresh data, paging onward with the last item's createDate
 * as the cursor. Results come back through showHomeWorkList, which replaces or appends rows,
 * caches page one and toggles the empty and end-of-list states. Row taps open detail, profile or
 * video screens through the router, or play a row's voice clip with a MediaPlayer that can pause
 * and resume from the same position. Two EventBus subscriptions update the tapped row or open its
 * detail, and an activity result from publishing triggers a refresh.
 */
package com.renvovan.cicada.business.appliance.homework.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.fresh.domain.JumpEvent;
import com.renvovan.cicada.business.appliance.homework.domain.HomeWorkEvent;
import com.renvovan.cicada.business.appliance.homework.domain.HomeWorkInfo;
import com.renvovan.cicada.business.appliance.homework.presenter.HomeWorkPresenter;
import com.renvovan.cicada.business.appliance.homework.view.HomeWorkListView;
import com.renvovan.cicada.business.appliance.publish.view.impl.PublishActivity;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.pay.wechat.WechatPayManager;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A single object acts as the presenter's list view, the swipe layout's refresh and load-more
 * listener, the adapter's row-click listener and the MediaPlayer's callback target. All those
 * callbacks share the fields below.
 */
public class HomeWorkFragment extends BaseFragment
        implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        OnRefreshListener,
        OnLoadMoreListener,
        HomeWorkListView,
        BaseRecyclerAdapter2.OnItemClickListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooterView;
    @BindView(R.id.swipe_target)
    NestedScrollView scrollView;
    @BindView(R.id.fr_fresh_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_fresh_back)
    ImageView back;
    @BindView(R.id.fr_fresh_iv_down)
    ImageView arrowDown;
    @BindView(R.id.fr_fresh_title)
    TextView titleTv;
    @BindView(R.id.iv_publish)
    ImageView fab;
    @BindView(R.id.fr_fresh_nodata)
    TextView noDataTv;
    @BindView(R.id.tv_smallroutine)
    TextView smallRoutine;
    @BindView(R.id.fr_fresh_loadall)
    TextView hasLoadAll;

    private HomeWorkPresenter presenter;
    private HomeWorkAdapter adapter;
    private String title;
    /**
     * The same list instance is handed to the adapter, so every change to it needs a notify call
     * on the adapter to show up.
     */
    private List<HomeWorkInfo> homeWorkList;
    private final int pageSize = 10;
    /**
     * Used only to decide whether a result replaces the list and gets cached (value 1) or is
     * appended; the server request itself pages by date cursor.
     */
    private int pageNo = 1;
    private long schoolId;
    /**
     * Row index of the last detail opened; updateCollection later writes the reply count into that
     * row.
     */
    private int clickedPosition;
    private int customerType;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animation;
    /**
     * True from onPrepared until the user pauses, playback completes or onPause releases the
     * player.
     */
    private boolean isPlaying;
    /**
     * Milliseconds into the clip. It is saved on a user pause and used by onPrepared's seekTo, so
     * a paused clip resumes where it stopped.
     */
    private int playbackPosition = 0;
    /**
     * URL of the clip most recently started; playAudio compares against it to choose between
     * resuming and restarting from zero.
     */
    private String playUrl;

    public HomeWorkFragment() {
        super(R.layout.fr_fresh);
    }

    /**
     * The cache key is "homeWork" plus the id, e.g. school 42 reads "homeWork42", the same key
     * showHomeWorkList writes for page one. The list must already be created and bound to the
     * adapter before this runs.
     */
    private void loadCachedHomeWork(Long schoolId) {
        List<HomeWorkInfo> cachedHomeWork = (List<HomeWorkInfo>) CacheUtils.readObject(getActivity(), "homeWork" + schoolId);
        if (CollectionUtils.isNotEmpty(cachedHomeWork)) { //缓存中有数据，先展示缓存再刷新
            homeWorkList.addAll(cachedHomeWork);
            adapter.notifyDataSetChanged();
            onRefresh();
        } else {
            // With no cache, the layout is put into its refreshing state; its refresh listener is
            // this fragment, as set in initView. Posting defers the call until after the current
            // UI-thread work finishes.
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // Cursor "0" with a batch of 20; onLoadMore sends the same request when the list is empty.
        presenter.loadList(schoolId, customerType, String.valueOf(0), 20);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; showHomeWorkList undoes it if the page comes back empty.
        pageNo += 1;
        //传递最后一条记录的时间用于分页
        if (homeWorkList.isEmpty()) {
            presenter.loadList(schoolId, customerType, String.valueOf(0), 20);
        } else {
            // The createDate of the last shown item serves as the cursor. For example, if the
            // bottom row has createDate 1500, the next batch is requested from "1500".
            presenter.loadList(schoolId, customerType, "" + homeWorkList.get(homeWorkList.size() - 1).getCreateDate(), 20);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.personcenter_listitem: //跳转到作业详情
                clickedPosition = position;
                Bundle bundle = new Bundle();
                bundle.putParcelable("transfer_data", homeWorkList.get(position));
                bundle.putLong("messageId", homeWorkList.get(position).getId());
                bundle.putLong("schoolId", getArguments().getLong("schoolId"));
                Router.getInstance().open("yxb://homework_detail", bundle);
                break;
            case R.id.personcenter_listitem_pic://跳转到个人空间
                Bundle userBundle = new Bundle();
                userBundle.putParcelable("transfer_data", homeWorkList.get(position).getUserInfo());
                userBundle.putLong("schoolId", getArguments().getLong("schoolId"));
                Router.getInstance().open("yxb://user_homepage", userBundle);
                break;
            case R.id.personcenter_listitem_llvideo://播放视频
                // Only the first video entry is used. It is a JSON string whose "videoUrl" and
                // "videoThumbUrl" keys feed the player info.
                String videoDataStr = homeWorkList.get(position).getMessageVideos()[0];
                JSONObject videoData = (JSONObject) JSON.parse(videoDataStr);
                String url = videoData.getString("videoUrl");

                Bundle bundleVideo = new Bundle();
                VideoInfo videoInfo = new VideoInfo(url, 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoInfo.setVideoThumbUrl(videoData.getString("videoThumbUrl"));
                bundleVideo.putParcelable("transfer_data", videoInfo);
                Router.getInstance().open("yxb://live", bundleVideo);
                break;
            case R.id.personcenter_listitem_llvoice://播放语音
                ImageView voiceIv = (ImageView) view.findViewById(R.id.personcenter_listitem_voiceiv);
                String voiceData = homeWorkList.get(position).getMessageVoices()[0];
                JSONObject jsonData = (JSONObject) JSON.parse(voiceData);
                String voiceUrl = jsonData.getString("url");
                // Pause path: the current position is stored so that tapping the same clip again
                // resumes there, through playAudio and then onPrepared's seekTo.
                if (isPlaying) {//正在播放语音
                    playbackPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.pause();
                    animation.stop();
                    isPlaying = false;
                } else {//还没有播放语音
                    playAudio(voiceUrl, voiceIv);
                }
                break;
        }
    }

    /**
     * The title parameter is the audio URL. Example: a clip paused at 4000 ms and tapped again
     * keeps playbackPosition 4000; tapping a different clip resets it to 0. Either way a fresh
     * player is prepared asynchronously, and onPrepared starts playback.
     */
    public void playAudio(String title, ImageView iv) {//播放音频
        try {
            if (!TextUtils.equals(title, playUrl)) playbackPosition = 0;
            playUrl = title;
            // The old player is released on every call, even for the same URL; resuming relies
            // only on the stored position, not on the old player.
            if (mediaPlayer != null) {//每次都释放
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//设置模式
            mediaPlayer.setDataSource(title);
            mediaPlayer.setOnPreparedListener(this);//异步准备监听器
            mediaPlayer.setOnCompletionListener(this);
            // The field animation is repointed to this row's icon, so later stop calls affect only
            // the most recently started row.
            iv.setBackgroundResource(R.drawable.audio_record);
            animation = (AnimationDrawable) iv.getBackground();
            // Returns at once; playback begins in onPrepared, so isPlaying stays false until then.
            mediaPlayer.prepareAsync();//开始异步准备
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void showHomeWorkList(List<HomeWorkInfo> list) {
        onResult(false);
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Page one replaces the list. A later page appends to it, or, if empty, steps pageNo back:
        // for example, pageNo 3 returning nothing becomes 2 again.
        if (1 == pageNo) homeWorkList.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            homeWorkList.addAll(list);
            // Only a non-empty first page is cached, and that is what loadCachedHomeWork shows
            // next time.
            if (1 == pageNo) CacheUtils.saveObject(getActivity(), "homeWork" + schoolId, list);
        } else {
            if (1 != pageNo) pageNo -= 1;
        }
        // Nothing at all to show: the empty text appears and load-more is disabled.
        if (homeWorkList.isEmpty()) {
            noDataTv.setVisibility(View.VISIBLE);
            hasLoadAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            noDataTv.setVisibility(View.GONE);
            smallRoutine.setText("关注小程序，查看亲子作业");
            smallRoutine.setVisibility(View.GONE);
            // A non-empty list with an empty batch means the end was reached, so the "all loaded"
            // text shows and load-more is turned off. A non-empty batch re-enables it.
            if (CollectionUtils.isEmpty(list)) {//已经加载完毕，提示“没有更多数据”
                hasLoadAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                hasLoadAll.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessageWithTitle(String title, String message) {
        onResult(false);
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        showMessage(message);
    }

    @Override
    public void onResult(boolean width) {
        if (width) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    protected void initView() {
        title = getArguments().getString("title");
        schoolId = getArguments().getLong("schoolId");
        titleTv.setText(title);
        EventBus.getDefault().register(this);

        presenter = new HomeWorkPresenter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        noDataTv.setText("暂无亲子作业");

        homeWorkList = new ArrayList<>();
        adapter = new HomeWorkAdapter(getActivity(), R.layout.personcenter_recyclerviewitem, homeWorkList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        LoginResponse userInfo = (LoginResponse) CacheUtils.getObject(getActivity(), "user_info");
        customerType = userInfo.getLiteUserContext().getCustomerType();
        // Customer types 0 and 1 hide the publish button here, but the permission check below runs
        // last and decides its final visibility.
        if (customerType == 0 || 1 == customerType) {
            fab.setVisibility(View.GONE);
        }

        loadCachedHomeWork(schoolId);
        //有发布权限时才显示发布按钮
        if (DBPermissionHelper.getInstance(getActivity()).hasPermission("rHomework", schoolId))
            fab.setVisibility(View.VISIBLE);
        else fab.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCollection(HomeWorkEvent event) {
        homeWorkList.get(clickedPosition).setReplyCount(event.size);
        adapter.notifyItemChanged(clickedPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    pageNo = 1;
                    swipeToLoadLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoadLayout.setRefreshing(true);
                        }
                    });
                    break;
            }
        }
    }

    @OnClick({R.id.fr_fresh_back, R.id.iv_publish, R.id.tv_smallroutine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_fresh_back:
                getActivity().finish();
                break;
            case R.id.iv_publish:
                Analytics.getInstance().trackEvent(getActivity(), "亲子作业列表·发布按钮", "亲子作业列表·发布·亲子作业");
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("schoolId", getArguments().getLong("schoolId"));
                // Started for a result, so a successful publish comes back through
                // onActivityResult with code 10.
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_smallroutine:
                if (UserPreferences.getInstance().getCustomType() > 1) {
                    WechatPayManager.sendAuthRequest(getContext(), "", "");
                } else {
                    WechatPayManager.sendAuthRequest(getContext(), "", "");
                }
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isPlaying = false;
        mediaPlayer.stop();
        animation.stop();
        playbackPosition = 0;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            animation.stop();
            mediaPlayer = null;
            isPlaying = false;
        }
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {//异步准备
        isPlaying = true;
        mediaPlayer.seekTo(playbackPosition);//直接从上次暂停的位置播放
        mediaPlayer.start();
        animation.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToDetail(JumpEvent jump) {
        clickedPosition = jump.position;
        Bundle bundle = new Bundle();
        bundle.putParcelable("transfer_data", homeWorkList.get(clickedPosition));
        bundle.putLong("messageId", homeWorkList.get(clickedPosition).getId());
        bundle.putLong("schoolId", getArguments().getLong("schoolId"));
        Router.getInstance().open("yxb://homework_detail", bundle);
    }
}
