/*
 * Drives the add-staff and add/edit-child screens. The "title" extra picks the mode, and
 * buildMemberList uses it to build the form rows and seed formValues with defaults. The view
 * writes the user's input back under the same localized string keys, and isFormValid checks it
 * before submitTeacher, submitNewChild or updateChild posts it through StaffChildApi. For photos,
 * the presenter first asks PublishApi for an upload token, then uploads the file with
 * UploadManager, and only then submits with the returned URL. familyList is shared across the
 * family add/remove methods, the upload callbacks and every child save. Network work runs on the
 * io scheduler and results arrive on the main thread. Each subscription is registered with
 * addSubscription, and callbacks return early once the view reports it is destroyed.
 */
package com.renvovan.cicada.business.contact_addteacher_child.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.publish.api.PublishApi;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddChild;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddTeacher;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.contact_addteacher_child.api.StaffChildApi;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddChildRequestData;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.CardNumber;
import com.renvovan.cicada.business.contact_addteacher_child.view.AddChildView;
import com.renvovan.cicada.business.contact_addteacher_child.view.ChildLoadingView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.upload.UploadManager;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 职员及儿童Presenter
 */
public class AddTeacherChildPresenter extends BasePresenter {
    /**
     * Serves both as the UI context and as the source of the localized strings used as formValues
     * keys, so the view must put values under exactly the same resource strings read here.
     */
    private Context context;
    /**
     * Set only by the AddChildView constructor; the family-photo, remove-family and updateChild
     * paths call it, so they need that constructor.
     */
    private AddChildView childView;//儿童
    /**
     * Set only by the ChildLoadingView constructor; submitTeacher and submitNewChild report their
     * results here, so those calls need that constructor.
     */
    private ChildLoadingView teacherView;//添加成员
    /**
     * setFamilyList stores the caller's list itself, so the view and this presenter edit one list;
     * addFamily keeps at most one entry per relation, and the list is sent as the family list of
     * every child save.
     */
    private ArrayList<AddChildRequestData.FamilyListBean> familyList;//家庭成员
    /**
     * Rows for the form adapter: built by buildMemberList, then trimmed and extended by
     * buildFamilyMemberList.
     */
    private List<AddMemberInfo> memberList;//数据集合
    /**
     * Keyed by localized resource strings; buildMemberList seeds each key with an empty value (an
     * empty string, 0L or null), and isFormValid and the submit methods read them back.
     */
    private Map<String, Object> formValues = new HashMap<>();//key - value
    /**
     * Stays null until a school comes from the "school_info" extra or the user has exactly one
     * permitted school.
     */
    private SchoolInfo selectedSchool = null;//学校
    /**
     * The same list instance is stored under the class key and returned by getSelectedClasses, so
     * an edit made through either is seen by both.
     */
    private List<ClassInfo> selectedClasses = new ArrayList<>();
    public final int flowType = 2;

    public AddTeacherChildPresenter(Context context, ChildLoadingView teacherView) {
        this.context = context;
        this.teacherView = teacherView;
    }

    public AddTeacherChildPresenter(Context context, AddChildView childView) {
        this.context = context;
        this.childView = childView;
    }

    public SchoolInfo getSelectedSchool() {
        return selectedSchool;
    }

    /**
     * 获取表单值
     *
     * @param key
     * @return
     */
    public Object getFormValue(String key) {
        // Returns null for any key that was never put, so callers that cast and unbox the result
        // need buildMemberList to have seeded it first.
        return formValues.get(key);
    }

    /**
     * 检验表单是否有效
     * * 添加成员
     * * 儿童
     * <p>
     * * 成员
     * =============
     * 1.姓名
     * 2.性别
     * 3.电话
     * 4.学校
     * 5.角色
     * 6.班级
     * (选填)
     * 7.考勤卡号
     * (选填)
     * <p>
     * * 儿童
     * =====
     * 1.姓名
     * 2.性别
     * 3.生日
     * 4.学校
     * 5.班级
     */
    public boolean isFormValid(Bundle extras) {
        // Child mode applies only when the title equals add_child, ignoring case; every other
        // title is validated as staff. The title extra must be non-null or the comparison throws.
        boolean res = false;
        //添加儿童
        if (extras.getString("title").equalsIgnoreCase(context.getResources().getString(R.string.add_child))) {
            // Child rules: name and sex non-empty, birth date above 0, school set, at least one
            // class, and a non-empty familyList. The birth value is unboxed, so it relies on the
            // 0L seed; for example, an unpicked date stays 0 and fails the check.
            if (!TextUtils.isEmpty((String) getFormValue(context.getResources().getString(R.string.confirmteacherinfo_teachername)))
                    && !TextUtils.isEmpty((String) getFormValue(context.getResources().getString(R.string.confirmteacherinfo_teachersex)))
                    && ((long) getFormValue(context.getResources().getString(R.string.birth_date))) > 0
                    && !(getFormValue(context.getResources().getString(R.string.belong_school)) == null)
                    && !(getFormValue(context.getResources().getString(R.string.belong_class)) == null)
                    && ((List<ClassInfo>) getFormValue(context.getResources().getString(R.string.belong_class))).size() > 0
                    && CollectionUtils.isNotEmpty(familyList)) {
                res = true;
            }
        }
        //添加职员
        else {
            // Staff rules: name and sex non-empty, a phone of exactly 11 characters, and a role
            // and a school set. Classes and the attendance card are optional here.
            if (!TextUtils.isEmpty((String) getFormValue(context.getResources().getString(R.string.confirmteacherinfo_teachername)))
                    && !TextUtils.isEmpty((String) getFormValue(context.getResources().getString(R.string.confirmteacherinfo_teachersex)))
                    && !TextUtils.isEmpty((String) getFormValue(context.getResources().getString(R.string.phone)))
                    && ((String) getFormValue(context.getResources().getString(R.string.phone))).length() == 11
                    && !(getFormValue(context.getResources().getString(R.string.choose_role)) == null)
                    && !(getFormValue(context.getResources().getString(R.string.belong_school)) == null)) {
                res = true;
            }
        }
        return res;
    }

    /**
     * 构建成员信息
     * * "添加成员"
     *
     * @return
     */
    public List<AddMemberInfo> buildMemberList(Bundle extras) {
        // Staff mode gives eight rows: title, name, sex, phone, school, role, optional class and
        // attendance card. Child mode gives nine rows: title, name, sex, birth date, school,
        // class, photo, family header and an add row. Each row type is the first AddMemberInfo
        // argument.
        String title = extras.getString("title");
        // 0: 添加职员, 1: 添加儿童
        int from;
        if (!isTeacherMode(extras)) {
            from = 1;
        } else {
            from = 0;
        }
        // Loaded once so the school and class defaults below come from the same permitted list.
        List<BaseSchoolInfo> permittedSchools = loadPermittedSchools(extras);
        memberList = new ArrayList<>();
        // Row order matters: buildFamilyMemberList keeps only the first eight rows of the
        // child-mode list.
        memberList.add(new AddMemberInfo(-1, title));
        memberList.add(new AddMemberInfo(0,
                context.getResources().getString(R.string.confirmteacherinfo_teachername),
                context.getResources().getString(R.string.name_hint)));
        // Seeding an empty string rather than leaving the key absent lets the later String casts
        // succeed and fail validation instead of throwing.
        formValues.put(context.getResources().getString(R.string.confirmteacherinfo_teachername), "");
        memberList.add(new AddMemberInfo(1,
                context.getResources().getString(R.string.confirmteacherinfo_teachersex),
                context.getResources().getString(R.string.gender_hint)));
        formValues.put(context.getResources().getString(R.string.confirmteacherinfo_teachersex), "");
        if (from == 0) {
            memberList.add(new AddMemberInfo(2,
                    context.getResources().getString(R.string.phone),
                    context.getResources().getString(R.string.phone_hint)));
            formValues.put(context.getResources().getString(R.string.phone), "");
        }
        if (from != 0) {
            memberList.add(new AddMemberInfo(6,
                    context.getResources().getString(R.string.birth_date),
                    context.getResources().getString(R.string.birth_date_hint)));
            // Seeds 0L so the unboxing cast in isFormValid has a value; the check then fails until
            // a real date is stored.
            formValues.put(context.getResources().getString(R.string.birth_date), 0L);
        }
        memberList.add(new AddMemberInfo(10,
                context.getResources().getString(R.string.belong_school),
                context.getResources().getString(R.string.choose_school_hint)));
        // A school passed in the extras wins; otherwise a school is picked automatically only when
        // exactly one is permitted.
        Parcelable schoolInfoData = extras.getParcelable("school_info");
        if (schoolInfoData != null) {
            selectedSchool = (SchoolInfo) schoolInfoData;
            formValues.put(context.getResources().getString(R.string.belong_school), selectedSchool);
        } else {
            // Stores null when zero or several schools are permitted, which makes isSchoolSelected
            // return false.
            formValues.put(context.getResources().getString(R.string.belong_school), selectSchool(permittedSchools));
        }
        if (from == 0) {
            memberList.add(new AddMemberInfo(3,
                    context.getResources().getString(R.string.choose_role),
                    context.getResources().getString(R.string.choose_role_hint)));
            // Seeded null so staff validation fails until a role is chosen.
            formValues.put(context.getResources().getString(R.string.choose_role), null);
        }
        if (from != 0) {
            memberList.add(new AddMemberInfo(4,
                    context.getResources().getString(R.string.belong_class),
                    context.getResources().getString(R.string.choose_class_hint)));
        } else {
            // Same row type as in child mode, but the hint marks the class as optional, matching
            // isFormValid, which does not check classes for staff.
            memberList.add(new AddMemberInfo(4,
                    context.getResources().getString(R.string.belong_class),
                    context.getResources().getString(R.string.choose_class_hint) + "，选填"));
        }
        Parcelable classInfoData = extras.getParcelable("class_info");
        if (classInfoData != null) {
            // A class from the extras is appended to the shared selectedClasses, and that list is
            // stored under the class key.
            selectedClasses.add((ClassInfo) classInfoData);
            formValues.put(context.getResources().getString(R.string.belong_class), selectedClasses);
        } else {
            // selectClasses adds a class only when there is one permitted school with exactly one
            // class; otherwise the list stored here is whatever selectedClasses already holds.
            formValues.put(context.getResources().getString(R.string.belong_class), selectClasses(permittedSchools));
        }
        if (from == 0) {
            memberList.add(new AddMemberInfo(5
                    , context.getResources().getString(R.string.attendance_card_num),
                    context.getResources().getString(R.string.attendance_card_hint)));
            // Staff-only optional card number, read by submitTeacher as the cardNumber parameter.
            formValues.put(context.getResources().getString(R.string.attendance_card_num), "");
        }

        if (from != 0) {
            memberList.add(new AddMemberInfo(11,
                    context.getResources().getString(R.string.baby_pic)));
            // Child photo row, seeded with an empty string.
            formValues.put(context.getResources().getString(R.string.baby_pic), "");
        }
        if (from != 0) {
            // The family header (type 7) is followed by an add row (type 9); buildFamilyMemberList
            // drops that add row and rebuilds everything after the header.
            memberList.add(new AddMemberInfo(7,
                    context.getResources().getString(R.string.family_info)));

            //增加一个添加
            memberList.add(new AddMemberInfo(9));
        }
        return memberList;
    }

    /**
     * 构建成员信息
     * * "添加家长"
     *
     * @return
     */
    public List<AddMemberInfo> buildFamilyMemberList() {
        // Keeps the first eight rows of the child-mode list (title, name, sex, birth date, school,
        // class, photo, family header) and rebuilds the rest from familyList. buildMemberList must
        // have run in child mode first, or memberList is null or too short and this throws.
        memberList = memberList.subList(0, 8);

        // With family members, an add row precedes one type-8 row per member, each labelled with
        // its relation. For example, two members give 8 + 1 + 2 = 11 rows.
        if (CollectionUtils.isNotEmpty(familyList)) {
            // The add row appears only while fewer than six members exist; with six or more, the
            // list ends with the member rows. For example, six members give 8 + 6 = 14 rows.
            if (familyList.size() < 6) {
                memberList.add(new AddMemberInfo(9));
            }
            for (AddChildRequestData.FamilyListBean item : familyList) {
                memberList.add(new AddMemberInfo(8, item.getRelation(), ""));
            }
        } else {
            // With no family members, only the add row follows the header, giving nine rows.
            memberList.add(new AddMemberInfo(9));
        }
        return memberList;
    }

    /**
     * 获取许可学校列表
     *
     * @param extras
     * @return
     */
    public List<BaseSchoolInfo> loadPermittedSchools(Bundle extras) {
        // Staff and child screens read different permission lists from DBPermissionHelper, chosen
        // by the same title test as isTeacherMode.
        List<BaseSchoolInfo> permittedSchools;
        if (isTeacherMode(extras)) {
            permittedSchools = DBPermissionHelper.getInstance(context).getTeacherPermissionSchoolList(context);
        } else {
            permittedSchools = DBPermissionHelper.getInstance(context).getChildPermissionSchoolList(context);
        }
        return permittedSchools;
    }

    /**
     * 是否多个学校
     *
     * @return
     */
    public boolean hasMultipleSchools(Bundle extras) {
        boolean res;
        List<BaseSchoolInfo> permissionSchools = loadPermittedSchools(extras);
        // A null or empty list counts as a single school. For example, 0 or 1 permitted schools
        // give false, and 2 give true.
        if (CollectionUtils.isEmpty(permissionSchools) || 1 == permissionSchools.size()) {
            res = false;
        } else {
            res = true;
        }
        return res;
    }

    /**
     * 是否已经选择学校
     *
     * @return
     */
    public boolean isSchoolSelected() {
        // True once a school value is stored, either from the extras, from the single permitted
        // school, or from the view through putFormValue.
        return getFormValue(context.getString(R.string.belong_school))!=null;
    }

    /**
     * 添加成员和儿童操作是否是老师操作
     *
     * @param extras
     * @return
     */
    public boolean isTeacherMode(Bundle extras) {
        // Case-insensitive match against add_employee; the title extra must be non-null.
        return extras.getString("title").equalsIgnoreCase(context.getResources().getString(R.string.add_employee));
    }

    /**
     * 更新表单值 key - value
     *
     * @param key
     * @param value
     */
    public void putFormValue(String key, Object value) {
        // The view's way of writing user input; keys must be the same resource strings the
        // presenter reads.
        formValues.put(key, value);
    }

    /**
     * 选择班级
     *
     * @param permittedSchools
     * @return
     */
    private List<ClassInfo> selectClasses(List<BaseSchoolInfo> permittedSchools) {
        // Auto-selects only in the unambiguous case: exactly one permitted school that has exactly
        // one class in DBContactsHelper. It always returns the shared selectedClasses, even when
        // nothing was added.
        if (CollectionUtils.isNotEmpty(permittedSchools) && 1 == permittedSchools.size()) {
            List<ClassInfo> list = DBContactsHelper.getInstance(context).getClassInfoListBySchoolId(permittedSchools.get(0).getSchoolId());
            if (CollectionUtils.isNotEmpty(list) && 1 == list.size()) {
                selectedClasses.add(list.get(0));
            }
        }
        return selectedClasses;
    }

    public List<ClassInfo> getSelectedClasses() {
        return selectedClasses;
    }

    /**
     * 是否需要选择班级
     *
     * @param extras
     * @return
     */
    public boolean needsClassSelection(Bundle extras) {
        // Mirrors selectClasses: it returns false only when one permitted school has exactly one
        // class, the case where that class was preselected.
        boolean res = true;
        List<BaseSchoolInfo> permissionSchools = loadPermittedSchools(extras);
        if (CollectionUtils.isNotEmpty(permissionSchools) && 1 == permissionSchools.size()) {
            List<ClassInfo> list = DBContactsHelper.getInstance(context).getClassInfoListBySchoolId(permissionSchools.get(0).getSchoolId());
            if (CollectionUtils.isNotEmpty(list) && 1 == list.size()) {
                res = false;
            }
        }
        return res;
    }

    /**
     * 选择学校
     *
     * @param permittedSchools
     */
    private SchoolInfo selectSchool(List<BaseSchoolInfo> permittedSchools) {
        // Wraps the single permitted BaseSchoolInfo as a SchoolInfo; with zero or several schools
        // it returns the current selectedSchool unchanged.
        if (CollectionUtils.isNotEmpty(permittedSchools) && 1 == permittedSchools.size()) {
            selectedSchool = new SchoolInfo(permittedSchools.get(0));
        }
        return selectedSchool;
    }

    /**
     * 上传照片
     *
     * @param context
     * @param schoolId
     * @param childInfo
     * @param classes
     * @param cardNumbers
     * @param filePath
     * @param type
     * @param phoneNum
     */
    public void fetchTokenAndUpload(Context context, Long schoolId, ChildInfo childInfo, ArrayList<ClassInfo> classes,
                                    ArrayList<String> cardNumbers, String filePath, int type, String phoneNum) {
        // A type of 1 is the new-child path, which uses teacherView and ends in submitNewChild.
        // Any other type is the existing-child path, which uses childView and ends in updateChild.
        // The wait dialog shown here stays open until one of those requests finishes or an error
        // callback closes it.
        if (1 == type) {
            teacherView.showWaitDialog();
        } else {
            childView.showWaitDialog();
        }
        // Step one of the photo flow: fetch an upload token. Without a token, the upload is never
        // attempted.
        addSubscription(ServiceFactory.getService(PublishApi.class)
                .getQiniuToken(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UploadToken>() {

                    @Override
                    public void onSuccess(UploadToken uploadToken) {
                        if (1 == type) {
                            if (teacherView.isDestroy() || teacherView == null) {
                                return;
                            }
                            // Step two: upload the file with the token, passing along all the
                            // submission data so the upload callback can finish the save.
                            uploadPhoto(context, schoolId, childInfo, classes, cardNumbers, filePath, uploadToken, type, phoneNum);
                        } else {
                            if (childView.isDestroy() || childView == null) {
                                return;
                            }
                            uploadPhoto(context, schoolId, childInfo, classes, cardNumbers, filePath, uploadToken, type, phoneNum);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Closes the dialog opened above and passes the server code and message to
                        // AppSessionHelper; nothing is submitted.
                        if (1 == type) {
                            if (teacherView.isDestroy()) {
                                return;
                            }
                            if (teacherView != null) {
                                teacherView.dismissWaitDialog();
                            }
                        } else {
                            if (childView.isDestroy()) {
                                return;
                            }
                            if (childView != null) {
                                childView.dismissWaitDialog();
                            }
                        }
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                }));
    }

    private void uploadPhoto(Context context, Long schoolId, ChildInfo childInfo, ArrayList<ClassInfo> classes, ArrayList<String> cardNumbers,
                             String filePath, UploadToken uploadToken, final int type, final String phoneNum) {
        // UploadManager calls back with the stored file's URL, which becomes either the child
        // photo or a family member's photo.
        UploadManager.getInstance().upload(filePath, uploadToken, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
                if (1 == type) {
                    if (teacherView.isDestroy() || teacherView == null) {
                        return;
                    }
                    // isNoPic is false because fetchTokenAndUpload already showed the wait dialog;
                    // submitNewChild closes it when the save finishes.
                    submitNewChild(schoolId, classes, result.getUrl(), false);
                } else {
                    if (childView.isDestroy() || childView == null) {
                        return;
                    }
                    // Every family entry whose phone number equals phoneNum receives the uploaded
                    // URL before the child is re-saved with the whole familyList.
                    for (AddChildRequestData.FamilyListBean bean : familyList) {
                        if (TextUtils.equals(bean.getPhoneNum(), phoneNum)) {
                            bean.setUserPhoto(result.getUrl());
                        }
                    }
                    updateChild(schoolId, childInfo, classes, cardNumbers);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (1 == type) {
                    if (teacherView.isDestroy()) {
                        return;
                    }
                    teacherView.dismissWaitDialog();
                } else {
                    if (childView.isDestroy()) {
                        return;
                    }
                    childView.dismissWaitDialog();
                }
                // Replaces the upload's own message with the generic server-exception string
                // before reporting the code.
                AppSessionHelper.handleErrorCode(code, context.getString(R.string.app_exception_server));
            }
        });
    }

    /**
     * 上传家长照片
     *
     * @param context
     * @param filePath
     * @param familyListBean
     */
    public void uploadFamilyPhoto(Context context, String filePath, AddChildRequestData.FamilyListBean familyListBean) {
        // Uploads one parent's photo. On success it sets the URL on the bean and hands it to
        // childView.addFamilyParent; in this method only the failure paths close the wait dialog.
        childView.showWaitDialog();
        // Holds the bean for the nested callbacks, which set its user photo after the upload.
        final AddChildRequestData.FamilyListBean mBean = familyListBean;
        addSubscription(ServiceFactory.getService(PublishApi.class)
                .getQiniuToken(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UploadToken>() {

                    @Override
                    public void onSuccess(UploadToken uploadToken) {
                        if (childView.isDestroy() || childView == null) {
                            return;
                        }
                        UploadManager.getInstance().upload(filePath, uploadToken, new UploadManager.UploadCallback() {
                            @Override
                            public void onSuccess(UploadResult result) {
                                if (childView.isDestroy() || childView == null) {
                                    return;
                                }
                                // The bean is modified in place, so any list already holding it
                                // sees the new photo URL.
                                mBean.setUserPhoto(result.getUrl());
                                childView.addFamilyParent(mBean);
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                // Upload failure: close the dialog and report the generic
                                // server-exception message.
                                if (childView.isDestroy()) {
                                    return;
                                }
                                childView.dismissWaitDialog();
                                AppSessionHelper.handleErrorCode(code, context.getString(R.string.app_exception_server));
                            }
                        });
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (childView.isDestroy()) {
                            return;
                        }
                        if (childView != null) {
                            childView.dismissWaitDialog();
                        }
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                }));
    }

    /**
     * 提交老师数据
     *
     * @param roleId
     * @param classInfos
     */
    public void submitTeacher(final long schoolId, final long roleId, final List<ClassInfo> classInfos) {
        // Reads the phone from formValues; for example, an empty value shows "请输入手机号" and sends
        // nothing.
        String phone = (String) formValues.get(context.getString(R.string.phone));
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, "请输入手机号", Toast.LENGTH_SHORT);
            return;
        }
        // Only lengths below 11 are rejected here, so a 12-character phone passes this check;
        // isFormValid separately requires exactly 11.
        if (phone.length() < 11) {
            ToastUtils.show(context, "请输入正确的手机号", Toast.LENGTH_SHORT);
            return;
        }
        teacherView.showWaitDialog();
        // The school id goes to ServiceFactory as an extra "&schoolId=" string alongside the
        // service class; the other fields come from formValues and the arguments.
        addSubscription(ServiceFactory.getService(StaffChildApi.class, "&schoolId=" + schoolId)
                .addEmployee(new Request.Builder()
                        .withParam("userName", formValues.get(context.getString(R.string.confirmteacherinfo_teachername)))
                        .withParam("roleId", roleId)
                        .withParam("classInfos", classInfos)
                        .withParam("userSex", formValues.get(context.getString(R.string.confirmteacherinfo_teachersex)))
                        .withParam("phoneNum", phone)
                        .withParam("cardNumber", formValues.get(context.getString(R.string.attendance_card_num)))
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty responseEmpty) {
                        if (teacherView.isDestroy()) {
                            return;
                        }
                        teacherView.dismissWaitDialog();
                        teacherView.onResult(true);
                        // Broadcasts EMsgRemoveOrAddTeacher(false) on the default EventBus after
                        // the view has received its result.
                        EventBus.getDefault().post(new EMsgRemoveOrAddTeacher(false));
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (teacherView.isDestroy()) {
                            return;
                        }
                        teacherView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                }));
    }

    /**
     * 提交新的儿童信息
     *
     * @param schoolId
     * @param classInfos
     */
    public void submitNewChild(final long schoolId, final List<ClassInfo> classInfos, final String imgPath, final boolean isNoPic) {
        // Builds a new-child request from formValues: name, birth date, sex, the optional photo
        // URL and the current familyList.
        AddChildRequestData childInfo = new AddChildRequestData();
        // The id is set to 0, unlike updateChild, which sends the existing child's id.
        childInfo.setId(0L);
        childInfo.setName((String) formValues.get(context.getString(R.string.confirmteacherinfo_teachername)));
        // Cast to Long without unboxing, so a missing birth value is sent as null instead of
        // throwing.
        childInfo.setBirth((Long) formValues.get(context.getString(R.string.birth_date)));
        childInfo.setSex((String) formValues.get(context.getString(R.string.confirmteacherinfo_teachersex)));
        if (!TextUtils.isEmpty(imgPath)) {
            childInfo.setChildPhoto(imgPath);
        }
        childInfo.setAppPhoto("1");
        childInfo.setFamilyList(familyList);// Family List
        List<Long> classIds = new ArrayList<>();
        // classInfos must be non-null; each entry contributes only its class id.
        for (ClassInfo classInfo : classInfos) {
            classIds.add(classInfo.getClassId());
        }
        childInfo.setClassIds(classIds);
        // Only the no-photo path opens the dialog here, because the photo path already opened it
        // in fetchTokenAndUpload; both paths close it in the callbacks below.
        if (isNoPic) {
            teacherView.showWaitDialog();
        }
        addSubscription(ServiceFactory.getService(StaffChildApi.class, "&schoolId=" + schoolId)
                .saveChild(new Request.Builder()
                        .withParam("base", childInfo)
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty responseEmpty) {
                        if (teacherView.isDestroy()) {
                            return;
                        }
                        teacherView.dismissWaitDialog();
                        // onResult(false) marks a child save, while submitTeacher passes true, so
                        // the view can tell the two apart.
                        teacherView.onResult(false);
                        EventBus.getDefault().post(new EMsgRemoveOrAddChild(false));
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (teacherView.isDestroy()) {
                            return;
                        }
                        teacherView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                }));
    }

    /**
     * 删除家庭成员dialog
     *
     * @param context
     */
    public void showRemoveFamilyDialog(final Context context, final ArrayList<AddChildRequestData.FamilyListBean> mFamilyList,
                                       final ContextUserInfo familyMember, final Bundle bundle, final ArrayList<ClassInfo> classes,
                                       final ArrayList<String> cardNumbers) {
        // Asks the user to confirm removing a parent. On confirm, it adopts the given list as
        // familyList, drops the matching member and re-saves the child right away with
        // updateChild.
        CommonDialog dialog = new CommonDialog.Builder(context)
                .setMessage((CharSequence) "确定将该家长从该幼儿家庭移除？")
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        childView.showWaitDialog();
                        // After this call, familyList is the caller's list itself, so the removal
                        // below also changes the view's list.
                        setFamilyList(mFamilyList);
                        for (AddChildRequestData.FamilyListBean bean : mFamilyList) {
                            // The first entry with the same phone number is chosen, but
                            // removeFamily then deletes every entry sharing that entry's relation.
                            if (TextUtils.equals(bean.getPhoneNum(), familyMember.getPhoneNum())) {
                                removeFamily(bean);
                                break;
                            }
                        }
                        // Bundle.getLong gives 0 when "schoolId" is absent; "childInfo" must be
                        // present, because updateChild reads its fields.
                        Long schoolId = bundle.getLong("schoolId");
                        ChildInfo childInfo = bundle.getParcelable("childInfo");
                        updateChild(schoolId, childInfo, classes, cardNumbers);
                    }
                }, Color.parseColor("#7BD500"))
                .create();
        // The dialog can close only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public ArrayList<AddChildRequestData.FamilyListBean> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(ArrayList<AddChildRequestData.FamilyListBean> familyList) {
        this.familyList = familyList;
    }

    /**
     * 添加家长
     *
     * @param familyBean
     */
    public void addFamily(AddChildRequestData.FamilyListBean familyBean) {
        // Creates the list when it is empty, so the first added parent always has somewhere to go.
        if (CollectionUtils.isEmpty(familyList)) {
            familyList = new ArrayList<>();
        }
        // Relations are unique, ignoring case: a second entry for a relation already present is
        // silently ignored.
        if (!containsRelation(familyBean)) {
            familyList.add(familyBean);
        }
    }

    /**
     * 删除家庭成员
     */
    public void removeFamily(AddChildRequestData.FamilyListBean familyBean) {
        // Removal matches by relation, ignoring case, not by identity; an empty list is simply
        // replaced by a new empty list.
        if (CollectionUtils.isEmpty(familyList)) {
            familyList = new ArrayList<>();
        } else {
            AddChildRequestData.FamilyListBean item;
            // Walking from the end keeps the remaining indices valid. For example, removing
            // "Father" from [Father, Mother, father] deletes index 2 and then index 0, leaving
            // [Mother].
            for (int i = familyList.size() - 1; i >= 0; i--) {
                item = familyList.get(i);
                if (familyBean.getRelation().equalsIgnoreCase(item.getRelation())) {
                    familyList.remove(i);
                }
            }
        }
    }

    /**
     * The uniqueness test used by addFamily; the new bean's relation must be non-null.
     */
    private boolean containsRelation(AddChildRequestData.FamilyListBean familyBean) {
        if (!CollectionUtils.isEmpty(familyList)) {
            for (AddChildRequestData.FamilyListBean item : familyList) {
                if (familyBean.getRelation().equalsIgnoreCase(item.getRelation())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新儿童
     *
     * @param childInfo
     * @param classes
     * @param cardNumbers
     */
    public void updateChild(final Long schoolId, ChildInfo childInfo, ArrayList<ClassInfo> classes, ArrayList<String> cardNumbers) {
        // Re-saves an existing child: identity, name, birth and sex come from childInfo, while the
        // family list is the presenter's current familyList, and the dialog is closed in the
        // callbacks.
        AddChildRequestData addChildRequestData = new AddChildRequestData();
        addChildRequestData.setId(childInfo.getChildId());
        addChildRequestData.setName(childInfo.getChildName());
        addChildRequestData.setBirth(childInfo.getChildBirth());
        addChildRequestData.setSex(childInfo.getChildSex());
        addChildRequestData.setFamilyList(familyList);
        addChildRequestData.setAppPhoto("1");
        List<Long> classIds = new ArrayList<>();
        // A null or empty classes list sends an empty id list, not null.
        if (CollectionUtils.isNotEmpty(classes)) {
            for (ClassInfo classInfo : classes) {
                classIds.add(classInfo.getClassId());
            }
        }
        addChildRequestData.setClassIds(classIds);
        List<CardNumber> numbers = new ArrayList<>();
        CardNumber cardNumber;
        // Each card number string is wrapped in a CardNumber; with no cards, an empty list is
        // sent.
        if (CollectionUtils.isNotEmpty(cardNumbers)) {
            for (String item : cardNumbers) {
                cardNumber = new CardNumber();
                cardNumber.setNumber(item);
                numbers.add(cardNumber);
            }
        }
        addChildRequestData.setCardNumbers(numbers);
        // Posts to the same saveChild endpoint as submitNewChild, but with the child's existing
        // id.
        addSubscription(ServiceFactory.getService(StaffChildApi.class, "&schoolId=" + schoolId)
                .saveChild(new Request.Builder().withParam("base", addChildRequestData).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty responseEmpty) {
                        if (childView.isDestroy()) {
                            return;
                        }
                        childView.dismissWaitDialog();
                        // On success the view closes the dialog and shows its no-update state.
                        childView.showNoUpdate();
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (childView.isDestroy()) {
                            return;
                        }
                        // 删除新添加的家长数据
                        for (int i = familyList.size() - 1; i >= 0; i--) {
                            // On failure, entries with a null or 0 id are removed, walking
                            // backward so indices stay valid. For example, ids [5, null, 0] leave
                            // only the entry with id 5.
                            if (familyList.get(i).getId() == null || 0 == familyList.get(i).getId()) {
                                familyList.remove(i);
                            }
                        }
                        childView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                }));
    }
}
