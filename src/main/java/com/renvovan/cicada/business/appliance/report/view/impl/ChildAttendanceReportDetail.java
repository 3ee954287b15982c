/*
 * Shows one class's child attendance in one of two list modes, chosen by the "from" argument.
 * initView reads the arguments and sets up the RecyclerView. When from is 1 it attaches
 * ChildDetailAdapter and asks AttendanceReportPresenter for card records up to the end date; any
 * other value attaches ChildMonthAdapter and asks for per-child counts between the start and end
 * dates. The presenter replies through showChildCardRecord or showChildWMYRecords, which refill
 * the list held by that mode's adapter. Each callback relies on the list and adapter that only its
 * own mode creates.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.report.presenter.AttendanceReportPresenter;
import com.renvovan.cicada.business.appliance.report.domain.ChildCardRecord;
import com.renvovan.cicada.business.appliance.report.domain.ChildWMYCardRecord;
import com.renvovan.cicada.business.appliance.report.domain.ClassInfoNum;
import com.renvovan.cicada.business.appliance.report.view.ChildCardRecordView;
import com.renvovan.cicada.business.attendance_child.domain.ChildCardRecordDTO;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 幼儿考勤统计---答到明细-班级
 */
public class ChildAttendanceReportDetail extends BaseFragment implements ChildCardRecordView {

  /**
   * Header labels: showChildCardRecord writes the class size, attended count and not-attended
   * count into childNum, shouldNum and normalNum, in that order.
   */
  @BindView(R.id.fr_childattendance_day_report_date) TextView tvDate;
  @BindView(R.id.fr_childattendance_day_report_date_childnum) TextView childNum;
  @BindView(R.id.fr_childattendance_day_report_shouldnum) TextView shouldNum;
  @BindView(R.id.fr_childattendance_day_report_normalnum) TextView normalNum;
  /**
   * The range mode hides ll_reportNum and shows ll_reportCount; the detail mode leaves both as the
   * layout defines them.
   */
  @BindView(R.id.fr_childattendance_day_report_llnum) LinearLayout ll_reportNum;
  @BindView(R.id.fr_childattendance_day_report_count) LinearLayout ll_reportCount;

  /**
   * Pull-to-refresh parts of the layout; initView turns off both refresh and load more, so each
   * opening of the fragment makes a single request.
   */
  @BindView(R.id.swipe_refresh_header) RefreshHeaderView refreshHeader;
  @BindView(R.id.swipe_target) RecyclerView recyclerView;
  @BindView(R.id.swipe_load_more_footer) LoadMoreFooterView loadMoreFooter;
  @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;

  private AttendanceReportPresenter presenter;
  /**
   * Backing lists for the two adapters. They are refilled in place by clear then addAll, so the
   * list object passed to each adapter's constructor stays the one being updated. Each is created
   * only in its own branch of initView.
   */
  private List<ChildWMYCardRecord> monthRecords;
  private List<ChildCardRecordDTO> attendanceList;
  private ChildDetailAdapter detailAdapter;
  private ChildMonthAdapter monthAdapter;

  private Long classId;
  private String className;
  private String transferData;
  private SchoolInfo schoolInfo;
  /**
   * 1 selects the detail mode. Any other value selects the range mode, including the 0 that
   * Bundle.getInt returns when the key is absent.
   */
  private int from;

  public ChildAttendanceReportDetail() {
    // Passes the layout whose ids the view binding looks up, so every bound view must exist in
    // this layout.
    super(R.layout.fr_childattendance_day_report);
  }

  @Override
  public void showChildCardRecord(ChildCardRecord cardRecord) {
    // Clearing first means a reply with no records leaves the list empty rather than still showing
    // the previous rows.
    attendanceList.clear();
    List<ChildCardRecordDTO> records = cardRecord.getAttendanceInfo();
    if (CollectionUtils.isNotEmpty(records)) {
      attendanceList.addAll(records);
    }
    detailAdapter.notifyDataSetChanged();

    ClassInfoNum classInfoNum = cardRecord.getClassInfo();
    // The counts are rewritten only when the reply carries class info; otherwise the labels keep
    // their earlier text. For example, required 30, attended 27 and unattended 3 give 班级 30人, 实到
    // 27人 and 未到 3人.
    if (null != classInfoNum) {
      childNum.setText("班级 " + classInfoNum.getRequiredNum() + "人");
      shouldNum.setText("实到 " + classInfoNum.getAttendanceNum() + "人");
      normalNum.setText("未到 " + classInfoNum.getUnAttendanceNum() + "人");
    }
  }

  /** 明细-班级 **/
  private class ChildDetailAdapter extends BaseRecyclerAdapter<ChildCardRecordDTO> {

    public ChildDetailAdapter(Context context, int layoutId,
        List<ChildCardRecordDTO> allAttendanceRecords) {
      super(context, layoutId, allAttendanceRecords);
    }

    /**
     * Binds one swipe record. The title joins the date text and operation name with no separator.
     * The avatar loads through GlideImageDisplayer with default_user_icon as fallback, and the
     * status image is dimmed to 0.6 alpha with the icon picked by getAttendanceIcon.
     */
    @Override
    protected void convert(RecyclerViewHolder holder, ChildCardRecordDTO detail, int position) {
      TextView itemTitle = (TextView) holder.getView(R.id.fr_childattendance_detail_item_tv_card_date);
      // 显示刷卡时间+刷卡类型
      itemTitle.setText(detail.getOpearteDate()+detail.getOperateName());
      itemTitle.setVisibility(View.VISIBLE);
      // 人员信息
      holder.setText(R.id.fr_childattendance_detail_item_tv_name, detail.getChildName());
      ImageView avatar = (ImageView) holder.getView(R.id.fr_childattendance_detail_item_iv_avatar);

      GlideImageDisplayer.displayImage(context, avatar, detail.getChildIcon(),
          R.drawable.default_user_icon);

      holder.setAlpha(R.id.fr_childattendance_detail_item_iv_status, 0.6F);
      holder.setImageResource(R.id.fr_childattendance_detail_item_iv_status,
          getAttendanceIcon(detail.getAttendanceStatus()));
    }

    /**
     * Maps a status code to an icon: 2, 5 and 6 each get their own icon, and every other code, for
     * example 1 or 3, falls back to the done icon.
     */
    public int getAttendanceIcon(int attendanceState) {
      int schoolIcon = R.drawable.icon_attendance_status_done;
      switch (attendanceState) {
        case 2:// 已考勤-缺勤
          schoolIcon = R.drawable.icon_attendance_status_absence;
          break;
        case 6:// 已考勤-请假-疾病
          schoolIcon = R.drawable.icon_attendance_status_sick;
          break;
        case 5:// 已考勤-请假-事假
          schoolIcon = R.drawable.icon_attendance_status_thing;
          break;
      }
      return schoolIcon;
    }
  }

  private class ChildMonthAdapter extends BaseRecyclerAdapter<ChildWMYCardRecord> {

    public ChildMonthAdapter(Context context, int layoutId,
        List<ChildWMYCardRecord> allAttendanceRecords) {
      super(context, layoutId, allAttendanceRecords);
    }

    /**
     * Fills one per-child row of the range mode. The name column's weight is set to 2 on every
     * bind, so recycled rows also get the wider column. Each count is appended to an empty string
     * so that text, not a number, is passed to setText.
     */
    @Override
    protected void convert(RecyclerViewHolder holder, ChildWMYCardRecord data, int position) {
      TextView tvClassName = (TextView) holder.getView(R.id.tv_class_name);
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) tvClassName.getLayoutParams();
      layoutParams.weight = 2f;
      tvClassName.setLayoutParams(layoutParams);
      tvClassName.setText(data.getChildName());
      holder.setText(R.id.tv_attendance_count, data.getNormalNum() + "");
      holder.setText(R.id.tv_absence_count, data.getAbsenceNum() + "");
      holder.setText(R.id.tv_affair_leave, data.getPersonalLeave() + "");
      holder.setText(R.id.tv_sick_leave, data.getSickLeave() + "");
    }
  }

  @Override
  public void showChildWMYRecords(List<ChildWMYCardRecord> cardRecords) {
    // Uses the same clear-then-fill refresh as the detail mode, so an empty reply leaves no rows.
    monthRecords.clear();
    if (CollectionUtils.isNotEmpty(cardRecords)) {
      monthRecords.addAll(cardRecords);
    }
    monthAdapter.notifyDataSetChanged();
  }

  @Override
  protected void initView() {
    // These keys must match what the caller puts in the Bundle. A missing long reads as 0 and a
    // missing string reads as null.
    schoolInfo = getArguments().getParcelable("school_info");
    classId = getArguments().getLong("class_id");
    className = getArguments().getString("class_name");
    transferData = getArguments().getString("transfer_data");
    long startTime = getArguments().getLong("start_date");
    long endTime = getArguments().getLong("end_date");
    from = getArguments().getInt("from");

    // transfer_data is shown as-is in the date label, and the class name becomes the host's title,
    // so the host activity must be a CompontentActivity or the cast fails.
    tvDate.setText(transferData);
    CompontentActivity contentActivity = (CompontentActivity) getActivity();
    contentActivity.setViewTitle(className);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    swipeToLoadLayout.setRefreshEnabled(false);
    swipeToLoadLayout.setLoadMoreEnabled(false);

    presenter = new AttendanceReportPresenter(this);


    // Detail mode sends only endTime, while range mode sends both times; in each branch the wait
    // dialog is shown just before the request.
    if (1 == from) {
      attendanceList = new ArrayList<ChildCardRecordDTO>();
      detailAdapter =
          new ChildDetailAdapter(getContext(), R.layout.fr_childattendance_detail_item,
              attendanceList);
      recyclerView.setAdapter(detailAdapter);
      showWaitDialog();
      presenter.loadChildCards(schoolInfo.getSchoolId(), classId, endTime);
    } else {
      ll_reportNum.setVisibility(View.GONE);
      ll_reportCount.setVisibility(View.VISIBLE);
      monthRecords = new ArrayList<ChildWMYCardRecord>();
      monthAdapter =
          new ChildMonthAdapter(getContext(), R.layout.activity_attendance_child_month_item,
              monthRecords);
      recyclerView.setAdapter(monthAdapter);
      showWaitDialog();
      presenter.loadChildCardsByTime(schoolInfo.getSchoolId(), classId, startTime, endTime);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
