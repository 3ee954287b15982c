/*
 * Lets the user type a subject name for a class and submit it with BusinessSchool.addSubject. On
 * success, the new subject goes back to the caller as JSON in the "select_subject" extra with
 * RESULT_OK. The class ID comes from the CLASS_ID extra. The Done button stays disabled and dimmed
 * until the field holds non-blank text. Tapping Done checks the length and then checks that
 * StringUtil.filterAlphabetAndNumAndChinese removes nothing. Both the header back button and the
 * hardware back key go through exit(), which asks for confirmation only when the field is not
 * empty.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessSchool;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.SubjectInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;

/**
 * 名称：Cicada
 * 功能：创建科目
 */
public class CreateSubjectActivity extends BaseActivity {
    // 班级ID
    public static final String CLASS_ID = "class_id";
    // 班级ID
    private long classId = 0;
    private EditText editTexSubject;
    // 上下文
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_create_subject);
        mContext = this;
        getIntentData();
        initViews();
    }

    private void getIntentData(){
        // 获取Intent
        Intent intent = getIntent();
        // A missing extra yields 0, which is sent to the server unchanged.
        classId = intent.getLongExtra(CLASS_ID,0);
    }

    /**
     * 方法名：initViews
     * <p/>
     * 功       能：初始化所有控件
     */
    private void initViews() {
        // 左方按钮点击事件
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });

        // Passing false shows the right header button, which is relabelled as Done.
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(getString(R.string.done));

        // 标题
        getHeaderTextViewTitle().setText(getString(R.string.activity_create_subject_title));
        // 右方按钮点击事件
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String subjectName = editTexSubject.getText().toString();
                // The length check uses the raw, untrimmed text. For example, 1 or 31 characters
                // are rejected, while 2 through 30 pass; leading or trailing spaces count toward
                // the length.
                if (subjectName.length() < 2 || subjectName.length() > 30) {
                    // 显示自定义图片Toast(msg:显示信息，iconResId：图标ID)
                    ToastUtils.showToastImage(mContext, getString(R.string.activity_create_subject_toase_subject_size_error), R.drawable.app_icon);
                } else {
                    String realName = StringUtil.filterAlphabetAndNumAndChinese(subjectName);
                    // 判断数据是否合法
                    if (subjectName.length() > realName.length()) {
                        // 显示自定义图片Toast(msg:显示信息，iconResId：图标ID)
                        ToastUtils.showToastImage(mContext, getString(R.string.activity_create_subject_toase_subject_format_error), R.drawable.app_icon);
                    } else {
                        // 添加科目提交数据
                        addSubject(mContext, true, classId, subjectName);
                    }
                }
            }
        });

        editTexSubject = (EditText)findViewById(R.id.editTexSubject);

        // View.setAlpha exists only from API level 11, so older devices get just the enabled
        // toggle without dimming.
        if (Build.VERSION.SDK_INT > 10) {
            getHeaderButtonRight().setAlpha(0.3f);
        }
        // Done starts disabled; only the text watcher below enables it.
        getHeaderButtonRight().setEnabled(false);
        editTexSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clear-icon visibility uses the untrimmed text, but the enable check trims it. So
                // whitespace-only input shows the clear icon while Done stays disabled.
                String keyWord = editTexSubject.getText().toString();
                if (TextUtils.isEmpty(keyWord)) {
                    findViewById(R.id.imageViewClear).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.imageViewClear).setVisibility(View.VISIBLE);
                }
                if (editTexSubject.getText().toString().trim().length() > 0) {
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
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.imageViewClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which hides the icon and disables Done
                // again.
                editTexSubject.setText("");
            }
        });
        editTexSubject.setText("");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the activity does not finish by the default path
            // and exit() alone decides.
            exit();
            // exit() decides whether to close or ask first
            return true;
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void exit(){
        // The emptiness test does not trim, so whitespace-only text still brings up the
        // confirmation dialog.
        if(TextUtils.isEmpty(editTexSubject.getText().toString())){
            AppManager.getInstance().finishActivity();
        }else{
            // new一个确定对话框 CustomDialog.Builder
            CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);

            // 对话框拷贝信息
            dialog.setMessage(getString(R.string.dialog_edit_exit_message))
                    // 按确定按钮
                    .setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The dialog is dismissed before the activity finishes.
                                    AppManager.getInstance().finishActivity();
                                }
                            })
                    // 按取消按钮
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 取消关闭对话框
                                    dialog.dismiss();
                                }
                            })
                    // 显示对话框
                    .create().show();
        }
    }

    /**
     * <p>Title: addSubject</p>
     * <p>Description: 添加科目</p>
     */
    private void addSubject(final Context context, final boolean isShowDialog, long classId,final String subjectName) {
        // subjectName is final so onSuccess can put the typed name into the result.
        BusinessSchool.addSubject(context, classId, subjectName, new RequestHandler<AppPublicResponse>() {
            // loading view
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    // new一个loading view
                    dialog = new CustomLoadDataDialog.Builder(context)
                            // loading信息
                            .setMessage(getString(R.string.dialog_title_submit))
                                    // 是否可以取消
                            .setCanCancel(true)
                                    // 是否点击边缘可以关闭loading view
                            .setCanceledOnTouchOutside(false)
                                    // 创建
                            .create();
                }
            }

            @Override
            public void onSuccess(AppPublicResponse result) {
                // 如果可以处理数据
                if (shouldHandleResponseData) {
                    // 关闭loading view
                    CustomLoadDataDialog.dismiss(dialog);
                    // If the result is null, subjectId stays 0 and the subject is still returned
                    // with its typed name.
                    int subjectId = 0;
                    if(result != null){
                        subjectId = result.getSubjectId();
                    }
                    SubjectInfo subjectInfo = new SubjectInfo();
                    subjectInfo.setSubjectId(subjectId);
                    subjectInfo.setSubjectName(subjectName);
                    // The launching Intent is reused as the result, so its own extras, such as
                    // class_id, also reach the caller.
                    Intent intent = CreateSubjectActivity.this.getIntent();
                    intent.putExtra("select_subject", JSON.toJSONString(subjectInfo));
                    // The result is set before finishActivity, so the caller receives it.
                    CreateSubjectActivity.this.setResult(RESULT_OK,intent);
                    AppManager.getInstance().finishActivity();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // 如果可以处理数据
                if (shouldHandleResponseData) {
                    // 关闭loading view
                    CustomLoadDataDialog.dismiss(dialog);
                    // 错误处理（可根据需要对不同的错误码分别处理）
                    AppException.handleException(context, errorCode, errorMessage);
                }
            }
        });
    }
}
