/*
 * Lists successful payment records across the user's schools as a paged list with pull-to-refresh.
 * initView sets up the list and its adapter, marks the pay-success conversation read, builds a
 * comma-separated school id string, and creates the presenter only when the user holds the
 * "paySuccessNotify" permission for the current school. Refresh and load-more set pageIndex and
 * call presenter.loadBaseInfos. The presenter answers through showPaySuccessChildren with a page
 * of records, or through finishLoading when it stops without one. Tapping a record opens its
 * detail screen with that record in the arguments.
 */
package com.renvovan.cicada.business.paymentRemind.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.notice.ConversationListManager;
import com.renvovan.cicada.business.paymentRemind.domain.PaySuccessChildInfo;
import com.renvovan.cicada.business.paymentRemind.presenter.PaymentRemindPresenter;
import com.renvovan.cicada.business.paymentRemind.view.PaySuccessView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.hyphenate.chat.EMConversation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PaySuccessFragment extends BaseFragment
        implements OnRefreshListener, OnLoadMoreListener, PaySuccessView, BaseRecyclerAdapter2.OnItemClickListener2 {

  @BindView(R.id.swipeToLoadLayout)
  SwipeToLoadLayout               swipeToLoadLayout;
  @BindView(R.id.swipe_target)
  RecyclerView                    recyclerView;
  @BindView(R.id.swipe_refresh_header)
  RefreshHeaderView               refreshHeader;
  @BindView(R.id.swipe_load_more_footer)
  LoadMoreFooterView              loadMoreFooter;
  @BindView(R.id.fr_approval_nodata)
  TextView noData;



  private PaySuccessAdapter      adapter;
  /**
   * The list handed to the adapter; the fragment adds and clears records here, then calls
   * notifyDataSetChanged.
   */
  private List<PaySuccessChildInfo> items;

  private PaymentRemindPresenter     presenter;
  /**
   * Comma-separated school ids sent with every page request; it is fixed once in initView.
   */
  private String                     schoolIdList;

  /**
   * 1-based number of the page last requested; it is stepped back when a later page comes back
   * empty or fails.
   */
  private int pageIndex = 1;

  public PaySuccessFragment() {
    super(R.layout.fr_approvalchild);
  }

  /**
   * Ends both the refresh and the load-more indicators, whichever one is running.
   */
  private void stopLoading() {
    swipeToLoadLayout.setRefreshing(false);
    swipeToLoadLayout.setLoadingMore(false);
  }

  /**
   * Requests the next page; the increment is undone if that page turns out empty or the load
   * fails.
   */
  @Override public void onLoadMore() {
    pageIndex++;
    presenter.loadBaseInfos(schoolIdList, pageIndex);
  }

  /**
   * Restarts from page 1, whose results then replace the list in showPaySuccessChildren.
   */
  @Override public void onRefresh() {
    pageIndex = 1;
    presenter.loadBaseInfos(schoolIdList, pageIndex);
  }

  /**
   * pos indexes items directly, so it must match the adapter's order. The record is stored under
   * "transfer_data", the key PayOrderDetailFragment reads, and the click is tracked with that
   * record's school name and id.
   */
  @Override public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object data, int pos) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("transfer_data", items.get(pos));
    Router.getInstance().open("yxb://pay_success_detail", bundle);

    Analytics.getInstance().trackEventWithSchool(getContext(),
        "缴费成功·缴费详情",
        "缴费成功·缴费详情",
        items.get(pos).getSchName(),
        items.get(pos).getSchoolId());
  }

  @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object data, int pos) {
    return false;
  }

  /**
   * Page 1 results replace the list; later pages append to it. An empty later page steps pageIndex
   * back so the next load-more asks for that page again. Load-more stays on only when the page
   * held at least 10 records, so a shorter page counts as the last. For example, page 2 with 7
   * records appends them and turns load-more off, and an empty page 3 returns pageIndex to 2 and
   * turns it off.
   */
  @Override public void showPaySuccessChildren(List<PaySuccessChildInfo> paySuccessChildInfos) {
    stopLoading();

    if (pageIndex == 1) {
      items.clear();
    }

    if (CollectionUtils.isNotEmpty(paySuccessChildInfos)) {
      items.addAll(paySuccessChildInfos);
    } else if (pageIndex != 1) {
      pageIndex--;
    }

    if (items.isEmpty()) {
      swipeToLoadLayout.setLoadMoreEnabled(false);
    } else {
      if (CollectionUtils.isNotEmpty(paySuccessChildInfos)) {
        if(paySuccessChildInfos.size() < 10)
          swipeToLoadLayout.setLoadMoreEnabled(false);
        else
          swipeToLoadLayout.setLoadMoreEnabled(true);
      }else {
        swipeToLoadLayout.setLoadMoreEnabled(false);
      }
    }


    adapter.notifyDataSetChanged();
  }

  @Override
  protected void initView() {
    // getLong yields 0 when the argument is absent; the value is used for the id fallback and the
    // permission check.
    Long currentSchoolId = getArguments().getLong("schoolId");
    LinearLayoutManager approvalLayout = new LinearLayoutManager(getActivity());
    approvalLayout.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(approvalLayout);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
    swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setOnLoadMoreListener(this);
    items = new ArrayList<>();
    adapter = new PaySuccessAdapter(getContext(), R.layout.fr_paysuccess_item, items);
    adapter.setOnItemClickListener(this);

    recyclerView.setAdapter(adapter);

    // Opening this screen marks the pay-success conversation as read.
    ConversationListManager cm = new ConversationListManager();
    cm.getConversationAndMarkRead(CustomConversation.PAY_SUCCESS.getConversationId(), EMConversation.EMConversationType.Chat);

    List<BaseSchoolInfo> schoolInfos = DBContactsHelper.getInstance(getContext()).getSchoolList();

    // Comma-separated ids of all known schools, or the current one if none are stored
    if (CollectionUtils.isEmpty(schoolInfos)) {
      schoolIdList = currentSchoolId + "";
    } else {
      StringBuilder sb = new StringBuilder();
      for (BaseSchoolInfo info : schoolInfos) {
        sb.append(info.getSchoolId()).append(",");
      }

      // Drops the trailing comma: ids 3, 5 and 8 build "3,5,8," and end as "3,5,8". The school
      // list is non-empty here, so the length is at least 1.
      sb.setLength(sb.length() - 1);
      schoolIdList = sb.toString();
    }

    // presenter.loadBaseInfos is called only from onRefresh and onLoadMore, so the first page is
    // requested through the refresh state set by the posted call rather than from here.
    if (DBPermissionHelper.getInstance(getContext()).hasPermission("paySuccessNotify", currentSchoolId)) {
      presenter = new PaymentRemindPresenter(this);
      swipeToLoadLayout.post(new Runnable() {
        @Override
        public void run() {
          swipeToLoadLayout.setRefreshing(true);
        }
      });
    }else {
      // Without permission the presenter stays null, both gestures are disabled, and a
      // no-permission message replaces the list.
      stopLoading();
      swipeToLoadLayout.setRefreshEnabled(false);
      swipeToLoadLayout.setLoadMoreEnabled(false);
      noData.setText("暂无查看权限\n请联系园长或管理员开通");
      noData.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Binds one record per row: a fixed icon, the student name, the post date in DateUtils' default
   * format, the class name and the amount.
   */
  private class PaySuccessAdapter extends BaseRecyclerAdapter<PaySuccessChildInfo> {

    /**
     * Reused across rows: buildAmountSpan clears and returns this same instance, so each result
     * must be used before the next call.
     */
    SpannableStringBuilder        builder = new SpannableStringBuilder();
    private DecimalFormat format;

    public PaySuccessAdapter(Context context, int layoutId, List<PaySuccessChildInfo> datas) {
      super(context, layoutId, datas);
      format = new DecimalFormat("#.##");
    }

    /**
     * Uses the same length-to-size steps as PayOrderDetailFragment.formatAmount: up to 6
     * characters get 2.4x, 7 to 9 get 2x, 10 to 12 get 1.6x and longer text gets 1.1x, with the
     * currency suffix left unscaled.
     */
    public SpannableStringBuilder buildAmountSpan(String text) {
      builder.clear();

      SpannableString span = new SpannableString(text);
      // Longer amounts get a smaller relative text size
      if (text.length() <= 6) {
        span.setSpan(new RelativeSizeSpan(2.4f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else if (text.length() > 6 && text.length() <= 9) {
        span.setSpan(new RelativeSizeSpan(2f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else if (text.length() > 9 && text.length() <= 12) {
        span.setSpan(new RelativeSizeSpan(1.6f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else if (text.length() > 12) {
        span.setSpan(new RelativeSizeSpan(1.1f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      builder.append(span).append("元");
      return builder;
    }

    @Override protected void convert(RecyclerViewHolder holder, PaySuccessChildInfo paySuccessChildInfo, int position) {
      ImageView icon = (ImageView) holder.getView(R.id.fr_paysuccess_item_iv);
      GlideImageDisplayer.displayResource(context, icon, R.drawable.conversation_icon_paysuccess,
          R.drawable.conversation_icon_paysuccess, 0);
      holder.setText(R.id.fr_paysuccess_item_name, paySuccessChildInfo.getChaStuName());
      holder.setText(R.id.fr_paysuccess_item_date, DateUtils.formatDate(paySuccessChildInfo.getFinanicalPostDate()));
      holder.setText(R.id.fr_paysuccess_item_classname, paySuccessChildInfo.getChaClaName());
      // Only a null amount shows "0". Any other value, zero or negative included, is divided by
      // 100 and formatted, so 500 gives "5".
      if (paySuccessChildInfo.getChaMoney() != null) {
        holder.setText(R.id.fr_paysuccess_item_money, buildAmountSpan(format.format(paySuccessChildInfo.getChaMoney().doubleValue() / 100D)));
      } else {
        holder.setText(R.id.fr_paysuccess_item_money, buildAmountSpan("0"));
      }
    }
  }

  /**
   * A refresh that ends here leaves pageIndex unchanged, and page 1 is never stepped below.
   */
  @Override public void finishLoading() {
    // A failed load-more steps pageIndex back, so the next one asks for the same page again.
    if (swipeToLoadLayout.isLoadingMore() && pageIndex > 1) {
      pageIndex--;
    }
    stopLoading();
  }

  /**
   * When the arguments carry a non-empty "noticeclick" value and no MainActivity is on the
   * activity stack, the main route is opened before this activity finishes; otherwise the activity
   * simply finishes.
   */
  public void exitPage() {
    String stackName = getArguments().getString("noticeclick");
    if(!TextUtils.isEmpty(stackName)){
      Object mainActivity = ActivityStack.getInstance().find(MainActivity.class);
      if(mainActivity==null){
        Router.getInstance().navigate("yxb://main");
      }
    }
    getActivity().finish();
  }

  /**
   * presenter is null when the permission check in initView failed, hence the guard.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (presenter != null) presenter.unsubscribe();
  }
}
