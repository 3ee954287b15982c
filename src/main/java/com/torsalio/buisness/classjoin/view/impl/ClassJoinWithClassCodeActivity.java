/*
 * Lets the user type a class code and look up its class, then forwards the class to
 * ClassJoinConfirmClassActivity with the same come_from mode. The header's join button is dimmed
 * or enabled by a TextWatcher as the text changes. On a click, validateClassCode checks the length
 * and characters before ClassJoinPresenter looks the class up, and the result arrives in
 * getClassInfoSuccess. When the confirm screen returns RESULT_OK for request 11111, the school,
 * grade and class extras are passed back to this screen's caller and this screen finishes.
 */
package com.torsalio.buisness.classjoin.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.StringUtils;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.classjoin.presenter.ClassJoinPresenter;
import com.torsalio.buisness.classjoin.view.ClassJoinCallback;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.WebViewLauncher;
import com.torsalio.utils.ToastUtils;

public class ClassJoinWithClassCodeActivity extends BaseActivity implements ClassJoinCallback {

    private EditText classCodeInput;

    private Context context;

    /**
     * The initial 1 is always replaced in onCreate, where a missing come_from extra yields 0.
     */
    private int comeFrom = 1;

    private ClassJoinPresenter classPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().addActivity(this);

        setContentLayout(R.layout.activity_class_join_with_classcode);

        context = this;

        comeFrom = getIntent().getIntExtra("come_from", 0);

        initViews();
        // The presenter is created after initViews, but it is first used in a click handler, which
        // can only run after onCreate has returned.
        classPresenter = new ClassJoinPresenter(this, this);
    }

    @SuppressLint("NewApi")
    private void initViews() {
        // 标题
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        getHeaderTextViewTitle().setText(getString(
                R.string.activity_classjoin_with_classcode_title));

        classCodeInput = (EditText) findViewById(R.id.editTextClassCode);
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(getString(com.renvovan.image.R.string.join));
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String classCode = classCodeInput.getText().toString();
                // An empty string means the code passed. Any other result is a message to show in
                // a toast.
                String errorInfo = validateClassCode(classCode);
                if (!TextUtils.isEmpty(errorInfo)) {
                    ToastUtils.showToast(context, errorInfo, com.renvovan.image.R.drawable.app_icon);
                } else {
                    // 根据班级码获取班级信息
                    classPresenter.getClassByCode(true, classCode);
                }
            }
        });

        findViewById(R.id.textViewClassCodeHelp).setOnClickListener(
                helpClickListener);

        // setAlpha only exists above API level 10, so older devices skip the dimming; the same
        // check guards each alpha change below.
        if (Build.VERSION.SDK_INT > 10) {
            getHeaderButtonRight().setAlpha(0.3f);
        }
        // 监听输入框的字符长度
        classCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // For example, "ab1" (3 characters) keeps the button disabled and "ab12" enables
                // it. Four spaces have length 4 but trim to nothing, so they keep it disabled too.
                if (s.toString().trim().length() > 0
                        && s.toString().length() >= 4) {
                    if (Build.VERSION.SDK_INT > 10) {
                        getHeaderButtonRight().setAlpha(1.0f);
                    }
                    getHeaderButtonRight().setEnabled(true);
                } else {
                    if (Build.VERSION.SDK_INT > 10) {
                        getHeaderButtonRight().setAlpha(0.3f);
                    }
                    getHeaderButtonRight().setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String validateClassCode(String classCode) {
        String errorTipInfo = "";
        // For example, "abc" gives the size error without reaching the character filter.
        if (classCode.length() < 4) {
            errorTipInfo = getString(R.string.activity_classjoin_with_classcode_toast_classcode_size_error);
        } else {
            // 过滤后变短说明含有不允许的字符
            String filteredCode = StringUtils.filterInvalidChars(classCode);
            // For example, if the filter removes one character from a 5-character code, 4 < 5
            // selects the format error.
            if (filteredCode.length() < classCode.length()) {
                errorTipInfo = getString(R.string.activity_classjoin_with_classcode_toast_classcode_format_error);
            }
        }
        return errorTipInfo;
    }

    @Override
    public void getClassInfoSuccess(ClassInfo classInfo) {
        // Mode 0 is started without a result request, so nothing comes back to onActivityResult.
        // Modes 1, 2, 3 and 4 all use request 11111.
        if (comeFrom == 0) {// 来自创建班级之后，创建班级模式
            Intent intent = new Intent(context, ClassJoinConfirmClassActivity.class);
            intent.putExtra("class_info", classInfo);
            intent.putExtra("come_from", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (comeFrom == 1) {// 来自加入班级，入班模式

            Intent intent = new Intent(context, ClassJoinConfirmClassActivity.class);
            intent.putExtra("class_info", classInfo);
            // A missing child_id extra is forwarded as 0.
            intent.putExtra("child_id", getIntent().getLongExtra("child_id", 0));
            intent.putExtra("come_from", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 11111);
        } else if (comeFrom == 4) {// 来自加入班级，入班模式
            Intent intent = new Intent(context, ClassJoinConfirmClassActivity.class);
            intent.putExtra("class_info", classInfo);
            intent.putExtra("child_id", getIntent().getLongExtra("child_id", 0));
            intent.putExtra("come_from", 4);
            // child_info is forwarded as received; the confirm screen accepts it only if it is a
            // UserChildInfo.
            intent.putExtra("child_info", getIntent().getSerializableExtra("child_info"));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 11111);
        } else if (comeFrom == 2) {
            // 加入班级，授课模式
            Intent intent = new Intent(context, ClassJoinConfirmClassActivity.class);
            intent.putExtra("class_info", classInfo);
            intent.putExtra("come_from", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 11111);
        } else if (comeFrom == 3) {
            Intent intent = new Intent(context, ClassJoinConfirmClassActivity.class);
            intent.putExtra("class_info", classInfo);
            intent.putExtra("come_from", 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 11111);
        }
    }

    @Override
    public void getClassInfoFailed() {
    }

    View.OnClickListener helpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textViewClassCodeHelp:
                    // Opens the class-code help page in a web view, with a title and the mode
                    // value 2.
                    WebViewLauncher.openWebView(context, AppConfig.getHelpClassCodeURL(),
                            getString(R.string.activity_webview_get_classcode_title),
                            2);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code or request code is ignored, so cancelling the confirm screen
        // leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 11111) {
            Intent intent = getIntent();
            // The incoming extras are copied into this screen's own intent. Any extra missing from
            // data is stored as null.
            intent.putExtra("school_info", data.getSerializableExtra("school_info"));
            intent.putExtra("grade_info", data.getSerializableExtra("grade_info"));
            intent.putExtra("class_info", data.getSerializableExtra("class_info"));
            setResult(RESULT_OK, intent);
            AppManager.getInstance().finishCurrentActivity();
        }
    }
}
