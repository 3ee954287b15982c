/*
 * Lists card swipe records for the selected child, with pull-down refresh and pull-up paging. Each
 * onResume asks the presenter for the user's children. The presenter answers through showChildren,
 * which picks the current child and calls refreshContent. For a child who counts as VIP,
 * refreshContent loads record page 0, and showCardRecords later replaces or appends the results.
 * Otherwise it shows an upsell panel with an unread-record count. pageIndex is shared by the pull
 * listener, child switching and refreshContent. A broadcast receiver registered in onCreate and
 * removed in onDestroy starts a refresh, and onCreate also marks the pickup-assistant chat
 * conversation read and clears its messages.
 */
package com.torsalio.buisness.pickupassistant.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.AnimationHelper;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.ui.view.ChildSelectPopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.renvovan.cicada.business.pickupassistant.domain.CardRecordInfo;
import com.torsalio.buisness.message.domain.CustomConversation;
import com.torsalio.buisness.pickupassistant.presenter.AttendanceCardPresenter;
import com.torsalio.buisness.pickupassistant.view.PickupAssistantView;
import com.torsalio.buisness.vipcenter.domain.UserChildrenInfos;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.List;

public class PickupAssistantActivity extends BaseActivity implements PickupAssistantView {

    @BindView(R.id.listViewAssistant)
    PullToRefreshListView listViewAssistant;
    @BindView(R.id.fragmeLayoutList)
    FrameLayout fragmeLayoutList;
    @BindView(R.id.linearLayoutNoData)
    LinearLayout linearLayoutNoData;
    @BindView(R.id.textViewNoData)
    TextView textViewNoData;
    @BindView(R.id.ll_vip_view)
    LinearLayout vipView;
    @BindView(R.id.ll_not_vip_view)
    LinearLayout notVipView;
    @BindView(R.id.tv_un_read_msg)
    TextView unReadMsgTextView;
    @BindView(R.id.tv_child_name)
    TextView childNameTextView;
    @BindView(R.id.iv_arrow_down)
    ImageView arrowView;
    @BindView(R.id.btn_open_vip)
    Button openVipBtn;

    private Context context;
    private PickupAssistantAdapter adapter;

    private AttendanceCardPresenter presenter;
    /**
     * Null until the first showCardRecords call; after that it is the list the adapter shows.
     */
    private List<CardRecordInfo> cardRecords;
    /**
     * Zero-based page number. It is reset to 0 on pull-down, on a child change and in
     * refreshContent, and incremented on each pull-up.
     */
    private int pageIndex;
    private BroadcastReceiver refreshReceiver;
    private List<UserChildrenInfos.ChildVipInfosEntity> childVipInfos;
    /**
     * Stays null until showChildren gets a non-empty child list; getChildId then returns 0.
     */
    private UserChildrenInfos.ChildVipInfosEntity currentChild;
    private UserChildrenInfos childrenInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_pickup_assistant);

        context = this;
        // Created before initList because the pull listener and onResume both call it.
        presenter = new AttendanceCardPresenter(this, this);

        initList();

        registerRefreshReceiver();

        // The true argument asks the chat client to create the conversation if it does not exist,
        // so the two calls below always have an object to act on.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(CustomConversation.PICKUP_ASSISTANT.getConversationId(),
                EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        conversation.clearAllMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the VIP state is checked again when the user comes back from
        // the VIP web page.
        presenter.getVipChildren(true);
    }

    /**
     * 初始化列表
     */
    private void initList() {

        hideBaseHeader();

        // cardRecords is still null here; the real data arrives later through adapter.setData in
        // showCardRecords.
        adapter = new PickupAssistantAdapter(context, cardRecords, baseImageLoader);
        listViewAssistant.setAdapter(adapter);
        listViewAssistant.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down restarts at page 0 and passes false as the last argument. Pull-up asks
                // for the next page and passes true, so page 0 becomes page 1 on the first
                // pull-up.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

                    pageIndex = 0;

                    // 下拉刷新
                    presenter.loadCardRecords(true, getChildId(), pageIndex, false);

                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

                    // 上拉最近历史记录
                    pageIndex++;

                    presenter.loadCardRecords(false, getChildId(), pageIndex, true);

                }
            }
        });
    }

    private long getChildId(){
        // Returns 0 when no child has been chosen yet, for example on a pull before the first
        // showChildren call.
        return currentChild != null ? currentChild.getChildId(): 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterRefreshReceiver();
    }

    @OnClick(R.id.btn_back)
    public void onBackEvent(View view) {

        // Finishes through the app's activity manager instead of calling finish() directly.
        AppManager.getInstance().finishCurrentActivity();
    }

    @OnClick(R.id.btn_open_vip)
    public void onOpenVipEvent(View view) {

        WebViewLauncher.launch(context, AppConfig.getSecurityDetailUrl(), getString(R.string.package_type_security), 1, 1, true);
    }

    @OnClick(R.id.rl_child_select)
    public void onChlidSelectEvent(View view) {

        // With zero or one child there is nothing to choose, so no popup opens; showChildren also
        // hides the arrow in that case.
        if (childVipInfos == null || childVipInfos.size() <= 1){
            return;
        }

        // The arrow turns 0→180 when the popup opens and 180→360 when it is dismissed, so it ends
        // up pointing down again.
        AnimationHelper.setRotateAnimation(arrowView, 0, 180, 0.5f, 0.5f, 0, 1, true);

        ChildSelectPopup popup = new ChildSelectPopup(this, getChildNameList());

        popup.setOnClassSelectedListener(new ChildSelectPopup.OnChildSelectedListener() {
            @Override
            public void onChildSelected(int position) {

                // The position indexes childVipInfos directly, because getChildNameList builds the
                // names in the same order.
                currentChild = childVipInfos.get(position);
                childNameTextView.setText(currentChild.getChildName());

                pageIndex = 0;
                refreshContent();
            }
        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnimationHelper.setRotateAnimation(arrowView, 180, 360, 0.5f, 0.5f, 0, 1, true);
            }
        });

        popup.show(view);
    }

    private void refreshContent(){

        // The upsell panel shows only when both values differ from 1. For example, vipStatus 0
        // with isOldUser 1 still shows the record list, while vipStatus 0 with isOldUser 0 shows
        // the unread count and the open button.
        if (currentChild.getVipStatus() != 1 && childrenInfo.getUserInfo().getIsOldUser() != 1){
            presenter.getNoReadCardRecordCount(true, currentChild.getChildId());
            vipView.setVisibility(View.GONE);
            notVipView.setVisibility(View.VISIBLE);
            openVipBtn.setText(R.string.btn_text_open_security);
        } else {
            vipView.setVisibility(View.VISIBLE);
            notVipView.setVisibility(View.GONE);
            pageIndex = 0;
            presenter.loadCardRecords(true, currentChild.getChildId(), pageIndex, false);
        }
    }

    /**
     * The names keep childVipInfos order, so a popup position maps to the same list index.
     */
    private List<String> getChildNameList(){

        List<String> list = new ArrayList<>();
        for(UserChildrenInfos.ChildVipInfosEntity child : childVipInfos){
            list.add(child.getChildName());
        }
        return list;
    }

    @Override
    public void showChildren(UserChildrenInfos childrenInfo){

        this.childrenInfo = childrenInfo;
        childVipInfos = childrenInfo.getChildVipInfos();
        if (CollectionUtils.isNotEmpty(childVipInfos)) {
            // Keeps the earlier selection if its id is still in the new list. For example, if
            // child 42 was selected and is still present, that fresh entry is used; if it is gone,
            // the first child is used.
            currentChild = getCurrentChild();
            childNameTextView.setText(currentChild.getChildName());
            arrowView.setVisibility(childVipInfos.size() > 1? View.VISIBLE : View.GONE);
            refreshContent();
        }
    }

    private UserChildrenInfos.ChildVipInfosEntity getCurrentChild(){

        if (currentChild != null){
            for (UserChildrenInfos.ChildVipInfosEntity child: childVipInfos){
                if (currentChild.getChildId() == child.getChildId()){
                    return child;
                }
            }
        }

        // The list is never empty here, because showChildren only calls this after checking
        // isNotEmpty.
        return childVipInfos.get(0);
    }

    @Override
    public void showCardRecords(List<CardRecordInfo> records, boolean isLoadMore) {

        // 结束刷新
        listViewAssistant.onRefreshComplete();

        if (CollectionUtils.isEmpty(records)) {
            // 初始化或刷新时没数据
            if (!isLoadMore) {

                // An empty first page starts a new empty list, shows the no-data panel and turns
                // pulling off entirely.
                cardRecords = new ArrayList<>();
                linearLayoutNoData.setVisibility(View.VISIBLE);
                listViewAssistant.setMode(PullToRefreshBase.Mode.DISABLED);
                textViewNoData.setText(R.string.no_data_no_assistant);
                fragmeLayoutList.setVisibility(View.GONE);

            } else {// 加载更多时没数据
                // An empty load-more page leaves the existing records and the pull mode unchanged.
                fragmeLayoutList.setVisibility(View.VISIBLE);
            }

        } else {// 有数据

            linearLayoutNoData.setVisibility(View.GONE);
            fragmeLayoutList.setVisibility(View.VISIBLE);

            if (isLoadMore) {
                // Paging appends to the list the adapter already holds; a refresh swaps in the new
                // list.
                cardRecords.addAll(records);
            } else {
                cardRecords = records;
            }

            // 已有数据不少于5条时，上拉下拉都可以用
            if (cardRecords.size() >= 5) {
                listViewAssistant.setMode(PullToRefreshBase.Mode.BOTH);
            }
            // 不足5条时，只能下拉
            else {
                listViewAssistant.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        // Reached in every branch, so the adapter always gets the current list, which may be
        // empty.
        adapter.setData(cardRecords);
    }

    @Override
    public void showUnReadCount(int count){
        // The format string takes the count as its argument; showNoUnReadCount fills in 0 the same
        // way.
        unReadMsgTextView.setText(String.format(getString(R.string.pickup_msg_not_vip_tip), count));
    }

    @Override
    public void showNoUnReadCount() {
        unReadMsgTextView.setText(String.format(getString(R.string.pickup_msg_not_vip_tip), 0));
    }

    private void registerRefreshReceiver(){
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Puts the list into its refreshing state instead of calling the presenter
                // directly.
                listViewAssistant.setRefreshing();
                // Stops receivers with a lower priority from getting the same ordered broadcast;
                // the priority of 1000 set below places this receiver ahead of most of them.
                abortBroadcast();
            }
        };

        IntentFilter filter = new IntentFilter("action_kc_message_refresh");
        filter.setPriority(1000);

        registerReceiver(refreshReceiver, filter);
    }

    private void unregisterRefreshReceiver(){
        // Paired with the registration in onCreate; the receiver is held in a field so that the
        // same instance is removed.
        unregisterReceiver(refreshReceiver);
    }
}
