/*
 * Home tab showing the current school, a banner carousel, the user's frequent apps and a grid of
 * app modules. initView creates the lists and the presenter, then loadSchoolAndState reads the
 * cached login, picks a school and asks the presenter for apps, permissions and class ids. The
 * presenter answers through showSchool, showAppliances and showBanners. showAppliances chooses
 * between the banner layout and the frequent-apps layout, and loads banners, from the network or
 * the cache, only in the banner case. Sticky event bus messages rerun the school setup or forward
 * a feed status.
 */
package com.renvovan.cicada.business.appliance.home.view.impl;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.home.domain.ApplianceInfo;
import com.renvovan.cicada.business.appliance.home.domain.BizAppliance;
import com.renvovan.cicada.business.appliance.home.presenter.ApplianceHomePresenter;
import com.renvovan.cicada.business.appliance.home.view.ApplianceView;
import com.renvovan.cicada.business.contact.domain.EMsgGetUserContextSuccess;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.main.presenter.UrlNavigator;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshPublishMsg;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.domain.Banner;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.BannerView;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.recyclerview.wrapper.HeaderViewAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.wrapper.WrapperAdapter;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.renvovan.startup.common.util.NetworkUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.ab;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplianceFragment extends BaseFragment implements ApplianceView, BannerView.BannerClickListener {

    /**
     * Built in initViews over bizApplianceList and wrapped with the banner header, so grid
     * position 0 is the header.
     */
    private ApplianceAdapter adapter;

    /**
     * Looked up inside the inflated header rather than bound, so it stays null until initViews
     * runs.
     */
    BannerView banner;

    @BindView(R.id.fr_appliance_down)
    ImageView down;

    @BindView(R.id.frequently_appliance_recyclerview)//最近动态
            RecyclerView frequentlyApplianceRecyclerview;

    /**
     * Renders applianceList items as an icon plus a name in a 3-column grid that does not scroll
     * by itself.
     */
    private BaseRecyclerAdapter<ApplianceInfo> frequentAdapter;

    /**
     * Created once in initView; the main adapter holds this same instance, so it is refilled in
     * place and never reassigned.
     */
    private List<BizAppliance> bizApplianceList;

    /**
     * Replaced with a new list on every initViews call, and the frequent adapter is rebuilt over
     * that new list at the same time.
     */
    private List<ApplianceInfo> applianceList;

    /**
     * Backing list handed to the banner view; it is cleared and refilled only when a non-empty
     * list arrives from the network or the cache.
     */
    private List<Banner> bannerList;

    @BindView(R.id.ll_top)
    LinearLayout llTop;

    @BindView(R.id.ll_school)
    LinearLayout ll_schoolPop;

    /**
     * Set to 0 when no login is cached. A value of 0 also selects the default school and blocks
     * the school picker.
     */
    private int customerType;

    private ApplianceHomePresenter presenter;

    /**
     * Outermost adapter on recyclerView; the fragment notifies this one after changing
     * bizApplianceList.
     */
    private WrapperAdapter headerAdapter;

    /**
     * Current school, set by useDefaultSchool, by the lookup in loadSchoolAndState or by
     * showSchool, and read by the click handlers and analytics.
     */
    private SchoolInfo school;

    @BindView(R.id.fr_appliance_recycle)
    RecyclerView recyclerView;

    @BindView(R.id.fr_appliance_school)
    TextView schoolTv;

    private LoginResponse loginResponse;//用户信息

    private int frequentCount = 0;//记录最近动态的count 0 为没有，1 为有


    /**
     * 加载banners数据
     */
    private void dispatchWhenLoggedIn(Object school) {
        // When offline, cached banners are always used. When online, banners are requested only if
        // a cached login with a non-empty token exists; otherwise nothing happens. showAppliances
        // passes the school id boxed as the argument.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (loginResponse == null) {

            } else if (!TextUtils.isEmpty(loginResponse.getToken())) {
                presenter.loadBanners(school);
            }
        } else {
            loadCachedBanners();
        }
    }

    //记录bannerType
    private int bannerType = 1;


    /**
     * Starts at 0, the default school's id. Because loadSchoolAndState looks up this value, a
     * repeat call tries the previously shown school first.
     */
    private long schoolId = 0;

    /**
     * True shows the drop-down arrow and makes the school row tappable; false hides the arrow and
     * blocks taps.
     */
    private void setSchoolPopClickable(boolean b) {
        if (b) {
            down.setVisibility(View.VISIBLE);
            ll_schoolPop.setClickable(true);
        } else {
            down.setVisibility(View.GONE);
            ll_schoolPop.setClickable(false);
        }
    }


    /**
     * Must run after bizApplianceList and presenter exist, because the adapter and the span lookup
     * capture both.
     */
    private void initViews() {

        // Three spans per row; the lookup below decides how many spans each row takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //设置Span的大小
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Subtracts 1 for the header at position 0. For example, adapter position 4 maps
                // to list index 3; a viewType-1 row then takes 1 of the 3 spans, and any other or
                // null row takes all 3.
                BizAppliance data = bizApplianceList.get(position - 1);
                return data != null ? (1 == data.getViewType() ? 1 : 3) : 3;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        View header = View.inflate(getContext(), R.layout.act_banner, null);

        banner = (BannerView) header.findViewById(R.id.fr_appliance_banner);

        adapter = new ApplianceAdapter(getActivity(), bizApplianceList, presenter);
        // The header wrapper puts the banner layout above the rows, and the outer WrapperAdapter
        // is the one set on the view.
        HeaderViewAdapter headerViewAdapter = new HeaderViewAdapter(adapter);
        headerViewAdapter.addHeaderView(header);
        headerAdapter = new WrapperAdapter(headerViewAdapter);
        recyclerView.setAdapter(headerAdapter);

        //下面是关注和最近动态
        frequentlyApplianceRecyclerview.setNestedScrollingEnabled(false);

        // With nested scrolling off and vertical scrolling disabled here, this grid never scrolls
        // on its own.
        GridLayoutManager frequentLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        frequentLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        frequentlyApplianceRecyclerview.setLayoutManager(frequentLayoutManager);
        applianceList = new ArrayList<>();

        frequentAdapter = new BaseRecyclerAdapter<ApplianceInfo>(getActivity(),
                R.layout.appliance_recyclerview_item, applianceList) {
            @Override
            protected void convert(RecyclerViewHolder holder, ApplianceInfo item, int position) {

                //整个item的背景变为透明
                holder.setBackgroundColor(R.id.appliance_recycleritem_llitem,
                        ContextCompat.getColor(getActivity(), R.color.transparent));

                holder.setText(R.id.appliance_recycleritem_text, item.getModuleName());
                //设置图片
                ImageView icon = (ImageView) holder.getView(R.id.appliance_recycleritem_icon);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon
                        .getLayoutParams();
                // The icon keeps its drawable's own size.
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                icon.setLayoutParams(layoutParams);
                // Looks up a drawable whose name is built from the module code; for example, code
                // abc gives icon_app_abc_f. The drawable passed as the third argument is the
                // default.
                icon.setImageResource(
                        HashUtils.getResourceId(getActivity(),
                                "icon_app_" + item.getModuleCode() + "_f",
                                R.drawable.conversation_icon_yuanxiaobao));
                holder.setTextColor(R.id.appliance_recycleritem_text,
                        ContextCompat.getColor(getActivity(), R.color.text_color_white));
            }

        };

        frequentAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data,
                    int position) {
                // Reads from applianceList by position, the same list the adapter renders, and
                // passes the current school along with the item.
                presenter.openAppliance(getActivity(), applianceList.get(position), school);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data,
                    int position) {
                return false;
            }
        });

        frequentlyApplianceRecyclerview.setAdapter(frequentAdapter);

    }

    /**
     * Runs from initView and again on every sticky user-context event, and each call rebuilds
     * views and adapters from scratch.
     */
    private void loadSchoolAndState() {

        initViews();

        // Set only after initViews, because the banner view comes from the header inflated there.
        banner.setBannerOnClickInterface(this);

        // Reads the login saved under the user_info cache key; customerType comes from its user
        // context.
        loginResponse = (LoginResponse) CacheUtils.readObject(getActivity(), "user_info");
        if (loginResponse != null) {
            customerType = loginResponse.getLiteUserContext().getCustomerType();
        } else {
            customerType = 0;
        }

        // Falls back to the default school when there is no login or the contact database holds no
        // schools.
        if ((0 == customerType) || !CollectionUtils
                .isNotEmpty(DBContactsHelper.getInstance(getActivity()).getContactSchoolList())) {//没登陆 或者学校数量为0用默认的
            useDefaultSchool();
        } else {//登陆并且学校不为0
            down.setVisibility(View.VISIBLE);
            //取得已有的学校列表
            presenter.initSchools();
            //按schoolId查找学校
            school = presenter.findSchoolById(schoolId);
            if (school != null) {//查到了学校
                // 学校列表

                List<SchoolInfo> schoolList = presenter.getSchoolList();
                // The picker is enabled only with two or more schools; with one or none, the row
                // stays non-clickable.
                if (CollectionUtils.isNotEmpty(schoolList)) {//数量有1个或1个以上
                    if (1 == schoolList.size()) {//就1个
                        setSchoolPopClickable(false);
                    } else {//1个以上
                        setSchoolPopClickable(true);
                    }
                } else {//0个
                    setSchoolPopClickable(false);
                }
            } else {//查不到学校
                useDefaultSchool();
            }
        }

        // Every branch above leaves school non-null, so these reads are reached with a school set.
        schoolId = school.getSchoolId();//如果是登陆后的学校选择，那么不变，如果是默认学校，那么是0。
        schoolTv.setText(school.getSchoolName());
        // showSchool starts the app refresh whose reply later arrives in showAppliances.
        showSchool(school);
        if (loginResponse == null) {

        } else if (!TextUtils.isEmpty(loginResponse.getToken())) {//已经登陆

            // Permissions and class ids are requested only with a cached login whose token is
            // non-empty.
            presenter.loadPermissions(schoolId);

            // 获取ClassInfo
            presenter.loadClassIds(getContext(), schoolId);
        }
    }

    //没登陆用默认的
    private void useDefaultSchool() {
        // Builds an in-memory school with id 0 and the tab title as its name. The row's
        // clickability is left as it was.
        school = new SchoolInfo();
        school.setSchoolId(0L);
        school.setSchoolName(getString(R.string.tab_app));
        down.setVisibility(View.GONE);

    }

    //加载缓存的banner数据
    private void loadCachedBanners() {
        // Reads the list that showBanners stores under banner_list; a missing or empty cache
        // leaves the current banners untouched.
        List<Banner> bs = (List<Banner>) CacheUtils.readObject(getActivity(), "banner_list");
        if (bs != null && !bs.isEmpty()) {
            bannerList.clear();
            bannerList.addAll(bs);
            banner.setBanners(bannerList);
        }

    }

    /**
     * Returns the value last set by showAppliances, which is 1 when frequent apps are shown and 0
     * otherwise.
     */
    public int showNoUpdate() {

        return frequentCount;
    }

    public ApplianceFragment() {
        super(R.layout.fragment_app);
    }

    // 刷新学校名称
    @Override
    public void showSchool(SchoolInfo info) {
        // Updates the stored id and the adapter's school before asking for apps, so the reply is
        // built for this school. The label text is not set here.
        school = info;
        schoolId = school.getSchoolId();
        adapter.setSchoolInfo(school);

        presenter.refreshAppliances(school.getSchoolId());

        if (loginResponse == null) {

        } else if (!TextUtils.isEmpty(loginResponse.getToken())) {//已经登陆

            presenter.loadClassIds(getContext(), schoolId);
        }
    }

    // banner点击
    @Override
    public void onBannerClick(Banner bannerInfo) {

        // Opens the banner URL on every click, before any reporting.
        new UrlNavigator(ab.mContext).openUrl(bannerInfo.getUrl());

        //bannerType为2时上报点击
        if (2 == bannerType) {
            // The title identifies the ad, so a banner with an empty title is not reported.
            if (!TextUtils.isEmpty(bannerInfo.getTitle())) {
                presenter.reportAdClick(bannerInfo.getTitle(), "2");
            }
        }

        // Customer types 0 and 1 are tracked under one event name and all other types under
        // another. Both events are tagged with the current school's name and id.
        if (customerType == 0 || customerType == 1) {
            Analytics.getInstance().trackEventWithSchool(getContext(),
                    "C端应用首页·banner", "C端应用首页·banner", school.getSchoolName(),
                    school.getSchoolId());
        } else {
            Analytics.getInstance().trackEventWithSchool(getContext(),
                    "B端应用首页·banner", "B端应用首页·banner", school.getSchoolName(),
                    school.getSchoolId());
        }


    }

    @Override
    public void onBannerCacheUpdated(String url, String localCache) {
        // Ignores both arguments and reloads the whole list from the cache.
        loadCachedBanners();
    }

    @Override
    public void showBanners(List<Banner> objects,int bt) {
        // The type is stored even when the list is empty, so later clicks are judged by the latest
        // type.
        bannerType = bt;

        // A non-empty list replaces the shown banners and is saved as the offline cache. A null or
        // empty list keeps both the previous banners and the cache.
        if (!(objects == null || objects.isEmpty())) {
            bannerList.clear();
            bannerList.addAll(objects);
            banner.setBanners(bannerList);
            CacheUtils.saveObject(getActivity(), "banner_list", objects);
        }

    }

    @Override
    public void showAppliances(List<BizAppliance> appliances, List<ApplianceInfo> myApps) {

        // Refilled in place because the adapters hold these same list instances.
        bizApplianceList.clear();
        bizApplianceList.addAll(appliances);
        headerAdapter.notifyDataSetChanged();

        applianceList.clear();
        applianceList.addAll(myApps);

        // With no frequent apps, the banner shows with a white status bar and a light header, and
        // banners are loaded. Otherwise the banner hides and the header turns blue.
        if (applianceList.size() == 0) {
            //最近动态没内容
            frequentCount = 0;
            frequentlyApplianceRecyclerview.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            dispatchWhenLoggedIn(school.getSchoolId());
            StatusBarUtils.setStatusBarColor(getActivity(), Color.WHITE);
            schoolTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_common));
            llTop.setBackgroundResource(R.drawable.square_gray_frame_white_bg);
        } else {
            frequentCount = 1;
            // The blue status bar is applied only while the page is visible, whereas the branch
            // above sets white regardless.
            if (visibleToUser) {
                StatusBarUtils.setStatusBarColor(getActivity(),
                        getContext().getResources().getColor(R.color.status_color_blue));
            }
            llTop.setBackgroundResource(R.drawable.gradient_horization_blue);
            schoolTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
            banner.setVisibility(View.GONE);
            frequentAdapter.notifyDataSetChanged();
            frequentlyApplianceRecyclerview.setVisibility(View.VISIBLE);
        }

        // If the server sent no rows, default rows built for the current school are added by the
        // presenter.
        if(CollectionUtils.isEmpty(bizApplianceList)) {
            bizApplianceList.addAll(
                    presenter.buildDefaultAppliances(school));
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(boolean wait) {
        // True shows the wait dialog and false dismisses it.
        if (wait) {//转圈圈
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    protected void initView() {
        // Set first, so visibility changes from here on start page tracking.
        initialized = true;
        bannerList = new ArrayList<>();
        bizApplianceList = new ArrayList<>();
        presenter = new ApplianceHomePresenter(getActivity(), this);
        loadSchoolAndState();
        // Registered after setup, so sticky events delivered on registration find a ready
        // presenter and views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageWithTitle(String title, String message) {
        showToast(message);
    }

    @OnClick(R.id.fr_appliance_right)//点击学校名称或者下拉框
    public void onClick() {
        // Users with customer type 0 get no picker.
        if (customerType != 0) {
            presenter.showSchoolPicker(getActivity(), schoolTv, down, ll_schoolPop);
        }
    }

    boolean initialized = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initView, visibility changes neither update the flag nor start tracking.
        if (!initialized) {
            return;
        }
        if (isVisibleToUser) {
            visibleToUser = true;
            // Page start and end are reported in pairs under the class's simple name.
            TCAgent.onPageStart(getActivity(), getClass().getSimpleName());

        } else {
            visibleToUser = false;
            TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());

        }
        LogUtils.log(getClass().getSimpleName(), "isVisibleToUser：" + isVisibleToUser);
    }

    /**
     * Gates the blue status bar color in showAppliances.
     */
    private boolean visibleToUser = false;

    @Override
    public void onDestroy() {
        // Stops the carousel and the presenter's subscriptions before the base teardown.
        banner.stopAutoScroll();//停止自动轮播
        presenter.unsubscribe();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getUserContextSuccess(EMsgGetUserContextSuccess message) {
        // Reruns the full setup whenever a user context arrives. Because the subscription is
        // sticky, it also fires on registration if such an event was posted earlier.
        loadSchoolAndState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshFreshPublishStatus(EMsgRefreshPublishMsg msg) {
        // Passes the status straight to the presenter; the fragment keeps no copy.
        presenter.setFeedStatus(msg.status);
    }

}
