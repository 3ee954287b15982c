/*
 * Shows and edits the current user's profile, starting from the ContextInfo read from the contacts
 * database in initView. For customer types other than 0 and 1 it also fills name and job, and
 * builds school and class lists on a worker thread whose results reach the views through
 * uiHandler. A photo change passes through a chain: camera permission check, image chooser,
 * onImagesSelected storing photoUrl and asking the presenter for an upload token, then
 * onUploadToken uploading the file and handing the returned URL to the presenter. Nickname and sex
 * edits go to the presenter directly. showUploadResult, the UploadView callback, writes new values
 * into contextInfo, the database and the views, then posts an event so other screens refresh.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.credit.domain.EMsgRefreshCredit;
import com.renvovan.cicada.business.mine.domain.EMsgUpdateUserInfoView;
import com.renvovan.cicada.business.mine.presenter.UserInfoPresenter;
import com.renvovan.cicada.business.mine.view.UploadView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.ui.view.InputDialog;
import com.renvovan.image.ImageLauncher;
import com.renvovan.image.ImageResultListener;
import com.renvovan.image.domain.ImageItem;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.http.upload.UploadManager;
import com.renvovan.startup.common.ui.OptionPicker;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.tendcloud.tenddata.ab;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Profile screen for the current user. Only photo, nickname and sex are changed here, as the
 * contact text says. It also handles image-chooser results, camera permission callbacks and touch
 * for nested scrolling of classTv and school.
 */
public class MineInfoFragment extends BaseFragment implements UploadView, ImageResultListener, EasyPermissions.PermissionCallbacks, View.OnTouchListener {


    @BindView(R.id.fr_mineinfo_back)
    ImageView back;
    @BindView(R.id.fr_mineinfo_userphoto)
    ImageView userPhoto;
    @BindView(R.id.fr_mineinfo_nickname)
    TextView tvNickName;
    @BindView(R.id.fr_mineinfo_nameline)
    View line;
    @BindView(R.id.fr_mineinfo_llname)
    LinearLayout llName;
    @BindView(R.id.fr_mineinfo_name)
    TextView name;
    @BindView(R.id.fr_mineinfo_llsex)
    LinearLayout llSex;
    @BindView(R.id.fr_mineinfo_sex)
    TextView sex;
    @BindView(R.id.fr_mineinfo_job)
    TextView job;
    @BindView(R.id.fr_mineinfo_school)
    TextView school;
    @BindView(R.id.fr_mineinfo_class)
    TextView classTv;
    @BindView(R.id.fr_mineinfo_contactclient)
    TextView contactClient;
    @BindView(R.id.fr_mineinfo_all)
    LinearLayout llAll;

    /**
     * Created on the first sex click and reused afterwards, so its option list and listener are
     * set only once.
     */
    private OptionPicker sexPicker;
    /**
     * In-memory copy of the profile; it is loaded in initView, read by every update request, and
     * overwritten by showUploadResult.
     */
    private ContextInfo contextInfo;
    /**
     * Last saved nickname; the nickname dialog compares its input with it to skip a request that
     * would change nothing.
     */
    String nickName;
    /**
     * Local path of the chosen image, kept between onImagesSelected and the upload started in
     * onUploadToken.
     */
    String photoUrl;
    /**
     * Class count of the school currently visited in showSchoolAndClasses; it is written on the
     * worker thread.
     */
    private int schoolClassCount = 0;
    /**
     * Running class total across all schools; it starts at 0 and is only ever added to.
     */
    private int totalClassCount = 0;

    /**
     * Created at the end of initView with this fragment as its view, so clicks and callbacks rely
     * on initView having run.
     */
    private UserInfoPresenter presenter;


    /**
     * Hands the fr_mineinfo layout id to BaseFragment.
     */
    public MineInfoFragment() {
        super(R.layout.fr_mineinfo);
    }

    @Override
    protected void initView() {
        // The code below calls getUserInfo on the result without a null check, so a stored profile
        // is assumed here.
        contextInfo = DBContactsHelper.getInstance(getActivity()).getContextInfo();
        // A null icon becomes an empty string, which GlideImageDisplayer later receives along with
        // the default user icon.
        String userPhotoUrl = (contextInfo.getUserInfo().getUserIcon() == null) ? "" : contextInfo.getUserInfo().getUserIcon();
        if (contextInfo.getUserInfo().getUserNickName() != null) {
            nickName = contextInfo.getUserInfo().getUserNickName();
        } else {
            nickName = "";
        }
        // A missing sex is shown as the fixed unknown label rather than left blank.
        String userSex = (contextInfo.getUserInfo().getUserSex() == null ? "未知" : contextInfo.getUserInfo().getUserSex());
        // Both branches hide llName and llAll; only types 0 and 1 also hide line, and only the
        // other types fill name, job and the school list.
        if (contextInfo.getCustomerType() == 0 || 1 == contextInfo.getCustomerType()) {
            line.setVisibility(View.GONE);
            llName.setVisibility(View.GONE);
            llAll.setVisibility(View.GONE);
        } else {
            llAll.setVisibility(View.GONE);
            llName.setVisibility(View.GONE);
            name.setText(contextInfo.getUserInfo().getUserName());
            // Roles 2 and 3 get their own titles; any other role value, including one not known
            // here, shows the teacher label.
            if (2 == contextInfo.getRoleType()) {
                job.setText("副园长");
            } else if (3 == contextInfo.getRoleType()) {
                job.setText("园长");
            } else {
                job.setText("老师");
            }
            contactClient.setText(buildContactText());
            // LinkMovementMethod is what makes the ClickableSpan built by buildContactText react
            // to taps.
            contactClient.setMovementMethod(LinkMovementMethod.getInstance());
            // Scrolling movement lets school and classTv scroll their text inside the 80dp heights
            // set below, and the touch listener keeps the outer scroll container from taking the
            // drag.
            school.setMovementMethod(ScrollingMovementMethod.getInstance());
            classTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            classTv.setOnTouchListener(this);
            // More than 3 schools caps school at 80dp and attaches the touch listener; for example
            // 4 schools give a scrollable 80dp box, while 3 keep the layout height and get no
            // listener.
            if (contextInfo.getSchoolDetailList().size() > 3) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) school.getLayoutParams();
                params.height = DisplayUtils.dpToPx(getActivity(), 80.0F);  //这里设置所需要的高度
                school.setLayoutParams(params);

                school.setOnTouchListener(this);
            }
            // Returns at once; the text is filled in later, on the main thread, when uiHandler
            // receives message 1.
            showSchoolAndClasses();
        }

        // Reuses the update callback to display the stored values, which also writes them back
        // into contextInfo and the database and posts the refresh event.
        showUploadResult(userPhotoUrl, userSex, nickName);

        // Created last, so a presenter call made before initView finishes would find it null.
        presenter = new UserInfoPresenter(getActivity(), this);
    }

    /**
     * Created without a Looper, so it is tied to the thread that builds the fragment; the worker
     * thread posts here so that view changes happen on that thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 carries both newline-joined lists in its bundle under the keys
                    // school and class.
                    Bundle bundle = msg.getData();
                    school.setText(bundle.getString("school"));
                    classTv.setText(bundle.getString("class"));
                    break;
                case 2:
                    // Message 2 caps classTv at 80dp; it is queued during the last school, before
                    // message 1, so the height is set before the text arrives.
                    LinearLayout.LayoutParams classParams = (LinearLayout.LayoutParams) classTv.getLayoutParams();
                    classParams.height = DisplayUtils.dpToPx(getActivity(), 80.0F);  //这里设置所需要的高度
                    classTv.setLayoutParams(classParams);

                    break;
            }
        }
    };

    /**
     * Joins school names and class names with newlines, leaving none at the end; for example
     * school A with classes a1 and a2 plus school B with b1 give "A\nB" and "a1\na2\nb1", a total
     * of 3 classes, so no height cap is sent. With an empty school list both texts are empty.
     */
    private void showSchoolAndClasses() {
        final StringBuilder schoolNames = new StringBuilder();
        final StringBuilder classNames = new StringBuilder();
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < contextInfo.getSchoolDetailList().size(); i++) {
                    // Overwritten on each pass; only the running total in totalClassCount is used
                    // later.
                    schoolClassCount = contextInfo.getSchoolDetailList().get(i).getClassInfoList().size();
                    totalClassCount = totalClassCount + schoolClassCount;
                    // At the last school the total is complete, so the height check can be made
                    // here, and no newline follows the name.
                    if (i == contextInfo.getSchoolDetailList().size() - 1) {

                        schoolNames.append(contextInfo.getSchoolDetailList().get(i).getSchoolInfo().getSchoolName());
                        // More than 3 classes over all schools, for example 2 plus 2, asks the
                        // main thread to cap classTv.
                        if (totalClassCount > 3) {
                            uiHandler.sendEmptyMessage(2);
                        }

                    } else {
                        schoolNames.append(contextInfo.getSchoolDetailList().get(i).getSchoolInfo().getSchoolName() + "\n");
                    }
                    for (int j = 0; j < contextInfo.getSchoolDetailList().get(i).getClassInfoList().size(); j++) {
                        // Only the very last class of the last school skips the newline, so the
                        // class names of different schools run on as one list.
                        if (j == contextInfo.getSchoolDetailList().get(i).getClassInfoList().size() - 1
                                && i == contextInfo.getSchoolDetailList().size() - 1) {

                            classNames.append(contextInfo.getSchoolDetailList().get(i).getClassInfoList().get(j).getClassName());
                        } else {
                            classNames.append(contextInfo.getSchoolDetailList().get(i).getClassInfoList().get(j).getClassName() + "\n");
                        }
                    }
                }

                // obtain takes a message from the shared pool instead of allocating a new one.
                Message message = Message.obtain();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("school", schoolNames.toString());
                bundle.putString("class", classNames.toString());
                message.setData(bundle);
                uiHandler.sendMessage(message);
            }
        }.start();


    }

    @OnClick({R.id.fr_mineinfo_userphoto, R.id.fr_mineinfo_nickname, R.id.fr_mineinfo_sex, R.id.fr_mineinfo_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_mineinfo_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;

            case R.id.fr_mineinfo_userphoto://修改头像
                // 收起键盘
                KeyboardUtils.hideKeyboard(getActivity());
                // Without camera permission the request is made instead, and onPermissionsGranted
                // opens the chooser once it is granted.
                if (EasyPermissions.hasPermissions(getActivity(), cameraPermissions)) {
                    new ImageLauncher(getActivity()).chooseImages(StartupConfig.getDeviceModel(), 1, true, new ArrayList<String>(), this);
                } else {
                    EasyPermissions.requestPermissions(this, "请您授予" + getString(R.string.app_name) + "摄像头使用权限，以防拍照功能无法使用", requestCode, cameraPermissions);
                }
                break;
            case R.id.fr_mineinfo_nickname://修改昵称
                // Kept final so the positive button listener can read the typed text from the
                // builder.
                final InputDialog.Builder builder = new InputDialog.Builder(getActivity());
                builder.setInitialText(nickName);
                InputDialog nicknameDialog = builder.setTitle(getResources().getString(R.string.nickname_tip))
                        .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String nickname = builder.getInputText();
                                // dismiss is only called once the input passes these checks, so an
                                // empty entry just shows a toast.
                                if (TextUtils.isEmpty(nickname)) {
                                    ToastUtils.show(ab.mContext,
                                            "请输入昵称", Toast.LENGTH_SHORT);
                                } else if (nickname.length() < 1) {
                                    ToastUtils.show(ab.mContext,
                                            "姓名长度至少1个字符", Toast.LENGTH_SHORT);
                                } else {
                                    dialog.dismiss();
                                    // The current icon and sex are sent unchanged, so the request
                                    // alters only the nickname; an identical name sends nothing.
                                    if (!TextUtils.equals(nickname, nickName)) {
                                        showWaitDialog();
                                        presenter.updateUserInfo(contextInfo.getUserInfo().getUserIcon(), contextInfo.getUserInfo().getUserSex(), nickname);
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                builder.getEditText().setFilters(HashUtils.lengthFilter(16));
                builder.getEditText().setHint(getResources().getString(R.string.nickname_tip));
                nicknameDialog.show();
                break;
            case R.id.fr_mineinfo_sex://修改性别
                //收起键盘
                KeyboardUtils.hideKeyboard(getActivity());
                // The picker is anchored to the first view clicked and reused on later clicks.
                if (sexPicker == null) {
                    sexPicker = new OptionPicker(ab.mContext);
                    ArrayList<String> sex = new ArrayList<>();
                    sex.add("男");
                    sex.add("女");
                    sexPicker.init(v, sex);
                    sexPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
                        @Override
                        public void onOptionSelected(Object option) {
                            // The chosen label is shown at once, before the update request
                            // returns.
                            MineInfoFragment.this.sex.setText((String) option);
                            showWaitDialog();
                            presenter.updateUserInfo(contextInfo.getUserInfo().getUserIcon(), (String) option, contextInfo.getUserInfo().getUserNickName());

                        }
                    });

                }
                sexPicker.show();
                break;
            default:
                break;
        }
    }


    /**
     * Applies a saved profile: s is the photo URL, and the new values go into contextInfo,
     * nickName, the photo view with the default icon as fallback, the database row and both
     * labels, before EMsgUpdateUserInfoView is posted.
     */
    @Override
    public void showUploadResult(String s, String sex, String nickname) {
        // 收起键盘
        KeyboardUtils.hideKeyboard(getActivity());

        contextInfo.getUserInfo().setUserIcon(s);
        contextInfo.getUserInfo().setUserNickName(nickname);
        contextInfo.getUserInfo().setUserSex(sex);
        nickName = nickname;
        GlideImageDisplayer.display(getActivity(), userPhoto,
                s, R.drawable.default_user_icon);
        DBContactsHelper.getInstance(getActivity()).updateUserInfo(contextInfo.getUserInfo().getUserId(), s, sex, nickname);
        this.sex.setText(sex);
        tvNickName.setText(nickname);

        //更新用户view
        EventBus.getDefault().post(new EMsgUpdateUserInfoView());
    }

    @Override
    public void showNoUpdate() {

    }

    // 所需权限：摄像头
    String[] cameraPermissions = new String[]{android.Manifest.permission.CAMERA};
    /**
     * Both permission callbacks test the literal 100, so this value and those cases must change
     * together.
     */
    private final int requestCode = 100;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 100:
                // Opens the same chooser as a click would, but only when the camera is in the
                // granted list.
                if (perms.contains(android.Manifest.permission.CAMERA)) {
                    new ImageLauncher(getActivity()).chooseImages(StartupConfig.getDeviceModel(), 1, true, new ArrayList<String>(), this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 100:
                // A plain denial does nothing; only a permanent one offers the app settings
                // dialog, the one place the permission can still be granted.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this).setTitle("警告").setRationale("请您授予" + this.getString(R.string.app_name) + "摄像头使用权限，以防拍照功能无法使用").build().show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUploadToken(UploadToken uploadToken) {
        // A null token ends the photo chain with a server-error toast and no upload.
        if (uploadToken == null) {
            dismissWaitDialog();
            this.showToast(getString(R.string.app_exception_server));
            return;
        }

        UploadManager.getInstance().upload(photoUrl, uploadToken,
                new UploadManager.UploadCallback() {
                    @Override
                    public void onSuccess(UploadResult status) {
                        // The returned URL is sent with the current sex and nickname, so only the
                        // icon changes, and a credit refresh event is posted as well.
                        presenter.updateUserInfo(status.getUrl(), contextInfo.getUserInfo().getUserSex(), contextInfo.getUserInfo().getUserNickName());

                        //刷新积分
                        EventBus.getDefault().post(new EMsgRefreshCredit());
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {

                        // A failed upload closes the wait dialog and shows the same server-error
                        // toast as a missing token.
                        dismissWaitDialog();
                        String message = getString(R.string.app_exception_server);
                        showToast(message);
                    }
                });
    }

    @Override
    public void onImagesSelected(List<String> imageList, List<ImageItem> images) {
        // Only the first path is used; an empty list is ignored and an empty path shows a toast,
        // so no token is requested in either case.
        if (!CollectionUtils.isEmpty(imageList)) {
            photoUrl = imageList.get(0);
            if (TextUtils.isEmpty(photoUrl)) {
                this.showToast("获取图片失败");
                return;
            }
            // 确认上传
            presenter.loadUploadToken();
        }
    }

    /**
     * Builds the fixed hint followed by the link text; the span covers exactly that link text,
     * from 0 to its length, and exclusive ends keep text added around it unstyled.
     */
    public SpannableStringBuilder buildContactText() {

        SpannableStringBuilder contactSpan = new SpannableStringBuilder();

        SpannableString contactor = new SpannableString("联系客服");

        contactor.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View v) {
                // As the mine tab's online service: the chat with the service account.
                Bundle bundle = new Bundle();
                // Opens the service conversation through the router with its id and name, and chat
                // type 1.
                bundle.putString("to_chat_id", CustomConversation.YUANXIAOBO.getConversationId());
                bundle.putString("to_chat_name", CustomConversation.YUANXIAOBO.getConversationName());
                bundle.putInt("to_chat_type", 1);
                Router.getInstance().open("yxb://chat", bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link style with a fixed green underlined look.
                ds.setColor(Color.parseColor("#7BD500"));
                ds.setUnderlineText(true);
            }
        }, 0, "联系客服".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The span object is appended after the hint, so its clickable range moves with it to the
        // end of the text.
        contactSpan.append("头像和昵称可修改，如需修改其他信息，请 ").append(contactor);

        return contactSpan;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any keyboard still open when the screen goes away.
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * While a touch is down or moving, the parent may not intercept, so the touched view keeps the drag; UP
     * gives it back. Returning false lets the view still handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }

        // Without this release the parent would keep ignoring touches meant for it after the
        // finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

}
