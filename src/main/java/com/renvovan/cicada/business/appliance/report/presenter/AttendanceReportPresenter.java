/*
 * Loads attendance report data for the child-card, full-attendance, school-info and teacher
 * screens, and renders it on the single view passed to the constructor. Each load method builds a
 * Retrofit service, subscribes on the io scheduler, delivers on the main thread and registers the
 * subscription with addSubscription. Every callback first checks isDestroy, then dismisses the
 * wait dialog and shows the data or an error. The other view fields stay null, so call a load
 * method only on a presenter built with that method's view. For the school picker, initSchoolNames
 * must run before showSchoolPicker, and both depend on the schools list that only the
 * SchoolInfoView constructor creates.
 */
package com.renvovan.cicada.business.appliance.report.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.home.api.ApplianceApi;
import com.renvovan.cicada.business.appliance.report.api.AttendanceReportApi;
import com.renvovan.cicada.business.appliance.report.domain.ChildCardRecord;
import com.renvovan.cicada.business.appliance.report.domain.ChildWMYCardRecord;
import com.renvovan.cicada.business.appliance.report.domain.TeacherAttendanceAnalysis;
import com.renvovan.cicada.business.appliance.report.domain.TeacherCardRecord;
import com.renvovan.cicada.business.appliance.report.view.ChildCardRecordView;
import com.renvovan.cicada.business.appliance.report.view.FullAttendanceView;
import com.renvovan.cicada.business.appliance.report.view.SchoolInfoView;
import com.renvovan.cicada.business.appliance.report.view.TeacherAttendanceView;
import com.renvovan.cicada.business.attendance_child.api.AttendanceChildApi;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildMonthInfo;
import com.renvovan.cicada.business.attendance_child.domain.FullAttendanceBabyInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.paymentRemind.domain.NotifyStatus;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.view.DropDownPopup;
import com.renvovan.startup.common.util.AnimationUtils2;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AttendanceReportPresenter extends BasePresenter {
    /**
     * Only one of these four view fields is set, by whichever constructor was used; every callback
     * dereferences its own view without a null check.
     */
    private ChildCardRecordView childCardView;
    private FullAttendanceView childAttendanceView;
    private SchoolInfoView schoolNotifyView;
    private TeacherAttendanceView teacherView;
    /**
     * Deduplicated schools, index-aligned with schoolNames; created only in the SchoolInfoView
     * constructor, and loadSchools clears it in place.
     */
    private List<SchoolInfo> schools;
    /**
     * Created lazily on the first showSchoolPicker call from the schoolNames of that moment, then
     * reused.
     */
    private DropDownPopup schoolPopup;
    /**
     * The picker's labels; entry i is the name of schools.get(i), and the item click handler
     * depends on that alignment.
     */
    private String[] schoolNames;

    public AttendanceReportPresenter(ChildCardRecordView childCardView) {
        this.childCardView = childCardView;
    }
    public AttendanceReportPresenter(FullAttendanceView childAttendanceView) {
        this.childAttendanceView = childAttendanceView;
    }
    public AttendanceReportPresenter(SchoolInfoView schoolNotifyView) {
        this.schoolNotifyView = schoolNotifyView;
        schools = new ArrayList<>();
    }
    public AttendanceReportPresenter(TeacherAttendanceView teacherView) {
        this.teacherView = teacherView;
    }

    public List<SchoolInfo> getSchools() {
        return schools;
    }

    /**
     * Returns null, leaving schools untouched, when the database holds no context info. Otherwise
     * it refills schools from the context's school detail list.
     */
    private List<SchoolInfo> loadSchools(Context context) {
        ContextInfo contextInfo = DBContactsHelper.getInstance(context).getContextInfo();
        if (contextInfo == null) {
            return null;
        }
        schools.clear();
        if (CollectionUtils.isNotEmpty(contextInfo.getSchoolDetailList())) {
            List<ContextSchoolInfo> list = contextInfo.getSchoolDetailList();
            for (int i = 0; i < list.size(); i++) {
                schools.add(list.get(i).getSchoolInfo());
            }
        }
        // drop duplicate schools
        Set<SchoolInfo> set = new HashSet<>(schools);
        schools.clear();
        schools.addAll(set);
        return schools;
    }
    /**
     * Returns null rather than an empty array for an empty list, which leaves schoolNames null so
     * showSchoolPicker returns without opening.
     */
    private String[] toSchoolNames(List<SchoolInfo> schools) {
        String[] arr = null;
        if (!schools.isEmpty()) {
            arr = new String[schools.size()];
            for (int i = 0; i < arr.length; i++) {
                arr[i] = schools.get(i).getSchoolName();
            }
        }
        return arr;
    }

    /**
     * Builds the line "label, fCount, label, change" and styles each number. The ClickableSpans
     * only restyle the text: their onClick does nothing. Both numbers are drawn at paint size 50
     * without underline, the count in the percentview_arc color and the change in red.
     */
    public SpannableStringBuilder buildSummary(final Context context, String fCount, String change) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString fullCount = new SpannableString(fCount);
        String fullCountLabel = "本月全勤宝宝 ";
        ClickableSpan fullCountStyle = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTextSize(50);
                ds.setColor(context.getResources().getColor(R.color.percentview_arc));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
            }
        };
        // The span covers the whole of fCount; EXCLUSIVE_EXCLUSIVE keeps it from spreading to the
        // label appended after it.
        fullCount.setSpan(fullCountStyle, 0, fCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString changeStr = new SpannableString(change);
        String changeLabel = " 较上月增长 ";
        ClickableSpan changeStyle = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTextSize(50);
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        changeStr.setSpan(changeStyle, 0, change.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(fullCountLabel).append(fullCount).append(changeLabel).append(changeStr);
        return builder;
    }

    /**
     * Reads the school list from the database through the global context. If no schools are found,
     * schoolNames keeps its previous value, which is null on first use.
     */
    public void initSchoolNames() {
        Context context = StartupConfig.getContext();
        loadSchools(context);
        if (schools != null && !schools.isEmpty()) {
            schoolNames = toSchoolNames(schools);
        }
    }

    /**
     * schoolId, classId and attendanceDate all go in the request body. A successful null response
     * only closes the dialog and leaves the view unchanged.
     */
    public void loadChildCards(long schoolId, long classId, long attendanceDate) {
        AttendanceReportApi ability = ServiceFactory.createService(AttendanceReportApi.class);
        Observable<ChildCardRecord> observable = ability.getClassAttendance(new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("classId", classId)
                .withParam("attendanceDate", attendanceDate)
                .build());
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ChildCardRecord>() {
            @Override
            public void onSuccess(ChildCardRecord data) {
                if (childCardView.isDestroy()) {
                    return;
                }
                childCardView.dismissWaitDialog();
                if (data != null) {
                    childCardView.showChildCardRecord(data);
                }
            }
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (childCardView.isDestroy()) {
                    return;
                }
                childCardView.dismissWaitDialog();
                AppSessionHelper.handleErrorCode(errorCode, errorMessage);
            }
        }));
    }

    public void loadMonthAttendance(final long schoolId, long date1, long date2, int pageIndex) {
        // schoolId and paging travel in the query string with a page size of 10, while the time
        // range goes in the body.
        AttendanceChildApi ability = ServiceFactory.createServiceWithQuery(AttendanceChildApi.class, "&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=" + 10);
        Observable<AttendanceChildMonthInfo> observable = ability.getAttendanceStatistics(new Request.Builder()
                .withParam("startTime", date1)
                .withParam("endTime", date2)
                .build());
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<AttendanceChildMonthInfo>() {
            @Override
            public void onSuccess(AttendanceChildMonthInfo data) {
                if (childAttendanceView.isDestroy()) {
                    return;
                }
                childAttendanceView.dismissWaitDialog();
                // A null response and a failure both call showEmpty, so the view always leaves its
                // loading state.
                if (data != null) {
                    childAttendanceView.showMonthRecords(data.getRows());
                } else {
                    childAttendanceView.showEmpty();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (childAttendanceView.isDestroy()) {
                    return;
                }
                childAttendanceView.dismissWaitDialog();
                childAttendanceView.showEmpty();
                AppSessionHelper.handleErrorCode(errorCode, errorMessage);
            }
        }));
    }

    public void loadChildCardsByTime(long schoolId, long classId, long startDate, long endDate) {
        // schoolId goes in the query string for this endpoint; the class and time range go in the
        // body.
        AttendanceReportApi ability = ServiceFactory.createServiceWithQuery(AttendanceReportApi.class, "&schoolId=" + schoolId);
        Observable<List<ChildWMYCardRecord>> observable = ability.getAttendanceByTime(new Request.Builder()
                .withParam("classId", classId)
                .withParam("startTime", startDate)
                .withParam("endTime", endDate)
                .build());
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<List<ChildWMYCardRecord>>() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (childCardView.isDestroy()) {
                    return;
                }
                childCardView.dismissWaitDialog();
                AppSessionHelper.handleErrorCode(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<ChildWMYCardRecord> data) {
                if (childCardView.isDestroy()) {
                    return;
                }
                childCardView.dismissWaitDialog();
                // Unlike loadChildCards, the list goes to the view even when it is null.
                childCardView.showChildWMYRecords(data);
            }
        }));
    }

    /**
     * Opens the school drop-down under ref, rotating the arrow from 0 to 180 degrees on open and
     * back to 360 on dismiss. It returns at once when initSchoolNames found no schools. Both
     * listeners are set again on every call, so each refers to the latest name and arrow views.
     */
    public void showSchoolPicker(final Context context, final TextView name, final ImageView arrowIv, View ref) {
        if (schoolNames == null) {
            return;
        }
        if (schoolPopup == null) {
            schoolPopup = new DropDownPopup(context, null, schoolNames);
        }
        AnimationUtils2.startRotateAnimation(arrowIv, 0, 180, 0.5f, 0.5f, 0, 1, true);
        schoolPopup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                schoolPopup.dismiss();
                // The tapped position indexes schoolNames and the deduplicated schools list, which
                // share their order.
                name.setText(schoolNames[position]);
                if (schoolNotifyView != null) {
                    // For the school-info screen, the database list is read again and searched for
                    // the entry whose schoolId matches the picked school. That database entry, not
                    // the deduplicated copy, is what the view receives.
                    List<ContextSchoolInfo> schools = DBContactsHelper.getInstance(context).getContextInfo().getSchoolDetailList();
                    if (schools == null || schools.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < schools.size(); i++) {
                        // The list entry's Long is unboxed with longValue and compared by value,
                        // so equal ids match even when they are different Long objects.
                        if (AttendanceReportPresenter.this.schools.get(position).getSchoolId().longValue() == schools.get(i).getSchoolInfo().getSchoolId()) {
                            schoolNotifyView.showSchoolInfo(schools.get(i).getSchoolInfo());
                            break;
                        }
                    }
                }
            }
        });
        schoolPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnimationUtils2.startRotateAnimation(arrowIv, 180, 360, 0.5f, 0.5f, 0, 1, true);
            }
        });
        schoolPopup.show(ref);
    }

    /**
     * schoolId and month go in the body; the result, even null, is passed straight to
     * showBabyInfo.
     */
    public void loadFullAttendance(Long schoolId, Long month) {
        AttendanceChildApi applianceAbility = ServiceFactory.createService(AttendanceChildApi.class);
        Observable<FullAttendanceBabyInfo> observable = applianceAbility.getFullAttendanceBaby(new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("month", month)
                .build());
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<FullAttendanceBabyInfo>() {
            @Override
            public void onSuccess(FullAttendanceBabyInfo data) {
                if (childAttendanceView.isDestroy()) {
                    return;
                }
                childAttendanceView.dismissWaitDialog();
                childAttendanceView.showBabyInfo(data);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (childAttendanceView.isDestroy()) {
                    return;
                }
                childAttendanceView.dismissWaitDialog();
                AppSessionHelper.handleErrorCode(errorCode, errorMessage);
            }
        }));
    }

    /**
     * Unlike the other loaders, this one opens the wait dialog itself before the request.
     */
    public void loadNotifyStatus(Long schoolId, String code) {
        schoolNotifyView.showWaitDialog();
        // schoolId and the module code travel in the query string; the request itself has no body.
        ApplianceApi ability = ServiceFactory.createServiceWithQuery(ApplianceApi.class, "&schoolId=" + schoolId + "&moduleCode=" + code);
        Observable<NotifyStatus> observable = ability.isSomeSchool();
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<NotifyStatus>() {
            @Override
            public void onSuccess(NotifyStatus status) {
                if (schoolNotifyView.isDestroy()) {
                    return;
                }
                schoolNotifyView.dismissWaitDialog();
                // Only status.isB() reaches the view; a null status is not checked here.
                schoolNotifyView.onResult(status.isB());
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (schoolNotifyView.isDestroy()) {
                    return;
                }
                schoolNotifyView.dismissWaitDialog();
                AppSessionHelper.handleErrorCode(errorCode, errorMessage);
            }
        }));
    }

    public void loadTeacherCards(long schoolId, long startDate, long endDate) {
        AttendanceReportApi applianceAbility = ServiceFactory.createService(AttendanceReportApi.class);
        // This endpoint uses the keys startDate and endDate, whereas the child endpoints use
        // startTime and endTime.
        Observable<List<TeacherCardRecord>> observable = applianceAbility.getTeacherCardRecords(new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("startDate", startDate)
                .withParam("endDate", endDate)
                .build());
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<List<TeacherCardRecord>>() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (teacherView.isDestroy()) {
                    return;
                }
                teacherView.dismissWaitDialog();
                AppSessionHelper.handleErrorCode(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<TeacherCardRecord> data) {
                if (teacherView.isDestroy()) {
                    return;
                }
                teacherView.dismissWaitDialog();
                teacherView.showTeacherRecords(data);
            }
        }));
    }

    public void loadTeacherAnalysis(long schoolId, long startDate, long endDate, int page) {
        AttendanceReportApi applianceAbility = ServiceFactory.createService(AttendanceReportApi.class);
        // Paging goes in the body here, page plus a fixed pageSize of 10, unlike
        // loadMonthAttendance, which puts paging in the query string.
        Observable<TeacherAttendanceAnalysis> observable = applianceAbility.getTeacherAttendanceStats(new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("startDate", startDate)
                .withParam("endDate", endDate)
                .withParam("page", page)
                .withParam("pageSize", 10)
                .build());
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<TeacherAttendanceAnalysis>() {
            @Override
            public void onSuccess(TeacherAttendanceAnalysis data) {
                if (teacherView.isDestroy()) {
                    return;
                }
                teacherView.dismissWaitDialog();
                // As in loadMonthAttendance, a null response and a failure both fall back to
                // showEmpty.
                if (data != null) {
                    teacherView.showDetailRecords(data.getRows());
                } else {
                    teacherView.showEmpty();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (teacherView.isDestroy()) {
                    return;
                }
                teacherView.dismissWaitDialog();
                teacherView.showEmpty();
                AppSessionHelper.handleErrorCode(errorCode, errorMessage);
            }
        }));
    }

}
