/*
 * Lets the user add a new sensitive word or edit an existing one, depending on whether a
 * SensitiveWord arrived in the launching Intent. onCreate reads the Intent extras first, then
 * initViews sets the header, fills in the word when editing, and enables the right header button
 * only while the input is non-empty. Tapping that button sends either an insert carrying the
 * Intent's class id or an update carrying the word's id through BusinessMessage. On success the
 * page broadcasts the result so a list can refresh, then closes itself.
 */
package com.torsalio.ui.activity;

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
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.model.SensitiveWord;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;

/**
 * 新增敏感词的Activity
 */
public class SensitiveWordAddActivity extends BaseActivity {

    /**
     * Intent extra key under which a caller passes the SensitiveWord to edit; when the extra is
     * absent the page works in add mode.
     */
    public static final String SENSITIVE_WORD = "sensitive_word";

    /**
     * A null value selects add mode for the title, the prefill and the done button.
     */
    private SensitiveWord sensitiveWord = null; //编辑时的敏感词
    /**
     * Read from the "class_id" extra, defaulting to 0 when missing; only the insert request uses
     * it.
     */
    private long classId_Input = 0; //添加时的班级id

    private EditText editTextSensitiveWord; //敏感词输入框
    private TextView textViewSensitiveWordLength; //当前敏感词长度

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //加载页面布局文件
        setContentLayout(R.layout.activity_sensitive_word_add);

        //初始化UI
        mContext = this;
        // Intent values must be read before initViews, because the title, the prefilled text and
        // the done button's action all branch on sensitiveWord.
        getIntentValues();
        initViews();
    }

    private void getIntentValues() {
        Intent data = getIntent();
        // With no extras both fields keep their defaults, so the page opens in add mode with class
        // id 0.
        if (data != null && data.getExtras() != null) {
            sensitiveWord = (SensitiveWord) data.getSerializableExtra(SensitiveWordAddActivity.SENSITIVE_WORD);
            classId_Input = data.getExtras().getLong("class_id", 0);
        }
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        //初始化视图
        editTextSensitiveWord = (EditText) findViewById(R.id.editTextSensitiveWord);
        textViewSensitiveWordLength = (TextView) findViewById(R.id.textViewCount);

        //返回按钮监听事件
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });

        //设置右上角按钮的显示状态
        hideHeaderButtonRight(false);

        //标题栏设置
        if (sensitiveWord == null) {
            getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_sensitive_word_add_title));
        }else {
            getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_sensitive_word_edit_title));
        }
        getHeaderButtonRight().setText(getResources().getString(R.string.done)); //标题右边字体设置成"完成"
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, 0, 0, 0);

        //完成按钮：新增或更新敏感词，未修改时直接关闭
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In add mode the typed text is sent as is; in edit mode an unchanged word closes
                // the page without any request.
                if (sensitiveWord == null) {
                    insertSensitiveWord(true, editTextSensitiveWord.getText().toString(), classId_Input);
                }else {
                    // The comparison ignores case, so changing "abc" to "ABC" counts as unchanged
                    // and no update is sent.
                    if (editTextSensitiveWord.getText().toString().equalsIgnoreCase(sensitiveWord.getWord())) {
                        AppManager.getInstance().finishActivity();
                    }else {
                        updateSensitiveWord(true, editTextSensitiveWord.getText().toString(), sensitiveWord.getId());
                    }
                }
            }
        });

        //敏感词输入变化监听事件
        editTextSensitiveWord.addTextChangedListener(new TextWatcher() {

            // Fires on every edit, including the programmatic setText used for prefilling, so the
            // button state and the counter follow the text; typing a fourth character, for
            // example, shows "4/20".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //查看当前按钮是否可以点击
                checkBtnStatus();

                //当前字符长度
                textViewSensitiveWordLength.setText(editTextSensitiveWord.getText().toString().length() + "/20");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //查看是否是编辑，数据回填
        if (sensitiveWord != null) {
            //回填敏感词
            editTextSensitiveWord.setText(sensitiveWord.getWord());
            // Puts the cursor after the prefilled word; the setText above has already fired
            // onTextChanged. The checkBtnStatus call below covers add mode, where no text change
            // has happened yet and the button must start disabled.
            editTextSensitiveWord.setSelection(editTextSensitiveWord.getText().toString().length());
        }

        //查看当前按钮是否可以点击
        checkBtnStatus();
    }

    /**
     * 查看当前按钮是否可以点击
     */
    @SuppressLint("NewApi")
    private void checkBtnStatus() {

        //查看是否可以提交
        if (!TextUtils.isEmpty(editTextSensitiveWord.getText().toString())) {

            //兼容2.2版本，不支持setAlpha的问题
            if (Build.VERSION.SDK_INT > 10) {
                // View.setAlpha exists only from API level 11, so older devices get the enabled
                // change without any dimming; the NewApi lint suppression on this method relies on
                // this check.
                getHeaderButtonRight().setAlpha(1.0F);
            }
            getHeaderButtonRight().setEnabled(true);
        }else {
            //兼容2.2版本，不支持setAlpha的问题
            if (Build.VERSION.SDK_INT > 10) {
                getHeaderButtonRight().setAlpha(0.3F);
            }
            // Disabling is what keeps an empty word from being submitted, because the done
            // button's click listener does not check for empty text itself.
            getHeaderButtonRight().setEnabled(false);
        }
    }

    /**
     * 更新敏感词
     * @param isShowDialog 是否显示加载对话框
     * @param word 敏感词
     * @param id 敏感词的id
     */
    private void updateSensitiveWord(final boolean isShowDialog, final String word, final long id) {

        // The anonymous handler keeps the loading dialog created in onStart in its own field, so
        // onSuccess or onFailure can dismiss that same instance.
        BusinessMessage.updateSensitiveWord(mContext, word, id, new RequestHandler<SensitiveWord>() {

            // Stays null when isShowDialog is false and is then passed as is to the static dismiss
            // helper.
            private CustomLoadDataDialog dialog = null;
            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(mContext)
                            .setMessage(getResources().getString(R.string.dialog_title_update))
                            .setCanCancel(true)
                            .setCanceledOnTouchOutside(false)
                            .create();
                }
            }

            @Override
            public void onSuccess(SensitiveWord result) {
                // Responses are acted on only while the inherited shouldHandleResponseData flag is
                // set.
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);

                    //查看更新后的敏感词实体是否存在，存在则不需要再设置
                    if (result == null) {
                        // When the server returns no entity, the local copy is patched with the
                        // new text, so the broadcast still carries the edited word under its
                        // original id.
                        sensitiveWord.setWord(word);
                        result = sensitiveWord;
                    }

                    //发送列表更新广播
                    Intent intent = new Intent("action_sensitive_word_add_or_update");
                    intent.putExtra("sensitive_word", result);
                    // Add and update share one broadcast action; this "action" extra tells
                    // receivers which of the two happened.
                    intent.putExtra("action", "action_sensitive_word_update");
                    sendBroadcast(intent);

                    //关闭页面
                    AppManager.getInstance().finishActivity();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    // On failure the dialog closes but the page stays open with the typed text, so
                    // the user can try again.
                    AppException.handleException(mContext, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 添加敏感词
     * @param isShowDialog 是否显示加载对话框
     * @param word 敏感词
     * @param classId 班级id
     */
    private void insertSensitiveWord(final boolean isShowDialog, final String word, final long classId) {

        // Follows the same flow as updateSensitiveWord, except that the request carries the class
        // id instead of a word id.
        BusinessMessage.insertSensitiveWord(mContext, word, classId, new RequestHandler<SensitiveWord>() {

            private CustomLoadDataDialog dialog = null;
            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(mContext)
                            .setMessage(getResources().getString(R.string.dialog_title_submit))
                            .setCanCancel(true)
                            .setCanceledOnTouchOutside(false)
                            .create();
                }
            }

            @Override
            public void onSuccess(SensitiveWord result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);

                    //发送列表更新广播
                    if (result != null) {
                        // Unlike the update path there is no local fallback: a null result sends
                        // no broadcast, yet the page still closes.
                        Intent intent = new Intent("action_sensitive_word_add_or_update");
                        intent.putExtra("sensitive_word", result);
                        intent.putExtra("action", "action_sensitive_word_add");
                        sendBroadcast(intent);
                    }

                    //关闭页面
                    AppManager.getInstance().finishActivity();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(mContext, errorCode, errorMessage);
                }
            }
        });
    }
}
