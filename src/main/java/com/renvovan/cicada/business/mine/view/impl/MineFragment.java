/*
 * Drives a profile screen with a header (background, avatar, name, sign-in label), three counters
 * (credit, publish, collection), a banner of children and menu entries that open other screens
 * through the router. initView caches layout params, reads the cached login, applies a
 * customer-type state from the stored context and asks the presenters for credit and counts.
 * Results come back through the CreditHomeView and MineView callbacks, which fill the views and
 * write to preferences or the contacts database. Pulling the scroll view down at its top stretches
 * the header, and releasing animates it back. Sticky EventBus subscriptions, registered last in
 * initView and removed in onDestroy, re-run the same state, credit and count paths.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.EMsgGetUserContextSuccess;
import com.renvovan.cicada.business.credit.domain.EMsgRefreshCredit;
import com.renvovan.cicada.business.mine.domain.CountInfo;
import com.renvovan.cicada.business.mine.domain.CreditHomeInfo;
import com.renvovan.cicada.business.mine.domain.EMsgRefreshMineCountInfo;
import com.renvovan.cicada.business.mine.domain.EMsgUpdateUserInfoView;
import com.renvovan.cicada.business.mine.domain.SignInfo;
import com.renvovan.cicada.business.mine.domain.UpdateBabyInfoEvent;
import com.renvovan.cicada.business.mine.presenter.CreditHomePresenter;
import com.renvovan.cicada.business.mine.presenter.MinePresenter;
import com.renvovan.cicada.business.mine.view.CreditHomeView;
import com.renvovan.cicada.business.mine.view.MineView;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.pickupassistant.domain.EMsgPickupCardUpdate;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.BannerPager;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
        CreditHomeView, MineView {

    /**
     * Finger Y recorded when a pull begins at the scroll top; zero means no pull was recorded, and
     * ACTION_UP animates back only when it is above zero.
     */
    private float touchStartY = 0;
    /**
     * Set once a move gives a non-negative offset; while true, later moves keep the recorded start
     * instead of resetting it.
     */
    private Boolean isPulling = false;
    /**
     * Set at the start of initView so that setUserVisibleHint ignores hints delivered before the
     * views and presenters exist.
     */
    boolean initialized = false;

    @BindView(R.id.main_mine_topiv)
    ImageView topBg;

    @BindView(R.id.main_mine_banner)
    BannerPager banner;
    @BindView(R.id.main_mine_banner_dots)
    LinearLayout ll_dots;

    @BindView(R.id.main_mine_name)
    TextView userName;
    @BindView(R.id.main_mine_photo)
    ImageView userPhoto;
    @BindView(R.id.main_mine_sign)
    TextView signTv;

    // 积分发布收藏
    @BindView(R.id.main_mine_integralnum)
    TextView integralNum;
    @BindView(R.id.main_mine_publishnum)
    TextView publishNum;
    @BindView(R.id.main_mine_collectionnum)
    TextView collectionNum;
    @BindView(R.id.main_mine_integral)
    LinearLayout ll_integral;
    @BindView(R.id.main_mine_publish)
    LinearLayout ll_publish;
    @BindView(R.id.main_mine_collection)
    LinearLayout ll_collection;

    // 订单
    @BindView(R.id.main_mine_order)
    TextView myOrder;
    @BindView(R.id.main_mine_order_line)
    View line;
    @BindView(R.id.main_mine_mall)
    TextView integralMall;

    // 设置项
    @BindView(R.id.main_mine_help)
    TextView onLineHelp;
    @BindView(R.id.main_mine_aboutus)
    TextView aboutUs;
    @BindView(R.id.main_mine_seting)
    TextView seting;
    @BindView(R.id.main_mine_onlineservice)
    TextView onlineService;

    @BindView(R.id.main_mine_scrollview)
    ScrollView scrollView;

    @BindView(R.id.main_mine_rl_banner)
    RelativeLayout rl_banner;

    /**
     * 头部背景布局参数
     */
    private RelativeLayout.LayoutParams topBgParams;
    /**
     * 头像布局参数
     */
    private RelativeLayout.LayoutParams userPhotoParams;
    /**
     * 签到布局参数
     */
    private RelativeLayout.LayoutParams signTvParams;

    /**
     * screenWidth is the resting header width; photoTop and signTop hold the last margins written
     * by stretchHeader and are the start points of the showNoUpdate animation.
     */
    private int screenWidth, photoTop, signTop;

    /**
     * One list instance is shared with the banner adapter created in initBanner; updateBanner
     * refills it in place, so it must not be replaced after the adapter is built.
     */
    private List<ChildInfo> childList;
    private BannerPagerAdapter bannerAdapter;
    private MinePresenter minePresenter;
    private CreditHomePresenter creditPresenter;
    /**
     * Null until showCreditHome or showSignIn runs; the sign-in click treats null as not yet
     * signed.
     */
    private CreditHomeInfo creditHomeInfo;
    /**
     * Read from the cache in initView; when null, applyState and the count load there are skipped
     * and the help screen gets no extra info.
     */
    private LoginResponse loginResponse;

    public MineFragment() {
        super(R.layout.fragment_mine);
    }

    /**
     * Grows the header by offset pixels: the background widens and deepens by offset, the avatar
     * grows by offset / 4 (integer division), and the sign label moves down by offset. Example at
     * density 3: offset 40 gives a background height of 360 + 40 = 400, an avatar of 240 + 10 =
     * 250 and an avatar top of 400 - 125 = 275.
     */
    private void stretchHeader(int offset) {
        topBgParams.width = screenWidth + offset;
        topBgParams.height = DisplayUtils.dip2px(getActivity(), 120) + offset;
        topBg.setLayoutParams(topBgParams);

        userPhotoParams.width = DisplayUtils.dip2px(getActivity(), 80) + offset / 4;
        userPhotoParams.height = DisplayUtils.dip2px(getActivity(), 80) + offset / 4;
        // Keeps the avatar centred on the bottom edge of the background at any stretch.
        photoTop = topBgParams.height - userPhotoParams.height / 2;
        userPhotoParams.topMargin = photoTop;
        userPhoto.setLayoutParams(userPhotoParams);

        signTop = DisplayUtils.dip2px(getActivity(), 75) + offset;
        signTvParams.topMargin = signTop;
        signTv.setLayoutParams(signTvParams);
    }

    /**
     * Chooses the layout from a customer type. Types 0 and 2 hide the banner, the order entry and
     * its divider and show the user; type 1 rebuilds the banner and fills it from info, or when
     * info is null asks the presenter for the context, which arrives in showContext. Any other
     * value changes nothing.
     */
    private void applyState(int state, ContextInfo info) {
        switch (state) {
            case 0:
                rl_banner.setVisibility(View.GONE);
                banner.setVisibility(View.GONE);
                myOrder.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                updateUserView(info);
                break;
            case 1:
                // Runs before updateBanner because updateBanner calls the adapter built here.
                initBanner();
                if (info == null) {
                    minePresenter.loadContextInfo();
                } else {
                    updateUserView(info);
                    updateBanner(info);
                }
                break;
            case 2:
                updateUserView(info);
                rl_banner.setVisibility(View.GONE);
                banner.setVisibility(View.GONE);
                myOrder.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Values under 10000 are shown as they are; larger ones are shown as whole ten-thousands with
     * the suffix, so 25800 becomes "2万". Skipped when the view is not bound.
     */
    private void setIntegralNum(long num) {
        if (integralNum != null) {
            if (num < 10000) {
                integralNum.setText(String.valueOf(num));
            } else {
                int wan = ((int) num / 10000);
                integralNum.setText(String.valueOf(wan) + "万");
            }
        }
    }

    /**
     * With info, shows its avatar and nickname. Without it, and only with a non-empty token, asks
     * the presenter to load the user by id; the result arrives in showContextUser. Without a login
     * nothing changes.
     */
    private void updateUserView(ContextInfo info) {
        if (null == info) {
            if (loginResponse != null && !TextUtils.isEmpty(loginResponse.getToken())) {
                // 获取 用户信息(昵称，头像)
                minePresenter.loadUserInfo(loginResponse.getUserId());
            }
        } else {
            GlideImageDisplayer.displayAvatar(getActivity(), userPhoto,
                    info.getUserInfo().getUserIcon(), R.drawable.default_user_icon);
            userName.setText(info.getUserInfo().getUserNickName());
        }
    }

    /**
     * Builds a new adapter over childList each time it runs, turns off scrolling through
     * setCanScroll(false) and initialises the pager, then makes the banner focusable and requests
     * focus.
     */
    private void initBanner() {
        bannerAdapter = new BannerPagerAdapter(getActivity(), childList);
        banner.setAdapter(bannerAdapter);
        banner.setCanScroll(false);
        banner.init(getActivity());
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
    }

    /**
     * Rebuilds childList from the own children followed by the relative children. Empty leaves the
     * banner and its container hidden, but the order entry keeps its visibility. Otherwise it
     * shows them, builds one dot per child, returns to page 0 and notifies the adapter. Example:
     * one own child and two relatives give three dots with the first selected. initBanner must
     * have run first.
     */
    private void updateBanner(ContextInfo info) {
        childList.clear();
        if (CollectionUtils.isNotEmpty(info.getChildInfoList())) {
            childList.addAll(info.getChildInfoList());
        }
        if (CollectionUtils.isNotEmpty(info.getRelativeChildInfoList())) {
            childList.addAll(info.getRelativeChildInfoList());
        }
        if (CollectionUtils.isEmpty(childList)) {
            rl_banner.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
        } else {
            rl_banner.setVisibility(View.VISIBLE);
            banner.setVisibility(View.VISIBLE);
            myOrder.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            banner.initDots(getActivity(), ll_dots, childList.size(),
                    R.drawable.banner_point_drawable);
            // A single child gets one dot built but none marked selected.
            if (CollectionUtils.isNotEmpty(childList) && 1 < childList.size()) {
                ll_dots.getChildAt(0).setSelected(true);
            }
            banner.setCurrentItem(0);
            bannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Animates the header back to rest over 200 ms. Each frame sets value = start - (start -
     * target) * f with f from 0 to 1. Example: a background height of 400 and a target of 360 give
     * 380 at f = 0.5.
     */
    public void showNoUpdate() {
        // Start sizes are read from the live layout params, so a release in mid-pull animates from
        // wherever the stretch left off.
        final float topBgWidth = topBg.getLayoutParams().width;
        final float topBgHeight = topBg.getLayoutParams().height;
        final float targetTopWidth = screenWidth;
        final float targetTopHeight = DisplayUtils.dip2px(getActivity(), 120);

        final float photoWidth = userPhoto.getLayoutParams().width;
        final float photoHeight = userPhoto.getLayoutParams().height;
        final float targetPhotoWidth = DisplayUtils.dip2px(getActivity(), 80);
        final float targetPhotoHeight = DisplayUtils.dip2px(getActivity(), 80);

        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();

                topBgParams.width = (int) (topBgWidth - (topBgWidth - targetTopWidth) * f);
                topBgParams.height = (int) (topBgHeight - (topBgHeight - targetTopHeight) * f);
                topBg.setLayoutParams(topBgParams);

                userPhotoParams.width = (int) (photoWidth - (photoWidth - targetPhotoWidth) * f);
                userPhotoParams.height = (int) (photoHeight - (photoHeight - targetPhotoHeight) * f);

                // The resting avatar margin is 80 dp, the same as stretchHeader gives at offset 0:
                // 120 dp minus half of 80 dp.
                int photo80 = DisplayUtils.dip2px(getActivity(), 80);

                userPhotoParams.topMargin = (int) (photoTop - (photoTop - photo80) * f);
                userPhoto.setLayoutParams(userPhotoParams);

                // 签到距顶部距离
                int sign75 = DisplayUtils.dip2px(getActivity(), 75);

                signTvParams.topMargin = (int) (signTop - f * (signTop - sign75));
                signTv.setLayoutParams(signTvParams);
            }
        });
        animator.start();
    }

    @Override
    public void showContext(ContextInfo info) {
        // Callbacks that arrive after the fragment is destroyed are dropped before they touch any
        // view.
        if (destroyed) {
            return;
        }
        if (info != null) {
            updateBanner(info);
        }
    }

    /**
     * Shows the returned avatar and name, then merges them into the stored context. It reads the
     * context from the database, creates an empty one if none exists, sets the user info and
     * writes it back. It also stores the customer type in user preferences.
     */
    @Override
    public void showContextUser(ContextUserInfo info) {
        if (destroyed) {
            return;
        }
        if (info != null) {
            GlideImageDisplayer.displayAvatar(getActivity(), userPhoto, info.getUserIcon(),
                    R.drawable.default_user_icon);
            userName.setText(info.getUserNickName());

            ContextInfo contextInfo =
                    DBContactsHelper.getInstance(StartupConfig.getContext()).getContextInfo();
            if (contextInfo == null) {
                contextInfo = new ContextInfo();
            }
            contextInfo.setUserInfo(info);

            DBContactsHelper.getInstance(StartupConfig.getContext())
                    .insertContactsInfo(StartupConfig.getContext(), contextInfo);
            UserPreferences.getInstance().setCustomType(info.getCustomerType());
        }
    }

    /**
     * Formats publish and collection counts with the same ten-thousand rule as setIntegralNum, for
     * example 123456 becomes "12万". A null count leaves its text as it was.
     */
    @Override
    public void showCount(CountInfo info) {
        if (destroyed) {
            return;
        }
        if (info != null) {
            if (info.getPublishCount() != null) {
                if (info.getPublishCount() < 10000) {
                    publishNum.setText(String.valueOf(info.getPublishCount()));
                } else {
                    int wan = (info.getPublishCount() / 10000);
                    publishNum.setText(String.valueOf(wan) + "万");
                }
            }
            if (info.getCollectionCount() != null) {
                if (info.getCollectionCount() < 10000) {
                    collectionNum.setText(String.valueOf(info.getCollectionCount()));
                } else {
                    int wan = (info.getCollectionCount() / 10000);
                    collectionNum.setText(String.valueOf(wan) + "万");
                }
            }
        }
    }

    /**
     * Keeps the info so that a sign-in tap knows whether today is already signed. It also persists
     * the total so that onResume can show it before the next load.
     */
    @Override
    public void showCreditHome(CreditHomeInfo creditHome) {
        this.creditHomeInfo = creditHome;

        setIntegralNum(creditHome.getTotalCredit());
        AppPreferences.getInstance().setIntegrationValue(creditHome.getTotalCredit());
        if (creditHome.isTodayHasSign()) {
            signTv.setText(R.string.signed);
        } else {
            signTv.setText(R.string.sign);
        }
    }

    /**
     * Marks today as signed in the cached info, creating it if absent, so that a second tap does
     * not call signIn again. It then shows the message, updates the counter and label, and
     * persists the total.
     */
    @Override
    public void showSignIn(SignInfo info) {
        if (creditHomeInfo == null) {
            creditHomeInfo = new CreditHomeInfo();
        }
        creditHomeInfo.setTodayHasSign(true);
        creditHomeInfo.setTodayCredit(info.getTotalCredit());

        showToast2(info.getMessage());
        setIntegralNum(info.getTotalCredit());
        signTv.setText(R.string.signed);
        AppPreferences.getInstance().setIntegrationValue(info.getTotalCredit());
    }

    /**
     * Wraps showToast so that messages arriving after destruction are dropped.
     */
    public void showToast2(String msg) {
        if (destroyed) {
            return;
        }
        showToast(msg);
    }

    /**
     * The error code is not used; when the fragment is still alive the banner is hidden.
     */
    @Override
    public void showError(String code, String msg) {
        showToast2(msg);
        if (destroyed) {
            return;
        }
        rl_banner.setVisibility(View.GONE);
        banner.setVisibility(View.GONE);
    }

    /**
     * The order matters here. Presenters and childList are created before applyState, which may
     * call initBanner, updateBanner or a presenter. Layout params are cached before any touch can
     * stretch the header. Registration comes last because registering delivers sticky events at
     * once, and their handlers need all of the above.
     */
    @Override
    protected void initView() {
        initialized = true;
        minePresenter = new MinePresenter(this);
        creditPresenter = new CreditHomePresenter(this);
        childList = new ArrayList<>();

        screenWidth = DisplayUtils.getScreenWidth(getActivity());
        topBgParams = (RelativeLayout.LayoutParams) topBg.getLayoutParams();
        userPhotoParams = (RelativeLayout.LayoutParams) userPhoto.getLayoutParams();
        signTvParams = (RelativeLayout.LayoutParams) signTv.getLayoutParams();

        signTv.setOnClickListener(this);
        userPhoto.setOnClickListener(this);
        userName.setOnClickListener(this);
        ll_publish.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        ll_integral.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        integralMall.setOnClickListener(this);
        onLineHelp.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        seting.setOnClickListener(this);
        onlineService.setOnClickListener(this);
        scrollView.setOnTouchListener(this);

        StatusBarUtils.setStatusBarColor(getActivity(), Color.WHITE);

        loginResponse =
                (LoginResponse) CacheUtils.readObject(getActivity(), "user_info");
        if (loginResponse != null) {
            // The customer type from the cached login picks the state; a null stored context under
            // type 1 makes applyState load it from the presenter.
            applyState(loginResponse.getLiteUserContext().getCustomerType(),
                    DBContactsHelper.getInstance(getActivity()).getContextInfo());
        }
        // Credit is requested even without a login, while counts need a non-empty token.
        creditPresenter.loadCreditHome();

        if (loginResponse != null && !TextUtils.isEmpty(loginResponse.getToken())) {
            minePresenter.loadCounts();
        }

        EventBus.getDefault().register(this);
    }

    /**
     * Routes each tap to a screen and logs an analytics event with the same label for both
     * arguments.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_mine_sign: //签到
                // Signs in only when today is not known to be signed; an unknown state (null)
                // still tries.
                if (creditHomeInfo == null || !creditHomeInfo.isTodayHasSign()) {
                    minePresenter.signIn();
                    Analytics.getInstance().trackEvent(getActivity(), "我首页·签到", "我首页·签到");
                }
                break;
            case R.id.main_mine_photo: //用户头像
            case R.id.main_mine_name: //用户名称
                // The profile screen opens only when a context is stored in the database.
                if (DBContactsHelper.getInstance(getActivity()).getContextInfo() != null) {
                    Router.getInstance().open("yxb://mineInfo");
                    Analytics.getInstance().trackEvent(getActivity(), "我首页·点击头像", "我首页·点击头像");
                }
                break;
            case R.id.main_mine_publish: //发布
                Router.getInstance().open("yxb://minePublish");
                Analytics.getInstance().trackEvent(getActivity(), "我首页·发布", "我首页·发布");
                break;
            case R.id.main_mine_collection: //收藏
                Router.getInstance().open("yxb://mineCollection");
                Analytics.getInstance().trackEvent(getActivity(), "我首页·收藏", "我首页·收藏");
                break;
            case R.id.main_mine_integral: //积分
                Router.getInstance().open("yxb://integration");
                Analytics.getInstance().trackEvent(getActivity(), "我首页·积分", "我首页·积分");
                break;
            case R.id.main_mine_order: //订单
                Router.getInstance().open("yxb://my_order");
                Analytics.getInstance().trackEvent(getActivity(), "我首页·我的订单", "我首页·我的订单");
                break;
            // The credit mall receives its product URL in the bundle under "product_url".
            case R.id.main_mine_mall: { // 积分商城
                Bundle bundle = new Bundle();
                bundle.putString("product_url", ApiUrls.getCreditMallUrl());
                Router.getInstance().open("yxb://credit_mall", bundle);
                Analytics.getInstance().trackEvent(getActivity(), "我首页·积分商城", "我首页·积分商城");
            }
            break;
            // Configures the feedback screen and, when logged in, attaches customer type, account
            // and user id as JSON extra info. JSONObject.put declares a checked JSONException; any
            // exception here is caught and printed, and the feedback screen is then not opened.
            case R.id.main_mine_help: { // 帮助与反馈
                try {
                    FeedbackAPI.setTranslucent(false);
                    FeedbackAPI.setBackIcon(R.drawable.back);
                    if (loginResponse != null) {
                        JSONObject contactJsonObject = new JSONObject();
                        contactJsonObject.put("customerType",
                                loginResponse.getLiteUserContext().getCustomerType());
                        contactJsonObject.put("account", loginResponse.getLoginNumber());
                        contactJsonObject.put("userid", loginResponse.getUserId());
                        FeedbackAPI.setAppExtInfo(contactJsonObject);
                    }
                    FeedbackAPI.openFeedbackActivity();
                    Analytics.getInstance()
                            .trackEvent(getActivity(), "我首页·帮助与反馈", "我首页·帮助与反馈");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Opens the chat screen for a fixed conversation, passing its id, its name and chat
            // type 1 in the bundle.
            case R.id.main_mine_onlineservice: { // 在线客服
                Bundle bundle = new Bundle();
                bundle.putString("to_chat_id", CustomConversation.YUANXIAOBO.getConversationId());
                bundle.putString("to_chat_name",
                        CustomConversation.YUANXIAOBO.getConversationName());
                bundle.putInt("to_chat_type", 1);
                Router.getInstance().open("yxb://chat", bundle);
                Analytics.getInstance().trackEvent(getActivity(), "我首页·联系客服", "我首页·联系客服");
            }
            break;
            case R.id.main_mine_aboutus: //关于我们
                Router.getInstance().open("yxb://about");
                Analytics.getInstance().trackEvent(getActivity(), "我首页·关于我们", "我首页·关于我们");
                break;
            case R.id.main_mine_seting: { //设置
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.setting));
                Router.getInstance().open("yxb://setting", bundle);
                Analytics.getInstance().trackEvent(getActivity(), "我首页·设置", "我首页·设置");
            }
            break;
            default:
                break;
        }
    }

    /**
     * The null check covers destruction before initView created the credit presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (creditPresenter != null) {
            creditPresenter.unsubscribe();
        }
    }

    /**
     * Unsubscribes the credit presenter before the superclass tears down the options menu.
     */
    @Override
    public void onDestroyOptionsMenu() {
        creditPresenter.unsubscribe();
        super.onDestroyOptionsMenu();
    }

    /**
     * Shows the credit value last persisted by showCreditHome or showSignIn each time the page
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        setIntegralNum(AppPreferences.getInstance().getIntegrationValue());
    }

    /**
     * Stretches the header on a downward pull at the scroll top. While no pull is active, each
     * move at scrollY 0 records its Y as the start, so the first such move gives offset 0 and
     * starts pulling. The offset is 40% of the distance moved: a start of 200 and a current Y of
     * 300 give 40. A non-negative offset stretches the header and returns true so the scroll view
     * does not scroll. A negative one returns false. On release it clears pulling and animates
     * back if a start was recorded.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!isPulling) {
                    if (scrollView.getScrollY() == 0) {
                        touchStartY = motionEvent.getY();
                    } else {
                        break;
                    }
                }

                int offset = (int) ((motionEvent.getY() - touchStartY) * 0.4);
                if (offset >= 0) {
                    isPulling = true;
                    stretchHeader(offset);
                    result = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                isPulling = false;
                if (touchStartY > 0) {
                    showNoUpdate();
                    touchStartY = 0;
                }
                break;
        }
        return result;
    }

    /**
     * Sticky and run on the main thread; re-applies the layout for the customer type of the
     * updated context.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void pickupCardRefresh(EMsgPickupCardUpdate eMsgPickupCardUpdate) {
        if (eMsgPickupCardUpdate.getContextInfo() != null) {
            ContextInfo contextInfo = eMsgPickupCardUpdate.getContextInfo();
            applyState(contextInfo.getCustomerType(), contextInfo);
        }
    }

    /**
     * Reloads credit; the result arrives in showCreditHome.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshCredit(EMsgRefreshCredit eMsgRefreshCredit) {
        creditPresenter.loadCreditHome();
    }

    /**
     * Reloads the publish and collection counts; the result arrives in showCount.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshMineCount(EMsgRefreshMineCountInfo eMsgRefreshMineCountInfo) {
        minePresenter.loadCounts();
    }

    /**
     * Once initialized, reports page start or end to TCAgent under the class's simple name and
     * logs the new visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (initialized) {
            if (isVisibleToUser) {
                TCAgent.onPageStart(getActivity(), this.getClass().getSimpleName());
            } else {
                TCAgent.onPageEnd(getActivity(), this.getClass().getSimpleName());
            }

            LogUtils.log(getClass().getSimpleName(), "isVisibleToUser：" + isVisibleToUser);
        }
    }

    /**
     * Copies icon, sex and birth into the child on the banner's current page and refreshes the
     * adapter. Because it is sticky, it can also run during registration in initView, and it needs
     * that page to exist in childList.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateBabyInfoView(UpdateBabyInfoEvent eMsgUpdateBabyText) {
        childList.get(banner.getCurrentItem()).setChildIcon(eMsgUpdateBabyText.icon);
        childList.get(banner.getCurrentItem()).setChildSex(eMsgUpdateBabyText.sex);
        childList.get(banner.getCurrentItem()).setChildBirth(eMsgUpdateBabyText.birth);
        bannerAdapter.notifyDataSetChanged();
    }

    /**
     * Re-reads the stored context and refreshes name and avatar. A null context falls back to
     * loading the user from the presenter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateUserInfoView(EMsgUpdateUserInfoView eMsgUpdateUserInfoView) {
        updateUserView(DBContactsHelper.getInstance(getActivity()).getContextInfo());
    }

    /**
     * Applies the layout for the refreshed context's customer type, in the same way as
     * pickupCardRefresh.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void userContextRefresh(EMsgGetUserContextSuccess eMsgGetUserContextSuccess) {
        if (eMsgGetUserContextSuccess.getContextInfo() != null) {
            ContextInfo contextInfo = eMsgGetUserContextSuccess.getContextInfo();
            applyState(contextInfo.getCustomerType(), contextInfo);
        }
    }
}
