/*
 * Renders one attendance card, for children or for teachers, as a ring chart with per-category
 * labels, switching between head counts and percentages by an int type. Each show method builds a
 * PieBean list and hands it to updatePieChart, which sizes the PieChatView from the screen width
 * and passes the list on. The method then fills the labels, sets the detail link's route and picks
 * the centre caption through setCenterView. When the data sums to zero, showZeroStats replaces the
 * chart with a single grey slice and zero labels. Teacher data with attendance type 1 goes to
 * showTeacherEmpty instead, which hides the chart behind a tip. Every constructor runs initView,
 * so the bound views exist before any show method is called.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.ChildAttendanceData;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.PieBean;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.TeacherAttandanceData;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalysisView extends LinearLayout {
    /**
     * Bound by ButterKnife from the inflated child layout in initView; the fields stay non-private
     * because the binding class in this package assigns them directly.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.pieChat)
    PieChatView pieChat;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.ll_done)
    LinearLayout llDone;
    @BindView(R.id.tv_thing)
    TextView tvThing;
    @BindView(R.id.ll_thing)
    LinearLayout llThing;
    @BindView(R.id.tv_absence)
    TextView tvAbsence;
    @BindView(R.id.ll_absence)
    LinearLayout llAbsence;
    @BindView(R.id.tv_sick)
    TextView tvSick;
    @BindView(R.id.ll_sick)
    LinearLayout llSick;
    @BindView(R.id.tv_done_per)
    TextView tvDonePer;
    @BindView(R.id.ll_center_per)
    LinearLayout llCenterPer;
    @BindView(R.id.tv_all_atendance)
    TextView tvAllAtendance;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.ll_section)
    LinearLayout llSection;
    @BindView(R.id.linearLayoutNoDataIn) LinearLayout linearLayoutNoDataIn;

    /**
     * Every constructor ends in initView, so the bound fields are set however the view is created,
     * from code or from XML.
     */
    public AnalysisView(Context context) {
        super(context);
        initView(context);
    }

    public AnalysisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnalysisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Adds up the raw slice values, and the show methods treat a result of zero as no data; an
     * empty list gives 0.
     */
    private int sumValues(List<PieBean> list) {
        int result = 0;
        for (PieBean p : list) {
            result += p.getValue();
        }
        return result;
    }

    private void initView(Context context) {
        // Inflated with no parent and then added below, so the layout becomes this view's only
        // child and ButterKnife looks up the ids inside it.
        View view = View.inflate(context, R.layout.view_analysis, null);
        ButterKnife.bind(this, view);

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Picks fixed pixel radii from the screen width, then makes the chart exactly one outer
     * diameter tall before handing over the data, so the ring fills its slot. For example, a
     * 720-pixel-wide screen falls in the middle band: outer 180, inner 130, height 360.
     */
    private void updatePieChart(Context context, List<PieBean> pieBeanList) {
        int width = ScreenUtils.getScreenWidth(context);
        LogUtils.log(getClass().getSimpleName(), width + "");
        if (width >= 1080) {
            pieChat.setOuterRadius(240);
            pieChat.setInnerRadius(160);
        } else if (width <= 480) {
            pieChat.setOuterRadius(110);
            pieChat.setInnerRadius(76);
        } else {
            pieChat.setOuterRadius(180);
            pieChat.setInnerRadius(130);
        }
        // The cast requires the chart's parent in view_analysis to be a FrameLayout; any other
        // parent type throws ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pieChat.getLayoutParams();
        params.height = pieChat.getOuterRadius() * 2;
        pieChat.setLayoutParams(params);

        pieChat.setDatas(pieBeanList);
    }

    /**
     * Shows a grey placeholder pie; type 0 shows head counts, other types show percentages.
     */
    private void showZeroStats(Context context, int type) {
        List<PieBean> lstBean = new ArrayList<>();
        // A single slice of value 1 makes a full grey ring, because the chart divides each value
        // by the total and 1/1 becomes 360 degrees.
        lstBean.add(new PieBean(1, ContextCompat.getColor(context, R.color.text_color_common_gray)));
        updatePieChart(context,lstBean);

        if (type == 0) {
            tvDone.setText("0人");
            tvAbsence.setText("0人");
            tvSick.setText("0人");
            tvThing.setText("0人");
        } else {
            tvDone.setText("0.00%");
            tvAbsence.setText("0.00%");
            tvSick.setText("0.00%");
            tvThing.setText("0.00%");
        }
    }

    private void setCenterView(float percent) {
        // Both sides are truncated to int, so only values from 100 up to just under 101 count as
        // full attendance. For example, 99.99 truncates to 99 and shows the percentage, while
        // 100.5 truncates to 100 and shows the full-attendance caption.
        if (Float.valueOf(100F).intValue() == Float.valueOf(percent).intValue()) {
            llCenterPer.setVisibility(GONE);
            tvAllAtendance.setVisibility(VISIBLE);
        } else {
            llCenterPer.setVisibility(VISIBLE);
            tvAllAtendance.setVisibility(GONE);
            // Two decimals and no percent sign, so 87.5 shows as 87.50.
            tvDonePer.setText(String.format("%.2f", percent));
        }
    }

    /**
     * Resets the child card to its no-data look: zero labels and a grey ring, the detail link and
     * both centre captions hidden, and the no-data tip collapsed so the legend section shows.
     */
    public void showChildDefault(Context context, int type) {
        tvTitle.setText(context.getResources().getString(R.string.attendance_child_per));
        tvDetail.setVisibility(View.INVISIBLE);
        llCenterPer.setVisibility(GONE);
        tvAllAtendance.setVisibility(GONE);
        linearLayoutNoDataIn.setVisibility(View.GONE);
        llSection.setVisibility(VISIBLE);
        showZeroStats(context, type);
    }

    /**
     * Draws four slices in the order sick, personal leave, absent, normal, each with a fixed
     * colour, so the sick slice starts at the top of the ring. Type 0 shows counts and links to
     * the child master route. Other types show the percentages carried by data, and only type 2
     * links to the monthly route. The click listeners capture requestDate and schoolInfo and pass
     * them on in the Bundle. This method never changes llSection or the no-data tip, so it relies
     * on their current visibility, for example as set by showChildDefault.
     */
    public void showChildAttendance(Context context, ChildAttendanceData data, int type, final SchoolInfo schoolInfo,  final long requestDate) {
        List<PieBean> lstBean = new ArrayList<>();
        lstBean.add(new PieBean(data.getSickLeaveTotal(), ContextCompat.getColor(context, R.color.pie_color_yellow)));
        lstBean.add(new PieBean(data.getPersonalLeaveTotal(), ContextCompat.getColor(context, R.color.pie_color_green)));
        lstBean.add(new PieBean(data.getAbsenceNumTotal(), ContextCompat.getColor(context, R.color.pie_color_red)));
        lstBean.add(new PieBean(data.getNormalNumTotal(), ContextCompat.getColor(context, R.color.pie_color_blue)));

        // The chart is filled before the zero check; when the sum is zero, showZeroStats
        // overwrites it with the grey placeholder.
        updatePieChart(context,lstBean);
        tvTitle.setText(context.getResources().getString(R.string.attendance_child_per));
        if (sumValues(lstBean) == 0) {
            tvDetail.setVisibility(View.INVISIBLE);
            llCenterPer.setVisibility(GONE);
            tvAllAtendance.setVisibility(GONE);
            showZeroStats(context, type);
        } else {
            if (type == 0) {
                tvDone.setText(String.valueOf(data.getNormalNumTotal()) + "人");
                tvAbsence.setText(String.valueOf(data.getAbsenceNumTotal()) + "人");
                tvSick.setText(String.valueOf(data.getSickLeaveTotal()) + "人");
                tvThing.setText(String.valueOf(data.getPersonalLeaveTotal()) + "人");
                tvDetail.setVisibility(View.VISIBLE);
                // Each call attaches a new listener that replaces the previous one, so the link
                // always carries the latest schoolInfo and requestDate.
                tvDetail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("requestDate", requestDate);
                        bundle.putParcelable("school_info", schoolInfo);
                        Router.getInstance().open("yxb://yxb_child_atteadance_master", bundle);
                    }
                });
            } else {
                tvDone.setText(String.format("%.2f",data.getNormalNumTotalPer()) + "%");
                tvAbsence.setText(String.format("%.2f",data.getAbsenceTotalPer()) + "%");
                tvSick.setText(String.format("%.2f",data.getSickTotalPer()) + "%");
                tvThing.setText(String.format("%.2f",data.getPersonalLeaveTotalPer()) + "%");
                // Type 1, and any value other than 0 and 2, leaves the link invisible; whatever
                // listener was attached earlier stays attached.
                if (2 == type) {
                    tvDetail.setVisibility(View.VISIBLE);
                    tvDetail.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("school_info", schoolInfo);
                            bundle.putLong("requestDate", requestDate);
                            Router.getInstance().open("yxb://yxb_child_attendance_month", bundle);
                        }
                    });
                } else
                    tvDetail.setVisibility(View.INVISIBLE);
            }
            // The centre caption follows the normal-attendance percentage supplied by data, not a
            // value recomputed from the counts.
            setCenterView(data.getNormalNumTotalPer());
        }
    }

    /**
     * Same flow as the child card, but with two slices, absent then attended, and with the sick
     * and personal-leave rows hidden. The detail link is set up first: type 0 routes to the
     * teacher page, type 2 to the monthly page, and type 1 hides the link. Any other type leaves
     * the link as it was.
     */
    public void showTeacherAttendance(Context context, TeacherAttandanceData data, int type,final SchoolInfo schoolInfo, final long requestDate) {
        List<PieBean> lstBean = new ArrayList<>();
        lstBean.add(new PieBean(data.getAbsenceCount(), ContextCompat.getColor(context, R.color.pie_color_red)));
        lstBean.add(new PieBean(data.getAttendanceCount(), ContextCompat.getColor(context, R.color.pie_color_blue)));

        updatePieChart(context,lstBean);
        llThing.setVisibility(GONE);
        llSick.setVisibility(GONE);
        tvTitle.setText(context.getResources().getString(R.string.attendance_teacher_per));
        if (type == 0) {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("requestDate", requestDate);
                    bundle.putParcelable("school_info", schoolInfo);
                    Router.getInstance().open("yxb://yxb_teacher_atteadance", bundle);

                }
            });
        } else if (1 == type) {
            tvDetail.setVisibility(View.INVISIBLE);
        } else if (2 == type) {
            tvDetail.setVisibility(View.VISIBLE);
            tvDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("school_info", schoolInfo);
                    bundle.putLong("requestDate", requestDate);
                    Router.getInstance().open("yxb://yxb_teacher_attendance_month", bundle);


                }
            });
        }


        // Only an all-zero result with attendance type 1 switches to the empty tip; zero data of
        // any other attendance type still gets the grey placeholder below.
        if (sumValues(lstBean) == 0 && 1 == data.getAttendanceType()) {
            showTeacherEmpty(context,type);
        } else {
            // Restores what showTeacherEmpty hides, since the same view may be showing the empty
            // state from an earlier call.
            llSection.setVisibility(VISIBLE);
            linearLayoutNoDataIn.setVisibility(View.GONE);
            pieChat.setVisibility(View.VISIBLE);

            if (type == 0) {
                // The lasting effect of this call is the grey placeholder ring, because the two
                // labels it zeroes are rewritten just below and the other two rows are already
                // hidden.
                if (data.getAbsenceCount() == 0 && data.getAttendanceCount() == 0) {
                    showZeroStats(context,type);
                }
                tvDone.setText(String.valueOf(data.getAttendanceCount()) + "人");
                tvAbsence.setText(String.valueOf(data.getAbsenceCount()) + "人");
            } else {
                if (data.getAbsenceCount() == 0 && data.getAttendanceCount() == 0) {
                    showZeroStats(context,type);
                }
                tvDone.setText(String.format("%.2f",data.getAttendancePer()) + "%");
                tvAbsence.setText(String.format("%.2f",data.getAbsencePer()) + "%");
            }
            setCenterView(data.getAttendancePer());
        }
    }

    /**
     * Shows the teacher card's no-data state: it sets zero labels and a grey ring, then hides the
     * chart and legend behind a tip. The detail link is made visible for types 0 and 2 but gets no
     * listener here, so it keeps whatever listener showTeacherAttendance attached last.
     */
    public void showTeacherEmpty(Context context,int type) {
        tvTitle.setText(context.getResources().getString(R.string.attendance_teacher_per));
        showZeroStats(context,type);

        linearLayoutNoDataIn.setVisibility(View.VISIBLE);

        String noData = context.getResources().getString(R.string.analysis_teacher_no_data_tip);
        SpannableString spanSource = new SpannableString(noData);
        // The tip resource must contain this literal phrase; if indexOf returns -1, the span start
        // is negative and setSpan throws.
        int pos = noData.indexOf("明细-月度统计");
        int until = pos + "明细-月度统计".length();
        spanSource.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_blue)), pos,
                until,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvNoData.setText(spanSource);

        // INVISIBLE rather than GONE keeps the chart's reserved height, so the card does not
        // shrink.
        pieChat.setVisibility(View.INVISIBLE);
        tvAllAtendance.setVisibility(GONE);
        llSection.setVisibility(GONE);
        llCenterPer.setVisibility(GONE);
        if (type == 0 || 2 == type) {
            tvDetail.setVisibility(View.VISIBLE);
        } else
            tvDetail.setVisibility(View.INVISIBLE);

    }
}
