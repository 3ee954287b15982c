/*
 * Composes a short note for a chosen child's class and sends it to that class's administrators.
 * The presenter loads the children, and getChildsSuccess starts a cascade: selectChild picks a
 * child and calls selectSchool(0), which picks that child's school list and calls selectClass(0),
 * which picks the class and shows its administrators. Three dropdown popups let the user change
 * child, school or class, and each choice re-runs the cascade from that level down.
 * updateSendButton enables the header send button only for a valid note and selection;
 * onSendSuccess shows a toast and finishes.
 */
package com.torsalio.buisness.warn.view.impl;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.torsalio.buisness.warn.presenter.WarnPresenter;
import com.torsalio.buisness.warn.domain.ChildInfoWithSchoolAndClass;
import com.torsalio.buisness.warn.view.WarnView;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.popup.PopupItems;
import com.torsalio.ui.view.popup.SpinnerPopup;

import java.util.ArrayList;
import java.util.List;

public class WarnActivity extends BaseActivity implements WarnView {

    private WarnPresenter presenter;
    @BindView(R.id.adminGridView)
    CustomGridView adminGridView;

    @BindView(R.id.editTextWarned)
    EditText editTextWarned;
    /**
     * The selection chain runs child, school, class, administrators; each list comes from the item
     * selected one level up.
     */
    private List<ChildInfoWithSchoolAndClass> childInfoList;
    private ChildInfoWithSchoolAndClass selectedChild;
    private List<ChildInfoWithSchoolAndClass.SchoolsBean> schoolList;
    private ChildInfoWithSchoolAndClass.SchoolsBean selectedSchool;
    private List<ChildInfoWithSchoolAndClass.SchoolsBean.ClassesBean> classList;
    private ChildInfoWithSchoolAndClass.SchoolsBean.ClassesBean selectedClass;
    /**
     * Starts empty so the first updateSendButton call keeps sending disabled.
     */
    private List<ChildInfoWithSchoolAndClass.SchoolsBean.ClassesBean.ClassHeaderListBean> adminList = new ArrayList<>();
    private AdminAdapter adminAdapter;


    /**
     * Each popup is created on its first open and reused afterwards.
     */
    private SpinnerPopup childPopup;
    private SpinnerPopup schoolPopup;
    private SpinnerPopup classPopup;

    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_childName)
    TextView tv_childName;
    @BindView(R.id.tv_School)
    TextView tv_School;
    @BindView(R.id.tv_class)
    TextView tv_class;
    @BindView(R.id.tv_admin_tip)
    TextView tv_admin_tip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_warned);
        AppManager.getInstance().addActivity(this);
        presenter = new WarnPresenter(this, this);
        presenter.loadChildInfo();
        initViews();
        // Runs after initViews so the header button and text fields exist; the empty note keeps
        // the button disabled.
        updateSendButton();
    }


    private void initViews() {
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(getString(com.renvovan.image.R.string.send));
        getHeaderTextViewTitle().setText(getString(R.string.warn));
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a toast instead of sending when the selected class lists no
                // administrators.
                if (CollectionUtils.isEmpty(selectedClass.getClassHeaderList())) {
                    ToastUtils.show(WarnActivity.this, "请联系班级老师设定管理员", Toast.LENGTH_SHORT);
                } else {
                    presenter.sendWarning(selectedClass.getClassId(), selectedChild.getChildId(), editTextWarned.getText().toString());
                }
            }
        });
        findViewById(R.id.ll_child).setOnClickListener(categoryClickListener);
        findViewById(R.id.ll_school).setOnClickListener(categoryClickListener);
        findViewById(R.id.ll_class).setOnClickListener(categoryClickListener);

        editTextWarned.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
                // The counter shows the note length over 140, for example "12/140" after twelve
                // characters.
                tv_count.setText(s.toString().length() + "/140");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adminAdapter = new AdminAdapter(WarnActivity.this, adminList, baseImageLoader);
        adminGridView.setAdapter(adminAdapter);
    }

    /**
     * One listener serves all three selector rows and dispatches on the clicked view's id.
     */
    View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_child:
                    showChildPopup();
                    break;
                case R.id.ll_school:
                    showSchoolPopup();
                    break;
                case R.id.ll_class:
                    showClassPopup();
                    break;
            }
        }
    };

    private void showChildPopup() {
        List<String> names = presenter.getChildNameList(childInfoList);
        if (childPopup == null) {
            childPopup = new SpinnerPopup(this);
            // The child names are set only when the popup is first built, because the child list
            // is loaded once; the school and class popups reload their items on every open, since
            // those lists change with the selection.
            childPopup.setItems(names, 0);
            childPopup.setItemListener(new PopupItems.ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    selectChild(position);
                    updateSendButton();
                }
            });
        }

        // The dropdown is sized to the text field it opens under.
        childPopup.setWidth(tv_childName.getWidth());
        childPopup.showAsDropDown(tv_childName);
    }


    private void showSchoolPopup() {
        List<String> names = presenter.getSchoolNameList(schoolList);
        if (schoolPopup == null) {
            schoolPopup = new SpinnerPopup(this);
            schoolPopup.setItemListener(new PopupItems.ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    selectSchool(position);
                }
            });
        }

        schoolPopup.setItems(names, 0);
        schoolPopup.setWidth(tv_School.getWidth());
        schoolPopup.showAsDropDown(tv_School);
    }

    private void showClassPopup() {
        List<String> names = presenter.getClassNameList(classList);
        if (classPopup == null) {
            classPopup = new SpinnerPopup(this);
            classPopup.setItemListener(new PopupItems.ItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    selectClass(position);
                }
            });
        }

        classPopup.setItems(names, 0);
        classPopup.setWidth(tv_class.getWidth());
        classPopup.showAsDropDown(tv_class);
    }


    /**
     * 处理孩子选择事件
     */
    private void selectChild(int position) {
        // An empty list or an out-of-range position leaves the current child unchanged.
        if (CollectionUtils.isNotEmpty(childInfoList) && childInfoList.size() > position) {
            selectedChild = childInfoList.get(position);
            tv_childName.setText(selectedChild.getChildName());
            // A new child always resets school and class to their first entries.
            selectSchool(0);
        }
    }


    /**
     * 更新学校列表内容
     */
    private void selectSchool(int position) {
        schoolList = selectedChild.getSchools();
        if (CollectionUtils.isNotEmpty(schoolList) && schoolList.size() > position) {
            selectedSchool = schoolList.get(position);
            tv_School.setText(selectedSchool.getSchoolName());
            classList = selectedSchool.getClasses();
        } else {
            // With no schools, the class list becomes empty, so the following selectClass(0)
            // clears the class as well.
            selectedSchool = null;
            tv_School.setText("");
            classList = new ArrayList<>();
        }
        selectClass(0);
    }

    /**
     * 更新班级列表内容
     */
    private void selectClass(int position) {
        if (CollectionUtils.isNotEmpty(classList) && classList.size() > position) {
            selectedClass = classList.get(position);
            tv_class.setText(selectedClass.getClassName());
            // adminList is replaced here so updateSendButton checks the chosen class's
            // administrators.
            adminList = selectedClass.getClassHeaderList();
            if (CollectionUtils.isNotEmpty(adminList)) {
                adminAdapter.setData(adminList);
                adminGridView.setVisibility(View.VISIBLE);
                // A class without administrators hides the grid and shows the tip text instead.
                tv_admin_tip.setVisibility(View.GONE);
            } else {
                adminGridView.setVisibility(View.GONE);
                tv_admin_tip.setVisibility(View.VISIBLE);
            }
        } else {
            selectedClass = null;
            tv_class.setText("");
            adminList = new ArrayList<>();
            // The tip's visibility is left unchanged when no class exists.
            adminGridView.setVisibility(View.GONE);
        }

        updateSendButton();
    }

    @Override
    public void getChildsSuccess(List<ChildInfoWithSchoolAndClass> childInfo) {
        childInfoList = childInfo;
        // The first child becomes the default selection.
        selectChild(0);
    }

    @Override
    public void onSendSuccess() {
        ToastUtils.show(this, "叮嘱发送成功", Toast.LENGTH_SHORT);
        AppManager.getInstance().finishActivity();
    }

    /**
     * 根据输入内容、所选孩子、班级及管理员决定是否可点击发送按钮
     */
    private void updateSendButton() {
        // Sending needs at least two characters of text, a class and a child name shown, and at
        // least one administrator. For example, "Hi" with everything selected enables the button,
        // but "H" does not.
        if (TextUtils.isEmpty(editTextWarned.getText().toString())
                || editTextWarned.getText().toString().length() < 2
                || TextUtils.isEmpty(tv_class.getText().toString())
                || TextUtils.isEmpty(tv_childName.getText().toString())
                || !CollectionUtils.isNotEmpty(adminList)) {

            // View.setAlpha exists only from API 11, so older devices just get the disabled state
            // without dimming.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                getHeaderButtonRight().setAlpha(0.6f);
            }
            getHeaderButtonRight().setEnabled(false);
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                getHeaderButtonRight().setAlpha(1.0f);
            }
            getHeaderButtonRight().setEnabled(true);
        }
    }
}
