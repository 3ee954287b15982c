/*
 * Shows the current user's own leave requests for one school as a paged list with pull-to-refresh
 * and load-more, and lets them cancel a pending request or open the publish screen. On start it
 * shows a cached first page and refreshes at once, or starts the refresh spinner instead.
 * onRefresh and onLoadMore ask LeavePresenter for a page, which comes back through showLeaves or,
 * on failure, through showMessage. pageNo is the shared cursor: reset to 1 on refresh, raised on
 * load-more, and stepped back when a later page fails or comes back empty. A cancel click records
 * cancelPosition, and showLoading later marks that row as cancelled.
 */
package com.renvovan.cicada.business.appliance.teacherleave.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.teacherleave.domain.EmsTeacherLeave;
import com.renvovan.cicada.business.appliance.teacherleave.domain.TeacherLeaveInfo;
import com.renvovan.cicada.business.appliance.teacherleave.presenter.LeavePresenter;
import com.renvovan.cicada.business.appliance.teacherleave.view.LeaveListView;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.notice.ConversationListManager;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherLeaveFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, LeaveListView {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooterView;

    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeaderView;

    @BindView(R.id.fr_fresh_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.fr_fresh_loadall)
    TextView hasLoadAll;

    @BindView(R.id.fr_fresh_back)
    ImageView back;

    @BindView(R.id.iv_publish)
    ImageView fab;

    @BindView(R.id.fr_fresh_title)
    TextView titleTv;

    @BindView(R.id.fr_fresh_nodata)
    TextView noDataTv;

    private LeavePresenter presenter;

    private LeaveAdapter adapter;
    private List<TeacherLeaveInfo> leaves;
    /**
     * Read from the arguments in initView; it also forms the cache key, so each school has its own
     * cached first page.
     */
    private long schoolId;
    /**
     * Page cursor, 1-based; page 1 always replaces the list in showLeaves, while later pages are
     * appended.
     */
    private int pageNo = 1;

    public TeacherLeaveFragment() {
        super(R.layout.fr_fresh);
    }

    /**
     * The cache key joins the prefix with the id, so school 12 reads "teacherLeave12". When cached
     * rows exist they are shown at once and onRefresh fetches page 1 right away, which then
     * replaces them in showLeaves.
     */
    private void loadCache(Long schoolId) {
        List<TeacherLeaveInfo> result = (List<TeacherLeaveInfo>) CacheUtils.readObject(getActivity(), "teacherLeave" + schoolId);
        if (!CollectionUtils.isEmpty(result)) {
            leaves.addAll(result);
            adapter.notifyDataSetChanged();
            onRefresh();
        } else {
            // With no cache, the spinner is started through post, which runs after the layout is
            // attached; the fetch depends on the layout then calling this fragment's onRefresh
            // listener.
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // The cursor moves forward before the request, e.g. from 2 to 3; showMessage and
        // showLeaves step it back if page 3 fails or is empty.
        pageNo++;
        presenter.loadLeaves(schoolId, pageNo);
    }

    @Override
    public void showMessage(String flag, String msg) {
        // A failed load-more steps pageNo back, so the next one asks for the same page again.
        if (swipeToLoadLayout.isLoadingMore() && pageNo > 1) {
            pageNo--;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        showToast(msg);
    }

    @Override
    public void showLeaves(List<TeacherLeaveInfo> result) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // A first-page result replaces everything, including rows shown from the cache.
        if (pageNo == 1) {
            leaves.clear();
        }
        if (CollectionUtils.isNotEmpty(result)) {
            leaves.addAll(result);
            if (1 == pageNo) {
                // Only page-1 rows are cached, so the cache never holds more than the first page.
                CacheUtils.saveObject(getActivity(), "teacherLeave" + schoolId, result);
            }
        } else {
            // An empty later page means the end was reached: pageNo 3 drops back to 2, so the next
            // load-more asks for page 3 again.
            if (pageNo != 1) {
                pageNo--;
            }
        }

        // Three outcomes: nothing at all shows the no-data text; a non-empty list whose last
        // response was empty shows the loaded-all text and stops load-more; otherwise load-more
        // stays on. A short but non-empty page still allows load-more, and the end is only found
        // by the next empty response.
        if (leaves.isEmpty()) {
            noDataTv.setVisibility(View.VISIBLE);
            hasLoadAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            noDataTv.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(result)) {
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
    protected void initView() {
        schoolId = getArguments().getLong("schoolId");
        titleTv.setText("我的请假");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        noDataTv.setText("暂无请假");
        // leaves must exist before the adapter and before loadCache, both of which use it.
        leaves = new ArrayList<>();

        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The presenter is created before loadCache, because loadCache may call onRefresh, which
        // uses it at once.
        presenter = new LeavePresenter(this);

        adapter = new LeaveAdapter(getContext(), R.layout.fr_teacherleave_item, leaves);
        recyclerView.setAdapter(adapter);

        // Registers for EmsTeacherLeave so a new request published elsewhere reloads this list;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        loadCache(schoolId);

        // Opening this list marks the leave-notice conversation as read.
        new ConversationListManager().getConversationAndMarkRead(CustomConversation.TEACHER_LEAVE.getConversationId(), EMConversation.EMConversationType.Chat);
        final CompontentActivity compontentActivity = (CompontentActivity) getActivity();
        compontentActivity.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivity());
                // When the screen was opened from a notification, shown by a non-empty
                // "noticeclick" argument, and no MainActivity is on the stack, the main route is
                // opened first so the user does not land outside the app; exitPage applies the
                // same rule.
                if (!TextUtils.isEmpty(getArguments().getString("noticeclick")) && ActivityStack.getInstance().findActivity(MainActivity.class) == null) {
                    Router.getInstance().open("yxb://main");
                }
                getActivity().finish();
            }
        });
    }

    @OnClick({R.id.fr_fresh_back, R.id.iv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_fresh_back://返回
                getActivity().finish();
                break;
            case R.id.iv_publish://发布请假
                Analytics.getInstance().trackEvent(getActivity(), "我的请假列表·发布按钮", "我的请假列表·发布·请假");
                Bundle bundle = new Bundle();
                // The publish screen gets the same school id, so a new request belongs to the
                // school shown here.
                bundle.putLong("schoolId", getArguments().getLong("schoolId"));
                Router.getInstance().open("yxb://teacher_publish_leave", bundle);
                break;
        }
    }

    /**
     * Row index set by the cancel click in LeaveAdapter and read by showLoading; it is the
     * position at bind time.
     */
    private int cancelPosition;

    /**
     * Acts as the cancel-success step: it shows the success text, sets status -1 on the row at
     * cancelPosition, and redraws only that row, which convert then renders as cancelled with the
     * cancel link hidden.
     */
    @Override
    public void showLoading() {
        showToast("撤销成功");
        leaves.get(cancelPosition).setApproveStatus(-1);
        adapter.notifyItemChanged(cancelPosition);
    }

    @Override
    public void hideLoading() {
        // Starts the refresh spinner through post, the same way loadCache and publishLeaveSuccess
        // do.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    public void exitPage() {
        //从点击通知栏过来的返回时，跳转到首页
        if (!TextUtils.isEmpty(getArguments().getString("noticeclick"))) {
            if (ActivityStack.getInstance().findActivity(MainActivity.class) == null) {
                Router.getInstance().open("yxb://main");
            }
        }

        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page, so the next showLeaves replaces the list.
        pageNo = 1;
        presenter.loadLeaves(schoolId, pageNo);
    }


    private class LeaveAdapter extends BaseRecyclerAdapter<TeacherLeaveInfo> {

        public LeaveAdapter(Context context, int layoutResId, List<TeacherLeaveInfo> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder helper, final TeacherLeaveInfo item, final int position) {
            ImageView userHeadIv = (ImageView) helper.getView(R.id.fr_leave_item_pic);
            // Every row shows the logged-in user's avatar and name from the contacts database, not
            // data from the item, because the list holds only this user's own requests.
            ContextInfo contextInfo = DBContactsHelper.getInstance(getActivity()).getContextInfo();
            GlideImageDisplayer.displayImage(context, userHeadIv, contextInfo.getUserInfo().getUserIcon(), R.drawable.default_user_icon);

            helper.setText(R.id.fr_leave_item_name, contextInfo.getUserInfo().getUserName());
            helper.setText(R.id.fr_leave_item_approvetime, DateUtils.formatTime(item.getSubmitTime()));
            // An empty leave reason hides its view, so a recycled row never keeps the text of an
            // earlier item.
            if (!TextUtils.isEmpty(item.getLeaveContent())) {
                helper.setText(R.id.fr_leave_item_content, item.getLeaveContent());
                helper.setVisible(R.id.fr_leave_item_content, true);
            } else {
                helper.setVisible(R.id.fr_leave_item_content, false);
            }
            helper.setText(R.id.fr_leave_item_leavetype, item.getLeaveTypeStr());

            helper.setText(R.id.fr_leave_item_starttime, DateUtils.format(item.getStartTime(), "yyyy.MM.dd HH:mm"));
            helper.setText(R.id.fr_leave_item_endtime, DateUtils.format(item.getEndTime(), "yyyy.MM.dd HH:mm"));

            TextView statusTv = (TextView) helper.getView(R.id.fr_leave_item_status);
            // Status mapping: -1 is cancelled, 0 is pending, 1 is approved, and any other value
            // falls through to not approved; only pending shows the cancel link.
            if (-1 == item.getApproveStatus()) {
                statusTv.setText("已撤销");
                statusTv.setBackgroundResource(R.drawable.gradient_horization_black_roundcorner);
                helper.setVisible(R.id.fr_leave_item_approveleader_name, false);
                helper.setVisible(R.id.fr_leave_item_approveleader, false);
                // Each non-pending branch hides the cancel link, because rows are recycled and a
                // view bound to a pending item would otherwise keep showing it.
                helper.setVisible(R.id.fr_leave_item_cancel, false);
            } else if (item.getApproveStatus() == 0) {
                statusTv.setText("待审批");
                statusTv.setBackgroundResource(R.drawable.gradient_horization_red_roundcorner2);
                helper.setVisible(R.id.fr_leave_item_approveleader_name, true);
                helper.setVisible(R.id.fr_leave_item_approveleader, true);

                TextView cancelTv = (TextView) helper.getView(R.id.fr_leave_item_cancel);
                cancelTv.setVisibility(View.VISIBLE);
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.getInstance().trackEvent(getActivity(), "我的请假·撤销", "我的请假·撤销");
                        cancelPosition = position;
                        // The presenter is handed the approve id of the item bound to this row;
                        // the row itself is found again later through cancelPosition.
                        presenter.confirmCancelLeave(context, item.getApproveId());
                    }
                });
            } else if (1 == item.getApproveStatus()) {
                statusTv.setText("已通过");
                statusTv.setBackgroundResource(R.drawable.gradient_horization_green_roundcorner2);
                helper.setVisible(R.id.fr_leave_item_approveleader_name, true);
                helper.setVisible(R.id.fr_leave_item_approveleader, true);
                helper.setVisible(R.id.fr_leave_item_cancel, false);
            } else {
                statusTv.setText("未通过");
                statusTv.setBackgroundResource(R.drawable.gradient_horization_black_roundcorner);
                helper.setVisible(R.id.fr_leave_item_approveleader_name, true);
                helper.setVisible(R.id.fr_leave_item_approveleader, true);
                helper.setVisible(R.id.fr_leave_item_cancel, false);
            }
            helper.setText(R.id.fr_leave_item_approveleader, item.getApproverName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishLeaveSuccess(EmsTeacherLeave event) {
        // After a successful publish the cursor is reset and the spinner started, which reloads
        // the list from page 1.
        pageNo = 1;
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }
}
