/*
 * Presenter for an application home screen: it builds a sectioned list of application entries for
 * one school, loads banners, lets the user switch school and sends a tapped entry to its screen.
 * loadPermissions first renders entries already stored in DBPermissionHelper, then fetches the
 * user's permissions, stores them and renders again. initSchools fills the shared schools list and
 * the index-aligned schoolNames array from the contacts database, and showSchoolPicker and
 * findSchoolById read both. openAppliance maps a module code to an analytics event plus a Router
 * bundle, and hands some codes to checkAndOpenModule, which asks the server before choosing a
 * route. A separate constructor serves a permission dialog, which uses only queryPermissions.
 */
package com.renvovan.cicada.business.appliance.home.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.home.api.ApplianceApi;
import com.renvovan.cicada.business.appliance.home.domain.ApplianceInfo;
import com.renvovan.cicada.business.appliance.home.domain.BizAppliance;
import com.renvovan.cicada.business.appliance.home.domain.EMsgGetPermissionSuccess;
import com.renvovan.cicada.business.appliance.home.domain.FlowTreasureBannerInfo;
import com.renvovan.cicada.business.appliance.home.domain.PermissionAndAppInfo;
import com.renvovan.cicada.business.appliance.home.view.ApplianceView;
import com.renvovan.cicada.business.appliance.home.view.PermissionCheckView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.main.api.MainApi;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshPublishMsg;
import com.renvovan.cicada.business.paymentRemind.domain.NotifyStatus;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.storage.db.model.BaseClassInfo;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.Banner;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.DropDownPopup;
import com.renvovan.startup.common.util.AnimationUtils2;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every request goes through addSubscription from BasePresenter, runs on the io scheduler and
 * delivers its callbacks on the Android main thread because of observeOn, so the callbacks may
 * touch views directly.
 */
public class ApplianceHomePresenter extends BasePresenter {
    private Context context;
    private ApplianceView view;
    /**
     * Flat list rendered by the view, rebuilt in place by refreshAppliances: type 0 rows carry a
     * title, type 1 rows carry an ApplianceInfo, and type 2 rows carry neither.
     */
    private List<BizAppliance> appliances;
    private ApplianceApi applianceApi;
    /**
     * Index-aligned with schools: entry i is the name of schools.get(i). It stays null until
     * initSchools finds at least one school, and showSchoolPicker does nothing while it is null.
     */
    private String[] schoolNames;
    /**
     * Filled by collectContextClasses in the order of the context's school detail list;
     * getSchoolList returns this same instance.
     */
    private List<SchoolInfo> schools;
    /**
     * Starts at 1 and is replaced by setFeedStatus or by a successful loadPublishStatus;
     * openAppliance passes it as "schoolFeedStatus" for the messageNotice entry.
     */
    private int feedStatus = 1;
    /**
     * Set only by the dialog constructor; queryPermissions reports to it.
     */
    private PermissionCheckView dialogView;
    /**
     * Most recently created picker, held in a field so the item listener can dismiss the popup it
     * belongs to.
     */
    private DropDownPopup popup;

    /**
     * Leaves every field at its default, so only methods that read no field, such as loadClassIds
     * and buildDefaultAppliances, work on an instance built this way.
     */
    public ApplianceHomePresenter() {

    }

    /**
     * Home-screen constructor: it creates both lists and the default ApplianceApi service that
     * loadPermissions and loadBanners use.
     */
    public ApplianceHomePresenter(Context context, ApplianceView view) {
        this.view = view;
        this.context = context;
        this.schools = new ArrayList<>();
        this.appliances = new ArrayList<>();
        applianceApi = ServiceFactory.getService(ApplianceApi.class);
    }

    /**
     * Dialog constructor: schools, appliances, view and applianceApi stay null, so an instance
     * built here should only call queryPermissions.
     */
    public ApplianceHomePresenter(Context context, PermissionCheckView dialogView) {
        this.context = context;
        this.dialogView = dialogView;
    }

    /**
     * Reads the school's classes from the local contacts database and returns their ids. The
     * result is an empty array, never null, when the school has no classes; for classes 11 and 12
     * openAppliance sends "[11,12]".
     */
    public JSONArray loadClassIds(Context context, long schoolId) {
        JSONArray jsonArray = new JSONArray();
        List<BaseClassInfo> classList = DBContactsHelper.getInstance(context).getBaseClassInfoListBySchoolId(schoolId);
        if (CollectionUtils.isNotEmpty(classList)) {
            for (BaseClassInfo classInfo : classList) {
                jsonArray.add(classInfo.getClassId());
            }
        }
        return jsonArray;
    }

    /**
     * Returns null without touching schools when no context is stored. Otherwise it clears schools
     * and refills it from each school entry, collecting every class of every school. initSchools
     * ignores the returned list and uses only the refill of schools.
     */
    private ArrayList<ClassInfo> collectContextClasses(Context context) {
        ContextInfo contextInfo = DBContactsHelper.getInstance(context).getContextInfo();
        if (contextInfo == null) {
            return null;
        }
        ArrayList<ClassInfo> classes = new ArrayList<>();

        schools.clear();
        if (CollectionUtils.isNotEmpty(contextInfo.getSchoolDetailList())) {
            List<ContextSchoolInfo> infos = contextInfo.getSchoolDetailList();
            for (int i = 0; i < infos.size(); i++) {
                classes.addAll(infos.get(i).getClassInfoList());
                schools.add(infos.get(i).getSchoolInfo());
            }
        }
        // A class listed under two schools is kept once, judged by ClassInfo equality; the result
        // follows HashSet iteration order, not the source order.
        HashSet<ClassInfo> h = new HashSet<>(classes);
        classes.clear();
        classes.addAll(h);
        return classes;
    }


    /**
     * Returns null for an empty list; otherwise names[i] is the name of schools.get(i), which is
     * the alignment showSchoolPicker depends on.
     */
    private String[] getSchoolNames(List<SchoolInfo> schools) {
        if (schools.isEmpty()) {
            return null;
        }
        String[] names = new String[schools.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = schools.get(i).getSchoolName();
        }
        return names;
    }

    /**
     * Builds one parcelable ClassInfo per stored class of the school, in database order, and
     * returns an empty list when there are none; messageNotice sends it as "classList".
     */
    private ArrayList<ClassInfo> loadClassInfos(Context context, long schoolId) {
        ArrayList<ClassInfo> jsonArray = new ArrayList<>();
        List<BaseClassInfo> classList = DBContactsHelper.getInstance(context).getBaseClassInfoListBySchoolId(schoolId);
        if (CollectionUtils.isNotEmpty(classList)) {
            for (BaseClassInfo classInfo : classList) {
                jsonArray.add(new ClassInfo(classInfo));
            }
        }
        return jsonArray;
    }

    /**
     * Fallback banner source used by loadBanners: a fixed external service whose answer is a JSON
     * array wrapped in a "showData(...)" callback call, which the code unwraps and converts into
     * Banner objects.
     */
    private void loadAdBanners() {
        ApplianceApi api = ServiceFactory.getService(ApplianceApi.class, "https://llb.soeasypay.cn", "&adsenseAddressCode=F002&age=&districtNo=&callback=showData");
        addSubscription(api.getAdsenseList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // The answer can arrive after the screen is gone, so nothing is shown once
                        // the view reports it is destroyed.
                        if (view.isDestroy()) {
                            return;
                        }
                        if (!TextUtils.isEmpty(s)) {
                            // Keeps the text between the first "(" and the last ")". For
                            // "showData([...])" the cut starts at index 9, just after "(", and
                            // yields "[...]" for JSON.parseArray.
                            s = s.substring(s.indexOf("(") + 1, s.lastIndexOf(")"));
                            List<FlowTreasureBannerInfo> infoList = JSON.parseArray(s, FlowTreasureBannerInfo.class);
                            if (CollectionUtils.isNotEmpty(infoList)) {
                                List<Banner> banners = new ArrayList<>();
                                for (FlowTreasureBannerInfo info : infoList) {
                                    Banner banner = new Banner();
                                    banner.setImage(info.getAdsenseUrl());
                                    banner.setUrl(info.getSkipUrl());
                                    // The adsense code is stored as the banner title.
                                    banner.setTitle(info.getAdsenseCode());
                                    banners.add(banner);
                                    //埋点
                                    reportAdClick(info.getAdsenseCode(), "1");
                                }
                                // Source value 2 marks these banners as coming from the fallback;
                                // loadBanners passes 1 for the school's own banners.
                                view.showBanners(banners, 2);
                            }
                        }
                    }

                    @Override
                    public void onError(String message, String code) {
                        if (view.isDestroy()) {
                            return;
                        }
                        // On failure the view gets the error message and an empty second argument.
                        view.onBannerCacheUpdated(message, "");
                    }
                }));
    }

    /**
     * Returns three rows, all built here: a "更多应用" title row and entries for zhiliaoClassroom and
     * activityCenter, both tagged with the school's id. Both codes have their own cases in
     * openAppliance. Unlike the sections of refreshAppliances, no type 2 row follows. school must
     * not be null.
     */
    public List<BizAppliance> buildDefaultAppliances(SchoolInfo school) {
        List<BizAppliance> apps = new ArrayList<>();
        BizAppliance headerAppliance = new BizAppliance(0);
        headerAppliance.setTitle("更多应用");
        apps.add(headerAppliance);

        BizAppliance zhiliaoClassroom = new BizAppliance(1);
        ApplianceInfo info = new ApplianceInfo();
        info.setModuleCode("zhiliaoClassroom");
        info.setModuleName("知了讲堂");
        info.setSchoolId(school.getSchoolId());
        zhiliaoClassroom.setInfo(info);
        apps.add(zhiliaoClassroom);

        BizAppliance activityCenter = new BizAppliance(1);
        info = new ApplianceInfo();
        info.setModuleCode("activityCenter");
        info.setModuleName("活动中心");
        info.setSchoolId(school.getSchoolId());
        activityCenter.setInfo(info);
        apps.add(activityCenter);
        return apps;
    }

    /**
     * Reads the stored context through the startup context rather than the field. schoolNames is
     * rebuilt only when schools is non-empty, so an earlier array survives if the list later comes
     * back empty. Call it before showSchoolPicker.
     */
    public void initSchools() {
        collectContextClasses(StartupConfig.getContext());
        if (schools != null && !schools.isEmpty()) {
            schoolNames = getSchoolNames(schools);
        }
    }

    public void setFeedStatus(int feedStatus) {
        this.feedStatus = feedStatus;
    }


    /**
     * The local entries are shown at once, so the screen is not empty while the request runs. The
     * same school is rendered again when the request finishes: after the new data is stored on
     * success, and from the unchanged local data on failure.
     */
    public void loadPermissions(long schoolId) {
        refreshAppliances(schoolId);
        addSubscription(applianceApi.getMyPermission(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<PermissionAndAppInfo>>() {
                    @Override
                    public void onError(String message, String code) {
                        refreshAppliances(schoolId);
                    }

                    @Override
                    public void onNext(List<PermissionAndAppInfo> infos) {
                        // 权限、应用、学校号更新
                        DBPermissionHelper.getInstance(context).insertPermissionAndAppInfoList(context, infos);
                        refreshAppliances(schoolId);
                        // Posted after storing and re-rendering, so subscribers read permissions
                        // already written to the database.
                        EventBus.getDefault().post(new EMsgGetPermissionSuccess());
                    }
                }));
    }

    /**
     * Rotates the arrow from 0 to 180 degrees when it opens and from 180 to 360 on dismiss. The
     * picked row updates textView, the view's school and analytics.
     */
    public void showSchoolPicker(final Context context, final TextView textView, final ImageView arrow, View anchor) {
        if (schoolNames != null) {
            // The popup is created on every call, with the names present at that time. Its
            // listeners are set again on every call.
            popup = new DropDownPopup(context, null, schoolNames);

            AnimationUtils2.rotate(arrow, 0, 180, 0.5f, 0.5f, 0, 1, true);

            popup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes both schoolNames and schools, which is valid
                    // only because both come from the same list in initSchools.
                    popup.dismiss();
                    textView.setText(schoolNames[position]);
                    if (ApplianceHomePresenter.this.view != null) {
                        // Stays 0 when the picked school is no longer in the stored context;
                        // analytics then receives 0.
                        long schoolId = 0;
                        List<ContextSchoolInfo> schoolInfo = DBContactsHelper.getInstance(context).getContextInfo().getSchoolDetailList();
                        if (schoolInfo != null && !schoolInfo.isEmpty()) {
                            for (int i = 0; i < schoolInfo.size(); i++) {
                                // Ids are compared as decimal strings, so 1001 matches 1001. The
                                // first stored school with that id is shown and the search stops.
                                if (TextUtils.equals(schools.get(position).getSchoolId() + "", schoolInfo.get(i).getSchoolInfo().getSchoolId() + "")) {
                                    schoolId = schoolInfo.get(i).getSchoolInfo().getSchoolId();
                                    ApplianceHomePresenter.this.view.showSchool(schoolInfo.get(i).getSchoolInfo());
                                    break;
                                }
                            }
                        }
                        // Analytics needs the cached login response under "user_info"; without it
                        // the school still changes but no event is sent.
                        LoginResponse loginResponse = (LoginResponse) CacheUtils.getObject(ApplianceHomePresenter.this.context, "user_info");
                        if (loginResponse != null) {
                            int customerType = loginResponse.getLiteUserContext().getCustomerType();
                            // customerType 0 or 1 picks the C-side event name and any other value
                            // picks the B-side name, the same split openAppliance uses.
                            if (customerType == 0 || customerType == 1) {
                                Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·Nav切换学校", "C端应用首页·Nav切换学校", schoolNames[position], schoolId);
                            } else {
                                Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·Nav切换学校", "B端应用首页·Nav切换学校", schoolNames[position], schoolId);
                            }
                        }
                    }
                }
            });

            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AnimationUtils2.rotate(arrow, 180, 360, 0.5f, 0.5f, 0, 1, true);
                }
            });
            popup.show(anchor);
        }

    }

    /**
     * Returns silently when no login response is cached. A null selectSchool gives id 0 and name
     * "", but the pickupAssistant, teacherCard and diet cases read selectSchool directly and need
     * it non-null.
     */
    public void openAppliance(Context context, ApplianceInfo appliance, SchoolInfo selectSchool) {

        LoginResponse loginResponse = (LoginResponse) CacheUtils.getObject(context, "user_info");
        if (loginResponse == null) {
            return;
        }
        int customerType = loginResponse.getLiteUserContext().getCustomerType();

        Bundle bundle = new Bundle();
        long selectSchoolId = 0;
        String selectSchoolName = "";
        if (selectSchool != null) {
            selectSchoolId = selectSchool.getSchoolId();
        }
        if (selectSchool != null) {
            selectSchoolName = selectSchool.getSchoolName();
        }

        // The module code must be non-null, since a switch on a null String throws
        // NullPointerException. Most cases log an event, choosing the C-side or B-side name from
        // customerType, and then open a route with a bundle.
        switch (appliance.getModuleCode()) {
            case "messageNotice":
                if (customerType == 0 || customerType == 1) {
                    Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·新鲜事", "C端应用首页·新鲜事", selectSchoolName, selectSchoolId);
                } else {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·新鲜事", "B端应用首页·新鲜事", selectSchoolName, selectSchoolId);
                }
                // The message route gets the title, school, current feedStatus, the class ids as a
                // JSON string and the parcelable class list of the selected school.
                bundle.putString("title", appliance.getModuleName());
                bundle.putString("schoolName", selectSchoolName);
                bundle.putLong("schoolId", selectSchoolId);
                bundle.putInt("schoolFeedStatus", feedStatus);
                JSONArray classIds = loadClassIds(context, selectSchoolId);
                bundle.putString("classId", classIds.toJSONString());
                //班级信息
                ArrayList<ClassInfo> classInfos = loadClassInfos(context, selectSchoolId);
                bundle.putParcelableArrayList("classList", classInfos);
                Router.getInstance().open("yxb://fresh", bundle);
                break;
            case "masterLetter":
                if (customerType == 0 || customerType == 1) {
                    Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·园长信箱", "C端应用首页·园长信箱", selectSchoolName, selectSchoolId);
                } else {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·园长信箱", "B端应用首页·园长信箱", selectSchoolName, selectSchoolId);
                }
                bundle.putString("title", appliance.getModuleName());
                bundle.putLong("schoolId", selectSchoolId);
                Router.getInstance().open("yxb://masterLetter", bundle);
                break;
            case "homework":
                if (customerType == 0 || customerType == 1) {
                    Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·亲子作业", "C端应用首页·亲子作业", selectSchoolName, selectSchoolId);
                } else {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·亲子作业", "B端应用首页·亲子作业", selectSchoolName, selectSchoolId);
                }
                bundle.putString("title", appliance.getModuleName());
                bundle.putLong("schoolId", selectSchoolId);
                Router.getInstance().open("yxb://homework", bundle);
                break;
            case "schoolNotice"://园所通知
                if (customerType == 0 || customerType == 1) {
                    Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·园所通知", "C端应用首页·园所通知", selectSchoolName, selectSchoolId);
                } else {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·园所通知", "B端应用首页·园所通知", selectSchoolName, selectSchoolId);
                }
                Bundle notifyBundle = new Bundle();
                notifyBundle.putLong("schoolId", selectSchoolId);
                Router.getInstance().open("yxb://school_notice", notifyBundle);
                break;
            case "leaveRequest"://我要请假
                if (customerType == 0 || customerType == 1) {
                    Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·请假", "C端应用首页·请假", selectSchoolName, selectSchoolId);
                } else {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·请假", "B端应用首页·请假", selectSchoolName, selectSchoolId);
                }
                // Web-backed entries share one shape: an inner bundle with "load_url" and
                // "has_refresh", wrapped under "bundle_key_args" in the bundle given to the hybrid
                // route.
                Bundle leaveBundle = new Bundle();
                leaveBundle.putString("load_url", ApiUrls.getLeaveRequestUrl(UserPreferences.getInstance().getCustomType(), selectSchoolId));
                leaveBundle.putBoolean("has_refresh", true);
                Bundle leaveHybridBundle = new Bundle();
                leaveHybridBundle.putBundle("bundle_key_args", leaveBundle);
                Router.getInstance().open("yxb://hybrid", leaveHybridBundle);
                break;
            case "warnRequest":
                if (customerType == 0 || customerType == 1) {
                    Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·叮嘱", "C端应用首页·叮嘱", selectSchoolName, selectSchoolId);
                } else {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·叮嘱", "B端应用首页·叮嘱", selectSchoolName, selectSchoolId);
                }

                Bundle warnBundle = new Bundle();
                warnBundle.putString("load_url", ApiUrls.getWarnRequestUrl(UserPreferences.getInstance().getCustomType(), selectSchoolId));
                warnBundle.putBoolean("has_refresh", true);
                Bundle warnHybridBundle = new Bundle();
                warnHybridBundle.putBundle("bundle_key_args", warnBundle);
                Router.getInstance().open("yxb://hybrid", warnHybridBundle);
                break;
            case "zhiliaoClassroom"://知了讲堂
                if (customerType == 0 || customerType == 1) {
                    Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·知了讲堂", "C端应用首页·知了讲堂", selectSchoolName, selectSchoolId);
                } else {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·知了讲堂", "B端应用首页·知了讲堂", selectSchoolName, selectSchoolId);
                }
                Bundle classroomBundle = new Bundle();
                classroomBundle.putString("load_url", ApiUrls.getZhiliaoClassroomUrl(UserPreferences.getInstance().getCustomType(), selectSchoolId));
                classroomBundle.putBoolean("has_refresh", true);
                Bundle classroomHybridBundle = new Bundle();
                classroomHybridBundle.putBundle("bundle_key_args", classroomBundle);
                Router.getInstance().open("yxb://hybrid", classroomHybridBundle);
                break;
            case "activityCenter"://活动中心
                if (customerType == 0 || customerType == 1) {
                    Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·活动中心", "C端应用首页·活动中心", selectSchoolName, selectSchoolId);
                } else {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·活动中心", "B端应用首页·活动中心", selectSchoolName, selectSchoolId);
                }
                Bundle activityBundle = new Bundle();
                activityBundle.putString("load_url", ApiUrls.getActivityCenterUrl(UserPreferences.getInstance().getCustomType(), selectSchoolId));
                activityBundle.putBoolean("has_refresh", true);
                Bundle activityHybridBundle = new Bundle();
                activityHybridBundle.putBundle("bundle_key_args", activityBundle);
                Router.getInstance().open("yxb://hybrid", activityHybridBundle);
                break;
            case "growingTrack":
                if (customerType == 0 || customerType == 1) {
                    Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·成长档案", "C端应用首页·成长档案", selectSchoolName, selectSchoolId);
                } else {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·成长档案", "B端应用首页·成长档案", selectSchoolName, selectSchoolId);
                }
                Bundle trackBundle = new Bundle();
                trackBundle.putString("load_url", ApiUrls.getGrowingTrackUrl(UserPreferences.getInstance().getCustomType(), selectSchoolId));
                // growingTrack is the only named web entry opened with "has_refresh" false; the
                // link entries of the default case also use false.
                trackBundle.putBoolean("has_refresh", false);
                Bundle trackHybridBundle = new Bundle();
                trackHybridBundle.putBundle("bundle_key_args", trackBundle);
                Router.getInstance().open("yxb://hybrid", trackHybridBundle);
                break;
            case "payAssistant":
                // payAssistant and pickupAssistant always log the C-side event name, whatever the
                // customer type.
                Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·缴费助手", "C端应用首页·缴费助手", selectSchoolName, selectSchoolId);
                Bundle payAssistantBundle = new Bundle();
                payAssistantBundle.putString("load_url", ApiUrls.getPayAssistantUrl(UserPreferences.getInstance().getCustomType(), selectSchoolId));
                payAssistantBundle.putBoolean("has_refresh", true);
                Bundle payAssistantHybridBundle = new Bundle();
                payAssistantHybridBundle.putBundle("bundle_key_args", payAssistantBundle);
                Router.getInstance().open("yxb://hybrid", payAssistantHybridBundle);
                break;
            case "pickupAssistant":
                Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·接送助手", "C端应用首页·接送助手", selectSchoolName, selectSchoolId);
                Bundle ppbundle = new Bundle();
                // Takes the id from selectSchool itself rather than from the defaulted
                // selectSchoolId.
                ppbundle.putLong("schoolId", selectSchool.getSchoolId());
                Router.getInstance().open("yxb://pickup_assistant", ppbundle);
                break;
            case "teacherCard":
                Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·教师卡", "B端应用首页·教师卡", selectSchoolName, selectSchoolId);
                Bundle cardBundle = new Bundle();
                cardBundle.putLong("schoolId", selectSchoolId);
                cardBundle.putString("schoolName", selectSchool.getSchoolName());
                cardBundle.putLong("childId", 0);
                cardBundle.putString("title", context.getResources().getString(R.string.teacher_card));
                Router.getInstance().open("yxb://pickup_card", cardBundle);
                break;
            // Checks permissions in order: seeAll_ChildAssistant opens the master screen,
            // otherwise seeAll_ClassAssistant opens the teacher screen. With neither permission
            // the tap logs nothing and opens nothing.
            case "childAssistant"://幼儿考勤
                Bundle ccbundle = new Bundle();
                ccbundle.putParcelable("school_info", selectSchool);
                if (DBPermissionHelper.getInstance(context).hasPermission("seeAll_ChildAssistant", selectSchoolId)) {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·幼儿考勤(园长)", "B端应用首页·幼儿考勤(园长)", selectSchoolName, selectSchoolId);
                    Router.getInstance().open("yxb://yxb_child_atteadance_master", ccbundle);
                } else if (DBPermissionHelper.getInstance(context).hasPermission("seeAll_ClassAssistant", selectSchoolId)) {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·幼儿考勤(老师)", "B端应用首页·幼儿考勤(老师)", selectSchoolName, selectSchoolId);
                    Router.getInstance().open("yxb://yxb_child_atteadance_teacher", ccbundle);
                }
                break;
            case "teacherAttendance":
                Bundle attencebundle = new Bundle();
                attencebundle.putParcelable("school_info", selectSchool);
                Router.getInstance().open("yxb://yxb_teacher_atteadance", attencebundle);
                Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·教师考勤", "B端应用首页·老师考勤", selectSchoolName, selectSchoolId);
                break;

            case "childManage":
                // Needs an app version code above 43: at 44 the screen opens, and at 43 or below
                // only the update toast appears.
                if (ScreenUtils.getVersionCode(context) > 43) {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·幼儿管理", "B端应用首页·幼儿管理", selectSchoolName, selectSchoolId);
                    Bundle childManageBundle = new Bundle();
                    childManageBundle.putParcelable("school_info", selectSchool);
                    Router.getInstance().open("yxb://childManagement", childManageBundle);
                } else {
                    ToastUtils.show(context, "请更新到知了最新版本", Toast.LENGTH_SHORT);
                }
                break;
            case "cloudLive":
                boolean isMaster = false;
                // isMaster is true for any customerType above 1, but the B-side event is logged
                // only for exactly 2. With type 3 the flag is true and the C-side name is logged.
                if (customerType > 1) {
                    isMaster = true;
                }
                if (2 == customerType) {
                    Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·云直播", "B端应用首页·云直播", selectSchoolName, selectSchoolId);
                } else {
                    Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·云直播", "C端应用首页·云直播", selectSchoolName, selectSchoolId);
                }

                Bundle dcb = new Bundle();
                dcb.putLong("schoolId", selectSchoolId);
                dcb.putString("title", context.getResources().getString(R.string.live));
                dcb.putBoolean("is_master", isMaster);
                Router.getInstance().open("yxb://live_list", dcb);
                break;
            case "teacherManage":
                Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·教职工管理", "B端应用首页·教职工管理", selectSchoolName, selectSchoolId);

                Bundle tmb = new Bundle();
                tmb.putLong("schoolId", selectSchoolId);
                Router.getInstance().open("yxb://staffManagement", tmb);
                break;
            case "classManage":
                Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·班级管理", "B端应用首页·班级管理", selectSchoolName, selectSchoolId);
                Bundle cmb = new Bundle();
                cmb.putLong("schoolId", selectSchoolId);
                Router.getInstance().open("yxb://classManagement", cmb);
                break;
            // finance is matched so it does not reach the default case, and the tap does nothing.
            case "finance":
                break;
            case "myLeaveRequest"://我的请假
                Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·我的请假", "B端应用首页·我的请假", selectSchoolName, selectSchoolId);
                Bundle ltb = new Bundle();
                ltb.putLong("schoolId", selectSchoolId);
                ltb.putString("title", appliance.getModuleName());
                Router.getInstance().open("yxb://teacher_leave_list", ltb);
                break;
            case "approve"://审批
                Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·审批", "B端应用首页·审批", selectSchoolName, selectSchoolId);
                Bundle abundle = new Bundle();
                abundle.putLong("schoolId", selectSchoolId);
                abundle.putString("title", appliance.getModuleName());
                Router.getInstance().open("yxb://approve", abundle);
                break;
            case "salaryBill"://工资条
                // The event is logged at tap time, before the server answers in
                // checkAndOpenModule.
                checkAndOpenModule(context, selectSchool, "wage", true);
                Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·工资条", "B端应用首页·工资条", selectSchoolName, selectSchoolId);
                break;
            case "payCard"://提现
                checkAndOpenModule(context, selectSchool, "cash", true);
                Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·提现", "B端应用首页·提现", selectSchoolName, selectSchoolId);
                break;
            // Types 0 and 1 open the parent recipe screen directly. Other types go through the
            // server check, where the B-side event is logged only when the school has the module.
            case "diet":
                if (customerType == 0 || customerType == 1) {
                    Bundle dTb = new Bundle();
                    dTb.putLong("schoolId", selectSchool.getSchoolId());
                    dTb.putString("schoolName", selectSchool.getSchoolName());
                    Analytics.getInstance().trackEventWithSchool(context, "C端应用首页·今日食谱", "C端应用首页·今日食谱", selectSchool.getSchoolName(), selectSchool.getSchoolId());
                    Router.getInstance().open("yxb://recipe_parent", dTb);
                } else {
                    checkAndOpenModule(context, selectSchool, "diet", true);
                }
                break;
            case "smartReport":
                Bundle srb = new Bundle();
                srb.putParcelable("school_info", selectSchool);
                Router.getInstance().open("yxb://smart_report", srb);
                // smartReport and materialsManage log one event name whatever the customer type.
                Analytics.getInstance().trackEventWithSchool(context, "应用·智能报表", "应用·智能报表", selectSchoolName, selectSchoolId);
                break;
            case "materialsManage":
                //物资管理
                Bundle mmb = new Bundle();
                mmb.putParcelable("school_info", selectSchool);
                Router.getInstance().open("yxb://material_management", mmb);
                Analytics.getInstance().trackEventWithSchool(context, "B端应用·物资管理", "B端应用·物资管理", selectSchoolName, selectSchoolId);
                break;
            // Unknown codes fall back to the entry's link URL. An empty URL shows an update toast
            // with the module name. Otherwise the URL goes through ApiUrls as absolute or relative
            // with the school id and custom type, and is opened in the hybrid route without
            // refresh.
            default:
                String url = appliance.getLinkUrl();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.show(context, appliance.getModuleName() + "当前版本过低，请更新至最新版本", Toast.LENGTH_SHORT);
                } else {
                    Bundle linkBundle = new Bundle();
                    if (HashUtils.isAbsoluteUrl(url)) {
                        linkBundle.putString("load_url", ApiUrls.buildUrl(url, selectSchoolId, UserPreferences.getInstance().getCustomType()));
                    } else {
                        linkBundle.putString("load_url", ApiUrls.buildRelativeUrl(url, selectSchoolId, UserPreferences.getInstance().getCustomType()));
                    }
                    linkBundle.putBoolean("has_refresh", false);
                    Bundle linkHybridBundle = new Bundle();
                    linkHybridBundle.putBundle("bundle_key_args", linkBundle);
                    Router.getInstance().open("yxb://hybrid", linkHybridBundle);
                }
                break;
        }

    }

    /**
     * Shows loading through view.onResult(true) when asked, then queries the module for the
     * school. The query string is built from the school: school 1001 with "wage" gives
     * "&schoolId=1001&moduleCode=wage", so school must be non-null. isB() on the answer picks the
     * module's own screen; otherwise the not_vip screen opens.
     */
    public void checkAndOpenModule(final Context context, final SchoolInfo school, final String moduleCode, boolean loading) {
        if (loading) {
            if (view != null)
                view.onResult(true);
        }
        addSubscription(ServiceFactory.getService(ApplianceApi.class, "&schoolId=" + school.getSchoolId() + "&moduleCode=" + moduleCode)
                .isSomeSchool().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotifyStatus>() {
                    @Override
                    public void onNext(NotifyStatus response) {
                        // Loading is hidden before any routing, on success and in onError alike.
                        if (view != null)
                            view.onResult(false);
                        // A null answer, or a module code other than cash, wage or diet, only
                        // hides loading and opens nothing.
                        if (response != null) {
                            Bundle bundle = new Bundle();

                            switch (moduleCode) {
                                case "cash":
                                    if (response.isB()) {
                                        bundle.putParcelable("school_info", school);
                                        Router.getInstance().open("yxb://module_enchashment", bundle);
                                    } else {
                                        // Each module sends its own "from" value and title to the
                                        // not_vip screen: 4 for cash, 5 for wage, 2 for diet.
                                        bundle.putInt("from", 4);
                                        bundle.putString("title", "在线缴费3.0");
                                        bundle.putParcelable("school_info", school);
                                        Router.getInstance().open("yxb://not_vip", bundle);
                                    }
                                    break;
                                case "wage":
                                    if (response.isB()) {
                                        bundle.putLong("schoolId", school.getSchoolId());
                                        bundle.putLong("userid", AppPreferences.getInstance().getUserId());
                                        Router.getInstance().open("yxb://salary", bundle);
                                    } else {
                                        bundle.putInt("from", 5);
                                        bundle.putString("title", "工资条");
                                        bundle.putParcelable("school_info", school);
                                        Router.getInstance().open("yxb://not_vip", bundle);
                                    }
                                    break;
                                case "diet":
                                    if (response.isB()) {
                                        bundle.putLong("schoolId", school.getSchoolId());
                                        bundle.putString("schoolName", school.getSchoolName());
                                        Analytics.getInstance().trackEventWithSchool(context, "B端应用首页·今日食谱", "B端应用首页·今日食谱", school.getSchoolName(), school.getSchoolId());
                                        Router.getInstance().open("yxb://recipe_teacher", bundle);

                                    } else {
                                        bundle.putInt("from", 2);
                                        bundle.putString("title", "每日食谱");
                                        bundle.putParcelable("school_info", school);
                                        Router.getInstance().open("yxb://not_vip", bundle);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(String message, String code) {
                        if (view != null)
                            view.onResult(false);
                        // Errors are passed to AppSessionHelper.handleErrorCode with the message
                        // and code unchanged.
                        AppSessionHelper.handleErrorCode(message, code);
                    }

                }));
    }

    /**
     * Both outcomes dismiss the view's wait dialog. Success also stores the school's feed status
     * in feedStatus, which later flows into the messageNotice bundle, and broadcasts it through
     * EMsgRefreshPublishMsg.
     */
    public void loadPublishStatus(Context context, Long schoolId) {
        addSubscription(ServiceFactory.getService(MainApi.class)
                .getSchoolFeedStatus(new Request.Builder()
                        .withParam("schoolId", schoolId)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotifyStatus>() {
                    @Override
                    public void onNext(NotifyStatus status) {
                        if (view.isDestroy()) {
                            return;
                        }
                        view.dismissWaitDialog();
                        if (status != null) {
                            feedStatus = status.getStatus();
                            EventBus.getDefault().post(new EMsgRefreshPublishMsg(status.getStatus()));
                        }
                    }

                    @Override
                    public void onError(String message, String code) {
                        if (view.isDestroy()) {
                            return;
                        }
                        view.dismissWaitDialog();
                    }
                }));
    }

    /**
     * The school's own banners take priority. A non-empty list is shown with source 1, while an
     * empty list or an error falls through to loadAdBanners. Nothing happens once the view is
     * null.
     */
    public void loadBanners(Object schoolId) {
        addSubscription(applianceApi.getAds(new Request.Builder()
                .withParam("schoolId", schoolId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<Banner>>() {
                    @Override
                    public void onError(String message, String code) {
                        if (view != null) {
                            loadAdBanners();
                        }
                    }

                    @Override
                    public void onNext(List<Banner> banners) {
                        if (view != null) {
                            if (CollectionUtils.isNotEmpty(banners)) {
                                view.showBanners(banners, 1);
                            } else {
                                loadAdBanners();
                            }
                        }
                    }
                }));
    }

    /**
     * Operation "1" sends operation=1, and any other value sends operation=2. For example ("A1",
     * "2") builds "&userId=<user id>&adsenseCode=A1&operation=2&callback=getData". The response
     * and any error are ignored.
     */
    public void reportAdClick(String adsenseCode, String operation) {

        String url = TextUtils.equals("1", operation) ? "&userId=" + AppPreferences.getInstance().getUserId() +
                "&adsenseCode=" + adsenseCode + "&operation=1&callback=getData" :
                "&userId=" + AppPreferences.getInstance().getUserId() +
                        "&adsenseCode=" + adsenseCode + "&operation=2&callback=getData";

        addSubscription(ServiceFactory.getService(ApplianceApi.class, "https://llb.soeasypay.cn", url).addBuryingPoint()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(String s, String s1) {

                    }
                }));

    }

    /**
     * Requires the dialog constructor, since it reports to dialogView. The wait dialog is
     * dismissed on both outcomes even when showLoading is false. On success the map of school id
     * to granted flag goes to onPermissionChecked with the permission name; on error the dialog
     * gets no result at all.
     */
    public void queryPermissions(boolean showLoading, final String permission, long userId, JSONArray schoolIds) {
        if (showLoading) {
            dialogView.showWaitDialog();
        }
        addSubscription(ServiceFactory.getService(ApplianceApi.class)
                .checkPermission(new Request.Builder()
                        .withParam("permission", permission)
                        .withParam("userId", userId)
                        .withParam("schoolIds", schoolIds)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Map<Long, Boolean>>() {
                    @Override
                    public void onError(String message, String code) {
                        if (dialogView.isDestroy()) {
                            return;
                        }
                        dialogView.dismissWaitDialog();
                    }

                    @Override
                    public void onNext(Map<Long, Boolean> permissions) {
                        if (dialogView.isDestroy()) {
                            return;
                        }
                        dialogView.dismissWaitDialog();
                        dialogView.onPermissionChecked(permission, permissions);
                    }
                }));
    }

    /**
     * Returns the live list, not a copy, so a later initSchools changes what callers hold.
     */
    public List<SchoolInfo> getSchoolList() {
        return schools;
    }

    /**
     * Clears first because loadPermissions calls this twice per load. Sections come in the order
     * type 1, 2, 3, 4. Each non-empty section adds a title row, its entries and a type 2 row,
     * except the last "更多应用" section, which gets no type 2 row. With 2, 0, 1 and 3 entries the
     * list holds 4 + 0 + 3 + 4 = 11 rows.
     */
    public void refreshAppliances(long schoolId) {
        appliances.clear();
        // 基础入口
        List<ApplianceInfo> basicAppliances = DBPermissionHelper.getInstance(context)
                .getApplianceInfoListBySchoolIdWithType(schoolId, 1);
        // 常用入口
        List<ApplianceInfo> usualAppliances = DBPermissionHelper.getInstance(context)
                .getApplianceInfoListBySchoolIdWithType(schoolId, 2);
        // 家园互动入口
        List<ApplianceInfo> interactBasicAppliances = DBPermissionHelper.getInstance(context)
                .getApplianceInfoListBySchoolIdWithType(schoolId, 3);
        // 更多应用
        List<ApplianceInfo> defaultBasicAppliances = DBPermissionHelper.getInstance(context)
                .getApplianceInfoListBySchoolIdWithType(schoolId, 4);
        // 常用应用
        List<ApplianceInfo> frequentlyApplianceInfos = DBPermissionHelper.getInstance(context)
                .getFrequentlyApplianceInfoListBySchoolId(schoolId);
        if (CollectionUtils.isNotEmpty(basicAppliances)) {
            BizAppliance header = new BizAppliance(0);
            header.setTitle("基础应用");
            appliances.add(header);
            for (ApplianceInfo appliance : basicAppliances) {
                BizAppliance biz = new BizAppliance(1);
                biz.setInfo(appliance);
                appliances.add(biz);
            }
            BizAppliance emptyAppliance = new BizAppliance(2);
            appliances.add(emptyAppliance);
        }

        if (CollectionUtils.isNotEmpty(usualAppliances)) {
            BizAppliance header = new BizAppliance(0);
            header.setTitle("常用应用");
            appliances.add(header);
            for (ApplianceInfo appliance : usualAppliances) {
                BizAppliance biz = new BizAppliance(1);
                biz.setInfo(appliance);
                appliances.add(biz);
            }
            BizAppliance emptyAppliance = new BizAppliance(2);
            appliances.add(emptyAppliance);
        }

        if (CollectionUtils.isNotEmpty(interactBasicAppliances)) {
            BizAppliance header = new BizAppliance(0);
            header.setTitle("家园互动");
            appliances.add(header);
            for (ApplianceInfo appliance : interactBasicAppliances) {
                BizAppliance biz = new BizAppliance(1);
                biz.setInfo(appliance);
                appliances.add(biz);
            }
            BizAppliance emptyAppliance = new BizAppliance(2);
            appliances.add(emptyAppliance);
        }

        if (CollectionUtils.isNotEmpty(defaultBasicAppliances)) {
            BizAppliance header = new BizAppliance(0);
            header.setTitle("更多应用");
            appliances.add(header);
            for (ApplianceInfo appliance : defaultBasicAppliances) {
                BizAppliance biz = new BizAppliance(1);
                biz.setInfo(appliance);
                appliances.add(biz);
            }
        }
        // Called even when every section is empty, so the view then receives an empty list; the
        // frequently used entries are passed separately, as read.
        view.showAppliances(appliances, frequentlyApplianceInfos);
    }

    /**
     * Looks the school up in the contacts database first. If it is missing, the first entry of
     * schools is returned, and null when that list is empty as well. An unknown id with schools
     * [A, B] returns A.
     */
    public SchoolInfo findSchoolById(long schoolId) {
        BaseSchoolInfo baseSchoolInfo = DBContactsHelper.getInstance(context).getSchoolInfoBySchoolIdId(schoolId);
        return baseSchoolInfo != null ? new SchoolInfo(baseSchoolInfo) : CollectionUtils.isNotEmpty(schools) ? schools.get(0) : null;
    }
}
