/*
 * Lets the user type the watch's 11-digit phone number and then walks through binding that watch
 * to one of the user's children, with a help overlay of swipeable guide pictures on the side. The
 * number read when confirm is pressed is kept in phoneNumber and reused by the SMS, QR-code and
 * SMS-code requests. Presenter callbacks can lead to an SMS being composed; a shared-preferences
 * flag then makes onResume open the QR scanner, and the scanned code is validated. After
 * validation, watchId is stored and the child list decides whether a child is added, chosen or
 * bound directly. After that, the watch list is reloaded and a non-empty list opens the watch home
 * screen.
 */
package com.torsalio.buisness.watch.view.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.util.AnimationHelper;
import com.torsalio.ui.activity.ClassJoinAddChildActivity;
import com.torsalio.ui.activity.ClassJoinChooseChildActivity;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.buisness.watch.presenter.WatchBindPresenter;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;
import com.torsalio.buisness.watch.domain.ValidateWatchInfo;
import com.torsalio.buisness.watch.domain.WatchSmsContent;
import com.torsalio.buisness.watch.view.WatchNumConfirmView;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.renvovan.cicada.zxing.client.CaptureActivity;

import java.io.Serializable;
import java.util.List;

public class WatchNumConfirmActivity extends BaseActivity implements WatchNumConfirmView{

    /**
     * Filled in by WatchNumConfirmActivity_ViewBinding, which looks up R.id.watchnumconfirm_et.
     */
    @BindView(R.id.watchnumconfirm_et)
    EditText watchNumConfirmEt;
    private ViewPager guidePager;
    private LinearLayout guideLayout;

    /**
     * The length of this array sets both the number of guide pages and the number of indicator
     * dots.
     */
    private int[] guideImages = new int[]{R.drawable.icon_watch_guide1, R.drawable.icon_watch_guide2, R.drawable.icon_watch_guide3, R.drawable.icon_watch_guide4};
    private RadioGroup pointGroup = null;
    /**
     * Id of the dot that matches the current guide page; it is updated on every page change.
     */
    private int checkedId = R.id.radioButton0;
    private Context context;
    /**
     * Stops a second error dialog from opening while one is on screen; only that dialog's positive
     * button sets it back to false.
     */
    private boolean dialogShowing = false;

    /**
     * Taken from the input field when confirm is pressed; the later SMS, QR and SMS-code requests
     * all reuse this value.
     */
    String phoneNumber;
    WatchBindPresenter presenter;
    /**
     * Set by onValidateSuccess; joinChild and gotoWatchHome read it, and before validation it is
     * still 0.
     */
    private long watchId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_watch_num_confirm);
        context = WatchNumConfirmActivity.this;
        presenter = new WatchBindPresenter(this, this);
        initViews();
    }
    private void initViews(){

        // Each edit checks the full current text again, so the confirm button follows the field's
        // length as the user types.
        watchNumConfirmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        findViewById(R.id.textViewHelp).setOnClickListener(clickListener);
        findViewById(R.id.lineaLayoutGuaid).setOnClickListener(clickListener);
        findViewById(R.id.buttonClose).setOnClickListener(clickListener);
        getHeaderButtonLeft().setOnClickListener(clickListener);
        // The right header button works as this screen's confirm button.
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(getResources().getString(R.string.watchnumconfirm_text_confirm));
        getHeaderButtonRight().setOnClickListener(clickListener);
        getHeaderTextViewTitle().setText(getResources().getString(R.string.watchnumconfirm_text_title));
        // The field starts empty, so confirm starts dimmed and disabled.
        updateConfirmButton("");

        guidePager = (ViewPager) findViewById(R.id.viewpager_beginner_guide_guidePager);
        guidePager.setAdapter(guideAdapter);
        guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // pointGroup is assigned further down in initViews; this callback only runs after
                // a page change, and by then it is set. Page n checks dot n, since dots are added
                // in page order.
                checkedId = pointGroup.getChildAt(position).getId();
                pointGroup.check(checkedId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The overlay also has clickListener set on it; its id reaches the default branch and does
        // nothing, but being clickable it absorbs taps meant for views behind it.
        guideLayout = (LinearLayout)findViewById(R.id.lineaLayoutGuaid);
        pointGroup = (RadioGroup) findViewById(R.id.radioGroupBanner);
        // For four images, the layout's first dot is kept and three more are added, giving four
        // dots.
        addPointViews(guideImages.length);
        // The first page is shown first, so the first dot starts checked.
        pointGroup.check(pointGroup.getChildAt(0).getId());
    }

    private PagerAdapter guideAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.activity_watch_guide_page, null);
            ImageView imageView = (ImageView)view.findViewById(R.id.imageViewShow);
            ImageLoader.getInstance().displayImage("drawable://" + guideImages[position], imageView);
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the view that instantiateItem added, so it can be removed
            // directly.
            container.removeView((View)object);
        }
    };

    /**
     * Uses the first dot from the layout as a template: it removes every later child (the loop
     * stops before index 0) and adds pointCount - 1 copies that take the template's layout params.
     * With a pointCount of 0 or 1, only the template is left.
     */
    private void addPointViews(int pointCount) {
        // Clearing first means no dot that is about to be removed stays checked.
        pointGroup.clearCheck();
        for(int i = pointGroup.getChildCount()-1; i > 0; i--){
            pointGroup.removeViewAt(i);
        }
        for (int i = 1; i < pointCount; i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setBackgroundResource(R.drawable.selector_baby_point);
            radioButton.setLayoutParams(pointGroup.getChildAt(0).getLayoutParams());
            radioButton.setPadding(10, 10, 10, 10);
            radioButton.setTag(i);
            // Dots only show the current page; pages are changed by swiping, not by tapping a dot.
            radioButton.setClickable(false);
            radioButton.setGravity(Gravity.CENTER);
            pointGroup.addView(radioButton);
        }
    }


    /**
     * A single listener for the header buttons and the guide buttons, chosen by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonLeft:
                    WatchNumConfirmActivity.this.finish();
                    break;
                case R.id.buttonRight:
                    // Confirm is only enabled at exactly 11 characters, so the number sent here
                    // has that length.
                    phoneNumber = watchNumConfirmEt.getText().toString();
                    presenter.validateWatchNumber(phoneNumber);
                    break;
                case R.id.textViewHelp:
                    // Opening help always starts from the first guide page.
                    guidePager.setCurrentItem(0);
                    guideLayout.setVisibility(View.VISIBLE);
                    AnimationHelper.setAlphaAnimation(guideLayout, 0, 1, 500, false);
                    break;
                case R.id.buttonClose:
                    guideLayout.setVisibility(View.GONE);
                    AnimationHelper.setAlphaAnimation(guideLayout, 1, 0, 500, false);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Enables confirm only when the text has exactly 11 characters, and does not check that they
     * are digits. For example, a 10-character entry leaves the button at 0.6 alpha and disabled.
     * setAlpha needs API 11, which is why there is an SDK_INT > 10 check and the lint suppression.
     */
    @SuppressLint("NewApi")
    private void updateConfirmButton(String s){
        if(TextUtils.isEmpty(s) || s.length() != 11){
            if(Build.VERSION.SDK_INT > 10)
                getHeaderButtonRight().setAlpha(0.6f);
            getHeaderButtonRight().setEnabled(false);
        }else{
            if(Build.VERSION.SDK_INT > 10)
                getHeaderButtonRight().setAlpha(1f);
            getHeaderButtonRight().setEnabled(true);
        }
    }
    /**发送短信
     */
    private void sendSms(String phoneNumber,String message){
        // The smsto: URI addresses the message to the watch number, and the sms_body extra fills
        // in the text; the user sends it from the SMS app.
        Uri uri = Uri.parse("smsto:"+phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", message);
        startActivity(intent);
        // This flag is saved so that when the user comes back here, onResume opens the QR scanner.
        AppSharedPreferences.getInstance().setBooleanValue("isFromSms",true);
    }

    /**
     * Builds a dialog on every call but only shows it when none is showing, so later errors are
     * dropped until the open one is closed. Since it cannot be cancelled, the positive button is
     * the only way it is closed and the flag is reset.
     */
    private void showDialog(String content){

        ConfirmDialog dialog = new ConfirmDialog.Builder(WatchNumConfirmActivity.this)
                .setTitle(R.string.common_text_tip)
                .setMessage(content)
                .setPositiveButton(R.string.common_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogShowing = false;
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (!dialogShowing) {
            dialogShowing = true;
            dialog.show();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The flag is used once: it is cleared before the scanner starts, so each SMS leads to at
        // most one scanner launch.
        if(AppSharedPreferences.getInstance().getBooleanValue("isFromSms",false)){
            AppSharedPreferences.getInstance().setBooleanValue("isFromSms",false);
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("isFromWatchFlag", true);
            // Request code 1000 is handled by the QR branch of onActivityResult.
            startActivityForResult(intent, 1000);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Same value as the request code used in showChildList for the add-child and
            // choose-child screens.
            int RESULT_JOIN_CHILD = 12345;
            if (requestCode == RESULT_JOIN_CHILD) {
                // Those screens return the selected child as the serializable "child_info" extra.
                if (data != null && data.hasExtra("child_info")) {
                    UserChildInfo userChildInfo = (UserChildInfo) data.getSerializableExtra("child_info");
                    joinChild(userChildInfo);
                }

            } else if (requestCode == 1000) {
                if(data != null){
                    // The scanner returns its decoded text under "resultString"; an empty result
                    // is ignored.
                    String uuid = data.getStringExtra("resultString");
                    if(!TextUtils.isEmpty(uuid))
                        presenter.validateWatchQrCode(phoneNumber,uuid);
                }

            }
        }
    }

    @Override
    public void onValidateSuccess(ValidateWatchInfo validateWatchInfo) {
        // The watch id is saved for joinChild and for the watch home screen, then the user's
        // children are requested.
        watchId=Long.valueOf(validateWatchInfo.getWatchId());
        presenter.getChildInfoList();
    }


    @Override
    public void showChildList(List<UserChildInfo> userChildInfoList) {
        // With no children, the user adds one; with exactly one, that child is bound directly;
        // with several, the user picks one. Both screens that are started report back under
        // request code 12345.
        if(userChildInfoList == null|| userChildInfoList.size()==0){
            Intent intent = new Intent(this, ClassJoinAddChildActivity.class);
            intent.putExtra("isFromWatch",true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int RESULT_JOIN_CHILD = 12345;
            startActivityForResult(intent, RESULT_JOIN_CHILD);

        }else if(userChildInfoList != null && userChildInfoList.size() == 1){
            joinChild(userChildInfoList.get(0));
        }else {
            // 选择第几个孩子的
            Intent intent = new Intent(this, ClassJoinChooseChildActivity.class);
            intent.putExtra(ClassJoinChooseChildActivity.CHILD_INFO, (Serializable) userChildInfoList);
            intent.putExtra("class_name", "我的孩子");
            intent.putExtra("isFromWatch",true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int RESULT_JOIN_CHILD = 12345;
            startActivityForResult(intent, RESULT_JOIN_CHILD);
        }
    }
    /**
     * Binds the given child to the watch saved by the last successful validation.
     */
    private void joinChild(UserChildInfo info) {
        long childId = info.getChildId();
        presenter.bindChildWatch(childId, watchId);
    }

    @Override
    public void sendValidateSms(WatchSmsContent watchSmsContent) {
        // The SMS goes to the number captured when confirm was pressed.
        sendSms(phoneNumber,watchSmsContent.getContent());
    }

    @Override
    public void resetState() {
        // Asks the presenter to load the child-watch list again.
        presenter.loadChildWatchInfos();
    }

    @Override
    public void gotoWatchHome(List<ChildWatchInfo> childWatchInfos) {

        // If the list is null or empty, this screen stays open; otherwise home opens with the list
        // and the bound watch selected, and this screen closes.
        if(childWatchInfos != null && childWatchInfos.size()>0){
            Intent intent = new Intent(WatchNumConfirmActivity.this,WatchHomeActivity.class);
            intent.putExtra("childWatchInfos",(Serializable)childWatchInfos);
            intent.putExtra("selectWatchId",watchId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showError(String msg) {
        // Errors use the single-dialog guard in showDialog.
        showDialog(msg);
    }

    @Override
    public void requestSmsCode() {
        // The SMS code is requested for the number captured when confirm was pressed.
        presenter.getWathchSmsValidCode(phoneNumber);
    }
}
