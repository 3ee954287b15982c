/*
 * Lets the user create a new class for a school, or edit or delete an existing one, depending on
 * whether a ClassInfo was passed in the arguments. Grade names, entrance years and class numbers
 * come from SchoolManagementPresenter and are offered in OptionPicker lists; submit maps the
 * chosen names back to ids and builds the request map. The presenter reports back through the
 * ClassSettingView methods. showClassInfo, showNoUpdate and hideLoading update the shared classes
 * list and the local contacts database, post EventBus events and finish the activity. In edit
 * mode, leaving with changes and deleting both ask for confirmation first.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.view.impl;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.ClassInfos;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.GradeInfo;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.UpdateClassEvent;
import com.renvovan.cicada.business.appliance.schoolmanagement.presenter.SchoolManagementPresenter;
import com.renvovan.cicada.business.appliance.schoolmanagement.view.ClassSettingView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRefreshContact;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.ui.OptionPicker;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateClassFragment extends BaseFragment implements View.OnKeyListener, ClassSettingView {

    @BindView(R.id.fr_createclass_grade)
    TextView grade;
    @BindView(R.id.fr_createclass_classnumber)
    TextView classnumber;
    @BindView(R.id.fr_createclass_customname)
    EditText et_customname;
    @BindView(R.id.fr_createclass_schoolyear)
    TextView schoolyear;
    @BindView(R.id.fr_createclass_personnum)
    EditText et_personnum;
    @BindView(R.id.fr_createclass_inputinfo)
    LinearLayout ll_inputInfo;
    @BindView(R.id.fr_createclass_delete)
    TextView delete;
    @BindView(R.id.fr_createclass_saveall)
    TextView saveAll;
    @BindView(R.id.fr_createclass_save)
    TextView saveTv;
    private SchoolManagementPresenter presenter;
    /**
     * Read from the arguments in initView and passed to every presenter call and local database
     * write.
     */
    private Long schoolId;
    /**
     * Reused on every submit and cleared at the start of each one, so nothing from an earlier
     * request remains in it.
     */
    private Map<String, Object> params;
    private OptionPicker picker;
    private ArrayList<String> gradeNames;//年级名称
    private ArrayList<String> classNumberNames;//班级号名称
    /**
     * Becomes true once updateGrades has run. After that, showGrades no longer requests the class
     * numbers again.
     */
    private boolean classNumbersLoaded = false;
    /**
     * The caller's class list, received through the arguments. It is changed in place, then posted
     * in UpdateClassEvent so the receiver gets the result.
     */
    private ArrayList<ClassInfo> classes;//班级
    /**
     * A non-null value selects edit mode for the whole fragment. Null means create mode.
     */
    private ClassInfo classInfo;//传递进来的班级信息
    private List<GradeInfo> grades;//年级
    private List<GradeInfo> classNumbers;
    /**
     * Starts from classInfo in edit mode. submit overwrites it only when the grade text matches a
     * loaded GradeInfo, so an unmatched name keeps the earlier id.
     */
    private Long gradeId;//班级年级id
    /**
     * Has no starting value. It is set only when submit finds a loaded class number whose name
     * equals the text shown.
     */
    private Long classNumberId;//班级号id
    private ArrayList<String> schoolYears;
    private Long classId;
    /**
     * Set only when the user picks something in an OptionPicker. confirmExit reads it to decide
     * whether to warn about unsaved changes.
     */
    private boolean modified = false;

    public CreateClassFragment() {
        super(R.layout.fr_createclass);
    }

    /**
     * type 1 creates a class, type 2 edits classId, and any other value removes classId. The wait
     * dialog appears first and is dismissed by the result callbacks.
     */
    private void submit(final int type) {
        onResult(true);
        if (params == null) {
            params = new HashMap<>();
        }
        // Stays 0 when no loaded grade matches the grade text, and that 0 is sent in the grade
        // object.
        int entranceYear = 0;
        //获取年级id
        if (!TextUtils.isEmpty(grade.getText().toString()) && grades != null) {
            for (GradeInfo gradeInfo : grades) {
                if (TextUtils.equals(grade.getText().toString(), gradeInfo.getName())) {
                    gradeId = gradeInfo.getId();
                    entranceYear = gradeInfo.getEntranceYear();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(classnumber.getText().toString()) && classNumbers != null) {
            for (GradeInfo classNumber : classNumbers) {
                if (TextUtils.equals(classnumber.getText().toString(), classNumber.getName())) {
                    classNumberId = classNumber.getId();
                    break;
                }
            }
        }
        // Both id lookups run before the map is filled, so the classNum and grade objects below
        // carry the ids just matched.
        params.clear();
        params.put("className", classnumber.getText().toString().trim());
        params.put("customName", et_customname.getText().toString().trim());
        // childCount is always sent as 0. entranceYear and limitNum are added only when their
        // fields are not blank.
        params.put("childCount", 0);
        if (!TextUtils.isEmpty(schoolyear.getText().toString().trim()))
            params.put("entranceYear", schoolyear.getText().toString().trim());
        if (!TextUtils.isEmpty(et_personnum.getText().toString().trim()))
            params.put("limitNum", et_personnum.getText().toString().trim());


        // classNum and grade are nested JSON objects, each holding id and name. For example, grade
        // text "G1" matching a GradeInfo with id 7 and entranceYear 2020 gives {id:7, name:"G1",
        // entranceYear:2020}.
        JSONObject classNumObj = new JSONObject();
        classNumObj.put("id", classNumberId);
        classNumObj.put("name", classnumber.getText().toString().trim());
        params.put("classNum", classNumObj);


        JSONObject gradeObj = new JSONObject();
        gradeObj.put("id", gradeId);
        gradeObj.put("name", grade.getText().toString());
        gradeObj.put("entranceYear", entranceYear);
        params.put("grade", gradeObj);

        // A new class is sent with classId 0. Removal sends only schoolId and classId, so the map
        // built above is not used on that path.
        if (1 == type) {
            params.put("classId", 0);
            presenter.submitClasses(schoolId, params);
        } else if (2 == type) {
            params.put("classId", classId);
            presenter.editClass(schoolId, params);
        } else {
            presenter.removeClass(schoolId, classId);
        }
    }

    //除去空格
    private void removeSpaces(int type, int start, String string) {
        // Joins the pieces left after splitting on spaces and writes the result back, which fires
        // the watcher again. For example, "a b" with start 1 becomes "ab" with the cursor at
        // min(1, 2) = 1. The custom-name cursor is capped at the new length, while the
        // person-count cursor uses start as given.
        if (string.contains(" ")) {
            String []split = string.split(" ");
            String result = "";
            for (int i = 0; i < split.length; i++) {
                result += split[i];
            }
            if (1 == type)
            {
                et_customname.setText(result);
                et_customname.setSelection(Math.min(start, result.length()));
            }
            else
            {
                et_personnum.setText(result);
                et_personnum.setSelection(start);
            }
        }
    }


    /**
     * type 1 picks a grade, type 2 a class number, and any other value an entrance year. If the
     * chosen list is still empty, this starts a load and returns without showing a picker, so the
     * user has to tap again once the data has arrived.
     */
    private void showPicker(final int type, ArrayList<String> datas) {
        picker = new OptionPicker(getActivity());

        if (1 ==  type)
        {
            if (gradeNames.isEmpty()) {
                presenter.loadGrades(schoolId);
                return;
            } else
                picker.init(grade, datas);
        }
        else if (2 == type)
        {
            if (classNumberNames.isEmpty()) {
                presenter.loadGradesWithDialog(true, schoolId);
                return;
            } else
                picker.init(classnumber, datas);
        }
        else
        {
            // The entrance years are built by showGrades, so an empty list reloads the grades
            // rather than anything specific to years.
            if (schoolYears.isEmpty()) {
                presenter.loadGrades(schoolId);
                return;
            } else
                picker.init(schoolyear, datas);
        }

        picker.setWidth(150);
        picker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(Object data) {
                modified = true;
                if (1 == type) {
                    grade.setText((String) data);
                    // In create mode only, the save button turns blue once both the grade and the
                    // class number have text. The choice just made supplies one of the two.
                    if (classInfo == null &&
                            !TextUtils.isEmpty(classnumber.getText().toString().trim())) saveTv.setBackgroundResource(R.drawable.gradient_horization_blue);//保存按钮变蓝
                } else if (2 ==  type) {
                    classnumber.setText((String) data);
                    if (classInfo == null &&
                            !TextUtils.isEmpty(grade.getText().toString().trim())) saveTv.setBackgroundResource(R.drawable.gradient_horization_blue);//保存按钮变蓝
                } else {
                    schoolyear.setText((String) data);
                }
            }
        });
        picker.show();
    }

    /**
     * Called only when classInfo is non-null, since it compares against the original custom name.
     */
    private void confirmExit() {
        // Typed edits to the custom name are caught by comparing trimmed text with the original.
        // Picker changes are caught by modified.
        if (modified || !TextUtils.equals(et_customname.getText().toString().trim(), classInfo.getCustomName())) {
            CommonDialog dlg = new CommonDialog.Builder(getActivity())
                    .setMessage((CharSequence) getString(R.string.dialog_message_accout_save))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    })
                    .create();
            // The dialog can't be dismissed by tapping outside or pressing back, so the user must
            // choose cancel or confirm. Confirming closes the activity without saving.
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.show();

        } else {
            getActivity().finish();
        }
    }

    private void confirmDelete() {
        CommonDialog dlg = new CommonDialog.Builder(getActivity())
                .setMessage((CharSequence) getString(R.string.remove_resure))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming goes through submit with type 3, which shows the wait dialog
                        // and calls presenter.removeClass.
                        submit(3);
                    }
                })
                .create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
    }

    @Override
    public void showNoUpdate() {
        // Copies the form into the passed-in classInfo. Entrance year and limit are parsed as
        // integers only when they are not blank; otherwise the old values stay.
        classInfo.setGradeId(gradeId);
        classInfo.setSchoolId(schoolId);
        classInfo.setClassName(classnumber.getText().toString());
        classInfo.setCustomName(et_customname.getText().toString().trim());
        classInfo.setGradeName(grade.getText().toString());
        if (!TextUtils.isEmpty(schoolyear.getText().toString().trim()))
        classInfo.setEntranceYear(Integer.parseInt(schoolyear.getText().toString().trim()));
        if (!TextUtils.isEmpty(et_personnum.getText().toString().trim()))
        classInfo.setLimitNum(Integer.parseInt(et_personnum.getText().toString().trim()));
        // Replaces the entry whose classId equals the edited one. Only the first match is
        // replaced, and nothing changes if no entry matches.
        for (int i = 0; i < classes.size(); i++) {
            if (classInfo.getClassId().longValue() == classes.get(i).getClassId().longValue()) {
                classes.set(i, classInfo);
                break;
            }
        }
        // The contact-refresh event is posted only when the local database row was updated.
        // UpdateClassEvent is posted either way.
        boolean updateSuccess = DBContactsHelper.getInstance(getActivity()).updateClassInfo(classInfo.getClassId(), classInfo.getCustomName(), classInfo.getClassName(), classInfo.getGradeName(), classInfo.getGradeId());
        if (updateSuccess) {
            EventBus.getDefault().post(new EMsgRefreshContact(false));
        }
        onResult(false);
        showMessage(getString(R.string.update_success));
        EventBus.getDefault().post(new UpdateClassEvent(classInfo, classes));
        getActivity().finish();
    }

    @Override
    public void showClassInfo(ClassInfos info) {
        onResult(false);
        // When info is null, nothing is added and no event is posted, but the activity still
        // finishes.
        if (info != null) {
            ClassInfo classinfo = new ClassInfo();
            classinfo.setClassId(info.getClassId());
            classinfo.setClassName(info.getClassName());
            classinfo.setCustomName(info.getCustomName());
            classinfo.setEntranceYear(info.getEntranceYear());
            classinfo.setLimitNum(info.getLimitNum());
            if (info.getGrade() != null)
                classinfo.setGradeName(info.getGrade().getName());
            classes.add(classinfo);
            // The new class goes into both the shared list and the local database before the
            // events are posted, so receivers see it in the list.
            boolean addSuccess = DBContactsHelper.getInstance(getActivity()).addClassInfo(schoolId, classinfo);
            if (addSuccess) {
                EventBus.getDefault().post(new EMsgRefreshContact(false));
            }
            EventBus.getDefault().post(new UpdateClassEvent(classinfo, classes));
            showMessage(getString(R.string.add_success));
        }
        getActivity().finish();
    }

    @Override
    public void showGrades(List<GradeInfo> data) {
        // An empty result keeps the previous grades and names. With a non-empty result, both name
        // lists are rebuilt from scratch.
        if (!data.isEmpty()) {
            grades = data;
            gradeNames.clear();
            schoolYears.clear();
            for (GradeInfo grade : data) {
                gradeNames.add(grade.getName());
                // Entrance years are deduplicated while grade order is kept. For example, grades
                // with years 2019, 2019 and 2020 give schoolYears ["2019", "2020"].
                if (!schoolYears.contains(String.valueOf(grade.getEntranceYear())))
                    schoolYears.add("" + grade.getEntranceYear());
            }
        }
        // Chains the class-number load after the grades, until updateGrades has marked the class
        // numbers as loaded.
        if (!classNumbersLoaded)
            presenter.loadGradesWithDialog(false, schoolId);
    }

    @Override
    public void onResult(boolean loading) {
        if (loading) showWaitDialog();
        else dismissWaitDialog();
    }

    @Override
    protected void initView() {
        presenter = new SchoolManagementPresenter(this);
        gradeNames = new ArrayList<>();
        classNumberNames = new ArrayList<>();
        schoolYears = new ArrayList<>();
        // Expects "arraylist", "schoolId" and optionally "transfer_data" in the arguments. The
        // lists must exist before loadGrades at the end, because showGrades fills them.
        classes = getArguments().getParcelableArrayList("arraylist");
        schoolId = getArguments().getLong("schoolId");
        classInfo = getArguments().getParcelable("transfer_data");
        CompontentActivity activity = (CompontentActivity) getActivity();
        // Edit mode shows the info block and hides the create-mode save button. The form is filled
        // from classInfo, and a limit of 0 or less is left blank.
        if (classInfo != null) {
            activity.setViewTitle(getString(R.string.input_class));
            ll_inputInfo.setVisibility(View.VISIBLE);
            saveTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(classInfo.getClassName())) classnumber.setText(classInfo.getClassName());
            if (!TextUtils.isEmpty(classInfo.getGradeName())) grade.setText(classInfo.getGradeName());
            if (!TextUtils.isEmpty(classInfo.getCustomName())) et_customname.setText(classInfo.getCustomName());
            if (classInfo.getEntranceYear() != null) schoolyear.setText(String.valueOf(classInfo.getEntranceYear()));
            if (classInfo.getLimitNum() != null && classInfo.getLimitNum() > 0)
                et_personnum.setText(String.valueOf(classInfo.getLimitNum()));
            classId = classInfo.getClassId();
            gradeId = classInfo.getGradeId();
        } else {
            activity.setViewTitle(getString(R.string.create_class));
            ll_inputInfo.setVisibility(View.GONE);
            saveTv.setVisibility(View.VISIBLE);
        }
        // The toolbar back arrow follows the same rule as the back key in onKey: confirm first in
        // edit mode, close at once in create mode.
        activity.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classInfo != null)
                    confirmExit();
                else getActivity().finish();
            }
        });
        et_customname.addTextChangedListener(new TextInputWatcher(1));
        // The custom name is capped at 16 characters.
        et_customname.setFilters(HashUtils.lengthFilters(16));
        et_personnum.addTextChangedListener(new TextInputWatcher(2));
        et_personnum.setOnKeyListener(this);
        et_customname.setOnKeyListener(this);
        // Starts the grade load. Its result in showGrades then chains the class-number load.
        presenter.loadGrades(schoolId);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showMessageWithTitle(String title, String msg) {
        onResult(false);
        showToast(msg);
    }

    @Override
    public void updateGrades(List<GradeInfo> data) {
        onResult(false);
        // Sets the loaded flag even when data is empty, so showGrades won't chain another request.
        // In that case the name list stays empty and showPicker will reload when it is opened.
        classNumbersLoaded = true;
        if (!data.isEmpty()) {
            classNumbers = data;
            classNumberNames.clear();
            for (GradeInfo classNumber : data) {
                classNumberNames.add(classNumber.getName());
            }
        }
    }

    @Override
    public void hideLoading() {
        // Removes the first entry whose classId equals classInfo's, then deletes the class from
        // the local database and posts UpdateClassEvent with a null class and the shortened list.
        for (int i = 0; i < classes.size(); i++) {
            if (classInfo.getClassId().longValue() == classes.get(i).getClassId().longValue()) {
                classes.remove(i);
                break;
            }
        }
        boolean deleteSuccess = DBContactsHelper.getInstance(getActivity()).deleteClassByClassId(classInfo.getClassId());
        if (deleteSuccess) {
            EventBus.getDefault().post(new EMsgRefreshContact(false));
        }
        onResult(false);
        showMessage(getString(R.string.delete_success));
        EventBus.getDefault().post(new UpdateClassEvent(null, classes));
        getActivity().finish();
    }


    @OnClick({R.id.fr_createclass_grade, R.id.fr_createclass_schoolyear, R.id.fr_createclass_classnumber, R.id.fr_createclass_delete, R.id.fr_createclass_saveall, R.id.fr_createclass_save})
    public void onClick(View view) {
        // The keyboard is hidden first, so it doesn't cover the picker or dialog that may open.
        KeyboardUtils.hideKeyboard(getActivity());
        switch (view.getId()) {
            case R.id.fr_createclass_grade://选择年级
                showPicker(1, gradeNames);
                break;
            case R.id.fr_createclass_classnumber://选择班级号
                showPicker(2, classNumberNames);
                break;
            case R.id.fr_createclass_schoolyear://选择学年
                showPicker(3, schoolYears);
                break;
            case R.id.fr_createclass_delete://删除班级
                confirmDelete();
                break;
            case R.id.fr_createclass_saveall://更新信息
                submit(2);
                break;
            case R.id.fr_createclass_save://新建班级
                // Checks grade, then class number, then entrance year, and shows a toast for the
                // first one that is blank. Submit happens only when all three are filled.
                if (TextUtils.isEmpty(grade.getText().toString().trim())) {
                    showToast("请选择年级");
                }else if (TextUtils.isEmpty(classnumber.getText().toString().trim())) {
                    showToast("请选择班号");
                }else if (TextUtils.isEmpty(schoolyear.getText().toString().trim())) {
                    showToast("请选择入学年份");
                }
                else
                {
                    submit(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听键盘事件
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Registered on both EditTexts. In edit mode a back key-down is consumed and leads to
        // confirmExit. In create mode it returns false, so normal back handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (classInfo != null) {
                confirmExit();
                return true;
            }
        }
        return false;
    }

    /**
     * A single class handles both EditTexts, with mode choosing which field's rules apply.
     */
    private class TextInputWatcher implements TextWatcher {
        int mode;

        /**
         * @param mode 1 -- customname , 2 -- personnum
         */
        public TextInputWatcher(int mode) {
            this.mode = mode;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (2 == mode) {
                String string = s.toString();
                // A person count can't start with zero: a lone "0" is cleared, while "10" is kept.
                if (s.toString().length() == 1 && string.equals("0")) {//输入人数不能以0开头
                    s.clear();
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (1 == mode) {
                // For the custom name, spaces are stripped only when the whole text is one
                // character, so a lone leading space is removed and later spaces are left alone.
                if (s.toString().length() == 1) {
                    removeSpaces(1, start, s.toString());
                }

            } else {
                // For the person count, spaces are stripped on every change.
                removeSpaces(2, start, s.toString());
            }
        }

    }

}
