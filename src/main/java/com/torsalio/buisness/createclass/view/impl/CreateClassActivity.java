/*
 * Runs the screen where a user creates a class for the school passed in the launching intent. The
 * user picks a grade, a class number, a class type and a year from popups and types a custom name;
 * every change re-checks whether the header's next button may be enabled. Grades come back
 * asynchronously from the presenter into gradeInfos, which the grade popup reads on each click. On
 * a valid next press the presenter creates the class, and onClassCreated stores its code, name and
 * id in shared preferences before opening the share screen.
 */
package com.torsalio.buisness.createclass.view.impl;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.util.StringUtils;
import com.torsalio.buisness.app.domain.UserRole;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.classjoin.view.impl.ClassJoinShareActivity;
import com.torsalio.buisness.createclass.presenter.CreateClassPresenter;
import com.torsalio.buisness.createclass.domain.ClassType;
import com.torsalio.buisness.createclass.domain.CreateGradeInfo;
import com.torsalio.buisness.createclass.view.CreateClassView;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.YearPickerPopup;
import com.torsalio.ui.view.popup.SpinnerPopup;
import com.torsalio.ui.view.popup.SpinnerListeners.ItemSelectListener;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <b>功能描述：创建班级</b><br>
 */
public class CreateClassActivity extends BaseActivity implements CreateClassView {
    @BindView(R.id.tv_School)
    TextView textViewSchool;
    @BindView(R.id.tv_grade)
    TextView tv_grade;
    @BindView(R.id.tv_classnum)
    TextView tv_classnum;
    @BindView(R.id.tv_classType)
    TextView tv_classType;
    @BindView(R.id.tv_year)
    TextView tv_year;
    @BindView(R.id.editTextClass)
    EditText editTextClass;
    /**
     * Set in onCreate; it both loads grades and creates the class, then calls back into
     * onGradesLoaded and onClassCreated.
     */
    private CreateClassPresenter presenter;
    private SpinnerPopup gradePopup;
    private SpinnerPopup classNumPopup;
    private SpinnerPopup classTypePopup;
    private YearPickerPopup yearPopup;
    /**
     * Null until the presenter delivers grades; the grade popup's positions index straight into
     * this list.
     */
    private List<CreateGradeInfo> gradeInfos;
    private List<ClassType> classTypes;
    /**
     * Grade and class type last chosen in the popups; onNextEvent reads their ids.
     */
    private CreateGradeInfo gradeInfo;
    private ClassType classType;
    private ClassInfo classInfo;
    private UserRole userRole;
    /**
     * Filled by getClassNum the first time the class-number popup is built, so a popup position
     * maps directly to an entry here.
     */
    private List<String> classNums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_create_class);
        // Binding must come before initView and updateNextButtonState, which both touch the bound
        // views.
        ButterKnife.bind(this);
        AppManager.getInstance().addActivity(this);
        // Must run before initView, which shows the school name from userRole.
        loadUserRole();
        initView();
        // Starts the button disabled, because every required field is still empty.
        updateNextButtonState();
        presenter = new CreateClassPresenter(this, this);
        presenter.getGrades(userRole.getSchoolId());

    }

    private void loadUserRole() {
        // The role arrives as a parcelable extra under "school_info"; a missing extra leaves
        // userRole null.
        userRole = (UserRole) getIntent().getParcelableExtra("school_info");
    }

    private void initView() {
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(getString(R.string.activity_register_button_next_step));
        getHeaderTextViewTitle().setText(getString(R.string.activity_class_join_add_class_createclass));
        editTextClass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks the button on each edit, so the two-character minimum takes effect
                // while typing.
                updateNextButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (null != userRole) {
            textViewSchool.setText(userRole.getSchoolName());
        }
    }

    @Override
    public void onClassCreated(ClassInfo classInfo) {
        //记录创建的班级信息
        this.classInfo = classInfo;
        //跳转到分享界面
        navigateToShare(classInfo);
    }

    /**
     * 导航至班级加入分享页面
     *
     * @param classInfo
     */
    private void navigateToShare(ClassInfo classInfo) {
        // The share screen is opened with only a flag extra, so class code, display name and id
        // are handed over through shared preferences.
        AppSharedPreferences.getInstance().setStringValue("class_code", classInfo.getClassCode());
        AppSharedPreferences.getInstance().setStringValue("class_name",
                presenter.getClassName(classInfo.getGradeName(), classInfo.getCustomName()));
        AppSharedPreferences.getInstance().setLongValue("class_id", classInfo.getClassId());
        Intent intent = new Intent(this, ClassJoinShareActivity.class);
        intent.putExtra("is_from_create_class", true);
        // CLEAR_TOP removes any activities above an existing share screen instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onGradesLoaded(List<CreateGradeInfo> gradeInfos) {
        this.gradeInfos = gradeInfos;
    }

    @OnClick(R.id.buttonRight)
    public void onNextEvent(View view) {
        //班级自定义名称
        String customName = editTextClass.getText().toString().trim();
        // If filtering drops any character, the filtered string is shorter and the name is
        // rejected with a toast instead of being sent.
        String notSpecialName = StringUtils.filterSpecialChars(customName);
        if (customName.length()>notSpecialName.length()){
            ToastUtils.show(this,getString(R.string.activity_classjoin_createclass_toast_classname_format_error),
                    com.renvovan.image.R.drawable.app_icon);
        }else {
            //创建班级
            presenter.createClass(userRole.getSchoolId(),
                    classType.getTypeId(),
                    gradeInfo.getGradeId(),
                    tv_classnum.getText().toString(),
                    customName,
                    tv_year.getText().toString());
        }
    }

    @OnClick(R.id.ll_grade)
    public void onGradeEvent(View view) {
        //得到数据
        List<String> gradeList = getGradeList();
        //弹出框
        if (null == gradePopup) {
            gradePopup = new SpinnerPopup(this);
            gradePopup.setItemListener(new ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    //获得选择的数据
                    gradeInfo = gradeInfos.get(position);
                    tv_grade.setText(gradeInfo.getGradeName());
                    updateNextButtonState();
                }
            });
        }
        // Items are set on every click, so grades loaded after the first click are shown. The
        // chosen grade stays checked.
        gradePopup.setItems(gradeList, gradeInfo == null ? 0 : gradeInfos.indexOf(gradeInfo));
        gradePopup.setWidth(tv_grade.getWidth());
        //显示
        gradePopup.showAsDropDown(tv_grade);
    }

    @OnClick(R.id.ll_classType)
    public void onClassTypeEvent(View view) {
        //得到数据
        final List<String> classTypeList = getClassTypeList();
        if (null == classTypePopup) {
            classTypePopup = new SpinnerPopup(this);
            // Items are set only when the popup is created, since the type list never changes.
            classTypePopup.setItems(classTypeList, 0);
            classTypePopup.setItemListener(new ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    classType = classTypes.get(position);
                    // The label comes from the name list captured when the popup was built.
                    tv_classType.setText(classTypeList.get(position));
                    updateNextButtonState();
                }
            });
        }
        classTypePopup.setWidth(tv_classType.getWidth());
        //显示
        classTypePopup.showAsDropDown(tv_classType);
    }

    //固定的班级类型数据
    private List<String> getClassTypeList() {
        // Fixed list with ids 0 and 1; position in this list is what the popup reports.
        classTypes = new ArrayList<>();
        classTypes.add(new ClassType(0, "普通班级"));
        classTypes.add(new ClassType(1, "临时班级"));
        List<String> classTypeNames = new ArrayList<>();
        for (ClassType type : classTypes) {
            classTypeNames.add(type.getTypeName());
        }
        return classTypeNames;
    }


    private List<String> getGradeList() {
        List<String> gradeList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(gradeInfos)) {
            for (CreateGradeInfo info : gradeInfos) {
                gradeList.add(info.getGradeName());
            }
        } else {
            // With no grades yet, the fetch result lands in onGradesLoaded, and the next click
            // shows them.
            presenter.getGrades(userRole.getSchoolId());
        }
        return gradeList;
    }

    @OnClick(R.id.ll_classnum)
    public void onClassNumEvent(View view) {
        if (null == classNumPopup) {
            classNumPopup = new SpinnerPopup(this);
            // Built once, as the numbers are fixed.
            classNumPopup.setItems(getClassNum(), 0);
            classNumPopup.setItemListener(new ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    tv_classnum.setText(classNums.get(position));
                    updateNextButtonState();
                }
            });
        }
        classNumPopup.setWidth(tv_classnum.getWidth());
        //显示
        classNumPopup.showAsDropDown(tv_classnum);
    }

    @OnClick(R.id.tv_year)
    public void onYearEvent(View view) {
        // Hides the keyboard so it does not cover the year picker.
        KeyboardUtils.hideSoftInput(CreateClassActivity.this, editTextClass);
        if (null == yearPopup) {
            yearPopup = new YearPickerPopup(this);
        }
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        ArrayList<String> list = new ArrayList<>();
        // Years run from five past the current year down to 2000, newest first; for a current year
        // Y that is Y − 1994 entries.
        for (int i = currentYear + 5; i >= 2000; i--) {
            list.add(String.valueOf(i));
        }
        yearPopup.setData(findViewById(R.id.mainLayout), list);
        // A new listener is set on every open; each choice writes the year label and re-checks the
        // button.
        yearPopup.setChooseInterface(new YearPickerPopup.ChooseListener() {
            @Override
            public void onChosen(Object result) {
                tv_year.setText((String) result);
                updateNextButtonState();
            }
        });
        yearPopup.show();
    }

    private List<String> getClassNum() {
        classNums = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            // Produces 20 labels, numbers 1 to 20 each followed by the suffix 班.
            classNums.add(String.valueOf(i) + "班");
        }
        return classNums;
    }

    private void updateNextButtonState() {
        // The name's length is measured untrimmed, so for example one letter plus a space passes
        // the two-character check, while onNextEvent trims before sending.
        if (TextUtils.isEmpty(editTextClass.getText().toString())
                || editTextClass.getText().toString().length() < 2
                || TextUtils.isEmpty(tv_classnum.getText().toString())
                || TextUtils.isEmpty(tv_classType.getText().toString())
                || TextUtils.isEmpty(tv_grade.getText().toString())
                || TextUtils.isEmpty(tv_year.getText().toString())) {
            // View.setAlpha exists only from API 11, so older devices only get the enabled flag
            // changed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                getHeaderButtonRight().setAlpha(0.6f);
            }
            getHeaderButtonRight().setEnabled(false);
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                getHeaderButtonRight().setAlpha(1.00f);
            }
            getHeaderButtonRight().setEnabled(true);
        }
    }
}
