/*
 * Presenter for several school-management screens. Each constructor binds one view interface:
 * child list, grade or class settings, QR code, staff, teacher edit, or class roles. Each public
 * method works with one of those views, and the views not bound stay null. Network methods build a
 * Request or a query suffix, run on the io scheduler, deliver on the main thread, and report
 * through HttpSubscriber callbacks that first check the view is not destroyed; each subscription
 * is passed to addSubscription. showQrCode instead posts JSON over HttpURLConnection on its own
 * thread and reaches the UI through the main-looper handler.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.presenter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.schoolmanagement.api.SchoolManagementApi;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.ClassInfos;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.GradeInfo;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.Staff;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.ChildListView;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.ClassEditView;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.ClassSettingView;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.QrCodeView;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.StaffView;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.service.ClassMemberApi;
import com.renvovan.cicada.business.contact.view.RoleView;
import com.renvovan.cicada.business.contact_addteacher_child.api.StaffChildApi;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.user.UserSession;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Only the view handed to the constructor is set. A caller must therefore use only the methods
 * that target that view, because the others dereference fields that are still null.
 */
public class SchoolManagementPresenter extends BasePresenter {
    /**
     * Created by initApi and used directly only by removeUser and loadClasses. The other requests
     * build a service per call with createServiceWithParams, so that a query suffix such as
     * "&schoolId=5" can be attached.
     */
    private SchoolManagementApi api;
    private int index = 0;
    /**
     * Bound to the main looper so that showQrCode's worker thread can post its success and error
     * updates back onto the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Used by moveChildren and loadChildren.
     */
    private ChildListView childListView;
    /**
     * Used by removeUser when type is anything other than 1.
     */
    private RoleView classView;
    /**
     * Used by loadStaff and loadClasses.
     */
    private StaffView staffView;
    /**
     * Used by showQrCode and showError from the posted runnables.
     */
    private QrCodeView qrCodeView;
    /**
     * Used by removeUser with type 1, addTeacher and editTeacher.
     */
    private ClassEditView teacherView;
    /**
     * Used by loadGrades, loadGradesWithDialog, submitClasses, editClass and removeClass.
     */
    private ClassSettingView gradeView;


    /**
     * This constructor does not call initApi, so api stays null for a child-list presenter.
     * moveChildren and loadChildren create their own services and do not touch api.
     */
    public SchoolManagementPresenter(ChildListView childListView) {
        this.childListView = childListView;
    }

    public SchoolManagementPresenter(ClassSettingView classSettingView) {
        gradeView = classSettingView;
        initApi();
    }

    public SchoolManagementPresenter(QrCodeView qrCodeView) {
        this.qrCodeView = qrCodeView;
        initApi();
    }

    public SchoolManagementPresenter(StaffView staffView) {
        this.staffView = staffView;
        initApi();
    }

    public SchoolManagementPresenter(ClassEditView teacherView) {
        this.teacherView = teacherView;
        initApi();
    }

    public SchoolManagementPresenter(RoleView classView) {
        this.classView = classView;
        initApi();
    }

    private void initApi() {
        api = ServiceFactory.createService(SchoolManagementApi.class);
    }

    //子老师数字部分特殊处理
    public SpannableStringBuilder buildCountText(String text, int count) {
        // The count gets "人" appended. For example, a label "Teachers: " with count 3 yields
        // "Teachers: 3人", and only the "3人" part carries the span.
        String countText = count + "人";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString childSpan = new SpannableString(countText);

        // The empty onClick means this ClickableSpan is used only for its updateDrawState hook.
        // That hook sets a fixed colour and turns off the underline a ClickableSpan would
        // otherwise draw.
        ClickableSpan countStyle = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FB8327"));
                ds.setUnderlineText(false);
            }
        };
        // Exclusive-exclusive bounds keep any text inserted at either edge from picking up the
        // colour.
        childSpan.setSpan(countStyle, 0, countText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The label goes in unstyled first and the coloured count follows it.
        spannableStringBuilder.append(text).append(childSpan);

        return spannableStringBuilder;
    }

    //将班级名称对应的list拼装成String
    public String joinClassNames(List<ClassInfo> classNames) {
        // Separators are added only between entries, so there is no trailing newline. Names A, B,
        // C become "A\nB\nC", a single entry is returned as-is, and an empty list yields "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < classNames.size(); i++) {
            if (i == classNames.size() - 1) {
                sb.append(classNames.get(i).getClassName());
            } else {
                sb.append(classNames.get(i).getClassName() + "\n");
            }
        }

        return sb.toString();
    }

    /**
     * 删除老师
     * type：如果是 1 表示编辑老师页面，否则就是班级老师
     */
    public void removeUser(final int type, Long schoolId, Long userId) {

        // Type 1 means the teacher-edit screen, so teacherView must be bound; any other value
        // requires classView. The matching view enters its loading or dialog state before the
        // request is sent.
        if (1 == type) {
            teacherView.onResult(true);
        } else {
            classView.showWaitDialog();
        }

        // Both ids travel as request params on the shared api service.
        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("userId", userId)
                .build();

        Subscription subscription = api.deleteTeacher(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onCompleted(ResponseEmpty params) {
                        // The captured final type picks the view again. The teacher screen only
                        // hides progress, while the class screen dismisses its dialog and then
                        // calls showNoUpdate.
                        if (1 == type) {
                            if (!teacherView.isDestroy() && null != teacherView) {
                                teacherView.hideProgress();
                            }
                        } else {
                            if (!classView.isDestroy()) {
                                classView.dismissWaitDialog();
                                classView.showNoUpdate();
                            }
                        }

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // On failure the teacher screen shows the error code as a title. The class
                        // screen only dismisses its dialog, and both paths pass code and message
                        // to AppSessionHelper.
                        if (1 == type) {
                            if (!teacherView.isDestroy() && null != teacherView) {
                                teacherView.showMessageWithTitle(errorCode, "");
                                AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                            }
                        } else {
                            if (!classView.isDestroy()) {
                                classView.dismissWaitDialog();
                                AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                            }
                        }

                    }
                });
        addSubscription(subscription);
    }

    /**
     * 加载职位列表
     *
     * @param schoolId
     */
    public void loadStaff(final long schoolId) {
        // Paging is fixed: only page 1 with a page size of 100 is requested. The whole string is a
        // query suffix beginning with "&", not a Request body.
        final String urlParams = "&schoolId=" + schoolId + "&pageIndex=1&pageSize=100";

        // Starts the staff view's loading state. On success the full Staff object is handed to
        // showStaff unchanged.
        staffView.onResult(true);
        Subscription subscription = ServiceFactory.createServiceWithParams(SchoolManagementApi.class, urlParams).getEmployeeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Staff>() {
                    @Override
                    public void onCompleted(Staff params) {
                        if (!staffView.isDestroy()) {
                            staffView.showStaff(params);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!staffView.isDestroy()) {
                            staffView.showMessageWithTitle(errorCode, "");
                            AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                        }

                    }
                });

        addSubscription(subscription);
    }

    /**
     * Fetches the school's classes for the staff screen. No dialog is opened here, yet both
     * callbacks dismiss one, so the caller is expected to have shown it.
     */
    public void loadClasses(Long schoolId) {

        Request request = new Request.Builder()
                .withParam("schoolId", schoolId)
                .build();

        Subscription subscription = api.getClassList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ContextSchoolInfo>>() {
                    @Override
                    public void onCompleted(List<ContextSchoolInfo> params) {
                        if (!staffView.isDestroy()) {
                            staffView.dismissWaitDialog();
                            if (null != params && !params.isEmpty()) {
                                ArrayList<ClassInfo> classInfoList = new ArrayList<ClassInfo>();
                                // Only the first ContextSchoolInfo in the result is read. Its
                                // classes are copied into a new ArrayList, and any later entries
                                // are ignored.
                                classInfoList.addAll(params.get(0).getClassInfos());

                                if (null != staffView) {
                                    staffView.showClassList(classInfoList);
                                }
                            } else {
                                // A null or empty response is shown as the
                                // app_exception_connect_no string with an empty title.
                                if (null != staffView) {
                                    staffView.showMessageWithTitle("", StartupConfig.getContext().getResources().getString(R.string.app_exception_connect_no));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!staffView.isDestroy()) {
                            staffView.dismissWaitDialog();
                            // Reached only after dismissWaitDialog has already run on staffView.
                            if (null != staffView) {
                                staffView.showMessageWithTitle(errorCode, "");
                                AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                            }
                        }

                    }
                });

        addSubscription(subscription);
    }

    /**
     * 调班
     *
     * @param newClassId
     * @param oldClassId
     * @param childIds
     */
    public void moveChildren(long schoolId, final long newClassId, final long oldClassId, List<ChildInfo> childIds) {
        // schoolId is sent twice, once in this query suffix and once as a body param alongside the
        // two class ids.
        final String params = "&schoolId=" + schoolId;

        // The ChildInfo objects are passed as the childIds param as they are, not reduced to ids
        // here.
        Subscription subscription = ServiceFactory.createServiceWithParams(SchoolManagementApi.class, params)
                .changeClass(new Request.Builder().withParam("schoolId", schoolId).withParam("newClassId", newClassId)
                        .withParam("oldClassId", oldClassId).withParam("childIds", childIds).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ChildInfo>>() {
                    @Override
                    public void onCompleted(final List<ChildInfo> params) {
                        if (!childListView.isDestroy()) {
                            // The list returned by changeClass is not used. Instead the source
                            // class is reloaded with a wait dialog, and that reload's callbacks
                            // dismiss the dialog.
                            loadChildren(true, oldClassId);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!childListView.isDestroy()) {
                            // moveChildren never shows a dialog itself, so this dismiss closes one
                            // the caller opened.
                            childListView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                        }
                    }
                });

        addSubscription(subscription);
    }

    public void loadChildren(boolean getDialog, long classId) {

        // With getDialog false the refresh runs silently, but both callbacks still call
        // dismissWaitDialog.
        if (getDialog) {
            childListView.showWaitDialog();
        }

        Subscription subscription = ServiceFactory.createService(ClassMemberApi.class)
                .getStudents(new Request.Builder().withParam("classId", classId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ChildInfo>>() {
                    @Override
                    public void onCompleted(final List<ChildInfo> params) {
                        if (!childListView.isDestroy()) {
                            childListView.dismissWaitDialog();
                            // When CollectionUtils.isEmpty reports the result empty, including
                            // null, a new empty list is passed, so showChildList never receives
                            // null.
                            List<ChildInfo> children = CollectionUtils.isEmpty(params) ? new ArrayList<ChildInfo>() : params;
                            childListView.showChildList(children);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!childListView.isDestroy()) {
                            childListView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * 学校编辑章节 - 添加老师
     *
     * @param schoolId
     * @param params
     */
    public void addTeacher(long schoolId, Map<String, Object> params) {

        // schoolId goes only in the query suffix, and the params map becomes the request data
        // unchanged.
        final String urlParams = "&schoolId=" + schoolId;
        // Loading state starts first. Success calls showNoUpdate, and failure shows the code as a
        // title and forwards it to AppSessionHelper.
        teacherView.onResult(true);
        Subscription subscription = ServiceFactory.createServiceWithParams(StaffChildApi.class, urlParams)
                .addEmployee(new Request.Builder().withData(params).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onCompleted(ResponseEmpty params) {
                        if (!teacherView.isDestroy() && null != teacherView) {
                            teacherView.showNoUpdate();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!teacherView.isDestroy() && null != teacherView) {
                            teacherView.showMessageWithTitle(errorCode, "");
                            AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 加载班级年级组、班级信息列表
     *
     * @param schoolId
     */
    public void loadGrades(final long schoolId) {

        final String urlParams = "&schoolId=" + schoolId;

        // Shows the loading view. The grade list goes to showGradeList on success, and failures go
        // to showMessageWithTitle.
        gradeView.onResult(true);
        Subscription subscription = ServiceFactory.createServiceWithParams(SchoolManagementApi.class, urlParams)
                .getGradeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<GradeInfo>>() {
                    @Override
                    public void onCompleted(List<GradeInfo> params) {
                        if (!gradeView.isDestroy() && null != gradeView) {
                            // The grade list reaches showGrades as returned, with no null or empty
                            // check here.
                            gradeView.showGrades(params);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!gradeView.isDestroy() && null != gradeView) {
                            gradeView.showMessageWithTitle(errorCode, "");
                            AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * 加载班级年级组、班级信息列表  带加载动画
     *
     * @param schoolId
     */
    public void loadGradesWithDialog(boolean showDialog, final long schoolId) {

        final String urlParams = "&schoolId=" + schoolId;

        // showDialog only decides whether the loading view appears; the request is identical
        // either way.
        if (showDialog){
            gradeView.onResult(true);
        }

        // Unlike loadGrades, this calls getClassNumber and passes the result to showClassNumbers.
        // With showDialog false no loading view is shown, but a failure still calls showMessageWithTitle.
        Subscription subscription = ServiceFactory.createServiceWithParams(SchoolManagementApi.class, urlParams)
                .getClassNumber()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<GradeInfo>>() {
                    @Override
                    public void onCompleted(List<GradeInfo> params) {
                        if (!gradeView.isDestroy() && null != gradeView) {
                            // The result goes to updateGrades, not showGrades. This lets the
                            // settings view treat this call differently from the initial load in
                            // loadGrades.
                            gradeView.updateGrades(params);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!gradeView.isDestroy() && null != gradeView) {
                            gradeView.showMessageWithTitle(errorCode, "");
                            AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * 扫码
     */
    public void showQrCode(final Long schoolId, final Long classId) {
        // The dialog is shown on the caller's thread before the worker starts. Every exit path of
        // the worker later dismisses it, either through showError or through the success post,
        // unless the view has been destroyed.
        qrCodeView.showWaitDialog();
        // A plain Thread is used instead of the Rx chain, so this request is never handed to
        // addSubscription.
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpURLConnection httpConn = null;
                InputStream inputStream = null;
                try {
                    // 1.连接服务器,获取二维码地址
                    String params = null;
                    // classId is added to the page query only when it is non-null and positive.
                    // For example, schoolId 5 with classId 0 or null gives "?token=…&schoolId=5".
                    if (null != classId && classId > 0L) {
                        params = "?token=" + UserSession.getInstance().getLoginToken() + "&schoolId=" + String.valueOf(schoolId) + "&classId=" + String.valueOf(classId);
                    } else {
                        params = "?token=" + UserSession.getInstance().getLoginToken() + "&schoolId=" + String.valueOf(schoolId);
                    }
                    // The POST endpoint carries only the login token in its own query; schoolId
                    // and the page URL travel in the JSON body.
                    String getUrl = StartupConfig.AppConfig.getApiBaseUrl() + "/uc/school/getSchoolQRcode" + "?token=" + UserSession.getInstance().getLoginToken();
                    URL mlUrl = new URL(getUrl);
                    httpConn = (HttpURLConnection) mlUrl.openConnection();
                    httpConn.setRequestMethod("POST");
                    httpConn.setConnectTimeout(10000);
                    httpConn.setReadTimeout(10000);
                    httpConn.setDoOutput(true);
                    httpConn.setDoInput(true);
                    httpConn.setRequestProperty("Content-Type", "application/json");
                    httpConn.setRequestProperty("Charset", "UTF-8");
                    httpConn.connect();

                    // The page URL gets the query built above, and this full URL is what is sent
                    // to the service as data.url.
                    String url = StartupConfig.AppConfig.getWebBaseUrl() + "yxbAppWeb/happyPark/addChildApp.html" + params;

                    // URLEncoder encodes the whole URL, so ':', '/', '?', '&' and '=' are escaped
                    // as well. The server receives it as one opaque value.
                    String urlStr = URLEncoder.encode(url, "UTF-8");
                    //创建对象，传参数urlStr
                    JSONObject jsonObject = new JSONObject();
                    // Body layout: clientInfo with network type, model, OS, app version and client
                    // type; data with app, schoolId and the encoded url; and a top-level style
                    // field.
                    JSONObject clientInfo = new JSONObject();
                    clientInfo.put("cNet",ScreenUtils.getNetworkType(StartupConfig.getContext()));
                    clientInfo.put("clientModel", ScreenUtils.getClientModel());
                    clientInfo.put("clientOs", ScreenUtils.getClientOs());
                    clientInfo.put("version", ScreenUtils.getAppVersion(StartupConfig.getContext()));
                    clientInfo.put("clientType", "android");
                    jsonObject.put("clientInfo", clientInfo);

                    JSONObject paramsobj = new JSONObject();
                    paramsobj.put("app", "yxb");
                    paramsobj.put("schoolId",schoolId);
                    paramsobj.put("url", urlStr);
                    jsonObject.put("data", paramsobj);
                    jsonObject.put("style", "black");

                    //获得输出流写入参数
                    OutputStream ops = httpConn.getOutputStream();
                    // getBytes uses the platform default charset, which is UTF-8 on Android and
                    // matches the Charset header.
                    ops.write(jsonObject.toJSONString().getBytes());
                    ops.flush();
                    ops.close();

                    // Any status other than 200 skips this block and falls through to the generic
                    // error below.
                    if (httpConn.getResponseCode() == 200) {
                        inputStream = httpConn.getInputStream();
                        //输出流
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies the body in 1024-byte chunks until read returns -1 at end of
                        // stream.
                        while ((len = inputStream.read(buffer)) != -1) {
                            baos.write(buffer, 0, len);
                        }

                        inputStream.close();
                        baos.close();

                        // The collected bytes are decoded with the default charset as well.
                        String responseStr = new String(baos.toByteArray());
                        // An empty body is treated like a failure, and the empty message makes
                        // showError use the generic string.
                        if (TextUtils.isEmpty(responseStr)) {
                            showError("");
                            return;
                        }

                        //解析字符串
                        JSONObject response = JSON.parseObject(responseStr);
                        String cde = response.getString("rtnCode");
                        // Only this one rtnCode shows the fixed "未知异常" message. Any other code
                        // goes on to read bizData and passes it to showQrCodeUrl.
                        if (TextUtils.equals("1000001", cde)) {
                            showError("未知异常");
                            return;
                        }


                        // Read on the worker thread and made final so the posted Runnable can
                        // capture it.
                        final String qrCodeUrl = response.getString("bizData");
                        // 4.在UI界面上显示出来
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The view may have closed while the request ran, so destruction
                                // is checked again on the UI thread before it is touched.
                                if (!qrCodeView.isDestroy()) {
                                    qrCodeView.dismissWaitDialog();
                                    qrCodeView.showQrCodeUrl(qrCodeUrl);
                                }
                            }
                        });
                        return;
                    }

                    // 不返回的就是有异常了
                    showError("");
                    return;

                } catch (Exception e) {
                    // Any exception is logged and shown with the generic message. That includes a
                    // malformed URL, a 10-second connect or read timeout, or a JSON parse failure.
                    e.printStackTrace();
                    showError("");
                    return;
                } finally {
                    // Runs after every return above. The stream may already be closed on the
                    // success path, so a second close is attempted and any error is ignored; the
                    // connection is then disconnected.
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (null != httpConn) {
                        httpConn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Lets the worker thread report errors by posting to the main thread. An empty msg is replaced
     * with the app_exception_self string, and both branches pass an empty error code to
     * AppSessionHelper.
     */
    private void showError(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!qrCodeView.isDestroy()) {
                    qrCodeView.dismissWaitDialog();
                    if (TextUtils.isEmpty(msg)){
                        AppSessionHelper.handleErrorCode("", StartupConfig.getContext().getString(R.string.app_exception_self));
                    }else {
                        AppSessionHelper.handleErrorCode("", msg);
                    }

                }

            }
        });
    }

    /**
     * 编辑老师信息
     *
     * @param params
     */
    public void editTeacher(long schoolId, Map<String, Object> params) {

        // Follows the same flow as addTeacher against modifyEmployee, except that success calls
        // showEmpty instead of showNoUpdate.
        final String urlParams = "&schoolId=" + schoolId;
        teacherView.onResult(true);
        Subscription subscription = ServiceFactory.createServiceWithParams(SchoolManagementApi.class, urlParams)
                .modifyEmployee(new Request.Builder().withData(params).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onCompleted(ResponseEmpty params) {
                        if (!teacherView.isDestroy() && null != teacherView) {
                            teacherView.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!teacherView.isDestroy() && null != teacherView) {
                            teacherView.showMessageWithTitle(errorCode, "");
                            AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 提交班级信息，返回班级列表
     *
     * @param schoolId
     * @param params
     */
    public void submitClasses(Long schoolId, Map<String, Object> params) {

        // schoolId goes only in the query suffix, and the params map is sent as the request data.
        final String urlParams = "&schoolId=" + schoolId;

        // No loading view is shown before this request. Success goes to onClassesSubmitted,
        // failure to showMessageWithTitle.
        Subscription subscription = ServiceFactory.createServiceWithParams(SchoolManagementApi.class, urlParams)
                .saveClassInfo(new Request.Builder().withData(params).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ClassInfos>() {
                    @Override
                    public void onCompleted(ClassInfos classInfos) {
                        if (!gradeView.isDestroy() && null != gradeView) {
                            // The returned ClassInfos object is handed to showClassInfo unchanged.
                            gradeView.showClassInfo(classInfos);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!gradeView.isDestroy() && null != gradeView) {
                            gradeView.showMessageWithTitle(errorCode, "");
                            AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * 添加班级,或者编辑班级
     *
     * @param schoolId
     * @param GradeInfos
     */
    public void editClass(final Long schoolId, Map<String, Object> GradeInfos) {

        // No loading view is shown before this request. Success calls showNoUpdate, and the
        // GradeInfos map is sent as the body unchanged.
        final String urlParams = "&schoolId=" + schoolId;

        Subscription subscription = ServiceFactory.createServiceWithParams(SchoolManagementApi.class, urlParams)
                .saveClassResult(new Request.Builder().withData(GradeInfos).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onCompleted(ResponseEmpty params) {
                        if (!gradeView.isDestroy() && null != gradeView) {
                            gradeView.showNoUpdate();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!gradeView.isDestroy() && null != gradeView) {
                            gradeView.showMessageWithTitle(errorCode, "");
                            AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * 删除班级
     */
    public void removeClass(Long schoolId, Long classId) {

        // Loading starts here, and success only calls hideLoading. No grade reload is triggered
        // from this method.
        gradeView.onResult(true);

        final String urlParams = "&schoolId=" + schoolId;

        Subscription subscription = ServiceFactory.createServiceWithParams(SchoolManagementApi.class, urlParams)
                .deleteClass(new Request.Builder().withParam("classId", classId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onCompleted(ResponseEmpty params) {
                        if (!gradeView.isDestroy() && null != gradeView) {
                            gradeView.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (!gradeView.isDestroy() && null != gradeView) {
                            gradeView.showMessageWithTitle(errorCode, "");
                            AppSessionHelper.handleErrorCode(errorCode, errorMsg);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 名字限制
     *
     * @return
     */
    public InputFilter[] nameLengthFilter() {
        // The limit of 10 is handed to HashUtils.createLengthFilters, which builds the filter
        // array used for name inputs.
        return HashUtils.createLengthFilters(10);
    }

    /**
     * 将班级名称对应的list拼装成String
     *
     * @param classNames
     * @return
     */
    public String joinClassNamesWithCustom(List<ClassInfo> classNames) {

        // Entries with a custom name render as "custom(className)", and the rest show only the
        // class name, joined by newlines with none at the end. For example, "Stars" on "Class 1"
        // followed by a plain "Class 2" gives "Stars(Class 1)\nClass 2".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < classNames.size(); i++) {
            if (i == classNames.size() - 1) {
                if (TextUtils.isEmpty(classNames.get(i).getCustomName())) {
                    sb.append(classNames.get(i).getClassName());
                } else {
                    sb.append(classNames.get(i).getCustomName() + "(" + classNames.get(i).getClassName() + ")");
                }
            } else {
                if (TextUtils.isEmpty(classNames.get(i).getCustomName())) {
                    sb.append(classNames.get(i).getClassName() + "\n");
                } else {
                    sb.append(classNames.get(i).getCustomName() + "(" + classNames.get(i).getClassName() + ")\n");
                }
            }
        }

        return sb.toString();
    }

    /**
     * 班级名称添加自定义的名称
     *
     * @param classInfoList
     * @return
     */
    public List<ClassInfo> applyCustomNames(List<ClassInfo> classInfoList) {

        // Rewrites className on the given objects in place and returns the same list instance. A
        // second pass over the same objects wraps again, for example "Stars(Stars(Class 1))".
        for (int i = 0; i < classInfoList.size(); i++) {
            if (!TextUtils.isEmpty(classInfoList.get(i).getCustomName())) {
                classInfoList.get(i).setClassName(classInfoList.get(i).getCustomName() + "(" + classInfoList.get(i).getClassName() + ")");
            }
        }

        return classInfoList;
    }
}
