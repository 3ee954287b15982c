/*
 * Shows one user's salary slips for one school as a list and opens a detail screen when a row is
 * tapped. initView reads schoolId and userid from the arguments, builds the adapter over
 * salaryList, registers with EventBus and asks SalaryPresenter to load; the presenter hands
 * results back through showList. A tap stores selectedPosition, and the two sticky EventBus
 * handlers later use that index to drop the row or mark it read. onDestroy undoes the EventBus
 * registration and the presenter subscription that initView set up.
 */
package com.renvovan.cicada.business.appliance.salary.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.salary.domain.EmsgDeleteSalary;
import com.renvovan.cicada.business.appliance.salary.domain.EmsgSalaryStatus;
import com.renvovan.cicada.business.appliance.salary.domain.SalaryListItem;
import com.renvovan.cicada.business.appliance.salary.presenter.SalaryPresenter;
import com.renvovan.cicada.business.appliance.salary.view.SalaryListView;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the presenter's view callback (showList) and as the click listener for the
 * adapter's rows.
 */
public class SalaryListFragment extends BaseFragment implements SalaryListView, BaseRecyclerAdapter2.OnItemClickListener2 {
    @BindView(R.id.fr_mypublish_rltitle)
    RelativeLayout rl_top;
    @BindView(R.id.fr_mypublish_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.fr_mypublish_nodata)
    TextView noDataTv;
    @BindView(R.id.fr_mypublish_loadall)
    TextView hasLoadAll;

    private SalaryListAdapter adapter;
    /**
     * Created in initView and passed to the adapter, so every change here is followed by a notify
     * call so the adapter redraws.
     */
    private List<SalaryListItem> salaryList;
    private SalaryPresenter presenter;
    /**
     * Page counter read by showList: page 1 replaces the list, and an empty result on a later page
     * steps it back by one.
     */
    private int pageNo = 1;
    private Long userId;
    private Long schoolId;
    /**
     * Index of the row last tapped; refreshList and refreshStatus act on this row, so it must be
     * set by onItemClick before either event arrives.
     */
    private int selectedPosition;

    public SalaryListFragment() {
        super(R.layout.fr_mypublish);
    }

    /**
     * Handles the toolbar back button: when the arguments carry a non-empty "noticeclick" value
     * and no MainActivity is on the stack, the main route is opened first so a screen remains
     * after this activity finishes.
     */
    public void showNoUpdate() {
        //从通知进入且主页未打开时，先打开主页
        if (!TextUtils.isEmpty(getArguments().getString("noticeclick"))
                && ActivityStack.getInstance().getActivity(MainActivity.class) == null) {
            Router.getInstance().open("yxb://main");
        }
        // Runs in both cases, so this screen always closes here.
        getActivity().finish();
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder vh, Object data, int position) {
        // Remembered so the delete and read-status events can find this row after the detail
        // screen reports back.
        selectedPosition = position;
        Bundle bundle = new Bundle();
        // The item's month string is the key the detail screen receives, together with the same
        // user and school ids this list was loaded with.
        bundle.putString("transfer_data", salaryList.get(position).getMonth());
        bundle.putLong("userid", userId);
        bundle.putLong("schoolId", schoolId);
        Router.getInstance().openWithBundle("yxb://salary_detail", bundle);
        Analytics.getInstance().trackEventWithSchool(getContext(), "B端应用首页·工资条·工资详情", "B端应用首页·工资条·工资详情", "", schoolId);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, Object data, int position) {
        return false;
    }

    @Override
    public void showList(List<SalaryListItem> list) {
        // A first-page result replaces the old rows instead of appending to them.
        if (pageNo == 1) {
            salaryList.clear();
        }
        if (CollectionUtils.isNotEmpty(list)) {
            salaryList.addAll(list);
        } else {
            // An empty later page undoes the page step, e.g. pageNo 3 returning nothing leaves
            // pageNo at 2.
            if (pageNo != 1) {
                pageNo--;
            }
        }
        // Toggles the empty-state text; the load-all label is hidden in both branches.
        if (salaryList.isEmpty()) {
            noDataTv.setVisibility(View.VISIBLE);
            hasLoadAll.setVisibility(View.GONE);
        } else {
            noDataTv.setVisibility(View.GONE);
            hasLoadAll.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        rl_top.setVisibility(View.GONE);
        noDataTv.setText("暂无工资信息");
        // Bundle.getLong gives 0 for a missing key, so both ids are 0 when the caller did not
        // supply them.
        schoolId = getArguments().getLong("schoolId");
        userId = getArguments().getLong("userid");
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh and load-more are both turned off, so the single load started below is
        // the only fetch.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        salaryList = new ArrayList<>();
        adapter = new SalaryListAdapter(getContext(), R.layout.fr_salary_listitem, salaryList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        EventBus.getDefault().register(this);

        presenter = new SalaryPresenter(this);
        // The result reaches the screen later through showList; after this call the salary-bill
        // chat conversation is marked fully read.
        presenter.loadSalaryList(schoolId, userId);

        //标记工资条为已读
        EMClient.getInstance().chatManager().getConversation(CustomConversation.SALARY_BILL.getConversationId(), EMConversation.EMConversationType.Chat, true).markAllMessagesAsRead();

        ((CompontentActivity)getActivity()).getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be a CompontentActivity, or the cast above fails before
                // this listener is set.
                showNoUpdate();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so this fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
        // Null when initView never ran, so the guard avoids a crash on early destruction.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    /**
     * Sticky, so an event posted while this fragment was not registered is still delivered when it
     * registers. Removes the tapped row: with 5 rows and selectedPosition 1, the list shrinks to 4
     * and rows 1 to 3 are rebound.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshList(EmsgDeleteSalary deleteSalary) {
        salaryList.remove(selectedPosition);
        adapter.notifyItemRemoved(selectedPosition);
        // Skipped when the removed row was the last one, since no rows follow it.
        if (selectedPosition != salaryList.size()) {
            adapter.notifyItemRangeChanged(selectedPosition, salaryList.size() - selectedPosition);
        }
        if (salaryList.isEmpty()) {
            noDataTv.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshStatus(EmsgSalaryStatus salaryStatus) {
        // Setting isread to 1 makes convert take its read branch, hiding the dot and dimming the
        // text.
        salaryList.get(selectedPosition).setIsread(1);
        adapter.notifyItemChanged(selectedPosition);
    }

    private class SalaryListAdapter extends BaseRecyclerAdapter<SalaryListItem> {

        public SalaryListAdapter(Context context, int layoutId, List<SalaryListItem> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Returns the part after the first dash, e.g. "2018-05" gives "05"; null, empty or
         * dash-free input gives an empty string.
         */
        private String extractMonth(String month) {
            String m = "";
            if (!TextUtils.isEmpty(month) && month.contains("-")) {
                String[] parts = month.split("-");
                if (parts.length > 1) {
                    m = parts[1];
                }
            }
            return m;
        }

        @Override
        protected void convert(RecyclerViewHolder holder, SalaryListItem item, int position) {
            View point = holder.getView(R.id.fr_salary_item_point);
            TextView month = (TextView) holder.getView(R.id.fr_salary_item_month);
            TextView name = (TextView) holder.getView(R.id.fr_salary_item_name);
            TextView date = (TextView) holder.getView(R.id.fr_salary_item_date);
            // Only isread 0 counts as unread; any other value shows the row dimmed to 0.6 with no
            // dot.
            if (item.getIsread() == 0) {
                point.setVisibility(View.VISIBLE);
                month.setAlpha(1.0f);
                name.setAlpha(1.0f);
                date.setAlpha(1.0f);
            } else {
                point.setVisibility(View.GONE);
                month.setAlpha(0.6f);
                name.setAlpha(0.6f);
                date.setAlpha(0.6f);
            }
            month.setText(extractMonth(item.getMonth()));
            // The title is the full month string followed by the salary_month string resource.
            name.setText(item.getMonth() + rootView.getResources().getString(R.string.salary_month));
            date.setText(DateUtils.formatDate(item.getLastModDate(), "yyyy-MM-dd HH:mm"));
        }

    }

}
