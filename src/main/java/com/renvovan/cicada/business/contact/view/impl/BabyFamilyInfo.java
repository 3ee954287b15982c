/*
 * Shows one child's profile and family members. It reads the child and class from the fragment
 * arguments, fills in what it already has, then asks ChildPresenter for the full child details and
 * the family users. The presenter's callbacks showChildInfo and showUsers refresh the views and
 * the shared lists (classInfos, familyListBeans, cardNumbers), which are handed to the add/edit
 * parent screen. EventBus events reload or trim the family list, replace the child, or close the
 * screen. Photo taps go through a camera-permission check, then either open the image chooser or
 * offer view/upload. The chosen image is submitted through the presenter.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddChild;
import com.renvovan.cicada.business.contact.presenter.ChildPresenter;
import com.renvovan.cicada.business.contact.presenter.ContactListPresenter;
import com.renvovan.cicada.business.contact.presenter.SchoolStaffPresenter;
import com.renvovan.cicada.business.contact.view.ContactDetailView;
import com.renvovan.cicada.business.contact.view.ContactToggleView;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddChildRequestData;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgAddedParent;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgRemoveFamilyParent;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.image.ImageLauncher;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.renvovan.startup.common.AppConfig;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view for child details and for class removal, and as the touch listener
 * that lets the class list scroll inside the outer scroll view.
 */
public class BabyFamilyInfo extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ContactDetailView, ContactToggleView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.fr_classhome_babyinfo_name)
    TextView name;
    @BindView(R.id.fr_classhome_babyinfo_sex)
    TextView sex;
    @BindView(R.id.fr_classhome_babyinfo_birthday)
    TextView birthday;
    @BindView(R.id.fr_classhome_babyinfo_school)
    TextView school;
    @BindView(R.id.fr_classhome_babyinfo_pic)
    ImageView childPic;
    @BindView(R.id.fr_classhome_babyinfo_remove)
    TextView remove;
    @BindView(R.id.fr_classhome_babyinfo_addparent)
    ImageView addParent;
    @BindView(R.id.fr_classhome_babyinfo_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_classhome_babyinfo_class)
    TextView tvClass;
    @BindView(R.id.fr_classhome_babyinfo_scrollview)
    NestedScrollView scrollView;
    /**
     * Starts from the "transfer_data" argument and is replaced by showChildInfo and by ChildInfo
     * events, so later clicks use the newest copy.
     */
    private ChildInfo childInfo;
    private ClassInfo classInfo;
    /**
     * Filled by buildClassNames with every class of the child, and passed as "arraylist" to the
     * add-parent screen.
     */
    private ArrayList<ClassInfo> classInfos;
    /**
     * Mirror of familyUsers in the bean form the add-parent screen expects; rebuilt in showUsers
     * and trimmed in removeParent.
     */
    private ArrayList<AddChildRequestData.FamilyListBean> familyListBeans;
    /**
     * Non-empty attendance card numbers collected in showChildInfo, passed as "cardnumberlist" to
     * the add-parent screen.
     */
    private ArrayList<String> cardNumbers;
    /**
     * The adapter holds this same list instance, so clearing or editing it in place followed by
     * notifyDataSetChanged refreshes the rows.
     */
    private List<ContextUserInfo> familyUsers;
    private FamilyAdapter adapter;
    private ChildPresenter presenter;
    private String selectedPhotoPath;
    /**
     * Matched in onActivityResult to recognise the result of the image chooser started by
     * openImagePicker.
     */
    public final int requestCodeImage = 8;
    /**
     * Request code of the camera permission request and both permission callbacks.
     */
    private final int requestCodePermission = 100;

    public BabyFamilyInfo() {
        // BaseFragment inflates this layout; the @BindView fields are usable once initView runs.
        super(R.layout.fr_classhome_babyinfo);
    }
    /**
     * Both "class_info" and "transfer_data" arguments must be present, since their getters are
     * called without null checks below. The presenter is created before EventBus registration.
     * Registering delivers any earlier sticky events at once, and addOrUpdateParent needs the
     * presenter and childInfo to be ready. A sticky EMsgRemoveOrAddChild left over would finish
     * the activity immediately.
     */
    @Override
    protected void initView() {
        classInfo = getArguments().getParcelable("class_info");
        childInfo = getArguments().getParcelable("transfer_data");
        CompontentActivity activity = (CompontentActivity) getActivity();
        activity.setToolbarVisible(true);
        activity.setViewTitle(getString(R.string.babyinfo));
        // The toolbar's right title becomes the edit entry; its clicks arrive in onClick under
        // R.id.tv_right_title.
        TextView tv = activity.getRightTitleView();
        tv.setText(getString(R.string.compile));
        tv.setOnClickListener(this);
        addParent.setOnClickListener(this);
        remove.setOnClickListener(this);
        childPic.setOnClickListener(this);
        presenter = new ChildPresenter(this);
        familyUsers = new ArrayList<>();
        classInfos = new ArrayList<>();
        familyListBeans = new ArrayList<>();
        cardNumbers = new ArrayList<>();
        fillChildInfo(childInfo); // 先显示有的信息
        adapter = new FamilyAdapter(getActivity(), R.layout.fr_babyfamily_list_item, familyUsers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list sits inside a NestedScrollView, so the outer view does all the scrolling and
        // the list lays out every row.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        scrollView.smoothScrollTo(0, 0);
        EventBus.getDefault().register(this);
        // Shows the wait dialog; the first of showUsers, showChildInfo or showMessageWithTitle
        // dismisses it.
        onResult(true);
        presenter.loadChildInfo(childInfo.getChildId(), classInfo.getSchoolId()); // 获取孩子详细信息，然后再补充之前的信息
        presenter.loadChildContextUsers(childInfo.getChildId()); // 获取当前孩子所有的用户信息

    }

    /**
     * Fills the views from whatever child data is at hand; a null child leaves them unchanged. The
     * birth value is read as epoch milliseconds and formatted as year.month.day, for example
     * 2018.03.05. A missing birth value gives an empty text. The school name comes from classInfo
     * here, whereas showChildInfo uses the child's own school name.
     */
    private void fillChildInfo(ChildInfo childInfo) {
        if (null != childInfo) {
            name.setText(childInfo.getChildName());
            sex.setText(childInfo.getChildSex());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            if (childInfo.getChildBirth() != null) {
                birthday.setText(sdf.format(new Date(childInfo.getChildBirth())));
            } else {
                birthday.setText("");
            }
            school.setText(classInfo.getSchoolName());
            GlideImageDisplayer.displayImage(getContext(), childPic, childInfo.getChildPhoto(), R.drawable.default_user_icon);
        }
    }

    @Override
    public void onResult(boolean start) {
        // True shows the wait dialog and false dismisses it; every presenter callback here passes
        // false.
        if (start) showWaitDialog();
        else dismissWaitDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the edit screen with the current child and class, so edits start from the
            // freshest childInfo.
            case R.id.tv_right_title: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("transfer_data", childInfo);
                bundle.putParcelable("class_info", classInfo);
                Router.getInstance().open("yxb://compile_baby_info", bundle);
            }
            break;
            case R.id.fr_classhome_babyinfo_pic: {
                // With camera permission, a child without a photo goes straight to the chooser and
                // a child with one gets the view/upload sheet. Without it, permission is requested
                // and the answer arrives in onPermissionsGranted or onPermissionsDenied.
                String[] perms = {Manifest.permission.CAMERA};
                //验证权限
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    if (TextUtils.isEmpty(childInfo.getChildPhoto())) {
                        openImagePicker();
                    } else {
                        showNoUpdate();
                    }
                } else {
                    EasyPermissions.requestPermissions(this, "请您授予示例应用摄像头使用权限，以防拍照功能无法使用", requestCodePermission, perms);
                }

            }
            break;
            // Passes the lists gathered from the presenter callbacks; without a "user_info" entry
            // the target screen gets no existing parent, unlike a row click in FamilyAdapter.
            case R.id.fr_classhome_babyinfo_addparent:
                Bundle addParentBundle = new Bundle();
                addParentBundle.putString("from", "1");
                addParentBundle.putStringArrayList("cardnumberlist", cardNumbers);
                addParentBundle.putParcelableArrayList("arraylist", classInfos);
                addParentBundle.putParcelableArrayList("transfer_data", familyListBeans);
                addParentBundle.putParcelable("childInfo", childInfo);
                addParentBundle.putLong("schoolId", classInfo.getSchoolId());
                Router.getInstance().open("yxb://addParent", addParentBundle);
                break;
            case R.id.fr_classhome_babyinfo_remove:
                // Bottom sheet with three choices. Removing from the class goes through
                // SchoolStaffPresenter, whose success callback is setLoadingVisible. Removing from
                // the school continues on the reason-choosing screen. Cancel just closes the
                // sheet.
                final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
                View sheetView = View.inflate(getActivity(), R.layout.popup_remove_child_check, null);
                sheetView.findViewById(R.id.tv_remove_from_class).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SchoolStaffPresenter schoolStaffPresenter = new SchoolStaffPresenter(BabyFamilyInfo.this);
                        schoolStaffPresenter.removeChild(true, classInfo.getClassId(), childInfo.getChildId(), classInfo.getSchoolId());
                    }
                });
                sheetView.findViewById(R.id.tv_remove_from_school).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Reuses this fragment's own arguments bundle, so the added entries also
                        // stay in the arguments.
                        Bundle bundle = getArguments();
                        bundle.putParcelable("transfer_data", childInfo);
                        bundle.putLong("schoolId", classInfo.getSchoolId());
                        Router.getInstance().open("yxb://chooseRemoveReason", bundle);
                    }
                });
                sheetView.findViewById(R.id.viewCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Pins the dialog to the bottom at full width and content height. Clearing the
                // decor padding lets the sheet reach the screen edges.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setContentView(sheetView);
                View decorView = window.getDecorView();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                decorView.setPadding(0, 0, 0, 0);
                window.setAttributes(layoutParams);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }

    /**
     * Dismisses the wait dialog first, so an empty or null list still ends the loading state but
     * keeps the previously shown users. The add button hides (keeping its space) once there are 6
     * or more users: 6 users hide it, 5 show it.
     */
    @Override
    public void showUsers(List<ContextUserInfo> users) {
        onResult(false);
        if (CollectionUtils.isNotEmpty(users)) {
            familyUsers.clear();
            familyUsers.addAll(users);
            adapter.notifyDataSetChanged();
            if (familyUsers.size() >= 6) {
                addParent.setVisibility(View.INVISIBLE);
            } else {
                addParent.setVisibility(View.VISIBLE);
            }
            // Rebuilt from scratch on each load so the beans match the users just shown one for
            // one.
            familyListBeans.clear();
            for (ContextUserInfo contextUserInfo : users) {
                AddChildRequestData.FamilyListBean familyListBean = new AddChildRequestData.FamilyListBean();
                familyListBean.setName(contextUserInfo.getUserName());
                familyListBean.setRelation(contextUserInfo.getRelation());
                familyListBean.setPhoneNum(contextUserInfo.getPhoneNum());
                familyListBean.setUserPhoto(contextUserInfo.getUserPhoto());
                familyListBean.setId(contextUserInfo.getUserId());
                familyListBeans.add(familyListBean);
            }
        }
    }

    /**
     * Replaces childInfo with the full details and fills class, sex, birth, school and photo. The
     * name stays as filled from the arguments. Card numbers are appended to cardNumbers, skipping
     * empty ones.
     */
    @Override
    public void showChildInfo(ChildInfo childInfo) {
        onResult(false);
        if (null != childInfo) {
            this.childInfo = childInfo;
            tvClass.setText(buildClassNames(childInfo));
            sex.setText(childInfo.getChildSex());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            if (childInfo.getChildBirth() != null) {
                birthday.setText(sdf.format(new Date(childInfo.getChildBirth())));
            } else {
                birthday.setText("");
            }
            school.setText(childInfo.getChildSchoolName());
            GlideImageDisplayer.displayImage(getContext(), childPic, childInfo.getChildPhoto(), R.drawable.default_user_icon);
            if (CollectionUtils.isNotEmpty(childInfo.getCardInfos())) {
                for (AttendanceCardInfo attendanceCardInfo : childInfo.getCardInfos()) {
                    if (!TextUtils.isEmpty(attendanceCardInfo.getCardNumber())) {
                        cardNumbers.add(attendanceCardInfo.getCardNumber());
                    }
                }
            }
        }
    }

    /**
     * Records the new photo URL on childInfo, so the next photo tap finds a photo and shows the
     * view/upload sheet instead of the chooser.
     */
    @Override
    public void showChildName(String userPhoto) {
        childInfo.setChildPhoto(userPhoto);
    }

    /**
     * Sticky and on the main thread: any added or edited parent triggers a reload of the family
     * users behind the wait dialog, which showUsers then dismisses.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void addOrUpdateParent(EMsgAddedParent msgAddedParent) {
        onResult(true);
        presenter.loadChildContextUsers(childInfo.getChildId());
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * Only the message is shown; the title is not used.
     */
    @Override
    public void showMessageWithTitle(String title, String message) {
        onResult(false);
        showMessage(message);
    }

    /**
     * The flag is ignored, and every call is handled as a successful removal from the class. A
     * toast appears, EMsgRemoveOrAddChild is posted with true and the child, and the activity is
     * closed.
     */
    @Override
    public void setLoadingVisible(boolean isVisible) {
        onResult(false);
        showMessage("该学生已从本班级移除");
        EventBus.getDefault().post(new EMsgRemoveOrAddChild(true, childInfo));
        getActivity().finish();
    }

    /**
     * Reuses the dialog_select_video layout as a bottom sheet with its two actions relabelled to
     * view and upload. View previews the current photo, upload opens the chooser and cancel closes
     * it.
     */
    public void showNoUpdate() {
        final Dialog dialog = new Dialog(getContext(), R.style.MyDialog);
        View view = View.inflate(getContext(), R.layout.dialog_select_video, null);
        TextView record = (TextView) view.findViewById(R.id.dialog_record);
        record.setText("查看");
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ArrayList<String> photos = new ArrayList<>();
                photos.add(childInfo.getChildPhoto());
                previewImages(0, photos);
            }
        });
        TextView selectFromSD = (TextView) view.findViewById(R.id.dialog_select_from_sd);
        selectFromSD.setText("上传");
        selectFromSD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openImagePicker();
            }
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);

        View decorView = window.getDecorView();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        decorView.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Starts the image chooser with an empty preset path list and the device model as label. The
     * result returns to onActivityResult under requestCodeImage.
     */
    private void openImagePicker() {
        ArrayList<String> selectedImages = new ArrayList<>();
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.addAll(selectedImages);
        Intent startIntent = new Intent(getContext(), ImageChooseActivity.class);
        ChooseTransferData chooseTransferData = new ChooseTransferData();
        chooseTransferData.setLabel(AppConfig.getDeviceModel());
        chooseTransferData.setIndex(1);
        chooseTransferData.setPaths(imagePaths);
        chooseTransferData.setSelected(false);
        startIntent.putExtra("transfer_data", chooseTransferData);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(startIntent, requestCodeImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeImage && null != data) {
                List<String> selectedPhotos = (List<String>) data.getSerializableExtra("selected_image_set");
                if (CollectionUtils.isNotEmpty(selectedPhotos)) {
                    selectedPhotoPath = selectedPhotos.get(0);
                    GlideImageDisplayer.displayImage(getActivity(), childPic, "file://" + selectedPhotos.get(0), R.drawable.default_user_icon);
                    presenter.submitChildPhoto(getContext(), childInfo, classInfo, selectedPhotoPath);
                }
            }
        }
    }

    /**
     * Copies the paths into a fresh ArrayList and passes the same list as both image list
     * arguments of previewImages.
     */
    private void previewImages(int clickIndex, List<String> originImages) {
        ArrayList<String> largeImage = new ArrayList<>();
        largeImage.addAll(originImages);
        ImageLauncher imageLauncher = new ImageLauncher(getActivity());
        imageLauncher.previewImages(AppConfig.getDeviceModel(), clickIndex, largeImage, largeImage,
                true, false, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the event handlers stop once the fragment is
        // gone.
        EventBus.getDefault().unregister(this);
        if (null != presenter) {
            // Released and nulled so the fragment no longer holds it after destruction.
            presenter.release();
            presenter = null;
        }
    }

    /**
     * Joins each class's final name with newlines and records every class in classInfos. For
     * example, classes A, B and C give "A\nB\nC". An empty or null list gives "". With more than 5
     * classes the text view is fixed at 80dp and made scrollable. onTouch then keeps the outer
     * scroll view from taking its drags.
     */
    private String buildClassNames(ChildInfo childInfo) {
        String strParents = "";
        if (CollectionUtils.isNotEmpty(childInfo.getChildClassInfos())) {
            if (childInfo.getChildClassInfos().size() > 5) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvClass.getLayoutParams();
                layoutParams.height = DisplayUtils.dip2px(getActivity(), 80);
                tvClass.setLayoutParams(layoutParams);
                tvClass.setMovementMethod(ScrollingMovementMethod.getInstance());
                tvClass.setOnTouchListener(this);
            }
            for (ClassInfo classInfo : childInfo.getChildClassInfos()) {
                if (!TextUtils.isEmpty(strParents))
                    strParents += "\n";
                strParents += classInfo.getFinalClassName();
                classInfos.add(classInfo);
            }
        }
        return strParents;
    }

    /**
     * Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 将权限请求处理交给 EasyPermissions 库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Repeats the photo-tap choice from onClick once the camera is granted, so the user does not
     * have to tap again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case requestCodePermission:
                if (perms.contains(Manifest.permission.CAMERA)) {
                    if (TextUtils.isEmpty(childInfo.getChildPhoto())) {
                        openImagePicker();
                    } else {
                        showNoUpdate();
                    }
                }
                break;
        }
    }

    /**
     * Only when the camera was permanently denied does a dialog lead to the app settings; an
     * ordinary denial does nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case requestCodePermission:
                // 缺少权限时， 进入权限配置页面
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("警告")
                            .setRationale("请您授予示例应用摄像头使用权限，以防拍照功能无法使用")
                            .build()
                            .show();
                }
                break;
        }
    }

    /**
     * Down and move stop the parent from intercepting, so the scrollable class list gets the drag.
     * Up hands control back. Returning false lets the TextView's own scrolling still handle the
     * event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * Sticky: any add or remove event for a child closes the screen, including the one posted by
     * setLoadingVisible.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOrAddChild(EMsgRemoveOrAddChild eMsgRemoveOrAddChild) {
        getActivity().finish();
    }

    /**
     * Removes the parent from both lists by user id; the first loop compares long values, the
     * second uses equals. Dropping below 6 users brings back the add button: 6 users minus 1 gives
     * 5, so it shows again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeParent(EMsgRemoveFamilyParent eMsgRemoveFamilyParent) {
        for (int i = 0; i < familyUsers.size(); i++) {
            if (familyUsers.get(i).getUserId().longValue() == eMsgRemoveFamilyParent.userInfo.getUserId().longValue()) {
                familyUsers.remove(i);
            }
        }
        for (int j = familyListBeans.size() - 1; j >= 0; j--) {
            if (eMsgRemoveFamilyParent.userInfo.getUserId().equals(familyListBeans.get(j).getId())) {
                familyListBeans.remove(j);
            }
        }
        if (familyUsers.size() < 6) {
            addParent.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds one family member per row and opens the add-parent screen for that member on a row
     * tap.
     */
    private class FamilyAdapter extends BaseRecyclerAdapter<ContextUserInfo> {

        public FamilyAdapter(Context context, int layoutId, List<ContextUserInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final ContextUserInfo user, int position) {
            holder.setText(R.id.tv_relation, user.getRelation());
            holder.setText(R.id.tv_name, user.getUserName());
            // The logged-in user gets no call or chat buttons; other users get them only when a
            // phone number is present.
            if (AppPreferences.getInstance().getUserId() == user.getUserId()) {
                holder.setVisible(R.id.iv_call, false);
                holder.setVisible(R.id.iv_chat, false);
            } else {
                if (!TextUtils.isEmpty(user.getPhoneNum())) {
                    holder.setVisible(R.id.iv_call, true);
                    holder.setOnClickListener(R.id.iv_call, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL opens the dialer with the number filled in rather than
                            // placing the call. A user missing from the local contacts table is
                            // first refreshed from the server.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getPhoneNum()));
                            // 本地没有该用户时从服务端刷新
                            if (DBContactsHelper.getInstance(context).getUserInfoByUserId(String.valueOf(user.getUserId())) == null) {
                                new ContactListPresenter(context).refreshUser(String.valueOf(user.getUserId()));
                            }
                            context.startActivity(intent);
                        }
                    });
                    holder.setVisible(R.id.iv_chat, true);
                    holder.setOnClickListener(R.id.iv_chat, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The nickname, when present, replaces the user name as the chat
                            // title. The user is stored as a chat contact before the chat screen
                            // opens.
                            String userName = user.getUserName();
                            String userNickName = user.getUserNickName();
                            if (!TextUtils.isEmpty(userNickName)) {
                                userName = userNickName;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("to_chat_id", String.valueOf(user.getUserId()));
                            bundle.putString("to_chat_name", userName);
                            bundle.putInt("to_chat_type", 1);
                            DBContactsHelper.getInstance(context).insertOrReplaceChatUserInfo(new ChatUserInfo(user));
                            Router.getInstance().open("yxb://chat", bundle);
                        }
                    });
                } else {
                    holder.setVisible(R.id.iv_call, false);
                    holder.setVisible(R.id.iv_chat, false);
                }
            }
            // Same bundle as the add button plus "user_info", so the add-parent screen opens for
            // this existing member.
            holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle addParentBundle = new Bundle();
                    addParentBundle.putString("from", "1");
                    addParentBundle.putStringArrayList("cardnumberlist", cardNumbers);
                    addParentBundle.putParcelableArrayList("arraylist", classInfos);
                    addParentBundle.putParcelableArrayList("transfer_data", familyListBeans);
                    addParentBundle.putParcelable("user_info", user);
                    addParentBundle.putParcelable("childInfo", childInfo);
                    addParentBundle.putLong("schoolId", classInfo.getSchoolId());
                    Router.getInstance().open("yxb://addParent", addParentBundle);
                }
            });
        }
    }

    /**
     * Non-sticky event carrying a changed child. It replaces childInfo and refills the views from
     * it, with the school name again taken from classInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateContent(ChildInfo childInfo) {
        this.childInfo = childInfo;
        fillChildInfo(childInfo);
    }

}
