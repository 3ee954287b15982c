/*
 * Profile-completion screen where the user picks an avatar, types a nickname and chooses one of
 * two gender checkboxes before tapping complete. onCreate binds the views, creates the
 * InfoUploadPresenter with this activity as its UploadView, routes every clickable view to onClick
 * and adds the activity to the shared App.activities list. onDestroy removes it from that list. A
 * picked image arrives in onActivityResult, which stores its path in photoPath and displays it.
 * onClick keeps gender in step with the checkboxes and checks the nickname and photoPath when
 * complete is tapped.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.login.presenter.InfoUploadPresenter;
import com.renvovan.cicada.business.login.view.UploadView;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.ui.activity.BaseActivity;

import java.util.List;

public class PerfectInfoActivity extends BaseActivity implements View.OnClickListener,
                                                                 UploadView {
    /**
     * Matched against requestCode in onActivityResult; the final field with a constant initialiser
     * counts as a constant, so it can serve as a case label.
     */
    public final int photoRequestCode = 2;
    @BindView(R.id.perfectinfo_tv_complete)
    ImageView complete;
    @BindView(R.id.perfectinfo_photo)
    ImageView photo;
    @BindView(R.id.perfectinfo_et_nickname)
    EditText et_nickname;
    @BindView(R.id.perfectinfo_checkbox_boy)
    CheckBox cb_boy;
    @BindView(R.id.perfectinfo_checkbox_girl)
    CheckBox cb_girl;
    @BindView(R.id.perfectinfo_setphoto)
    TextView setPhontTv;
    @BindView(R.id.perfectinfo_ll_main)
    LinearLayout mainView;

    private InfoUploadPresenter presenter;
    /**
     * Local file path of the chosen avatar. It stays null until a non-empty path comes back, and
     * complete is refused while it is empty.
     */
    private String photoPath;
    /**
     * Set to the boy value in onCreate, then updated on every checkbox tap to match whichever box
     * was tapped.
     */
    private String gender;


    @Override
    public void onConfirmed() {

    }

    @Override
    public void onTokenReceived(UploadToken uploadToken) {

    }

    @Override
    public void onUploadFinished(UploadResult result) {
        if (result != null && !TextUtils.isEmpty(result.getUrl())) {

        }
    }

    /**
     * Shows the wait dialog when true and dismisses it when false; showMessageWithTitle calls it
     * with false first so the dialog is gone before its toast.
     */
    @Override
    public void onResult(boolean isShow) {
        if (isShow) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageWithTitle(String title, String message) {
        onResult(false);
        showMessage(message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case photoRequestCode:
                    // The extra is read as a list of paths and only its first entry is used; a
                    // null or empty list shows the failure toast instead.
                    List<String> photoList = (List<String>) data.getSerializableExtra("selected_image_set");
                    if (photoList != null && !photoList.isEmpty()) {
                        photoPath = photoList.get(0);
                        if (TextUtils.isEmpty(photoPath)){
                            showToast(R.string.toast_get_picture_failed);
                            return;
                        }
                        // A failure in FileUtils.processImage is only printed; the image is still
                        // displayed from photoPath afterwards.
                        try {
                            FileUtils.processImage(photoList.get(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GlideImageDisplayer.displayRoundedImage(this, photo, "file://"+ photoPath, R.drawable.default_image, 10);
                    } else {
                        showToast(R.string.toast_get_picture_failed);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Two ids share this case, so tapping either the set-photo text or the image itself opens
        // the presenter's avatar chooser.
        switch (v.getId()) {
            case R.id.perfectinfo_setphoto:
            case R.id.perfectinfo_photo:
                presenter.chooseAvatarImage(this);
                break;
            // A CheckBox has already flipped its own state when onClick runs. Tapping boy while
            // girl is checked keeps boy checked and clears girl. Tapping boy when it was already
            // checked has just unchecked it, so the else branch re-checks it. The pair therefore
            // behaves like a radio group, and the girl case mirrors this.
            case R.id.perfectinfo_checkbox_boy:
                if (cb_girl.isChecked()) {
                    cb_girl.setChecked(false);
                    gender = "男";
                } else {
                    cb_boy.setChecked(true);
                    gender = "男";
                }
                break;
            case R.id.perfectinfo_checkbox_girl:
                if (cb_boy.isChecked()) {
                    cb_boy.setChecked(false);
                    gender = "女";
                } else {
                    cb_girl.setChecked(true);
                    gender = "女";
                }
                break;
            case R.id.perfectinfo_tv_complete:
                // The nickname is checked first, then the photo, so a tap with both missing shows
                // only the nickname toast. The nickname is trimmed, so spaces alone count as
                // empty.
                if (TextUtils.isEmpty(et_nickname.getText().toString().trim())){
                    showToast("请输入昵称");
                }else if (TextUtils.isEmpty(photoPath)){
                    showToast("请选择头像");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfectinfo);
        ButterKnife.bind(this);

        StatusBarUtils.setColor(this, Color.WHITE);

        // The presenter is handed this activity as its UploadView, and onDestroy unsubscribes and
        // drops it.
        presenter = new InfoUploadPresenter(this);

        et_nickname.addTextChangedListener(new NicknameWatcher());

        cb_boy.setOnClickListener(this);
        cb_girl.setOnClickListener(this);
        complete.setOnClickListener(this);
        setPhontTv.setOnClickListener(this);
        photo.setOnClickListener(this);
        // Boy starts checked and gender is set to match it below, so a user who never taps a
        // checkbox still has a gender value.
        cb_boy.setChecked(true);

        // ResetPasswordActivity walks this shared static list to finish a whole flow at once;
        // onDestroy removes this entry again.
        App.activities.add(this);
        gender = "男";
    }

    @Override
    protected void onDestroy() {

        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }

        // The contains check covers the case where the shared list has already been cleared before
        // this activity is destroyed.
        if (App.activities.contains(this)) {
            App.activities.remove(this);
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        // The keyboard is requested on every resume and hidden on every stop.
        KeyboardUtils.showKeyboard((Context) this, 500L);
        super.onResume();
    }

    @Override
    protected void onStop() {
        KeyboardUtils.hideKeyboard(this);
        super.onStop();
    }

    private class NicknameWatcher implements TextWatcher {

        /**
         * Latest text seen by onTextChanged, read in afterTextChanged to decide whether to
         * truncate.
         */
        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Over 10 characters, the text is cut to its first 10 and the cursor is moved to the
            // end; for example, pasting 12 letters keeps letters 1 to 10. The setText call
            // re-enters this watcher, but at length 10 the check fails, so it does not repeat.
            if (lastText.length() > 10) {
                String text = et_nickname.getText().toString().substring(0, 10);
                et_nickname.setText(text);
                et_nickname.setSelection(et_nickname.getText().toString().length());
                showToast("昵称须由1-10个中文汉字或字母组成");
            }
        }
    }

}
