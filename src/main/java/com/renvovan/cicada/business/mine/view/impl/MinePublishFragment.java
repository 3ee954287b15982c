/*
 * Shows a paged list of published messages with pull-to-refresh and load-more, and opens, plays or
 * deletes an item depending on which part of a row was tapped. initView wires the adapter, the
 * SwipeToLoadLayout callbacks and a PublishPresenter, shows any cached first page and then
 * refreshes. The presenter answers through showPublishes, showEmpty and showError. pageNum decides
 * whether a result replaces or extends publishList, while the request itself pages by the last
 * item's createDate. Voice clips share one MediaPlayer and one animation, and playPosition lets a
 * paused clip resume; onPause frees the player and onDestroy unregisters from EventBus and drops
 * the presenter.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.renvovan.cicada.business.appliance.fresh.domain.Cicada2RichTxtInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.JumpEvent;
import com.renvovan.cicada.business.mine.domain.EMsgRefreshMineCountInfo;
import com.renvovan.cicada.business.mine.domain.PublishInfo;
import com.renvovan.cicada.business.mine.presenter.PublishPresenter;
import com.renvovan.cicada.business.mine.view.PublishView;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.router.Router;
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
 * <p>description: 我发表的Fragment</p>
 */
public class MinePublishFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, OnRefreshListener, OnLoadMoreListener,
        PublishView, BaseRecyclerAdapter2.OnItemClickListener {

    @BindView(R.id.fr_mypublish_back) ImageView back;
    @BindView(R.id.fr_mypublish_title) TextView title;
    @BindView(R.id.fr_mypublish_nodata) TextView noDataTv;
    @BindView(R.id.fr_mypublish_loadall) TextView hasLoadAll;
    @BindView(R.id.swipe_target) NestedScrollView scrollView;
    @BindView(R.id.fr_mypublish_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header) RefreshHeaderView refreshHeaderView;
    @BindView(R.id.swipe_load_more_footer) LoadMoreFooterView loadMoreFooterView;

    /**
     * When pageNum is 1, the next result replaces the list and is cached; when it is higher, the
     * result is appended. The value is never sent in a request.
     */
    private int pageNum = 1;
    private PublishPresenter presenter;
    /**
     * This is the same list the adapter was built with, so changes here appear once a notify call
     * is made.
     */
    private List<PublishInfo> publishList;
    private PublishInfoAdapter publishAdapter;
    /**
     * Set in onPrepared and cleared by a pause tap, completion or onPause; it decides whether a
     * voice tap pauses or starts playback.
     */
    private boolean isPlaying;
    private MediaPlayer mediaPlayer;
    /**
     * playPosition is the offset that onPrepared seeks to. A pause saves it, and completion or a
     * different clip resets it to 0.
     */
    private int playPosition = 0;
    /**
     * The URL last passed to playVoice, compared with the next URL to decide whether playPosition
     * is kept.
     */
    private String playUrl;
    /**
     * Assigned in playVoice before prepareAsync, so onPrepared and onCompletion start or stop the
     * animation of the clip being played.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * The row whose delete was requested. showEmpty removes this index once the presenter reports
     * success.
     */
    private int selectedPosition;

    public MinePublishFragment() {
        super(R.layout.fr_mypublish);
    }

    @Override
    protected void initView() {
        publishList = new ArrayList<>();
        // Matched by the unregister in onDestroy; jumpFragmrnt receives JumpEvent on the main
        // thread.
        EventBus.getDefault().register(this);
        presenter = new PublishPresenter(this);
        // Vertical scrolling is turned off so the RecyclerView lays out every row and the
        // enclosing NestedScrollView does the scrolling; nested scrolling is disabled below for
        // the same reason.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipToPadding(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        publishAdapter = new PublishInfoAdapter(getActivity(), R.layout.personcenter_recyclerviewitem, publishList);
        recyclerView.setAdapter(publishAdapter);
        publishAdapter.setOnItemClickListener(this);
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Must come last because it uses the adapter and swipe layout set up above.
        loadCachedList();
    }

    @OnClick(R.id.fr_mypublish_back)
    public void onClick() {
        getActivity().finish();
    }

    private void loadCachedList() {
        // showPublishes stores page 1 under this key.
        List list = (List) CacheUtils.getCachedObject(getActivity(), "minepublish_list");
        // With a cache, rows appear at once and a refresh runs without the spinner. Without one,
        // only the refresh spinner is started, posted so that it runs after the layout's first
        // pass.
        if (!CollectionUtils.isEmpty(list)) {
            publishList.addAll(list);
            publishAdapter.notifyDataSetChanged();
            // The 50 ms delay lets the RecyclerView lay out the added rows before the scroll view
            // is moved back to the top.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            }, 50);
            onRefresh();
        } else
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });

    }

    // 下拉刷新. 直接去获取数据
    @Override
    public void onRefresh() {
        // Resets paging so showPublishes clears and re-caches the list; the request starts from
        // cursor "0" and asks for 20 items.
        pageNum = 1;
        presenter.loadPublishes(false, String.valueOf(0), 20);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; showPublishes steps it back if the page comes back
        // empty.
        pageNum++;
        if (publishList.isEmpty()) {
            presenter.loadPublishes(false, String.valueOf(0), 20);
        } else {
            // The last row's createDate is the cursor for the next 20 items, so publishList has to
            // stay in the order the server returned.
            presenter.loadPublishes(false, String.valueOf(publishList.get(publishList.size() - 1).getCreateDate()), 20);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpFragmrnt(JumpEvent event) {
        // The event's position must be a valid index into publishList.
        openDetail(event.position);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The id of the tapped child view picks the action, and position indexes publishList.
        switch (view.getId()) {
            case R.id.personcenter_listitem_llink:
                String linkUrl = "";
                // The URL comes from the first source present: pasteInfoJson's "link", else the
                // share JSON's contenturl (or detailUrl when contenturl is empty), else htmlURL.
                // If none yields text, nothing opens.
                String pasteInfoJson = publishList.get(position).getPasteInfoJson();
                if (!TextUtils.isEmpty(pasteInfoJson)) {
                    JSONObject yxbWebUrl = (JSONObject) JSON.parse(pasteInfoJson);
                    linkUrl = yxbWebUrl.getString("link");
                } else if (!TextUtils.isEmpty(publishList.get(position).getShareJson())) {
                    Cicada2RichTxtInfo richTxtInfo = JSON.parseObject(publishList.get(position).getShareJson(), Cicada2RichTxtInfo.class);
                    if (TextUtils.isEmpty(richTxtInfo.getContenturl())) {
                        linkUrl = richTxtInfo.getDetailUrl();
                    } else {
                        linkUrl = richTxtInfo.getContenturl();
                    }
                } else if (!TextUtils.isEmpty(publishList.get(position).getHtmlURL())) {
                    linkUrl = publishList.get(position).getHtmlURL();
                }
                if (!TextUtils.isEmpty(linkUrl)) {
                    // Recipe links open the native recipe screen. Any other URL loads in the
                    // hybrid page, wrapped in an inner bundle under bundle_key_args.
                    if (linkUrl.contains("recipesDetailApp")) {
                        openRecipe(linkUrl);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("load_url", linkUrl);
                        Bundle hybridBundle = new Bundle();
                        hybridBundle.putBundle("bundle_key_args", bundle);
                        Router.getInstance().open("yxb://hybrid", hybridBundle);
                    }
                }
                break;
            case R.id.personcenter_listitem_llvideo:
                // The message type picks which media array is read, and its first entry must be a
                // JSON object carrying videoUrl and videoThumbUrl.
                Object videoJson = JSON.parse(TextUtils.equals("NOTICE",
                        publishList.get(position).getMessageType()) ? publishList.get(position).getMessageVoices()[0] : publishList.get(position).
                        getMessageVideos()[0]);
                JSONObject videoObj = (JSONObject) videoJson;
                String videoUrl = videoObj.getString("videoUrl");
                Bundle bundle = new Bundle();
                VideoInfo videoInfo = new VideoInfo(videoUrl, 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoInfo.setVideoThumbUrl(videoObj.getString("videoThumbUrl"));
                bundle.putParcelable("transfer_data", videoInfo);
                Router.getInstance().open("yxb://live", bundle);
                break;
            case R.id.personcenter_listitem_llvoice:
                ImageView listItemVoiceAnim = (ImageView) view.findViewById(R.id.personcenter_listitem_voiceiv);
                // The message type picks the array the clip is read from; the first entry's "url"
                // is what plays.
                Object audioJson = JSON.parse(TextUtils.equals("NOTICE",
                        publishList.get(position).getMessageType()) ? publishList.get(position).getMessageAudios()[0] : publishList.get(position).
                        getMessageVoices()[0]);
                JSONObject audioObj = (JSONObject) audioJson;
                String audioUrl = audioObj.getString("url");
                // A tap while anything is playing pauses that clip, even one on another row, and
                // saves its position. Otherwise playVoice starts this row's clip.
                if (isPlaying) {
                    playPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.pause();
                    voiceAnimation.stop();
                    isPlaying = false;
                } else {
                    playVoice(audioUrl, listItemVoiceAnim);
                }
                break;
            case R.id.personcenter_listitem_pic:
                Bundle userHomePage = new Bundle();
                // NOTICE items open the sender's home page and other types the item's user; a null
                // schoolId is sent as 0.
                if (TextUtils.equals("NOTICE", publishList.get(position).getMessageType()))
                    userHomePage.putParcelable("transfer_data", publishList.get(position).getSenderUserInfo());
                else
                    userHomePage.putParcelable("transfer_data", publishList.get(position).getUserInfo());
                Long schoolId = publishList.get(position).getSchoolId();
                userHomePage.putLong("schoolId", schoolId != null ? schoolId : 0);
                Router.getInstance().open("yxb://user_homepage", userHomePage);
                break;
            case R.id.personcenter_listitem:
                openDetail(position);
                break;
            case R.id.personcenter_listitem_status:// status 局部刷新
                // The row is saved so that showEmpty can remove it. The id sent is messageId, or
                // the numeric id as text when messageId is empty.
                selectedPosition = position;
                String firstId = publishList.get(position).getMessageId();
                String messageId = TextUtils.isEmpty(firstId) ? publishList.get(position).getId() + "" : firstId;
                presenter.confirmDelete(getContext(), publishList.get(position).getMessageType(), messageId);
                break;
        }
    }

    private void openDetail(int position) {
        // messageId falls back to the numeric id as text and schoolId to 0, matching the delete
        // and avatar paths.
        String firstId = publishList.get(position).getMessageId();
        String messageId = TextUtils.isEmpty(firstId) ? publishList.get(position).getId() + "" : firstId;
        Long schoolId = publishList.get(position).getSchoolId();
        schoolId = schoolId != null ? schoolId : 0;
        Bundle bundle = new Bundle();
        // Requires a cached user_info object; customerType is only used in the leave and warning
        // page URLs.
        LoginResponse loginInfo = (LoginResponse) CacheUtils.getObject(getActivity(), "user_info");
        int customerType = loginInfo.getLiteUserContext().getCustomerType();
        // Each message type maps to its own route, and other types open nothing. HOME_WORK sends
        // messageId as a long, so its id must be numeric.
        if (TextUtils.equals("NOTICE", publishList.get(position).getMessageType())) {
            bundle.putString("messageId", messageId);
            bundle.putLong("schoolId", schoolId);
            Router.getInstance().open("yxb://freshDetail", bundle);
        } else if (TextUtils.equals("MASTER_LETTER", publishList.get(position).getMessageType())) {
            bundle.putString("messageId", messageId);
            bundle.putLong("schoolId", schoolId);
            Router.getInstance().open("yxb://masterLetterDetail", bundle);
        } else if (TextUtils.equals("SCHOOL_NOTICE", publishList.get(position).getMessageType())) {
            Bundle schoolNotice = new Bundle();
            schoolNotice.putLong("schoolId", schoolId);
            schoolNotice.putString("messageId", messageId);
            Router.getInstance().open("yxb://school_notice_detail", schoolNotice);
        } else if (TextUtils.equals("HOME_WORK", publishList.get(position).getMessageType())) {
            Bundle homeWork = new Bundle();
            homeWork.putLong("messageId", Long.parseLong(messageId));
            homeWork.putLong("schoolId", schoolId);
            Router.getInstance().open("yxb://homework_detail", homeWork);
        } else if (TextUtils.equals("LEAVE_REQUEST", publishList.get(position).getMessageType())) {
            bundle.putString("load_url", ApiUrls.getLeaveRequestUrl(customerType, messageId, schoolId));
            Bundle hybridBundle = new Bundle();
            hybridBundle.putBundle("bundle_key_args", bundle);
            Router.getInstance().open("yxb://hybrid", hybridBundle);
        } else if (TextUtils.equals("WARN_REQUEST", publishList.get(position).getMessageType())) {
            bundle.putString("load_url", ApiUrls.getWarnRequestUrl(customerType, messageId, schoolId));
            Bundle hybridBundle = new Bundle();
            hybridBundle.putBundle("bundle_key_args", bundle);
            Router.getInstance().open("yxb://hybrid", hybridBundle);
        }
    }

    private void openRecipe(String linkUrl) {
        // Parameters must appear in the order recipeType, recipeId, schoolId. For example,
        // "...&recipeType=2&recipeId=7&schoolId=9&x=1" gives diet 2, id 7 and schoolId 9. If a
        // piece is missing nothing opens, and a non-numeric piece throws NumberFormatException.
        String[] idParts = linkUrl.split("&recipeId=");
        // For "a&recipeType=2&recipeId=7&schoolId=9&x=1", idParts is ["a&recipeType=2",
        // "7&schoolId=9&x=1"], typeParts[1] is "2", schoolIdParts is ["7", "9&x=1"] and
        // tailParts[0] is "9".
        if (idParts.length > 0) {
            String[] typeParts = idParts[0].split("&recipeType=");
            if (typeParts.length > 1) {
                String diet = typeParts[1];
                if (idParts.length > 1) {
                    String[] schoolIdParts = idParts[1].split("&schoolId=");
                    if (schoolIdParts.length > 1) {
                        String recipeId = schoolIdParts[0];
                        String[] tailParts = schoolIdParts[1].split("&");
                        if (tailParts.length > 0) {
                            String schoolId = tailParts[0];
                            Bundle recipeBundle = new Bundle();
                            recipeBundle.putLong("schoolId", Long.parseLong(schoolId));
                            // schoolName is read from this fragment's arguments, so they have to
                            // be set whenever a recipe link can appear.
                            recipeBundle.putString("schoolName", getArguments().getString("schoolName"));
                            recipeBundle.putString("share", "分享的食谱");
                            recipeBundle.putLong("id", Long.parseLong(recipeId));
                            recipeBundle.putInt("diet", Integer.parseInt(diet));
                            Router.getInstance().open("yxb://recipe_detail", recipeBundle);
                        }
                    }
                }
            }
        }
    }

    /**
     * The previous player is reset and released first, so only one plays. prepareAsync() prepares
     * in the background, then onPrepared seeks and starts. Errors are printed and swallowed,
     * leaving isPlaying false.
     */
    public void playVoice(String audioUrl, ImageView listItemVoiceAnim) {
        try {
            // A different URL restarts from 0, while the same URL keeps the position saved by the
            // last pause tap.
            if (!TextUtils.equals(audioUrl, playUrl)) playPosition = 0;
            playUrl = audioUrl;
            if (mediaPlayer != null) {
                // A new player is made for each clip, and the old one is reset and released first.
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // The row icon gets the audio_record background, which is cast to AnimationDrawable
            // and started once the clip is prepared.
            listItemVoiceAnim.setBackgroundResource(R.drawable.audio_record);// 动画播放
            voiceAnimation = (AnimationDrawable) listItemVoiceAnim.getBackground();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the wait dialog and false hides it; the other presenter callbacks pass false to
     * close any dialog still open.
     */
    @Override
    public void onResult(boolean result) {
        if (result) showWaitDialog();
        else dismissWaitDialog();
    }
    @Override
    public void showEmpty() {
        EventBus.getDefault().post(new EMsgRefreshMineCountInfo());
        onResult(false);
        showToast(getString(R.string.delete_success));
        publishList.remove(selectedPosition);
        publishAdapter.notifyItemRemoved(selectedPosition);
        if (selectedPosition != publishList.size()) publishAdapter.notifyItemRangeChanged(selectedPosition, publishList.size() - selectedPosition);
    }
    @Override
    public void showError(String errcode, String err) {
        // Stops both spinners and closes the dialog; publishList is left unchanged.
        onResult(false);
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        showToast(err);
    }

    @Override
    public void showPublishes(List<PublishInfo> results) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        if (pageNum == 1) publishList.clear();
        if (CollectionUtils.isNotEmpty(results)) {
            publishList.addAll(results);
            if (1 == pageNum) CacheUtils.putObject(getActivity(), "minepublish_list", results);
        } else if (pageNum != 1) pageNum--;
        if (publishList.isEmpty()) {
            noDataTv.setVisibility(View.VISIBLE);
            hasLoadAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            noDataTv.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(results)) {
                hasLoadAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                hasLoadAll.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
        publishAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing playPosition means the next tap on this clip starts from the beginning.
        isPlaying = false;
        mp.stop();
        voiceAnimation.stop();
        playPosition = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPlaying = true;
        // playPosition is 0 unless the same URL is being resumed after a pause tap.
        mp.seekTo(playPosition);
        mp.start();
        voiceAnimation.start();
    }

    @Override
    public void onDestroy() {
        // Matches the register in initView; the presenter is unsubscribed before its reference is
        // dropped.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops any clip and frees the player. playPosition and playUrl are not
        // changed here.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            voiceAnimation.stop();
            mediaPlayer = null;
            isPlaying = false;
        }
        super.onPause();
    }

}
