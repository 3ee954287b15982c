/*
 * Shows one school's notice list. At startup it fills the list from a per-school cache and then
 * refreshes, or, when the cache is empty, turns on the refresh spinner. Refresh and load-more ask
 * the presenter for 20 notices after a cursor: "0" for the first page, otherwise the last loaded
 * notice's create date. showNoticeList then uses pageIndex to replace or append, to cache the
 * first page, and to enable or disable load-more. Row clicks from the adapter are routed by view
 * id to the detail, user, video or link screens, or to voice playback through a single
 * MediaPlayer. The publish button appears only with the rSchoolNotice permission, and a successful
 * publish refreshes the list.
 */
package com.renvovan.cicada.business.appliance.schoolnotice.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.fresh.domain.JumpEvent;
import com.renvovan.cicada.business.appliance.publish.view.impl.PublishActivity;
import com.renvovan.cicada.business.appliance.schoolnotice.domain.SchoolNoticeInfo;
import com.renvovan.cicada.business.appliance.schoolnotice.presenter.SchoolNoticePresenter;
import com.renvovan.cicada.business.appliance.schoolnotice.view.SchoolNoticeListView;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.pay.wechat.WechatPayManager;
import com.renvovan.startup.common.router.YxbRouteHelper;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 园所通知列表
 *
 */

public class SchoolNoticeFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, SchoolNoticeListView, BaseRecyclerAdapter2.OnItemClickListener {

    /**
     * Read from the "schoolId" argument in initView; it builds the cache key and is sent with
     * every request and navigation.
     */
    private Long schoolId;
    /**
     * Animated background of the voice icon for the voice last played; it starts in onPrepared and
     * stops on pause, completion or onPause.
     */
    private AnimationDrawable animationDrawable;
    /**
     * True from onPrepared until a pause, completion or onPause. It is a single flag for the whole
     * list, so while anything is playing, a tap on any voice block pauses it instead of starting
     * another.
     */
    private boolean playing;
    /**
     * At most one player exists; playAudio releases the old one and creates a new one on every
     * call, and onPause releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * A final int with a constant initializer is a constant, which lets it serve as the case label
     * in onActivityResult.
     */
    private final int publishRequestCode = 30;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<SchoolNoticeInfo> notices;
    private SchoolNoticeAdapter adapter;
    /**
     * Starts at 1. The request uses a date cursor, so this counter only decides whether a result
     * replaces the list, is cached, or undoes the load-more increment.
     */
    private int pageIndex = 1;
    @BindView(R.id.fr_fresh_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_fresh_back)
    ImageView back;
    @BindView(R.id.fr_fresh_nodata)
    TextView noDataTv;
    @BindView(R.id.fr_fresh_loadall)
    TextView hasLoadAll;
    @BindView(R.id.fr_fresh_title)
    TextView titleTv;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.tv_smallroutine)
    TextView smallRoutine;
    @BindView(R.id.swipe_target)
    NestedScrollView scrollView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooterView;

    private SchoolNoticePresenter presenter;
    private int playbackPosition = 0;// 记录暂停音乐位置
    /**
     * URL of the last voice played. If the next voice has the same URL, playback resumes at
     * playbackPosition instead of starting from zero.
     */
    private String playUrl;

    private int clickedPosition;

    public SchoolNoticeFragment() {
        super(R.layout.fr_fresh);
    }

    /**
     * The cast is unchecked and relies on showNoticeList having saved a List of SchoolNoticeInfo
     * under the same "schoolNotice_" + id key. The list is cleared first so cached items are never
     * added to existing ones. With a cache, the cached items show at once and onRefresh fetches
     * fresh data. Without one, the empty list is shown and the spinner is turned on in a posted
     * Runnable, which runs after the current layout pass.
     */
    private void loadFromCache(Long schoolId) {

        // 从缓存中读取数据
        String key = "schoolNotice_" + schoolId;
        List<SchoolNoticeInfo> cachedNoticeList = (List<SchoolNoticeInfo>) CacheUtils.readObject(getActivity(), key);

        notices.clear();

        if (!CollectionUtils.isEmpty(cachedNoticeList)) {
            notices.addAll(cachedNoticeList);
            adapter.notifyDataSetChanged();
            onRefresh();
        } else {

            adapter.notifyDataSetChanged();

            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {

                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    // 有发布权限时显示发布按钮
    private void updatePublishPermission() {

        // The permission is checked against the "schoolId" argument for the rSchoolNotice key;
        // without it the button is hidden and gets no listener.
        if (DBPermissionHelper.getInstance(getActivity()).hasPermission("rSchoolNotice", getArguments().getLong("schoolId"))) {
            ivPublish.setVisibility(View.VISIBLE);
            ivPublish.setOnClickListener(this);
        } else {
            ivPublish.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // Order matters here: the list must exist before the adapter is built, and the adapter and
        // presenter must exist before loadFromCache, which notifies the adapter and may call
        // onRefresh.
        notices = new ArrayList<>();

        noDataTv.setText("暂无园所通知");
        // Registration here is matched by the unregister in onDestroy; it lets goToDetail receive
        // JumpEvent posts.
        EventBus.getDefault().register(this);
        titleTv.setText(getString(R.string.school_notice));
        back.setOnClickListener(this);
        smallRoutine.setOnClickListener(this);
        schoolId = getArguments().getLong("schoolId");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The RecyclerView sits inside a NestedScrollView, so its own nested scrolling is turned
        // off and the outer view does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new SchoolNoticeAdapter(getActivity(), R.layout.personcenter_recyclerviewitem, notices);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        presenter = new SchoolNoticePresenter(this);

        loadFromCache(schoolId);

        updatePublishPermission();
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.personcenter_listitem:
                clickedPosition = position;
                Bundle bundle = new Bundle();
                bundle.putLong("schoolId", schoolId);
                bundle.putString("messageId", notices.get(position).getMessageId());
                bundle.putParcelable("transfer_data", notices.get(position));
                YxbRouteHelper.getInstance().open("yxb://school_notice_detail", bundle);
                break;
            case R.id.personcenter_listitem_pic:
                Bundle userBundle = new Bundle();
                userBundle.putParcelable("transfer_data", notices.get(position).getUserInfo());
                userBundle.putLong("schoolId", getArguments().getLong("schoolId"));
                YxbRouteHelper.getInstance().open("yxb://user_homepage", userBundle);
                break;
            case R.id.personcenter_listitem_llvideo:
                JSONObject jsonObject = (JSONObject) JSON.parse(notices.get(position).getMessageVideos()[0]);
                String videoUrl = jsonObject.getString("videoUrl");
                Bundle videoBundle = new Bundle();
                // The video screen gets a VideoInfo built from the first video entry's videoUrl
                // and videoThumbUrl, opened in portrait.
                VideoInfo videoInfo = new VideoInfo(videoUrl, 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoInfo.setVideoThumbUrl(jsonObject.getString("videoThumbUrl"));
                videoBundle.putParcelable("transfer_data", videoInfo);
                YxbRouteHelper.getInstance().open("yxb://live", videoBundle);
                break;
            case R.id.personcenter_listitem_llvoice:
                ImageView ivAudio = (ImageView) view.findViewById(R.id.personcenter_listitem_voiceiv);
                JSONObject audioJson = (JSONObject) JSON.parse(notices.get(position).getMessageVoices()[0]);
                String audioUrl = audioJson.getString("url");
                // A pause stores the current position, so a later tap on the same URL makes
                // playAudio seek back to it. Tapping a different voice first pauses the one that
                // is playing; only the next tap starts the new one, from zero.
                if (playing) {
                    playbackPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.pause();
                    animationDrawable.stop();
                    playing = false;
                } else {
                    playAudio(audioUrl, ivAudio);
                }
                break;
            case R.id.personcenter_listitem_llink:
                // The hybrid screen opens only when the notice has an HTML URL; its title and URL
                // go inside a nested bundle under "bundle_key_args".
                if (!TextUtils.isEmpty(notices.get(position).getHtmlURL())) {
                    Bundle headerBundle = new Bundle();
                    headerBundle.putString("title", notices.get(position).getTitle());
                    headerBundle.putString("load_url", notices.get(position).getHtmlURL());
                    Bundle targetBundle = new Bundle();
                    targetBundle.putBundle("bundle_key_args", headerBundle);
                    YxbRouteHelper.getInstance().open("yxb://hybrid", targetBundle);
                }
                break;
        }
    }

    /**
     * A new URL resets the saved position to zero. The player is always rebuilt, and prepareAsync
     * returns at once, so the actual seek and start happen in onPrepared. If setDataSource or
     * prepareAsync throws, the new player is released and set to null, so onPause then has nothing
     * to release.
     */
    public void playAudio(String audioUrl, ImageView view) {
        try {
            if (!TextUtils.equals(audioUrl, playUrl)) playbackPosition = 0;
            playUrl = audioUrl;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            view.setBackgroundResource(R.drawable.audio_record);
            // The cast assumes the audio_record drawable is an AnimationDrawable; it is started
            // only once the player is prepared.
            animationDrawable = (AnimationDrawable) view.getBackground();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void showResult(String code, String description) {

        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        AppSessionHelper.handleErrorCode(code, description);
    }

    @Override
    public void showNoticeList(List<SchoolNoticeInfo> noticeList) {

        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        if (pageIndex == 1) {
            notices.clear();
        }

        if (CollectionUtils.isNotEmpty(noticeList)) {
            notices.addAll(noticeList);

            if (1 == pageIndex) {
                // 写入缓存
                String key = "schoolNotice_" + schoolId;
                CacheUtils.saveObject(getActivity(), key, noticeList);
            }
        } else {
            if (pageIndex != 1) {
                pageIndex--;
            }
        }

        if (notices.isEmpty()) {
            noDataTv.setVisibility(View.VISIBLE);
            hasLoadAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            noDataTv.setVisibility(View.GONE);
            smallRoutine.setText("关注小程序，查看园所通知");
            smallRoutine.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(noticeList)) {
                hasLoadAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                hasLoadAll.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToDetail(JumpEvent event) {
        clickedPosition = event.position;
        // 跳转详情
        Bundle bundle = new Bundle();
        bundle.putLong("schoolId", schoolId);
        bundle.putString("messageId", notices.get(event.position).getMessageId());
        bundle.putParcelable("transfer_data", notices.get(event.position));
        YxbRouteHelper.getInstance().open("yxb://school_notice_detail", bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case publishRequestCode:
                    pageIndex = 1;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_fresh_back:
                getActivity().finish();
                break;
            case R.id.iv_publish:
                // The publish screen gets the notice title and the schoolId, and is started for a
                // result so that a successful publish can refresh the list.
                Analytics.getInstance().trackEvent(getActivity(), "园所通知列表·发布按钮", "园所通知列表·发布·园所通知");
                Intent resultIntent = new Intent(getActivity(), PublishActivity.class);
                resultIntent.putExtra("title", getString(R.string.school_notice));
                resultIntent.putExtra("schoolId", schoolId);
                startActivityForResult(resultIntent, publishRequestCode);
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
        playing = false;
        mediaPlayer.stop();
        animationDrawable.stop();
        playbackPosition = 0;
    }

    @Override
    public void onDestroy() {
        // Balances the EventBus registration in initView. The presenter is detached and set to
        // null before the base class tears down.
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops and frees the player, and playing is set to false, so the next
        // tap goes through playAudio and builds a new player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            animationDrawable.stop();
            mediaPlayer = null;
            playing = false;
        }

        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playing = true;
        mediaPlayer.seekTo(playbackPosition);
        mediaPlayer.start();
        animationDrawable.start();
    }

    @Override
    public void onRefresh() {
        // Always asks for the first 20 notices with cursor "0" and the user's custom type from
        // preferences.
        pageIndex = 1;
        presenter.loadNotices(schoolId, UserPreferences.getInstance().getCustomType(), String.valueOf(0), 20);
    }

    @Override
    public void onLoadMore() {

        // The page is increased before the request; showNoticeList moves it back if the page comes
        // back empty. The cursor is the last loaded notice's create date as a string, or "0" when
        // the list is empty.
        pageIndex += 1;

        if (notices.isEmpty()) {
            presenter.loadNotices(schoolId, UserPreferences.getInstance().getCustomType(), String.valueOf(0), 20);
        } else {
            presenter.loadNotices(schoolId, UserPreferences.getInstance().getCustomType(), notices.get(notices.size() - 1).getCreateDate() + "", 20);
        }
    }
}
