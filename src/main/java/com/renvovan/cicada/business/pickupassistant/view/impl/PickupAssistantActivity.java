/*
 * Screen that shows one child's card-swipe records in a paged list with pull-to-refresh and
 * load-more, plus a guide panel when the school id passed to showSchoolId is zero. initViews loads
 * the school's children, and showChildren picks one from the intent's childId or takes the first.
 * showChild stores that child and asks for VIP info, while showSchoolId sets the guide, shows
 * cached records and requests fresh ones. showCardRecords merges each page into the shared
 * cardRecords list, sets the empty and end-of-list states, fills the guide's record preview and
 * caches the list per child. pageIndex is shared by refresh, load-more and hideProgress.
 */
package com.renvovan.cicada.business.pickupassistant.view.impl;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.pickupassistant.presenter.PickupAssistantPresenter;
import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.cicada.business.pickupassistant.domain.CardRecordInfo;
import com.renvovan.cicada.business.pickupassistant.domain.EMsgRefreshPickUpOpen;
import com.renvovan.cicada.business.pickupassistant.domain.SchoolChildInfo;
import com.renvovan.cicada.business.pickupassistant.view.AttendanceCardView;
import com.renvovan.cicada.business.pickupassistant.view.CardRecordView;
import com.renvovan.cicada.business.pickupassistant.view.SchoolIdView;
import com.renvovan.cicada.business.vipcenter.domain.PackageType;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.ui.view.AutoPlayViewPager;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.UrlParams;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickupAssistantActivity extends BaseActivity implements
        OnRefreshListener, OnLoadMoreListener, AttendanceCardView,
        CardRecordView, SchoolIdView {
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.btn_open)
    Button btnOpen;
    @BindView(R.id.tv_child_name)
    TextView tvChildName;
    @BindView(R.id.iv_arrow_down)
    ImageView ivArrowDown;
    @BindView(R.id.rl_child_select)
    RelativeLayout rlChildSelect;
    @BindView(R.id.ll_toolbar)
    LinearLayout llToolbar;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Zero-based page last requested. It is reset to 0 by refresh and showChild, raised by
     * onLoadMore, and lowered again by hideProgress when a load-more fails.
     */
    private int pageIndex = 0;
    private PickupAssistantPresenter presenter;
    /**
     * Null until showChildren runs; the child picker also receives this list.
     */
    List<SchoolChildInfo> childList;
    /**
     * Null until showChild runs. Refresh, the right button and the sticky event handler check for
     * null. onLoadMore, showSchoolId, showCards, showCardRecords and openPickupCardPage expect it
     * to be set.
     */
    private SchoolChildInfo selectedChild;
    /**
     * This list is handed to cardRecordAdapter. showCardRecords clears it and appends to it in
     * place, while showSchoolId swaps in the cached list and passes that to the adapter.
     */
    private List<CardRecordInfo> cardRecords;
    private BaseRecyclerAdapter<CardRecordInfo> cardRecordAdapter;
    @BindView(R.id.ll_guide)
    LinearLayout llGuide;
    @BindView(R.id.ll_guide_cardrecord)
    LinearLayout ll_cardRecord;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooterView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.ll_guide_tv_nodata)
    TextView guideTvNodata;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_no_more_data)
    LinearLayout llNoMoreData;
    @BindView(R.id.tv_time)
    TextView time;
    @BindView(R.id.tv_date)
    TextView date;
    @BindView(R.id.tv_temperature)
    TextView temperature;
    @BindView(R.id.iv_card_user)
    ImageView iv_card_photo;
    /**
     * Read from the intent in initViews and default to 0. A childId of 0 makes showChildren take
     * the first child.
     */
    private long schoolId;
    private long childId;

    /**
     * The presenter and intent extras are set before the adapter, whose rows call
     * presenter.buildPopupLayoutParams. EventBus registration comes last, so a sticky event
     * delivered on registering finds the presenter ready.
     */
    private void initViews() {
        StatusBarUtils.setColor(this, Color.WHITE);
        presenter = new PickupAssistantPresenter(mContext, this, this, this);
        schoolId = getIntent().getLongExtra("schoolId", 0);
        childId = getIntent().getLongExtra("childId", 0);
        cardRecords = new ArrayList<>();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cardRecordAdapter = new BaseRecyclerAdapter<CardRecordInfo>(mContext,
                R.layout.list_item_pickup, cardRecords) {

            // Binds one record row: time and date from the request date, temperature only when
            // above zero, and the user icons in an auto-playing image pager with a replay button.
            @Override
            protected void convert(RecyclerViewHolder viewHolder,
                             final CardRecordInfo item, int position) {
                Date date = DateUtils.toDate(item.getRequestDate());
                viewHolder.setText(R.id.tv_time, DateUtils.formatTime(date));
                viewHolder.setText(R.id.tv_date, DateUtils.formatDate(date));
                // A temperature of 0 or below counts as absent. Rows are recycled, so both
                // branches must set the view's visibility.
                if(item.getTemperature()>0){
                    viewHolder.setText(R.id.tv_temperature, String.format(PickupAssistantActivity.this.getResources().getString(R.string.child_temperature_format), item.getTemperature()));
                    viewHolder.setVisible(R.id.tv_temperature, true);
                }else{
                    viewHolder.setVisible(R.id.tv_temperature, false);
                }
                String imgURL = item.getUserIcon();
                // A null or empty icon string still yields one page, which has an empty URL.
                if (TextUtils.isEmpty(imgURL)) {
                    imgURL = "";
                }

                // Icon URLs may be separated by an ASCII or a full-width comma
                String[] imgs;
                // When both kinds of comma appear, the ASCII one wins. For example, "a,b，c" splits
                // into "a" and "b，c".
                if (imgURL.contains(",")) {
                    imgs = imgURL.split(",");
                } else if (imgURL.contains("，")) {
                    imgs = imgURL.split("，");
                } else {
                    imgs = new String[]{imgURL};
                }

                // Arrays.asList gives a fixed-size list backed by the array, which the pager
                // adapter only reads.
                List<String> imgList = Arrays.asList(imgs);
                final AutoPlayViewPager viewPager = (AutoPlayViewPager) viewHolder.getView(R.id.viewpager);
                viewPager.setAdapter(new ImagePagerAdapter(mContext, imgList));
                // Jumps to the first image without animation, so a recycled row does not keep the
                // previous row's position.
                viewPager.setCurrentItem(0, false);

                viewPager.setLayoutParams(presenter.buildPopupLayoutParams());

                viewPager.setBorderAnimation(false);
                final Button playButton = (Button) viewHolder.getView(R.id.buttonPlay);
                // When auto-play ends, the pager stops and the play button appears. Tapping the
                // button resets the pager, restarts play and hides the button again.
                viewPager.setOnPlayOverListener(new AutoPlayViewPager.OnPlayOverListener() {

                    @Override
                    public void onPlayOver() {
                        viewPager.stopAutoPlay();
                        playButton.setVisibility(View.VISIBLE);
                    }
                });
                playButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        viewPager.reset();
                        viewPager.startAutoPlay();
                        playButton.setVisibility(View.GONE);
                    }
                });

                // With a single image the button stays hidden, so replay is offered only for rows
                // with two or more images.
                playButton.setVisibility(imgList.size() > 1 ? View.VISIBLE : View.GONE);
            }
        };
        recyclerView.setAdapter(cardRecordAdapter);
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more stays off until showCardRecords gets a non-empty page.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(true);
        presenter.loadSchoolChildren(schoolId);
        EventBus.getDefault().register(this);
    }

    /**
     * Reloads page 0 for the selected child and does nothing before a child is chosen.
     */
    private void refreshCardRecords() {
        if (selectedChild != null) {
            pageIndex = 0;
            presenter.loadCardRecords(false, selectedChild.getChildId(),
                    pageIndex);
        }
    }

    /**
     * Opens the pickup-card route with the school id, the selected child's id and a title. Callers
     * must make sure selectedChild is set.
     */
    private void openPickupCardPage() {
        Bundle bundle = new Bundle();
        bundle.putLong("schoolId", schoolId);
        bundle.putLong("childId", selectedChild.getChildId());
        bundle.putString("title", getResources().getString(R.string.pickup_card));
        Router.getInstance().open("yxb://pickup_card", bundle);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request; if the request fails, hideProgress steps
        // it back.
        pageIndex++;
        presenter.loadCardRecords(false, selectedChild.getChildId(), pageIndex);
    }

    /**
     * Resets paging and selects the child, then asks for its VIP info for the security package
     * with the current user and school. No records are loaded here.
     */
    @Override
    public void showChild(SchoolChildInfo child) {
        pageIndex = 0;
        selectedChild = child;
        presenter.loadVipInfo(selectedChild.getChildId(), PackageType.SECURITY.getValue(), AppPreferences.getInstance().getUserId(), schoolId);
    }

    /**
     * The string built from the id is never empty, so the zero check decides the outcome. An id of
     * 0 shows the guide and keeps the current list. Any other id hides the guide and first shows
     * the records cached for the child. Both branches then request records.
     */
    @Override
    public void showSchoolId(Integer schoolId) {
        String childId = schoolId + "";
        if (TextUtils.isEmpty(childId)) {
            llGuide.setVisibility(View.VISIBLE);
        } else {
            if (schoolId == 0) {
                llGuide.setVisibility(View.VISIBLE);
            } else {
                llGuide.setVisibility(View.GONE);
                // The cached list becomes the shared list and is shown right away; a missing or
                // empty cache is replaced by a new empty list.
                cardRecords = (List<CardRecordInfo>) CacheUtils.readObject(mContext, "pickup_data_" + selectedChild.getChildId());
                if (CollectionUtils.isEmpty(cardRecords)) {
                    cardRecords = new ArrayList<>();
                }
                cardRecordAdapter.setData(cardRecords);
            }
            // Uses the field pageIndex, which is 0 right after showChild.
            presenter.loadCardRecords(true, selectedChild.getChildId(), pageIndex);
        }
    }

    /**
     * If the presenter finds the selected child's id among the cards, the activity stack is
     * cleared and the purchase list for the security package opens. Otherwise a dialog that back
     * and outside touches cannot close offers to open the pickup-card page.
     */
    @Override
    public void showCards(List<AttendanceCardInfo> cards) {
        if (presenter.containsUser(cards, selectedChild.getChildId())) {
            ActivityStack.getInstance().clear();
            Bundle bundle = new Bundle();
            UrlParams params = new UrlParams();
            params.setSchoolId(schoolId);
            params.setChildId(selectedChild.getChildId());
            params.setPackageType(String.valueOf(PackageType.SECURITY.getValue()));
            bundle.putParcelable("url_params", params);
            bundle.putString("title", getResources().getString(R.string.open_pickup_astsistan));
            Router.getInstance().open("yxb://purchase_list", bundle);
        } else {
            CommonDialog pickUpDialog = new CommonDialog.Builder(mContext)
                    .setMessage((CharSequence) getString(R.string.pickup_assistant_open_tip))
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(getString(R.string.goto_bind),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    openPickupCardPage();
                                }
                            }, getResources().getColor(R.color.text_color_green1))
                    .create();
            pickUpDialog.setCanceledOnTouchOutside(false);
            pickUpDialog.setCancelable(false);
            pickUpDialog.show();
        }
    }

    /**
     * Page 0 replaces the list and later pages append to it. Example: 10 records on page 0 and
     * then an empty page 1 leave 10 rows, show the no-more-data footer and turn load-more off. An
     * empty page 0 shows the no-data text instead.
     */
    @Override
    public void showCardRecords(List<CardRecordInfo> cardRecords, int pageIndex) {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        // This is the page number that comes back with the result, not the field.
        if (pageIndex == 0) {
            this.cardRecords.clear();
        }
        this.cardRecords.addAll(cardRecords);
        cardRecordAdapter.setData(this.cardRecords);
        if (CollectionUtils.isEmpty(this.cardRecords)) {
            tvNodata.setVisibility(View.VISIBLE);
            llNoMoreData.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            tvNodata.setVisibility(View.GONE);
            // The parameter, not the merged list, is checked here: an empty page after earlier
            // ones means the end of the data.
            if (CollectionUtils.isEmpty(cardRecords)) {
                llNoMoreData.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                llNoMoreData.setVisibility(View.GONE);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
        // While the guide is visible, refresh and load-more are both turned off, and the guide's
        // panel previews the first record in the list.
        if (llGuide.getVisibility() == View.VISIBLE) {
            swipeToLoadLayout.setRefreshEnabled(false);
            swipeToLoadLayout.setLoadMoreEnabled(false);
            ll_cardRecord.setVisibility(View.VISIBLE);
            guideTvNodata.setVisibility(View.GONE);
            if (CollectionUtils.isNotEmpty(this.cardRecords)) {
                Date date = DateUtils.toDate(this.cardRecords.get(0).getRequestDate());
                time.setText(DateUtils.formatTime(date));
                if (DateUtils.isToday(date)) {
                    // A record from today shows a fixed label in place of the date.
                    this.date.setText("今天");
                } else {
                    this.date.setText(DateUtils.formatDate(date));
                }
                if (this.cardRecords.get(0).getTemperature() > 0) {
                    temperature.setText(String.format(getResources().getString(R.string.child_temperature_format), this.cardRecords.get(0).getTemperature()));
                    temperature.setVisibility(View.VISIBLE);
                } else {
                    temperature.setVisibility(View.INVISIBLE);
                }
                String userIcon = this.cardRecords.get(0).getUserIcon();
                // Commas are removed rather than split on, so "a,b" is passed as "ab"; a null icon
                // is passed as an empty URL.
                GlideImageDisplayer.displayWithPlaceholder(getApplicationContext(), iv_card_photo,
                        userIcon == null ? "" : userIcon.replace(",", ""), R.drawable.icon_pickuo_assistant_guide);
            } else {
                ll_cardRecord.setVisibility(View.GONE);
                guideTvNodata.setVisibility(View.VISIBLE);
            }
        }
        // Cache at most the first 20 records for the next start
        if (this.cardRecords.size() > 20) {
            // subList is a view of the live list, so it is copied before saving. For example, 35
            // records cache records 0 to 19.
            CacheUtils.saveObject(mContext, "pickup_data_" + selectedChild.getChildId(), new ArrayList<>(this.cardRecords.subList(0, 20)));
        } else {
            CacheUtils.saveObject(mContext, "pickup_data_" + selectedChild.getChildId(), this.cardRecords);
        }
    }

    /**
     * Stops the refresh and load-more indicators, and a failed load-more steps pageIndex back so
     * the next one asks for the same page again; the list stays as it is.
     */
    @Override
    public void hideProgress() {
        // This check has to run before setLoadingMore(false) below; otherwise the step back would
        // never happen.
        if (swipeToLoadLayout.isLoadingMore() && pageIndex > 0) {
            pageIndex--;
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

    }

    /**
     * Selects the child whose id matches the intent's childId, or the first child when childId is
     * 0 or matches none. It then shows that child's name and shows the dropdown arrow only for
     * more than one child. A null or empty list changes nothing.
     */
    @Override
    public void showChildren(List<SchoolChildInfo> schoolChildren) {
        childList = schoolChildren;
        if (CollectionUtils.isNotEmpty(childList)) {
            if (childId > 0) {
                for (SchoolChildInfo info : childList) {
                    if (childId == info.getChildId()) {
                        showChild(info);
                        break;
                    }
                }
            } else {
                showChild(childList.get(0));
            }

            // Fallback for a childId that matches no child. It works because selectedChild is
            // still null the first time this runs.
            if (selectedChild == null) {
                showChild(childList.get(0));
            }

            tvChildName.setText(selectedChild.getChildName());
            if (childList.size() > 1) {
                ivArrowDown.setVisibility(View.VISIBLE);
            } else {
                ivArrowDown.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The card photo shows the presenter's dialog and logs an analytics event with the school id.
     * btn_open asks the presenter to load the user's cards for the school. btn_right opens the
     * pickup-card page only once a child is selected.
     */
    @OnClick({R.id.btn_back, R.id.btn_open, R.id.btn_right, R.id.rl_child_select, R.id.iv_card_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_card_user:
                presenter.showNotCardVipDialog(this);
                Analytics.getInstance().trackEventWithSchool(this, "安全特权·小头像点击", "安全特权·小头像点击", "", schoolId);
                break;
            case R.id.btn_right:
                if (selectedChild != null) {
                    openPickupCardPage();
                }
                break;
            case R.id.rl_child_select:
                presenter.showChildPicker(childList, mContext, tvChildName, ivArrowDown);
                break;
            case R.id.btn_open:
                presenter.loadUserCards(schoolId, true);
                break;
            default:
                break;
        }
    }

    /**
     * The layout must be set and ButterKnife bound before initViews, which uses the bound views.
     * mContext is set first as well, because the presenter and adapter are built from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_assistant);
        ButterKnife.bind(this);
        mContext = this;
        setToolbarVisible(false);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of initViews.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onRefresh() {
        refreshCardRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread and repeats the VIP-info request that showChild makes, for the child
     * already selected.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshCardRecord(EMsgRefreshPickUpOpen eMsgRefreshPickUpOpen) {
        // A sticky event may arrive on registration, before a child is selected
        if (selectedChild == null) {
            return;
        }
        presenter.loadVipInfo(selectedChild.getChildId(), PackageType.SECURITY.getValue(), AppPreferences.getInstance().getUserId(), schoolId);
    }
}
