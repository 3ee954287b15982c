/*
 * Shows another user's profile page: a stretchable header with avatar and name, a call/message or
 * letter action bar, and a paged list of that user's posts loaded through FreshPresenter. onCreate
 * reads the user and school id from the intent, starts the profile and first-page loads, and
 * registers on EventBus. Presenter callbacks (showUserInfo, onPermissionChecked, showFreshList,
 * hideLoading, refreshFresh) then fill the list and the action bar. Item taps record
 * currentPosition, which later callbacks and EventBus handlers use to find the affected post.
 * Praise, reply and collection changes seen here are marked in flag fields and re-posted as events
 * when the user leaves by back.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.ClassMaterEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.FreshEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.FreshInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.Praisers;
import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.cicada.business.appliance.fresh.presenter.FreshPresenter;
import com.renvovan.cicada.business.appliance.home.domain.PhotoPreviewEvent;
import com.renvovan.cicada.business.appliance.home.presenter.ApplianceHomePresenter;
import com.renvovan.cicada.business.appliance.home.view.PermissionCheckView;
import com.renvovan.cicada.business.appliance.publish.view.impl.PublishActivity;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.presenter.UserInfoPresenter;
import com.renvovan.cicada.business.contact.view.FreshView;
import com.renvovan.cicada.business.contact.view.UserView;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own touch listener for the header stretch, load-more listener for paging, list item
 * click listener, and view for the fresh, user and permission presenters.
 */
public class PersonCenterActivity extends BaseActivity implements View.OnTouchListener, OnLoadMoreListener,
        PermissionCheckView, FreshView, UserView, BaseRecyclerAdapter2.OnItemClickListener {
    @BindView(R.id.swipe_target) NestedScrollView scrollView;
    @BindView(R.id.personcenter_topiv) ImageView topBg;
    @BindView(R.id.personcenter_personpic) ImageView userPic;
    @BindView(R.id.personcenter_call) ImageView ivCall;
    @BindView(R.id.personcenter_centerview) ImageView centerImage;
    @BindView(R.id.personcenter_sendmsg) ImageView sendMsg;
    @BindView(R.id.personcenter_personname) TextView userName;
    @BindView(R.id.personcenter_personjiaose) TextView userJob;
    @BindView(R.id.personcenter_rl_callandsms) RelativeLayout rl_callandsms;
    @BindView(R.id.personcenter_recyclerview) RecyclerView recyclerview;
    @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_load_more_footer) LoadMoreFooterView loadMoreFooterView;
    @BindView(R.id.ll_no_more_data) LinearLayout llNoMoreData;
    @BindView(R.id.tv_no_data) TextView noDataTv;
    /**
     * Created in onCreate and detached and nulled in onDestroy; every list action goes through it.
     */
    private FreshPresenter presenter;
    private int screenWidth;
    private List<FreshInfo> freshList;
    private FreshInfoAdapter adapter;
    /**
     * Starts at 1, which showFreshList reads as the first page and so clears the list. onLoadMore
     * raises it before each request, and an empty page lowers it again.
     */
    private int pageIndex = 1;
    /**
     * These three flags stay 0 until an EventBus handler sets them to 10; sendBackEvents only
     * re-posts events for flags equal to 10.
     */
    private int praiseFlag = 0;
    private int replyFlag = 0;
    private int collectionFlag = 0;
    /**
     * Finger Y where the current pull began; ACTION_UP treats a value of 0 as no pull to restore.
     */
    private float touchStartY = 0;
    /**
     * Avatar top margin from the last applyTopBgScale call, used as the start point of the restore
     * animation.
     */
    private int picTopMargin;
    private Boolean isPulling = false;
    private RelativeLayout.LayoutParams topBgParams;
    private RelativeLayout.LayoutParams userPicParams;
    /**
     * Index of the last tapped list item; showReplies, hideLoading, refreshFresh, the event
     * handlers and sendBackEvents all act on this item, so it must still be a valid index when
     * they run.
     */
    private int currentPosition;
    /**
     * Set only by onPermissionChecked; decides whether the center image opens PublishActivity or
     * the chat.
     */
    private boolean isMasterMode = false;
    private ContextUserInfo userInfo;
    /**
     * Logged-in user's type, read from the cached login in showUserInfo.
     */
    private int currentCustomerType = 0;
    /**
     * Type of the shown user, taken from the fetched profile.
     */
    private int targetCustomerType = 0;
    private Long schoolId;
    /**
     * Once set to true it is never reset, so a later permission answer with no true value still
     * keeps master mode.
     */
    private boolean masterLetterSent = false;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personcenter);
        ButterKnife.bind(this);
        setToolbarVisible(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The intent must carry this user; its icon and name are shown at once and replaced when
        // showUserInfo delivers the fetched profile.
        userInfo = getIntent().getParcelableExtra("transfer_data");
        // Bundle.getLong returns 0 when the key is absent, so schoolId is then 0 rather than null.
        schoolId = getIntent().getExtras().getLong("schoolId");
        GlideImageDisplayer.displayAvatar(this, userPic, userInfo.getUserIcon(), R.drawable.default_user_icon);
        userName.setText(userInfo.getUserName());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the list scrolls only as part of the NestedScrollView, so the
        // scroll view's Y offset alone tells onTouch whether the page is at the top.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setClipToPadding(false);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        freshList = new ArrayList<>();
        adapter = new FreshInfoAdapter(this, R.layout.personcenter_recyclerviewitem, freshList, schoolId);
        adapter.setMode(2);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The answer arrives in showUserInfo.
        new UserInfoPresenter(this).loadUserInfo(false, userInfo.getUserId(), schoolId);

        // 获取新鲜事列表
        presenter = new FreshPresenter(this);
        // The first page uses cursor 0; onLoadMore passes the last item's send time instead.
        presenter.loadUserFreshList(true, userInfo.getUserId(), 0);
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);

        screenWidth = DisplayUtils.getScreenWidth(this);
        // These layout-param objects are changed in place by applyTopBgScale and the restore
        // animation, then set back on the views.
        topBgParams = (RelativeLayout.LayoutParams)topBg.getLayoutParams();
        userPicParams = (RelativeLayout.LayoutParams)userPic.getLayoutParams();

        scrollView.setOnTouchListener(this);
    }

    /**
     * Unregisters first so no event handler runs after the presenter is detached.
     */
    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * pageIndex is raised before the request so showFreshList does not clear the list. The cursor
     * is the send time of the last loaded post, or 0 when nothing is loaded yet.
     */
    @Override public void onLoadMore() {
        pageIndex++;
        if (freshList.isEmpty()) {
            presenter.loadUserFreshList(false, userInfo.getUserId(), 0);
        } else {
            presenter.loadUserFreshList(false,
                userInfo.getUserId(),
                freshList.get(freshList.size() - 1).getMessageInfo().getMessageSendTime());
        }
    }

    // Stretches the header while pulling down at the top of the scroll view
    @Override public boolean onTouch(View v, MotionEvent event) {
        // A pull starts on the first move while the scroll view is at the top; the finger offset
        // is scaled by 0.4, so a 100 px drag gives y = 40. Returning true consumes the move so the
        // scroll view does not also scroll.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!isPulling) {
                    // Not at the top: no pull begins and the scroll view handles the move.
                    if (scrollView.getScrollY() != 0) {
                        break;
                    }
                    touchStartY = event.getY();
                }
                int y = (int)((event.getY() - touchStartY) * 0.4);
                // A negative offset, from dragging up past the start point, falls through and
                // returns false, so normal scrolling resumes.
                if (y >= 0) {
                    isPulling = true;
                    applyTopBgScale(y);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                isPulling = false;
                // The restore animation runs only when a start point was recorded.
                if (touchStartY > 0) {
                    animateTopBgRestore();
                    touchStartY = 0;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Animates a value from 0 to 1 over 200 ms and moves each size linearly from its current value
     * to its rest value: header screenWidth by 120dp, avatar 80dp square, avatar top margin to
     * 80dp. For example, a header height of 400 px with a rest height of 300 px is 400 - 100 * 0.5
     * = 350 px at value 0.5.
     */
    public void animateTopBgRestore() {
        float initW = topBg.getLayoutParams().width, initH = topBg.getLayoutParams().height;
        float endW = screenWidth, endH = DisplayUtils.dp2px(this, 120);
        float initHeaderWidth = userPic.getLayoutParams().width, initHeaderHeight = userPic.getLayoutParams().height;
        float endHeaderWidth = DisplayUtils.dp2px(this, 80), endHeaderHeight = DisplayUtils.dp2px(this, 80);

        ValueAnimator mObjectAnimator = ObjectAnimator.ofFloat(0, 1).setDuration(200);
        mObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float)animation.getAnimatedValue();
                topBgParams.width = (int)(initW - (initW - endW) * value);
                topBgParams.height = (int)(initH - (initH - endH) * value);
                topBg.setLayoutParams(topBgParams);

                userPicParams.width = (int)(initHeaderWidth - (initHeaderWidth - endHeaderWidth) * value);
                userPicParams.height = (int)(initHeaderHeight - (initHeaderHeight - endHeaderHeight) * value);
                // 80dp matches the margin applyTopBgScale gives at y = 0: 120dp - 80dp / 2.
                int endTopMargin = DisplayUtils.dp2px(PersonCenterActivity.this, 80);
                userPicParams.topMargin = (int)(picTopMargin - value * (picTopMargin - endTopMargin));

                userPic.setLayoutParams(userPicParams);
            }
        });
        mObjectAnimator.start();
    }

    /**
     * Grows the header by y in width and height and the avatar by y / 4 (integer division), then
     * sets the avatar's top margin so its center stays on the header's bottom edge. With y = 40,
     * the avatar grows by 10 px and its margin is header height minus half the avatar height.
     */
    private void applyTopBgScale(int y) {
        topBgParams.width = screenWidth + y;
        topBgParams.height = DisplayUtils.dp2px(this, 120) + y;
        topBg.setLayoutParams(topBgParams);

        userPicParams.width = DisplayUtils.dp2px(this, 80) + y / 4;
        userPicParams.height = DisplayUtils.dp2px(this, 80) + y / 4;
        picTopMargin = topBgParams.height - userPicParams.height / 2;
        userPicParams.topMargin = picTopMargin;
        userPic.setLayoutParams(userPicParams);
    }

    /**
     * Back posts the pending change events before finishing. The center image opens the letter
     * screen in master mode and the chat otherwise. The call button opens the dialer only when the
     * user has a phone number.
     */
    @OnClick({ R.id.personcenter_back, R.id.personcenter_call, R.id.personcenter_centerview, R.id.personcenter_sendmsg })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personcenter_back:
                sendBackEvents();
                finish();
                break;
            case R.id.personcenter_centerview:
                if (isMasterMode) {
                    Intent intent = new Intent(this, PublishActivity.class);
                    intent.putExtra("title", getString(R.string.master_mail));
                    intent.putExtra("INTEGRATION", userName.getText().toString());
                    intent.putExtra("userid", userInfo.getUserId().longValue());
                    // Reads schoolId again from the intent, the same source as the schoolId field.
                    intent.putExtra("schoolId", getIntent().getExtras().getLong("schoolId"));
                    startActivityForResult(intent, 10);
                } else {
                    openChat();
                }
                break;
            case R.id.personcenter_sendmsg:
                openChat();
                break;
            case R.id.personcenter_call:
                if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userInfo.getPhoneNum())));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any true value in the map turns on master mode, which shows only the center letter image and
     * hides the call and message buttons; otherwise both buttons are shown.
     */
    @Override public void onPermissionChecked(String action, Map<Long, Boolean> permissions) {
        if (permissions.containsValue(true)) {
            masterLetterSent = true;
        }
        if (masterLetterSent) {
            isMasterMode = true;
            rl_callandsms.setVisibility(View.VISIBLE);
            centerImage.setImageResource(R.drawable.icon_app_masterletter);
            centerImage.setVisibility(View.VISIBLE);
            ivCall.setVisibility(View.GONE);
            sendMsg.setVisibility(View.GONE);
        } else {
            isMasterMode = false;
            rl_callandsms.setVisibility(View.VISIBLE);
            ivCall.setVisibility(View.VISIBLE);
            sendMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the intent's user with the fetched one and decides the action bar. Customer type 3
     * hides it, and so does viewing one's own profile. A logged-in user of type 1 sees it only
     * when the target has type above 1 and is a master, and then only after the masterLetter
     * permission query answers in onPermissionChecked. Any other logged-in type gets call and
     * message.
     */
    @Override public void showUserInfo(ContextUserInfo user) {
        if (user == null)
            return;
        this.userInfo = user;
        targetCustomerType = user.getCustomerType();
        GlideImageDisplayer.displayAvatar(this, userPic, user.getUserIcon(), R.drawable.default_user_icon);
        userName.setText(user.getUserName());

        if (3 == user.getCustomerType()) {
            rl_callandsms.setVisibility(View.GONE);
        } else {
            // Depends on a LoginResponse cached under "user_info".
            LoginResponse response = (LoginResponse)CacheUtils.getObject(this, "user_info");
            currentCustomerType = response.getLiteUserContext().getCustomerType();
            // Compares the cached login id with the shown user's id as long values.
            if (response.getUserId() == user.getUserId().longValue()) {
                rl_callandsms.setVisibility(View.GONE);
            } else {
                if (1 == currentCustomerType) {
                    if (user.getCustomerType() > 1 && user.isIfmaster()) {
                        new ApplianceHomePresenter(mContext, this).queryPermissions(true,
                            "masterLetter",
                            user.getUserId(),
                            presenter.getSchoolIds(mContext));
                    } else {
                        rl_callandsms.setVisibility(View.GONE);
                    }
                } else {
                    rl_callandsms.setVisibility(View.VISIBLE);
                    ivCall.setVisibility(View.VISIBLE);
                    sendMsg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Stops both spinners, then merges the page. Afterwards an empty list shows the empty-state
     * text and disables load-more; a page with items hides the footer and enables load-more; an
     * empty later page with earlier items kept shows the no-more footer and disables load-more.
     */
    @Override public void showFreshList(List<FreshInfo> freshInfo) {
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
        if (pageIndex == 1) {
            freshList.clear();
        }

        if (freshInfo == null || freshInfo.size() == 0) {
            // Moves the counter back so an empty page is not counted; with pageIndex 3 and no
            // results it returns to 2.
            if (pageIndex != 1) {
                pageIndex--;
            }
        } else {
            freshList.addAll(freshInfo);
        }

        if (freshList.isEmpty()) {
            noDataTv.setText("还没有发布新鲜事哦");
            llNoMoreData.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else if (CollectionUtils.isNotEmpty(freshInfo)) {
            llNoMoreData.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(true);
        } else {
            swipeToLoadLayout.setLoadMoreEnabled(false);
            llNoMoreData.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only stops the load-more spinner; the list and footer stay as they are.
     */
    @Override public void showEmptyView() {
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Dispatches on the id of the tapped child view inside the row and records currentPosition
     * before starting each action whose result comes back asynchronously.
     */
    @Override public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.personcenter_listitem_date:
                currentPosition = position;
                // When the deletion succeeds, refreshFresh removes the item at currentPosition.
                presenter.deleteMessage(3, freshList.get(position).getMessageInfo().getMessageId());
                break;
            case R.id.personcenter_listitem_likenum:
                currentPosition = position;
                // 1001 cancels an existing praise, 1000 adds one
                int praiseId;
                if (freshList.get(position).isPraised()) {
                    praiseId = 1001;
                } else {
                    praiseId = 1000;
                }

                // Uses the first receiving class's id, or "0" when the post has no classes.
                String classId = "0";
                if (freshList.get(position).getReceiverInfo().getClasses().size() > 0) {
                    classId = freshList.get(position).getReceiverInfo().getClasses().get(0).getClassId() + "";
                }

                // Success comes back through hideLoading, which flips the local praise state with
                // togglePraise.
                presenter.operateMessage(3,
                    freshList.get(position).getMessageInfo().getMessageId(),
                    classId,
                    praiseId);
                break;
            case R.id.personcenter_listitem_commentnum:
            case R.id.personcenter_listitem:
                currentPosition = position;
                Bundle bundle = new Bundle();
                bundle.putParcelable("fresh_detail", freshList.get(position));
                bundle.putString("messageId", freshList.get(position).getMessageInfo().getMessageId());
                bundle.putString("is_renew", freshList.get(position).getMessageInfo().getMessageId());
                Router.getInstance().open("yxb://freshDetail", bundle);

                break;
            case R.id.personcenter_listitem_llvideo:
                // Takes only the first entry of the voices array and expects it to be a JSON
                // object holding videoUrl and videoThumbUrl.
                JSONObject obj = (JSONObject)JSON.parse(freshList.get(position).getMessageInfo().getMessageVoices()[0]);
                String videoUrl = obj.getString("videoUrl");
                // Reuses the bundle variable declared in the previous case, which Java keeps in
                // scope across the switch.
                bundle = new Bundle();
                VideoInfo video = new VideoInfo(videoUrl, 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                video.setVideoThumbUrl(obj.getString("videoThumbUrl"));
                bundle.putParcelable("transfer_data", video);
                Router.getInstance().open("yxb://live", bundle);
                break;
            case R.id.personcenter_listitem_llink:
                String json = freshList.get(position).getMessageInfo().getPasteInfoJson();
                JSONObject linkContent = (JSONObject)JSON.parse(json);
                String linkUrl = linkContent.getString("link");
                // Opens the hybrid page only when the pasted JSON has a non-empty link.
                if (!TextUtils.isEmpty(linkUrl)) {
                    Bundle hybridBundle = new Bundle();
                    Bundle loadBundle = new Bundle();
                    loadBundle.putString("load_url", linkUrl);
                    hybridBundle.putBundle("bundle_key_args", loadBundle);
                    Router.getInstance().open("yxb://hybrid", hybridBundle);
                }
                break;
            default:
                break;
        }
    }

    @Override public void showReplies(List<Reply> commentList) {
        // Replaces the replies of the current item and redraws only that row.
        freshList.get(currentPosition).setReplys(commentList);
        adapter.notifyItemChanged(currentPosition);
    }

    /**
     * Here this callback marks a finished praise request, so it flips the praise state of the
     * current item.
     */
    @Override public void hideLoading() {
        togglePraise();
    }

    /**
     * Runs after a successful delete. The rows after the removed one are rebound so their
     * positions stay right; with 5 items and index 1 deleted, 3 rows from index 1 are rebound.
     * Nothing is rebound when the last row was removed.
     */
    @Override public void refreshFresh() {
        dismissWaitDialog();
        freshList.remove(currentPosition);
        adapter.notifyItemRemoved(currentPosition);
        if (currentPosition != freshList.size()) {
            adapter.notifyItemRangeChanged(currentPosition, freshList.size() - currentPosition);
        }
    }

    /**
     * Flips the current item's praise state with the local user from the contacts database.
     * Unpraising decrements the count and removes the first praiser whose id text matches the
     * user; praising increments it and appends a new praiser with the user's name and id.
     */
    private void togglePraise() {
        ContextInfo contextInfo = DBContactsHelper.getInstance(this).getContextInfo();
        List<Praisers> praisers = freshList.get(currentPosition).getPraisers();
        if (freshList.get(currentPosition).isPraised()) {
            freshList.get(currentPosition).setPraised(false);
            freshList.get(currentPosition).setPraiserCount(freshList.get(currentPosition).getPraiserCount() - 1);
            for (int i = 0; i < praisers.size(); i++) {
                // Compares ids as strings, so numeric ids of different boxed types match by value.
                if (TextUtils.equals(praisers.get(i).getUserId() + "", contextInfo.getUserInfo().getUserId() + "")) {
                    praisers.remove(i);
                    break;
                }
            }
        } else {
            freshList.get(currentPosition).setPraised(true);
            freshList.get(currentPosition).setPraiserCount(freshList.get(currentPosition).getPraiserCount() + 1);
            Praisers praiser = new Praisers();
            praiser.setUserName(contextInfo.getUserInfo().getUserName());
            praiser.setUserId(contextInfo.getUserInfo().getUserId());
            praisers.add(praiser);
        }

        freshList.get(currentPosition).setPraisers(praisers);
        adapter.notifyDataSetChanged();
    }

    @Override public void onBackPressed() {
        sendBackEvents();
        super.onBackPressed();
    }

    /**
     * Praise and reply together post one event with the current item's replies and message id;
     * praise alone posts a bare event; reply alone posts the replies with the message id. A
     * collection change posts its own event independently. Every branch reads the item at
     * currentPosition.
     */
    private void sendBackEvents() {
        if (10 == praiseFlag && 10 == replyFlag) {
            EventBus.getDefault()
                .post(new FreshEvent(true,
                    true,
                    freshList.get(currentPosition).getReplys(),
                    freshList.get(currentPosition).getMessageInfo().getMessageId()));
        } else if (10 == praiseFlag) {
            EventBus.getDefault().post(new FreshEvent(true, false, ""));
        } else if (10 == replyFlag) {
            EventBus.getDefault()
                .post(new FreshEvent(false,
                    true,
                    freshList.get(currentPosition).getReplys(),
                    freshList.get(currentPosition).getMessageInfo().getMessageId()));
        }

        if (10 == collectionFlag) {
            EventBus.getDefault()
                .post(new ClassMaterEvent(freshList.get(currentPosition).getCollectionFlag()));
        }
    }

    /**
     * Marks which kinds of change happened to the current item and applies them: a praise flips it
     * locally, and a reply updates the count from the received list's size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshListData(FreshEvent event) {
        if (event.isPraised && event.isReply) {
            praiseFlag = 10;
            replyFlag = 10;
            freshList.get(currentPosition).setReplyCount(event.commentList.size());
            togglePraise();
        } else if (event.isPraised) {
            praiseFlag = 10;
            togglePraise();
        } else {
            replyFlag = 10;
            freshList.get(currentPosition).setReplyCount(event.commentList.size());
            adapter.notifyItemChanged(currentPosition);
        }
    }

    /**
     * Copies the event's images into an ArrayList and passes it as both image lists to the
     * previewer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPhotoPreview(PhotoPreviewEvent event) {
        ArrayList<String> NList = new ArrayList<>();
        NList.addAll(event.mList);
        new ImageLauncher(mContext).previewImages(StartupConfig.getDeviceModel(),
            event.position,
            NList,
            NList,
            false,
            false,
            null);
    }

    /**
     * Stores the new collection state on the current item and marks it for sendBackEvents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCollection(ClassMaterEvent event) {
        collectionFlag = 10;
        freshList.get(currentPosition).setCollectionFlag(event.flag);
        adapter.notifyItemChanged(currentPosition);
    }

    /**
     * Saves the user into the local chat-user table before opening a chat of type 1 with their id
     * and nickname.
     */
    private void openChat() {
        Bundle bundle = new Bundle();
        bundle.putString("to_chat_id", String.valueOf(userInfo.getUserId()));
        bundle.putString("to_chat_name", userInfo.getUserNickName());
        bundle.putInt("to_chat_type", 1);
        DBContactsHelper.getInstance(mContext).insertOrReplaceChatUserInfo(new ChatUserInfo(userInfo));
        Router.getInstance().open("yxb://chat", bundle);
    }
}
