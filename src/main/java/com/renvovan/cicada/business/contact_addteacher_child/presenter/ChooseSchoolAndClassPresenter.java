/*
 * Builds row lists for the school-and-class picker, from local database tables or from a server
 * call, and hands them to the view. Lists begin with a title row (viewType -1), then school rows
 * (0) or class rows (1). The shared headerItem carries the title between calls: extractSchoolInfo,
 * loadSchools or loadClassesFromDb set it, and the network path of fetchClasses reuses it, so one
 * of them must run first.
 */
package com.renvovan.cicada.business.contact_addteacher_child.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.contact_addteacher_child.api.ClassInfoApi;
import com.renvovan.cicada.business.contact_addteacher_child.domain.ChooseSchoolAndClassInfo;
import com.renvovan.cicada.business.contact_addteacher_child.view.SchoolClassView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.storage.db.model.BaseClassInfo;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter - to choose school and class
 */

public class ChooseSchoolAndClassPresenter extends BasePresenter {
    private Context context;
    /**
     * Replaced by a placeholder title whenever an empty class list is built, so later builds reuse
     * that text until another method resets it.
     */
    private ChooseSchoolAndClassInfo headerItem;
    private SchoolClassView view;
    private ClassInfoApi model;

    public ChooseSchoolAndClassPresenter(Context context, SchoolClassView view) {
        this.context = context;
        this.view = view;
        model = ServiceFactory.createService(ClassInfoApi.class);
    }

    // view types: -1 header, 0 school, 1 class
    private List<ChooseSchoolAndClassInfo> buildChooseItems(List<ClassInfo> seClassInfos, SchoolInfo schoolInfo) {
        // With classes the list is the stored header, one school row with chooseSchool false, then
        // one row per class, so 2 classes give 4 rows. Without classes the header becomes a
        // placeholder title and is the only row.
        List<ChooseSchoolAndClassInfo> items = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(seClassInfos)) {
            items.add(headerItem);
            items.add(new ChooseSchoolAndClassInfo(0, schoolInfo, false));
            for (ClassInfo classInfo : seClassInfos) {
                items.add(new ChooseSchoolAndClassInfo(1, classInfo));
            }
        } else {
            headerItem = new ChooseSchoolAndClassInfo(-1, "暂无班级信息，请先创建班级");
            items.add(headerItem);
        }
        return items;
    }

    /**
     * Sets headerItem from the bundle's title and returns the school of the first entry in
     * transfer_data; returns null when that list is empty or its first entry is null.
     */
    public SchoolInfo extractSchoolInfo(Bundle data) {
        SchoolInfo schoolInfo = null;
        String headTitle = data.getString("title");
        headerItem = new ChooseSchoolAndClassInfo(-1, headTitle);
        List<ContextSchoolInfo> schoolInfos = data.getParcelableArrayList("transfer_data");
        ContextSchoolInfo contextSchoolInfo = null;
        if (CollectionUtils.isNotEmpty(schoolInfos)) {
            contextSchoolInfo = schoolInfos.get(0);
        }
        if (contextSchoolInfo != null) {
            schoolInfo = contextSchoolInfo.getSchoolInfo();
        }
        return schoolInfo;
    }

    // type: 0 child, 1 teacher
    public List<ChooseSchoolAndClassInfo> loadSchools(String headTtile, int type) {
        // Type 0 reads the child permission school list, 1 the teacher one; any other type keeps
        // this empty list, so only the header is returned.
        List<BaseSchoolInfo> schoolInfos = new ArrayList<>();
        if (type == 0) {
            schoolInfos = DBPermissionHelper.getInstance(context).getChildPermissionSchoolList(context);
        } else if (1 == type) {
            schoolInfos = DBPermissionHelper.getInstance(context).getTeacherPermissionSchoolList(context);
        }
        List<ChooseSchoolAndClassInfo> items = new ArrayList<>();
        headerItem = new ChooseSchoolAndClassInfo(-1, headTtile);
        items.add(headerItem);
        // Unlike buildChooseItems, school rows here have chooseSchool true; 3 schools give 4 rows
        // with the header.
        for (BaseSchoolInfo baseSchoolInfo : schoolInfos) {
            items.add(new ChooseSchoolAndClassInfo(0, new SchoolInfo(baseSchoolInfo), true));
        }
        return items;
    }

    /**
     * Reads the school's classes from the local contacts database: a header plus one class row
     * each, with no school row, or just a placeholder header when none exist.
     */
    public List<ChooseSchoolAndClassInfo> loadClassesFromDb(String title, long schoolId) {
        List<ChooseSchoolAndClassInfo> items = new ArrayList<>();
        List<BaseClassInfo> baseClassInfos = DBContactsHelper.getInstance(context).getBaseClassInfoListBySchoolId(schoolId);
        if (CollectionUtils.isNotEmpty(baseClassInfos)) {
            headerItem = new ChooseSchoolAndClassInfo(-1, title);
            items.add(headerItem);
            for (BaseClassInfo baseClassInfo : baseClassInfos) {
                items.add(new ChooseSchoolAndClassInfo(1, new ClassInfo(baseClassInfo)));
            }
        } else {
            headerItem = new ChooseSchoolAndClassInfo(-1, "暂无班级信息，请先创建班级");
            items.add(headerItem);
        }
        return items;
    }

    /**
     * Shows the wait dialog, requests the school's classes of the given type on an IO thread and
     * handles the answer on the main thread; schoolInfo must not be null.
     */
    public void fetchClasses(final SchoolInfo schoolInfo, int schoolType) {
        view.showWaitDialog();
        addSubscription(model
                .getAllClassInfos(new Request.Builder()
                        .withParam("schoolId", schoolInfo.getSchoolId())
                        .withParam("type", Integer.valueOf(schoolType))
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ClassInfo>>() {
                    @Override
                    public void onError(String code, String message) {
                        // Once the view is destroyed all view work is skipped, including
                        // dismissing the dialog.
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(List<ClassInfo> classes) {
                        if (!view.isDestroy()) {
                            view.dismissWaitDialog();
                            view.showSchoolClasses(buildChooseItems(classes, schoolInfo));
                        }
                    }
                }));
    }
}
