/*
 * Loads the data for the statistics screen. It reads the schools the user may analyse from the
 * local permission database, and fetches three server reports (child attendance, teacher
 * attendance and finance) for a school and date range. Each load shows the view's wait dialog,
 * runs its request on the io scheduler and handles the result on the main thread. Results are
 * ignored once the view is destroyed. The three loads share reportCount, and the dialog closes
 * only when that count reaches a multiple of three. loadSchoolList fills the list that
 * showSchoolPicker and getCurrentSchool read.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.presenter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.StatisticalAnalysis.api.StatisticalApi;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.ChildReport;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.FianceDetail;
import com.renvovan.cicada.business.StatisticalAnalysis.domain.TeacherAttandanceData;
import com.renvovan.cicada.business.StatisticalAnalysis.view.AttendanceAnalysisView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.util.AnimationUtils2;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.ui.view.DropDownPopup;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StatisticalPresenter extends BasePresenter {
    private Context context;
    /**
     * Created the first time the picker opens and reused after that. Its entries are fixed to the
     * schoolNames array as it was at creation.
     */
    private DropDownPopup schoolPopup;
    private AttendanceAnalysisView view;
    /**
     * Runs parallel to schoolList, so index i names entry i of the list. It stays null until
     * loadSchoolList finds at least one school.
     */
    private String[] schoolNames;
    private StatisticalApi statisticalApi;
    private List<BaseSchoolInfo> schoolList;
    /**
     * Counts responses, success or error, across all three report loads since the last reset.
     */
    private int reportCount = 0;

    public StatisticalPresenter(Context context,AttendanceAnalysisView view){
        this.context = context;
        this.view = view;
        statisticalApi = ServiceFactory.createService(StatisticalApi.class);
    }

    /**
     * Leaves context, view and the API unset. The load methods dereference these fields, so they
     * need the two-argument constructor.
     */
    public StatisticalPresenter(){}

    /**
     * Call this before starting a new set of three loads. Otherwise the dialog closes at the wrong
     * time: a count left at 2 closes it after the first new response.
     */
    public void resetReportCount(){
        reportCount = 0;
    }

    public void loadChildReport(long schoolId,long beginDate,long endDate){
        view.showWaitDialog();
        // A zero or negative id is sent as an empty string. For example, 0 gives "" and 1024 gives
        // "1024".
        String id = "";
        if(schoolId > 0){
            id = String.valueOf(schoolId);
        }
        addSubscription(statisticalApi.getChildsReport(new Request.Builder()
                .withParam("schoolId",id)
                .withParam("beginDate",beginDate)
                .withParam("endDate",endDate)
                .build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<ChildReport>() {
            @Override
            public void onSuccess(ChildReport childReport) {
                // After the view is destroyed, all view work is skipped, including counting.
                if(!view.isDestroy()){
                    // The count goes up before the null check, so a response with no totalInfo
                    // still moves the count toward closing the dialog.
                    reportCount ++;
                    if(childReport.getTotalInfo() != null){
                        view.showChildAttendance(childReport.getTotalInfo());
                    }
                    // With loads started after a reset, responses arrive at counts 1, 2 and 3.
                    // Only the third response closes the dialog, whichever report it belongs to.
                    if(reportCount % 3 == 0){
                        view.dismissWaitDialog();
                    }
                }
            }

            @Override
            public void onError(String returnCode, String msg) {
                if(!view.isDestroy()){
                    // Errors are counted too, so a failed report still moves the count toward
                    // closing the dialog.
                    reportCount ++;
                    if(reportCount % 3 == 0){
                        view.dismissWaitDialog();
                    }
                    AppSessionHelper.handleErrorCode(returnCode,msg);
                }

            }
        }));
    }

    public void showSchoolPicker(Context context,final TextView textView,final ImageView icon,View view){
        // With no names loaded, or only one school, there is nothing to choose and the popup never
        // opens.
        if (schoolNames == null || 1 == schoolNames.length) {
            return;
        }

        if (schoolPopup == null) {
            schoolPopup = new DropDownPopup(context, null, schoolNames);
        }

        //箭头向上
        AnimationUtils2.rotate(icon, 0f, 180f, 0.5f, 0.5f, 0, 1, true);
        // The item listener is set again on every open and replaces the previous one, so the
        // textView and icon of the latest call are the ones updated.
        schoolPopup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                schoolPopup.dismiss();
                textView.setText(schoolNames[position]);
                // Here, this.view is the AttendanceAnalysisView field. The clicked row and the
                // anchor parameter both shadow it under the name view.
                if(StatisticalPresenter.this.view != null){
                    // position indexes schoolList directly, which relies on schoolNames having
                    // been built in the same order.
                    BaseSchoolInfo schoolInfo = schoolList.get(position);
                    StatisticalPresenter.this.view.showSchoolInfo(new SchoolInfo(schoolInfo));
                }
            }
        });

        //箭头向下
        schoolPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnimationUtils2.rotate(icon, 180f, 360f, 0.5f, 0.5f, 0, 1, true);
            }
        });
        schoolPopup.show(view);
    }

    /**
     * Returns the field itself, which stays null until loadSchoolList runs.
     */
    public List<BaseSchoolInfo> getSchoolList(){
        return schoolList;
    }

    public void loadTeacherReport(long schoolId,long beginDate,long endDate){
        view.showWaitDialog();
        String id = "";
        if(schoolId > 0){
            id = String.valueOf(schoolId);
        }
        addSubscription(statisticalApi.getTeacherAttendanceReport(new Request.Builder()
                .withParam("schoolId",id)
                .withParam("beginDate",beginDate)
                .withParam("endDate",endDate)
                .build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<TeacherAttandanceData>() {
            @Override
            public void onSuccess(TeacherAttandanceData teacherAttandanceData) {
                if(!view.isDestroy()) {
                    // Unlike the child report, this null check is on the whole response.
                    if(teacherAttandanceData != null)
                        view.showTeacherAttendance(teacherAttandanceData);
                    // The count is added to the same reportCount used by the other two loads.
                    reportCount ++;
                    if(reportCount % 3 == 0){
                    view.dismissWaitDialog();
                    }
                }
            }

            @Override
            public void onError(String returnCode, String msg) {
                if(!view.isDestroy()) {
                    reportCount++;
                    if (reportCount % 3 == 0) {
                        view.dismissWaitDialog();
                    }
                    AppSessionHelper.handleErrorCode(returnCode,msg);
                }
            }
        }));
    }

    /**
     * The first school in the permission list is the default. The method returns null when the
     * list has no schools.
     */
    public SchoolInfo getCurrentSchool(){
        return CollectionUtils.isNotEmpty(schoolList)?new SchoolInfo(schoolList.get(0)):null;
    }

    public void loadSchoolList(){
        // Replaces schoolList on every call. schoolNames is rebuilt only when the new list has
        // entries, so an empty result keeps the earlier names.
        schoolList = DBPermissionHelper.getInstance(context).getAnalysisPermissionSchoolList(context);

        if(CollectionUtils.isNotEmpty(schoolList)){
            schoolNames = new String[schoolList.size()];
            for (int i =0; i < schoolList.size();i ++){
                BaseSchoolInfo  schoolInfo = schoolList.get(i);
                schoolNames[i] = schoolInfo.getSchoolName();
            }
        }
    }

    public void loadFinanceReport(long schoolId,long beginDate,long endDate){
        view.showWaitDialog();
        // Uses the same id rule as the two attendance loads.
        String id = "";
        if(schoolId > 0){
            id = String.valueOf(schoolId);
        }
        addSubscription(statisticalApi.getFinanceDetail(new Request.Builder().withParam("schoolId",id)
                .withParam("beginDate",beginDate)
                .withParam("endDate",endDate)
                .build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<FianceDetail>() {
            @Override
            public void onSuccess(FianceDetail fianceDetail) {
                if(!view.isDestroy()) {
                    if(fianceDetail != null)
                        view.showFianceDetail(fianceDetail);
                    // Counted together with the attendance loads, so the dialog closes only once
                    // all three reports have answered.
                    reportCount ++;
                    if(reportCount % 3 == 0){
                    view.dismissWaitDialog();
                    }
                }
            }

            @Override
            public void onError(String returnCode, String msg) {
                if(!view.isDestroy()) {
                    // A failed finance request still counts, which keeps the three-response cycle
                    // in step.
                    reportCount ++;
                    if(reportCount % 3 == 0){
                        view.dismissWaitDialog();
                    }
                    AppSessionHelper.handleErrorCode(returnCode,msg);
                }
            }
        }));
    }
}
