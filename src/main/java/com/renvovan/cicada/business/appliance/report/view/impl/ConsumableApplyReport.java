/*
 * Shows a paged, pull-to-refresh list of apply records for one school, in one of two report modes
 * chosen by the "type" argument. Mode 1 lists consumable applies filtered by an apply date range;
 * any other mode lists applies with their returns and adds a second, return date range. Date taps
 * open the presenter's picker, and the chosen day comes back through showSummary for apply dates
 * or showStatistics for return dates. Those callbacks keep pending and committed bounds and reload
 * once both bounds of a range are set. The radio group picks the apply type code sent with each
 * request, showApplyList pages the results by pageIndex, and row taps open a detail route with the
 * current filters in a bundle.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.material.domain.ConsumableApplyInfo;
import com.renvovan.cicada.business.appliance.material.domain.GoodsDetail;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.report.view.ConsumableApplyView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConsumableApplyReport extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        OnRefreshListener, OnLoadMoreListener, ConsumableApplyView,BaseRecyclerAdapter2.OnItemClickListener{

    /**
     * These three values are compared with ConsumableApplyInfo.getApplyType() in the adapter to
     * choose which name and avatar a row shows.
     */
    private static final int TYPE_CLASS = 1;

    private static final int TYPE_DEPARTMENT = 2;

    private static final int TYPE_PERSONAL = 3;

    /**
     * Bundle key for the detail route; its value, FROM_APPLY or FROM_RETURN, records whether the
     * apply block or the return block of a row was tapped.
     */
    private static final String EXTRAL_KEY_FROM = "from";

    private static final int FROM_APPLY = 1;

    private static final int FROM_RETURN = 2;

    @BindView(R.id.fr_consumable_apply_report_rb)
    RadioGroup radiogroup;

    @BindView(R.id.fr_consumable_apply_report_rb_class)
    RadioButton rbClass;

    @BindView(R.id.fr_consumable_apply_report_rb_department)
    RadioButton rbDept;

    @BindView(R.id.fr_consumable_apply_report_rb_personal)
    RadioButton rbPerson;

    @BindView(R.id.fr_consumable_apply_report_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView refreshHeader;

    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView loadMoreFooter;

    @BindView(R.id.fr_consumable_apply_report_startdate)
    TextView startDate;

    @BindView(R.id.fr_consumable_apply_report_enddate)
    TextView endDate;

    @BindView(R.id.fr_consumable_apply_report_return_startdate)
    TextView returnStartDate;

    @BindView(R.id.fr_consumable_apply_report_return_enddate)
    TextView returnEndDate;

    /**
     * Footer text shown when the last page came back short or empty, that is, when no more pages
     * are expected.
     */
    @BindView(R.id.fr_consumable_apply_report_loadall)
    TextView hasLaodAll;

    @BindView(R.id.fr_consumable_apply_report_nodata)
    TextView tvNoData;

    @BindView(R.id.fr_consumable_apply_report_llreturndate)
    LinearLayout ll_returnDate;

    private MaterialPresenter presenter;

    private ConsumableApplyAdapter adapter;

    private List<ConsumableApplyInfo> applyInfos;

    private SchoolInfo schoolInfo;

    private DecimalFormat twoDigitFormat;

    /**
     * Set to 1 for the start bound and 2 for the end bound just before the picker opens;
     * showSummary reads it to decide which bound the chosen day fills, treating any value other
     * than 1 as the end.
     */
    private int startDatePickTarget; // 开始日期选择对象

    private int returnDatePickTarget; //归还日期选择对象

    /**
     * 1 selects the consumable report; any other value, 2 in initView, selects the return report.
     * It decides the presenter call, the toasts, the labels and the adapter's row layout.
     */
    private int reportType;

    /**
     * Page number of the last request. onLoadMore raises it before requesting, and showApplyList
     * or showEmpty step it back when that extra page brings nothing.
     */
    private int pageIndex = 1;

    /**
     * First page number; showApplyList and showEmpty compare pageIndex with it to tell a
     * first-page response from a load-more response.
     */
    private int initialIndex = 1;

    /**
     * Sent unchanged with every request; onCheckedChanged sets it to "1", "2" or "3" from the
     * checked button.
     */
    private String applyTypeCode = "1"; // 类型 1、班级领用  2、部门领用  3、个人领用

    /**
     * Committed apply range in milliseconds as passed to the presenter; null means unset. Both
     * null sends an unfiltered request, while exactly one null blocks loading with a toast.
     */
    private Long startTime = null;

    private Long endTime = null;

    /**
     * Last picked value for each apply bound, kept even when a pick is refused, so the next pick
     * is compared against it rather than against the committed bound.
     */
    private Long pendingStartTime = null;

    private Long pendingEndTime = null;

    /**
     * Committed return range, used only by the return report and under the same null rules as the
     * apply range.
     */
    private Long returnStartTime = null;

    private Long returnEndTime = null;

    /**
     * Last picked return bounds, kept the same way as the pending apply bounds.
     */
    private Long pendingReturnStartTime = null;

    private Long pendingReturnEndTime = null;

    public ConsumableApplyReport(){
        super(R.layout.fr_consumable_apply_report);
    }

    @Override
    protected void initView() {
        // Requires a "type" int and a "school_info" Parcelable in the arguments; schoolInfo is
        // dereferenced by every load and analytics call, so a missing one fails later rather than
        // here.
        reportType = getArguments().getInt("type");
        schoolInfo = getArguments().getParcelable("school_info");
        startDate.setText(getString(R.string.please_choose));
        endDate.setText(getString(R.string.please_choose));
        // Only the return report (type 2) relabels the buttons, shows the return date row and
        // changes the title and empty text; other values keep the layout's defaults.
        if(2==reportType){
            returnStartDate.setText(getString(R.string.please_choose));
            returnEndDate.setText(getString(R.string.please_choose));
            rbClass.setText("班级领用归还");
            rbDept.setText("部门领用归还");
            rbPerson.setText("个人领用归还");
            ll_returnDate.setVisibility(View.VISIBLE);
            ((CompontentActivity) getActivity()).setViewTitle("固定资产领用归还报表");
            tvNoData.setText("暂无领用归还信息");
        }
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeToLoadLayout.setRefreshHeaderView(refreshHeader);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The class button is checked before the listener is registered, so this initial selection
        // does not run onCheckedChanged and fire a second load on top of the initial refresh.
        radiogroup.check(R.id.fr_consumable_apply_report_rb_class);
        radiogroup.setOnCheckedChangeListener(this);

        // The adapter is given this list; the fragment later clears it or adds to it and then
        // calls notifyDataSetChanged to redraw.
        applyInfos = new ArrayList<>();
        adapter = new ConsumableApplyAdapter(getContext(),R.layout.fr_consumable_apply_listitem,applyInfos);
        recyclerView.setAdapter(adapter);
        adapter.setReportType(reportType);
        adapter.setOnItemClickListener(this);

        // The presenter must exist before the posted refresh below runs, because loading goes
        // through it.
        presenter = new MaterialPresenter(this);

        // Posting defers the refresh indicator until the layout has been laid out; the first page
        // is requested through the refresh listener registered above.
        swipeToLoadLayout.post(new Runnable(){
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @OnClick({R.id.fr_consumable_apply_report_startdate, R.id.fr_consumable_apply_report_enddate,
    R.id.fr_consumable_apply_report_return_startdate, R.id.fr_consumable_apply_report_return_enddate})
    public void onClick(View view) {
        // Each case records which bound is being picked before opening the picker, because the
        // chosen day arrives later in showSummary or showStatistics, which read that target.
        switch (view.getId()) {
            case R.id.fr_consumable_apply_report_startdate: // 切换开始日期
                startDatePickTarget = 1;
                presenter.showDatePicker(getContext(), 4, 1);
                Analytics.getInstance().trackEventWithSchool(getContext(),
                        "易耗品领用报表·切换开始日期", "易耗品领用报表·切换开始日期", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
            case R.id.fr_consumable_apply_report_enddate: // 切换结束日期
                startDatePickTarget = 2;
                presenter.showDatePicker(getContext(), 4, 1);
                Analytics.getInstance().trackEventWithSchool(getContext(),
                        "易耗品领用报表·切换结束日期", "易耗品领用报表·切换结束日期", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
            case R.id.fr_consumable_apply_report_return_startdate: //切换归还开始日期
                returnDatePickTarget = 1;
                presenter.showDatePicker(getContext(), 4, 2);
                Analytics.getInstance().trackEventWithSchool(getContext(),
                        "固定资产领用归还报表·切换开始日期", "固定资产领用归还报表·切换开始日期", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
            case R.id.fr_consumable_apply_report_return_enddate: //切换归还结束日期
                returnDatePickTarget = 2;
                presenter.showDatePicker(getContext(), 4, 2);
                Analytics.getInstance().trackEventWithSchool(getContext(),
                        "固定资产领用归还报表·切换结束日期", "固定资产领用归还报表·切换结束日期", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
            default:
                break;
        }
    }


    /**
     * Switching the apply type always restarts from page 1, unless the current dates fail
     * validation.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.fr_consumable_apply_report_rb_class:
                // The type code is updated before validation, so even a refused switch makes the
                // next refresh or date pick use the new type.
                applyTypeCode = "1";
                // On failure this returns before the list is cleared, so the old rows stay on
                // screen under the newly checked button.
                if(!validateDates(R.id.fr_consumable_apply_report_rb_class))
                    return;
                Analytics.getInstance().trackEventWithSchool(getContext(),
                        "易耗品领用报表·班级领用", "易耗品领用报表·班级领用", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
            case R.id.fr_consumable_apply_report_rb_department:
                applyTypeCode = "2";
                if(!validateDates(R.id.fr_consumable_apply_report_rb_department))
                    return;
                Analytics.getInstance().trackEventWithSchool(getContext(),
                        "易耗品领用报表·部门领用", "易耗品领用报表·部门领用", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
            case R.id.fr_consumable_apply_report_rb_personal:
                applyTypeCode = "3";
                if(!validateDates(R.id.fr_consumable_apply_report_rb_personal))
                    return;
                Analytics.getInstance().trackEventWithSchool(getContext(),
                        "易耗品领用报表·个人领用", "易耗品领用报表·个人领用", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
            default:
                break;
        }
        // Same reset as reloadList: back to the first page, empty rows, hidden footer and a wait
        // dialog, then a new request.
        pageIndex = 1;
        applyInfos.clear();
        adapter.notifyDataSetChanged();
        hasLaodAll.setVisibility(View.GONE);
        showWaitDialog();
        if(1==reportType){ // 易耗品领用报表
            presenter.loadConsumableApplies(schoolInfo.getSchoolId(),pageIndex,applyTypeCode,startTime,endTime);
        }else{ // 固定资产归还报表
            presenter.loadConsumableAppliesByTime(schoolInfo.getSchoolId(),pageIndex,applyTypeCode,startTime,endTime,returnStartTime,returnEndTime);
        }
    }

    /**
     * 校验时间
     * */
    private boolean validateDates(int checkedId){
        // In mode 1 the check passes when both apply bounds are null (unfiltered) or both are set,
        // and fails with a toast when exactly one is set. In return mode it fails only when not
        // all four bounds are null and neither range is complete; for example, a complete apply
        // range with only a return start still passes.
        boolean validate = true;
        if(1==reportType){ // 易耗品领用情况
            if(null==startTime && null==endTime){ // 尚未选择时间
                radiogroup.check(checkedId);
            }else if(null==startTime || null==endTime){
                validate = false;
                showToast("请检查时间");
            }
        }else{
            if(null==startTime && null==endTime && null==returnStartTime && null==returnEndTime ){
                radiogroup.check(checkedId);
            }else if((null==startTime || null==endTime) && (null==returnStartTime || null==returnEndTime)){
                validate = false;
                showToast("请检查时间");
            }
        }
        return validate;
    }


    /**
     * 重新获取列表数据
     * */
    private void reloadList(){
        // Called from the date callbacks once a range is complete; restarting at page 1 with an
        // empty list makes showApplyList treat the response as a fresh first page.
        pageIndex = 1;
        applyInfos.clear();
        adapter.notifyDataSetChanged();
        hasLaodAll.setVisibility(View.GONE);
        showWaitDialog();
        if(1==reportType){ // 易耗品领用报表
            presenter.loadConsumableApplies(schoolInfo.getSchoolId(),pageIndex,applyTypeCode,startTime,endTime);
        }else{ // 固定资产归还报表
            presenter.loadConsumableAppliesByTime(schoolInfo.getSchoolId(),pageIndex,applyTypeCode,startTime,endTime,returnStartTime,returnEndTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only created in initView, so this check covers a fragment destroyed
        // before its view was set up.
        if(null!=presenter){
            presenter.unsubscribe();
        }
    }

    @Override
    public void showEmpty() {
        // This ends a pending load-more spinner and steps its page back. The list and the
        // empty-state text are left as they are.
        if (swipeToLoadLayout.isLoadingMore() && pageIndex > initialIndex) {
            pageIndex--;
        }
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void showSummary(int year, int month, int day) {
        // Created on first use and shared with showStatistics; the "00" pattern pads single
        // digits, so month 3 and day 5 become "03" and "05".
        if (null == twoDigitFormat) {
            twoDigitFormat = new DecimalFormat("00");
        }
        // dateString is the dash form handed to DateUtils.parseTime with the pattern below;
        // dateDisplay is the label text shown on the date view.
        String dateString = twoDigitFormat.format(year) + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(day);
        String dateDisplay = twoDigitFormat.format(year) + "年" + twoDigitFormat.format(month) + "月" + twoDigitFormat.format(day) + "日";

        if (1 == startDatePickTarget) { // 选择开始日期
            // A start bound covers the chosen day from its first second.
            pendingStartTime = DateUtils.parseTime(dateString + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss");
        } else { // 选择结束日期
            // An end bound is 23:59:59 plus 999 ms, the last millisecond of the chosen day, so
            // picking the same day for start and end gives end > start and covers that whole day.
            pendingEndTime = DateUtils.parseTime(dateString + " " + "23:59:59", "yyyy-MM-dd HH:mm:ss") + 999; // add 999 milliseconds
        }
        // The check uses the pending values, so a refused pick still becomes the value the next
        // pick is compared with.
        if (null != pendingStartTime && null != pendingEndTime
                && pendingEndTime < pendingStartTime) { //校验结束时间必须大于开始时间
            // While the committed range is still incomplete, a backward pick is refused with a
            // toast; the committed bound and its label keep their old values.
            if (null == startTime || null == endTime) {
                if (1 == reportType) {
                    showToast("请检查结束时间");
                } else {
                    showToast("请检查领用结束时间");
                }
            } else {
                // With a complete committed range, a backward pick is accepted and the opposite
                // bound is cleared. For example, with a range of the 1st to the 10th, picking the
                // 15th as start sets the start and resets the end label, and nothing reloads until
                // a new end is picked.
                if (1 == startDatePickTarget) { // 点中 开始日期
                    pendingEndTime = null;
                    endTime = null;
                    startTime = pendingStartTime;
                    startDate.setText(dateDisplay);
                    endDate.setText(getString(R.string.please_choose));
                } else { // 点中结束日期
                    pendingStartTime = null;
                    startTime = null;
                    endTime = pendingEndTime;
                    endDate.setText(dateDisplay);
                    startDate.setText(getString(R.string.please_choose));
                }
                if (null != startTime && null != endTime) {
                    reloadList();
                }
            }
        } else {
            // A forward pick, or a pick while the other pending bound is unset, is committed at
            // once; the first pick of a pair only updates its label, and the second one triggers
            // the reload.
            if (1 == startDatePickTarget) {
                startDate.setText(dateDisplay);
                startTime = pendingStartTime;
            } else {
                endDate.setText(dateDisplay);
                endTime = pendingEndTime;
            }
            if (null != startTime && null != endTime) {
                reloadList();
            }
        }
    }

    @Override
    public void showStatistics(int year, int month, int day) {
        // Mirrors showSummary for the return range, driven by returnDatePickTarget. A completed
        // return range reloads even while the apply range is unset, since reloadList sends
        // whatever bounds exist.
        if (null == twoDigitFormat) {
            twoDigitFormat = new DecimalFormat("00");
        }
        String dateString = twoDigitFormat.format(year) + "-" + twoDigitFormat.format(month) + "-" + twoDigitFormat.format(day);
        String dateDisplay = twoDigitFormat.format(year) + "年" + twoDigitFormat.format(month) + "月" + twoDigitFormat.format(day) + "日";

        if (1 == returnDatePickTarget) { // 选择归还开始日期
            // Return bounds use the same day edges as the apply bounds: midnight for the start and
            // the last millisecond of the day for the end.
            pendingReturnStartTime = DateUtils.parseTime(dateString + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss");
        } else {
            // 选择归还结束日期
            pendingReturnEndTime = DateUtils.parseTime(dateString + " " + "23:59:59", "yyyy-MM-dd HH:mm:ss") + 999; // add 999 milliseconds

        }
        if (null != pendingReturnStartTime && null != pendingReturnEndTime
                && pendingReturnEndTime < pendingReturnStartTime) { //校验结束时间必须大于开始时间
            // As with the apply range, a backward pick is only refused while the committed return
            // range is incomplete.
            if (null == returnStartTime || null == returnEndTime) {
                showToast("请检查归还结束时间");
            } else {
                if (1 == returnDatePickTarget) { // 点中 开始日期
                    pendingReturnEndTime = null;
                    returnEndTime = null;
                    returnStartTime = pendingReturnStartTime;
                    returnStartDate.setText(dateDisplay);
                    returnEndDate.setText(getString(R.string.please_choose));
                } else { // 点中结束日期
                    pendingReturnStartTime = null;
                    returnStartTime = null;
                    returnEndTime = pendingReturnEndTime;
                    returnEndDate.setText(dateDisplay);
                    returnStartDate.setText(getString(R.string.please_choose));
                }
                if (null != returnStartTime && null != returnEndTime) { // 切换一次时间 则重新 获取一次列表数据
                    reloadList();
                }
            }
        } else {
            if (1 == returnDatePickTarget) {
                returnStartDate.setText(dateDisplay);
                returnStartTime = pendingReturnStartTime;
            } else {
                returnEndDate.setText(dateDisplay);
                returnEndTime = pendingReturnEndTime;
            }
            if (null != returnStartTime && null != returnEndTime) {
                reloadList();
            }
        }
    }

    @Override
    public void showApplyList(List<ConsumableApplyInfo> list) {
        // Both spinners are stopped first, because either a refresh or a load-more may have
        // started this request.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // A first-page response replaces the rows; later pages are appended.
        if(pageIndex==initialIndex){
            applyInfos.clear();
        }
        if(CollectionUtils.isNotEmpty(list)){
            applyInfos.addAll(list);
        }else if(pageIndex!=initialIndex){
            pageIndex-=1;
        }
        // No rows at all shows the empty text and disables load-more. A page with fewer than 10
        // items, or an empty one, is taken as the last: the footer shows and load-more turns off.
        // For example, 23 records in pages of 10 end with a third page of 3, which shows the
        // footer.
        if(applyInfos.isEmpty()){
            tvNoData.setVisibility(View.VISIBLE);
            hasLaodAll.setVisibility(View.GONE);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }else{
            tvNoData.setVisibility(View.GONE);
            if(CollectionUtils.isEmpty(list)){
                hasLaodAll.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setLoadMoreEnabled(false);
            }else{
                if(list.size() < 10) {
                    hasLaodAll.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                }else {
                    hasLaodAll.setVisibility(View.GONE);
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The page is reset before validation, and the list is not cleared here; showApplyList
        // clears it when the first page arrives.
        pageIndex = 1;
        if(1==reportType){ // 易耗品领用报表
            // Same rules as validateDates, but a failure here only stops the refresh spinner and
            // shows a toast.
            if(null==startTime && null==endTime){
                presenter.loadConsumableApplies(schoolInfo.getSchoolId(), pageIndex, applyTypeCode, startTime, endTime);
            }else if(null==startTime || null==endTime){
                swipeToLoadLayout.setRefreshing(false);
                showToast("请检查时间");
            }else{
                presenter.loadConsumableApplies(schoolInfo.getSchoolId(), pageIndex, applyTypeCode, startTime, endTime);
            }
        }else{
            if(null==startTime && null==endTime && null==returnStartTime && null==returnEndTime ){
                presenter.loadConsumableAppliesByTime(schoolInfo.getSchoolId(), pageIndex, applyTypeCode, startTime,
                        endTime,returnStartTime,returnEndTime);
            }else if((null==startTime || null==endTime) && (null==returnStartTime || null==returnEndTime)){
                swipeToLoadLayout.setRefreshing(false);
                showToast("请检查时间");
            }else{
                presenter.loadConsumableAppliesByTime(schoolInfo.getSchoolId(), pageIndex, applyTypeCode, startTime,
                        endTime,returnStartTime,returnEndTime);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The next page is requested with the current filters; an empty result is undone by
        // showApplyList or showEmpty.
        pageIndex++;
        if(1==reportType){ // 易耗品领用报表
            if(null==startTime && null==endTime){
                presenter.loadConsumableApplies(schoolInfo.getSchoolId(), pageIndex, applyTypeCode, startTime, endTime);
            }else if(null==startTime || null==endTime){
                // On a validation failure only the spinner is stopped and a toast is shown.
                swipeToLoadLayout.setLoadingMore(false);
                showToast("请检查时间");
            }else{
                presenter.loadConsumableApplies(schoolInfo.getSchoolId(), pageIndex, applyTypeCode, startTime, endTime);
            }
        }else{
            if(null==startTime && null==endTime && null==returnStartTime && null==returnEndTime ){
                presenter.loadConsumableAppliesByTime(schoolInfo.getSchoolId(), pageIndex, applyTypeCode, startTime,
                        endTime,returnStartTime,returnEndTime);
            }else if((null==startTime || null==endTime) && (null==returnStartTime || null==returnEndTime)){
                swipeToLoadLayout.setLoadingMore(false);
                showToast("请检查时间");
            }else{
                presenter.loadConsumableAppliesByTime(schoolInfo.getSchoolId(), pageIndex, applyTypeCode, startTime,
                        endTime,returnStartTime,returnEndTime);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Every bundle carries the report type, the school and the row at the position captured
        // when that row was bound.
        Bundle bundle = new Bundle();
        bundle.putInt("type",reportType);
        bundle.putParcelable("school_info", schoolInfo);
        bundle.putParcelable("transfer_data",applyInfos.get(position));
        // The tapped view's id tells which area was hit. The apply and return blocks pass every
        // set bound plus a FROM_* value; a whole-row tap adds only the apply range, and only in
        // mode 1.
        switch (view.getId()){
            case R.id.fr_consumable_apply_listitem_ll_apply: // 领用日期
                // Unset bounds are left out of the bundle, because putLong takes a primitive and
                // cannot store null.
                if(null!=startTime) {
                    bundle.putLong("start_date", startTime);
                }
                if(null!=endTime) {
                    bundle.putLong("end_date", endTime);
                }
                if(null!=returnStartTime){
                    bundle.putLong("start_date_two",returnStartTime);
                }
                if(null!=returnEndTime){
                    bundle.putLong("end_date_two",returnEndTime);
                }
                bundle.putInt(EXTRAL_KEY_FROM, FROM_APPLY);
                Analytics.getInstance().trackEventWithSchool(getContext(),
                        "固定资产领用归还报表·领用详情", "固定资产领用归还报表·领用详情", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
            case R.id.fr_consumable_apply_listitem_ll_return:  //归还日期
                if(null!=startTime) {
                    bundle.putLong("start_date", startTime);
                }
                if(null!=endTime) {
                    bundle.putLong("end_date", endTime);
                }
                if(null!=returnStartTime){
                    bundle.putLong("start_date_two",returnStartTime);
                }
                if(null!=returnEndTime){
                    bundle.putLong("end_date_two",returnEndTime);
                }
                bundle.putInt(EXTRAL_KEY_FROM, FROM_RETURN);

                Analytics.getInstance().trackEventWithSchool(getContext(),
                        "固定资产领用归还报表·归还详情", "固定资产领用归还报表·归还详情", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                break;
            case R.id.fr_consumable_apply_listitem_item:
                if(1==reportType){
                    if(null!=startTime) {
                        bundle.putLong("start_date", startTime);
                    }
                    if(null!=endTime) {
                        bundle.putLong("end_date", endTime);
                    }

                    Analytics.getInstance().trackEventWithSchool(getContext(),
                            "易耗品领用报表·领用详情", "易耗品领用报表·领用详情", schoolInfo.getSchoolName(), schoolInfo.getSchoolId().longValue());
                }
                break;
            default:
                break;
        }
        // Every case, including default, opens the same detail route with the bundle built above.
        Router.getInstance().open("yxb://consumables_apply_detail", bundle);
    }

    /**
     * Binds each ConsumableApplyInfo to a row. The reportType copied in through setReportType
     * decides whether the return columns are filled and shown.
     */
    public class ConsumableApplyAdapter extends BaseRecyclerAdapter<ConsumableApplyInfo> {

        /**
         * The "0.00" pattern always prints two decimals.
         */
        DecimalFormat moneyFormat;

        /**
         * Stays 0 until setReportType is called, and 0 is handled like the return report because
         * convert only checks for 1; initView sets it right after creating the adapter.
         */
        int reportType;

        public ConsumableApplyAdapter(Context context, int layoutRsid, List<ConsumableApplyInfo> datas) {
            super(context, layoutRsid, datas);
            moneyFormat = new DecimalFormat("0.00");
        }

        @Override
        protected void convert(RecyclerViewHolder viewHolder, ConsumableApplyInfo object, final int position) {
            String name = "";
            // The apply type chooses both the name and the avatar. Class and department rows show
            // a text badge; personal rows show the photo when a header URL exists and the badge
            // otherwise. Any other type leaves the name empty.
            if(TYPE_CLASS==object.getApplyType()){
                name = object.getClassName();
                viewHolder.getView(R.id.fr_consumable_apply_listitem_photo).setVisibility(View.GONE);
                viewHolder.setVisible(R.id.fr_consumable_apply_listitem_txt,true);
            }else if(TYPE_DEPARTMENT==object.getApplyType()){
                name = object.getDepartmentName();
                viewHolder.getView(R.id.fr_consumable_apply_listitem_photo).setVisibility(View.GONE);
                viewHolder.setVisible(R.id.fr_consumable_apply_listitem_txt,true);
            }else if(TYPE_PERSONAL==object.getApplyType()){
                name = object.getPostUserName();
                ImageView photo = (ImageView) viewHolder.getView(R.id.fr_consumable_apply_listitem_photo);
                if(TextUtils.isEmpty(object.getPostUserHeader())){
                    photo.setVisibility(View.GONE);
                    viewHolder.setVisible(R.id.fr_consumable_apply_listitem_txt,true);
                }else {
                    photo.setVisibility(View.VISIBLE);
                    viewHolder.setVisible(R.id.fr_consumable_apply_listitem_txt,false);
                    GlideImageDisplayer.displayImage(rootView,photo
                            ,object.getPostUserHeader(),R.drawable.default_user_icon);
                }
            }

            // The badge is the first character of the name, or "^_^" when the name is null or
            // empty, which also keeps substring from failing on an empty string.
            if(TextUtils.isEmpty(name)){
                viewHolder.setText(R.id.fr_consumable_apply_listitem_txt,"^_^");
            }else {
                viewHolder.setText(R.id.fr_consumable_apply_listitem_txt, name.substring(0, 1));
            }
            viewHolder.setText(R.id.fr_consumable_apply_listitem_name,name);

            // Amounts are held in hundredths and divided by 100 for display; for example, 12345 is
            // shown as "123.45".
            if(1==reportType){ // 易耗品领用报表
                viewHolder.setText(R.id.fr_consumable_apply_listitem_money, moneyFormat
                        .format(object.getTotalMoney().doubleValue() / 100d));
                String applyGoodsNames = joinGoodsNames(object.getGoodsDetails());
                if(TextUtils.isEmpty(applyGoodsNames)){
                    viewHolder.setText(R.id.fr_consumable_apply_listitem_material,"领用易耗品：无");
                }else{
                    viewHolder.setText(R.id.fr_consumable_apply_listitem_material,"领用易耗品："+applyGoodsNames);
                }
            }else{ // 固定资产归还报表
                viewHolder.setText(R.id.fr_consumable_apply_listitem_money, moneyFormat
                        .format(object.getTotalMoney().doubleValue() / 100d));
                // Only the return report sets these colors and fills the return amount and the
                // return goods line.
                viewHolder.setTextColor(R.id.fr_consumable_apply_listitem_money, Color.parseColor("#FB300D"));
                viewHolder.setTextColor(R.id.fr_consumable_apply_listitem_returnmoney,
                        ContextCompat.getColor(rootView.getContext(),R.color.pie_color_blue));
                viewHolder.setText(R.id.fr_consumable_apply_listitem_returnmoney,moneyFormat
                        .format(object.getBackTotalMoney().doubleValue()/100d));
                String applyMaterailNames = joinGoodsNames(object.getUseGoodsDetails());
                if(TextUtils.isEmpty(applyMaterailNames)){
                    viewHolder.setText(R.id.fr_consumable_apply_listitem_material,"领用固定资产：无");
                }else{
                    viewHolder.setText(R.id.fr_consumable_apply_listitem_material,"领用固定资产："+applyMaterailNames);
                }
                String returnMaterailNames = joinGoodsNames(object.getBackGoodsDetails());
                if(TextUtils.isEmpty(returnMaterailNames)){
                    viewHolder.setText(R.id.fr_consumable_apply_listitem_returnmaterial,"归还固定资产：无");
                }else{
                    viewHolder.setText(R.id.fr_consumable_apply_listitem_returnmaterial,"归还固定资产："+returnMaterailNames);
                }
                // Only the return report makes the icon and the return block visible; in mode 1
                // these views are left as the layout defines them.
                viewHolder.setVisible(R.id.fr_consumable_apply_listitem_applyiv,true);
                viewHolder.setVisible(R.id.fr_consumable_apply_listitem_ll_return,true);
            }

            // All three click areas forward the tapped view and the bound position to
            // itemClickListener; onItemClick then branches on the view id.
            viewHolder.setOnClickListener(R.id.fr_consumable_apply_listitem_ll_apply, new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(null!=ConsumableApplyAdapter.this.itemClickListener){
                        ConsumableApplyAdapter.this.itemClickListener.onItemClick(view, position);
                    }
                }
            });

            viewHolder.setOnClickListener(R.id.fr_consumable_apply_listitem_ll_return, new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(null!=ConsumableApplyAdapter.this.itemClickListener){
                        ConsumableApplyAdapter.this.itemClickListener.onItemClick(view, position);
                    }
                }
            });

            viewHolder.setOnClickListener(R.id.fr_consumable_apply_listitem_item,new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(null!=ConsumableApplyAdapter.this.itemClickListener){
                        ConsumableApplyAdapter.this.itemClickListener.onItemClick(view, position);
                    }
                }
            });

        }

        /**
         * Returns "" for a null or empty list, the first name alone for one item, and the first
         * name followed by " 等" for more; for example, three items named A, B and C give "A 等".
         */
        private String joinGoodsNames(List<GoodsDetail> goodsDetails){
            String names = "";
            if(CollectionUtils.isNotEmpty(goodsDetails)){
                if(1==goodsDetails.size()){
                    names = goodsDetails.get(0).getGoodsName();
                }else{
                    names = goodsDetails.get(0).getGoodsName()+" 等";
                }
            }
            return names;
        }

        /**
         * Must be called before rows are bound, because convert reads the field on every bind.
         */
        public void setReportType(int reportType){
            this.reportType = reportType;
        }
    }
}
