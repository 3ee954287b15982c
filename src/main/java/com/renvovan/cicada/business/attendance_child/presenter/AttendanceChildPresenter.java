/*
 * Loads a school's monthly attendance records and its full-attendance children for a month, then
 * hands the results to the view. It also builds the styled summary line showing that count and the
 * change from last month. Both loads send the request on an IO thread and handle the result on the
 * main thread. They skip every view call once the view reports it is destroyed, and register their
 * subscriptions through BasePresenter's loadSubscription. The month-record load puts school and
 * paging into a query string and the time range into request parameters.
 */
package com.renvovan.cicada.business.attendance_child.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.attendance_child.api.AttendanceChildApi;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildMonthInfo;
import com.renvovan.cicada.business.attendance_child.domain.FullAttendanceBabyInfo;
import com.renvovan.cicada.business.attendance_child.view.AttendanceChildMonthView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AttendanceChildPresenter extends BasePresenter {
    private Context context;
    private AttendanceChildMonthView view;
    private AttendanceChildApi service;

    public AttendanceChildPresenter(Context context, AttendanceChildMonthView view) {
        this.view = view;
        this.context = context;
        // Used only by loadFullAttendance. loadMonthInfo creates its own service so it can attach
        // a query string.
        service = ServiceFactory.createService(AttendanceChildApi.class);
    }

    // 拼接本月全勤宝宝人数与较上月增长数的高亮文字
    public SpannableStringBuilder buildHighlightedText(final Context context, String count, String compareGap) {
        // Produces the fixed label, the count, a second label, then the gap. For count "12" and
        // gap "3", the text reads "本月全勤宝宝 12 较上月增长 3" with the two numbers enlarged and colored.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spannableStringCount = new SpannableString(count);
        // The ClickableSpan's onClick does nothing; it is used only so updateDrawState can restyle
        // the text. A null count or compareGap throws when wrapped in a SpannableString.
        spannableStringCount.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // TextPaint sizes are in pixels, so 50 is not scaled by screen density.
                ds.setTextSize(50);
                // Uses the context passed to this method, not the presenter's field.
                ds.setColor(context.getResources().getColor(R.color.percentview_arc));
                ds.setUnderlineText(false);
            }
        }, 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanStrCompareGap = new SpannableString(compareGap);
        // 红色的文字
        spanStrCompareGap.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTextSize(50);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
            }
        }, 0, compareGap.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("本月全勤宝宝 ")
                .append(spannableStringCount)
                .append(" 较上月增长 ")
                .append(spanStrCompareGap);
        return builder;
    }

    //月考勤记录
    public void loadMonthInfo(boolean isShowWaitDialog, long startDate, long endDate, int pageIndex, int pageSize, long schoolId) {
        // The dialog is shown only on request, but both callbacks dismiss it regardless.
        if (isShowWaitDialog) {
            this.view.showWaitDialog();
        }
        // School and paging are appended as a query string. For example, schoolId 7, pageIndex 1
        // and pageSize 20 give "&schoolId=7&pageIndex=1&pageSize=20".
        Subscription subscription = ServiceFactory.createServiceWithQuery(AttendanceChildApi.class, "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize).getAttendanceStatistics(new Request.Builder().
                withParam("startTime", startDate).
                withParam("endTime", endDate).
                build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AttendanceChildMonthInfo>() {
                    @Override
                    public void onSuccess(AttendanceChildMonthInfo info) {

                        // The response can arrive after the screen has gone, so the view is
                        // checked before any call on it.
                        if (!(view.isDestroy())) {
                            view.dismissWaitDialog();
                            // If info or its rows are null, the dialog is dismissed but neither
                            // records nor the empty view are shown.
                            if (null != info && null != info.getRows()) {
                                view.showMonthRecords(info.getRows());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                        if (!(view.isDestroy())) {
                            // On failure the empty view is shown, and the code and message go to
                            // AppSessionHelper.
                            view.showEmptyView();
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }
                });
        loadSubscription(subscription);

    }

    //加载本月全勤宝宝信息
    public void loadFullAttendance(Long schoolId, Long time) {
        // Never shows the wait dialog itself, yet dismisses it on both outcomes. The time argument
        // is sent under the name "month".
        Subscription subscription = service.getFullAttendanceBaby(new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("month", time).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<FullAttendanceBabyInfo>() {
                    @Override
                    public void onSuccess(FullAttendanceBabyInfo fullAttendanceBabyInfo) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            // The result is passed on unchecked, so the view receives null if the
                            // response carried no body.
                            view.showBabyInfo(fullAttendanceBabyInfo);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!view.isDestroy()) {
                            view.showEmptyView();
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }
                });
        loadSubscription(subscription);
    }
}
