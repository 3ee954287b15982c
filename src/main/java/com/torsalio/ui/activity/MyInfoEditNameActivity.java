/*
 * Edits a name passed in the launching intent, then saves it in one of three ways chosen by the
 * come_from extra: as the user's own name on the server, as a child's name handed back to the
 * caller, or as the user's nickname in the class given by class_id. onCreate reads the extras into
 * oldName, name, comeFrom and classId before initViews runs, because the title, the hint and the
 * prefilled text all depend on them. The save button checks the trimmed text and then calls
 * userUpdate or updateUserNameInClass, or returns the name at once. Each success path sets
 * RESULT_OK with the new name and finishes. The back key and the left header button both go
 * through exit, which asks for confirmation only when the text differs from oldName, ignoring
 * case.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.buisness.me.view.impl.MyInfoActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;

public class MyInfoEditNameActivity extends BaseActivity {
    /**
     * Extra key used both to receive the starting name and to return the edited name in the result
     * intent.
     */
    public static final String NAME = "name";

    private Context mContext;

    private String oldName;// 原名称
    private String name;// 编辑后名称
    private int comeFrom = 0;// 0：本人姓名；1:孩子姓名；2:班级昵称

    private EditText editTextName;
    /**
     * Read only by updateUserNameInClass; it stays 0 when the intent carries no class_id extra.
     */
    private long classId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_info_edit_name);
        mContext = this;

        // 获取当前名称
        oldName = getIntent().getStringExtra(NAME);
        classId = getIntent().getLongExtra("class_id" , 0);
        // name starts equal to oldName and is overwritten from the edit text on save and on exit.
        name = oldName;
        comeFrom = getIntent().getIntExtra("come_from", 0);

        // initViews needs comeFrom and oldName already set; it calls oldName.length(), so the NAME
        // extra must be present.
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The left header button goes through exit, so unsaved changes get the same confirmation
        // as the hardware back key.
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                exit();
            }
        });

        // header button
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(getString(R.string.save));
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed before the length check; for example " A " trims to "A",
                // length 1, and is rejected with the size toast.
                name = editTextName.getText().toString().trim();
                if (name.length() < 2) {
                    ToastUtils.showToastImage(mContext, getString(R.string.activity_nameedit_toast_name_size_error), R.drawable.app_icon);
                } else {
                    String realName = StringUtil.filterAlphabetAndNumAndChinese(name);
                    // If the filtered string is shorter than name, the filter removed characters,
                    // and that is reported as a format error instead of the name being saved.
                    if (name.length() > realName.length()) {
                        ToastUtils.showToastImage(mContext, getString(R.string.toast_name_format_error), R.drawable.app_icon);
                    } else {
                        if (comeFrom == 0) {
                            // The comparison ignores case, so changing only the case (for example
                            // "tom" to "Tom") counts as unchanged and just finishes without a
                            // server call.
                            if (!name.equalsIgnoreCase(oldName)) {
                                // Only the name is sent; sex and icon go as empty strings.
                                userUpdate(mContext, true, name, "" + "", "");
                            } else {
                                AppManager.getInstance().finishActivity();
                            }
                        } else if(comeFrom == 1) {
                            // 保存姓名，返回
                            Intent intent = new Intent(mContext, MyInfoActivity.class);
                            intent.putExtra(MyInfoEditNameActivity.NAME, name);
                            setResult(RESULT_OK, intent);
                            AppManager.getInstance().finishActivity();
                        }else if(comeFrom == 2){
                            if (!name.equalsIgnoreCase(oldName)) {
                                // updateUserNameInClass sends the field name, which was just set
                                // from the trimmed text.
                                updateUserNameInClass(mContext , true);
                            } else {
                                AppManager.getInstance().finishActivity();
                            }
                        }
                    }
                }
            }
        });// 保存

        editTextName = (EditText) findViewById(R.id.editTextName);
        // setAlpha needs API 11 or later; on older versions only the enabled state shows that the
        // button is off.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            getHeaderButtonRight().setAlpha(0.3f);
        }
        // Save starts disabled and the TextWatcher enables it. Because setText(oldName) runs
        // later, after the watcher is attached, a non-empty starting name enables save and shows
        // the clear icon straight away.
        getHeaderButtonRight().setEnabled(false);
        editTextName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString();
                if (TextUtils.isEmpty(name)) {
                    findViewById(R.id.imageViewClear).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.imageViewClear).setVisibility(View.VISIBLE);
                }

                // The enable rule uses the untrimmed length, so text of only spaces enables save;
                // the trimmed length check in the save handler then rejects it.
                if (name.length() > 0) {
                    if (android.os.Build.VERSION.SDK_INT > 10) {
                        getHeaderButtonRight().setAlpha(1.0f);
                    }
                    getHeaderButtonRight().setEnabled(true);
                } else {
                    if (android.os.Build.VERSION.SDK_INT > 10) {
                        getHeaderButtonRight().setAlpha(0.3f);
                    }
                    getHeaderButtonRight().setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.imageViewClear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the text fires onTextChanged, which hides the clear icon and disables
                // save.
                editTextName.setText("");
            }
        });

        editTextName = (EditText) findViewById(R.id.editTextName);
        if (comeFrom == 1) {
            editTextName.setHint(getString(R.string.activity_nameedit_edittext_name_child_hint));
            getHeaderTextViewTitle().setText(getString(R.string.activity_nameedit_edittext_name_child_title));

        } else if (comeFrom == 2) {
            getHeaderTextViewTitle().setText(getString(R.string.activity_nameedit_edittext_name_nick_title));
            editTextName.setHint(getString(R.string.activity_nameedit_edittext_name_nick_hint));
        }else{
            getHeaderTextViewTitle().setText(getString(R.string.activity_nameedit_title));
            editTextName.setHint(getString(R.string.activity_nameedit_edittext_name_hint));
        }
        editTextName.setText(oldName);
        // Places the cursor after the prefilled name.
        editTextName.setSelection(oldName.length());
    }

    // ============================= override
    // ========================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling; exit decides whether to finish or ask
        // first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ============================= common
    // ========================================
    private void exit() {
        // Unlike the save handler this does not trim, so added trailing spaces count as a change
        // and bring up the dialog.
        name = editTextName.getText().toString();
        if (name.equalsIgnoreCase(oldName)) {
            AppManager.getInstance().finishActivity();
        } else {
            CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
            dialog.setMessage(getString(R.string.dialog_edit_exit_message))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                            AppManager.getInstance().finishActivity();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    // ============================= business
    // ====================================
    /**
     * 用户信息修改
     *
     * @param context
     * @param isShowDialog
     * @param userName
     * @param userSex
     * @param userIcon
     */
    private void userUpdate(final Context context, final boolean isShowDialog, final String userName, String userSex, String userIcon) {
        BusinessUser.userUpdate(context, userName, userSex, userIcon, new RequestHandler<String>() {
            // Each request has its own dialog. It is created in onStart only when isShowDialog is
            // true; otherwise it stays null when passed to dismiss.
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit))
                            .setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(String result) {
                CustomLoadDataDialog.dismiss(dialog);
                // Stores the saved name locally so the cached user name matches what the server
                // accepted.
                AppSharedPreferences.getInstance().setUserName(userName);

                // 保存姓名，返回
                Intent intent = new Intent(mContext, MyInfoActivity.class);
                // name equals userName here, since the save handler passes the field name in as
                // userName.
                intent.putExtra(MyInfoEditNameActivity.NAME, name);
                setResult(RESULT_OK, intent);
                AppManager.getInstance().finishActivity();
                // After finishing, sends an ordered broadcast with MainActivity's user data
                // refresh action so that receivers reload the user data.
                Intent intentRefresh = new Intent(MainActivity.ACTION_USERDATA_REFRESH);
                sendOrderedBroadcast(intentRefresh, null);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                CustomLoadDataDialog.dismiss(dialog);
                // On failure the screen stays open with the text kept, so the user can try again.
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }

    /**
     * 聊天中班级 修改自己在班级中的昵称
     *
     * @param context
     * @param isShowDialog
     */
    private void updateUserNameInClass(final Context context, final boolean isShowDialog) {
        BusinessRelation.updateUserNameInClass(context, classId ,name, new RequestHandler<String>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit))
                            .setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(String result) {
                CustomLoadDataDialog.dismiss(dialog);
                // 保存姓名，返回
                Intent intent = getIntent();
                intent.putExtra(MyInfoEditNameActivity.NAME, name);
                setResult(RESULT_OK, intent);
                AppManager.getInstance().finishActivity();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                CustomLoadDataDialog.dismiss(dialog);
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }


}
