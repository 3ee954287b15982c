/*
 * Form for adding a parent to a child or editing an existing one. initView reads the family list,
 * class list, card numbers and optional user info from the arguments, and user info prefills the
 * form for editing. The confirm button stays faded until relation, name and an 11-character phone
 * are filled in. The relation arrives as EMsgChooseRelation events and the photo through
 * onActivityResult. On confirm the entry either goes to the presenter, which updates the child
 * with or without a photo upload, or is posted back as EMsgAddedParent before the activity
 * finishes.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.impl;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddChildRequestData;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgAddedParent;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseRelation;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.AddTeacherChildPresenter;
import com.renvovan.cicada.business.contact_addteacher_child.view.AddChildView;
import com.renvovan.image.ImageLauncher;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AddParentFragment extends BaseFragment implements View.OnLayoutChangeListener, AddChildView,
        EasyPermissions.PermissionCallbacks {

    @BindView(R.id.et_parent_name)
    EditText etParentName;
    @BindView(R.id.et_parent_phone)
    EditText etParentPhone;
    @BindView(R.id.iv_parent_pic)
    ImageView iv_pic;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_family_role)
    TextView tvFamilyRole;
    @BindView(R.id.tv_family_title)
    TextView title;
    @BindView(R.id.tv_remove)
    TextView tvRemove;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    /**
     * Last button pressed: 0 at start, 1 after remove, 2 after confirm. showNoUpdate shows its
     * success toast only when this is 2.
     */
    private int action;
    /**
     * Request code for the camera permission. As a compile-time constant it can serve as a case
     * label in both permission callbacks.
     */
    private final int cameraRequestCode = 100;
    /**
     * Card numbers from the arguments. They are only passed on to the presenter, together with the
     * class list, when the child is updated.
     */
    private ArrayList<String> cardNumberList;
    /**
     * Current family members from the arguments. They are used to reject duplicate phones and
     * roles that are already taken, and the list is changed in place before it goes to the
     * presenter.
     */
    private ArrayList<AddChildRequestData.FamilyListBean> familyList;
    private ArrayList<ClassInfo> classList;
    /**
     * One third of the screen height, set in initView. A root view that shrinks by more than this
     * is treated as the keyboard opening.
     */
    private int layoutChangeThreshold;
    /**
     * Request code for the image chooser; onActivityResult ignores results that carry any other
     * code.
     */
    public final int imageRequestCode = 2;
    /**
     * Collects every path the chooser returns. Only the first entry is read, for the placeholder
     * user info.
     */
    private List<String> selectedImages;
    private String selectedImagePath;
    /**
     * Null when adding. Set from the user_info argument when editing, or created by
     * onActivityResult only to hold a chosen photo.
     */
    private ContextUserInfo userInfo;
    private AddTeacherChildPresenter presenter;

    public AddParentFragment() {
        super(R.layout.fragment_add_parent);
        layoutChangeThreshold = 0;
        action = 0;
    }

    /**
     * Compares the phone case-insensitively with each family entry. Returns false when the list is
     * null or empty.
     */
    private boolean hasPhoneNum(String phoneNum) {
        if (CollectionUtils.isNotEmpty(familyList)) {
            for (AddChildRequestData.FamilyListBean familyListBean : familyList) {
                if (phoneNum.equalsIgnoreCase(familyListBean.getPhoneNum())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies the URLs into a new ArrayList, passes it as both list arguments, and opens the
     * preview at the given index.
     */
    private void previewImages(int position, List<String> urlList) {
        ArrayList<String> urlLists = new ArrayList<>();
        urlLists.addAll(urlList);
        new ImageLauncher(getActivity())
                .previewImages(StartupConfig.getDeviceModel(), position, urlLists, urlLists, true, false, null);
    }

    /**
     * Only fades the button to 0.6 or restores it to 1.0. The button stays clickable, so onClick
     * checks every field again. A 10-digit phone such as 1381234567 keeps the button faded. The
     * SDK check guards setAlpha, which needs API level 11.
     */
    private void updateSubmitButton() {
        if (TextUtils.isEmpty(tvFamilyRole.getText().toString())
                || TextUtils.isEmpty(etParentName.getText().toString())
                || TextUtils.isEmpty(etParentPhone.getText().toString())
                || 11 != etParentPhone.length()) {
            if (Build.VERSION.SDK_INT > 10) {
                tvSure.setAlpha(0.6f);
            }
        } else if (Build.VERSION.SDK_INT > 10) {
            tvSure.setAlpha(1.0f);
        }
    }

    /**
     * Opens the chooser with no paths preselected. The picked files come back to onActivityResult
     * under imageRequestCode.
     */
    private void chooseImage() {
        ArrayList<String> imagePaths = new ArrayList<>();
        ArrayList<String> pathList = new ArrayList<>();
        pathList.addAll(imagePaths);
        Intent intent = new Intent(getContext(), ImageChooseActivity.class);
        ChooseTransferData chooseTransferData = new ChooseTransferData();
        chooseTransferData.setLabel(StartupConfig.getDeviceModel());
        chooseTransferData.setIndex(1);
        chooseTransferData.setPaths(pathList);
        chooseTransferData.setSelected(false);
        intent.putExtra("transfer_data", chooseTransferData);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, imageRequestCode);
    }

    /**
     * Starts from the six fixed relation labels and drops any label a family entry already holds,
     * so the role chooser offers only free ones. With father and mother taken, four remain.
     */
    private ArrayList<String> getAvailableRoles() {
        String father = getResources().getString(R.string.father);
        String mother = getResources().getString(R.string.mather);
        String grandpa = getResources().getString(R.string.grandpa);
        String grandma = getResources().getString(R.string.grandma);
        String grandfather = getResources().getString(R.string.grandfather);
        String grandmother = getResources().getString(R.string.grandmather);
        String[] arrayOfTemporaryRole = new String[]{father, mother, grandpa, grandma, grandfather, grandmother};

        ArrayList<String> roles = new ArrayList<>();
        roles.addAll(Arrays.asList(arrayOfTemporaryRole));

        if (CollectionUtils.isNotEmpty(familyList)) {
            for (AddChildRequestData.FamilyListBean bean : familyList) {
                if (roles.contains(bean.getRelation())) {
                    roles.remove(bean.getRelation());
                }
            }
        }

        return roles;
    }

    /**
     * Success callback from the presenter through AddChildView. The toast says save when userInfo
     * exists and add otherwise. The method then posts an EMsgAddedParent carrying an empty entry
     * and finishes the activity.
     */
    @Override
    public void showNoUpdate() {
        if (2 == action) {
            if (userInfo != null) {
                showToast(getString(R.string.save_success));
            } else {
                showToast(getString(R.string.add_success));
            }
        }
        EMsgAddedParent eMsgAddedParent = new EMsgAddedParent(new AddChildRequestData.FamilyListBean());
        EventBus.getDefault().post(eMsgAddedParent);
        getActivity().finish();
    }

    /**
     * Runs once the camera permission is granted and makes the same choice as an avatar tap: the
     * chooser when there is no user or no photo, otherwise the view/upload dialog.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case cameraRequestCode:
                if (perms.contains(permission.CAMERA)) {
                    if (userInfo == null) {
                        chooseImage();
                    } else if (TextUtils.isEmpty(userInfo.getUserPhoto())) {
                        chooseImage();
                    } else {
                        showImageOptionsDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Presenter callback with a finished family entry. It appends the entry, hands the whole list
     * to the presenter, and updates the child using the school id and child from the arguments.
     */
    @Override
    public void addFamilyParent(AddChildRequestData.FamilyListBean family) {
        Long schoolId = getArguments().getLong("schoolId");
        ChildInfo childInfo = getArguments().getParcelable("childInfo");
        familyList.add(family);
        presenter.setFamilyList(familyList);
        presenter.updateChild(schoolId, childInfo, classList, cardNumberList);
    }

    @Override
    protected void initView() {
        // The arguments must carry these keys. familyList is dereferenced below when editing, and
        // again in the remove and update paths.
        cardNumberList = getArguments().getStringArrayList("cardnumberlist");
        familyList = getArguments().getParcelableArrayList("transfer_data");
        classList = getArguments().getParcelableArrayList("arraylist");
        userInfo = getArguments().getParcelable("user_info");
        presenter = new AddTeacherChildPresenter(getContext(), this);
        if (userInfo != null) {
            title.setText(getString(R.string.compile) + getString(R.string.parent));
            tvFamilyRole.setText(userInfo.getRelation());
            etParentName.setText(userInfo.getUserName());
            etParentPhone.setText(userInfo.getPhoneNum());
            GlideImageDisplayer.loadImage(getActivity(), iv_pic, userInfo.getUserPhoto(), R.drawable.default_user_icon);
            // Remove appears only when editing and at least two members exist. With a single
            // member it stays hidden, so the last parent cannot be removed from this screen.
            if (familyList.size() > 1) {
                tvRemove.setVisibility(View.VISIBLE);
            }
        }
        // Runs once for the prefilled text; the two watchers below run it again on every
        // keystroke.
        updateSubmitButton();
        etParentName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                AddParentFragment.this.updateSubmitButton();
            }
        });
        etParentPhone.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                AddParentFragment.this.updateSubmitButton();
            }
        });
        etParentName.setFilters(HashUtils.getLengthFilters(16));
        // Pairs with the unregister call in onDestroy. Because selectedRole is sticky, a relation
        // event posted earlier is delivered as soon as this registers.
        EventBus.getDefault().register(this);
        layoutChangeThreshold = ScreenUtils.getScreenHeight(getActivity()) / 3;
        selectedImages = new ArrayList<>();
    }

    /**
     * Only a permanently denied camera permission opens the settings dialog. An ordinary denial
     * does nothing, and the next avatar tap asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case cameraRequestCode:
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("警告")
                            .setRationale("请您授予星河摄像头使用权限，以防拍照功能无法使用")
                            .build()
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bottom dialog with three actions: view previews userInfo's photo, upload opens the chooser,
     * and cancel closes it. Each action dismisses the dialog first. The dialog needs userInfo to
     * be non-null, which both calls in this class ensure.
     */
    public void showImageOptionsDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.MyDialog);
        View view = View.inflate(getContext(), R.layout.dialog_select_video, null);
        TextView dialog_record = (TextView) view.findViewById(R.id.dialog_record);
        dialog_record.setText("查看");
        dialog_record.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                List<String> imgs = new ArrayList<>();
                imgs.add(userInfo.getUserPhoto());
                previewImages(0, imgs);
            }
        });
        TextView dialog_select_from_sd = (TextView) view.findViewById(R.id.dialog_select_from_sd);
        dialog_select_from_sd.setText("上传");
        dialog_select_from_sd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                chooseImage();
            }
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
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
        // Clearing the decor padding, together with MATCH_PARENT width, lets the dialog span the
        // full screen width at the bottom.
        decorView.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick, a different request code or a null intent leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == imageRequestCode && intent != null) {
            List<String> selectedImageSet = (List<String>) intent.getSerializableExtra("selected_image_set");
            selectedImages.addAll(selectedImageSet);
            // The chooser must return at least one path, because get(0) throws on an empty list.
            selectedImagePath = selectedImageSet.get(0);
            GlideImageDisplayer.loadImage(getActivity(), iv_pic, "file://" + selectedImagePath, R.drawable.default_user_icon);
            // Only when adding: a placeholder user holding just the photo makes the next avatar
            // tap show the view/upload dialog. From then on userInfo is also non-null for the
            // confirm checks and the showNoUpdate toast.
            if (null == userInfo) {
                userInfo = new ContextUserInfo();
                userInfo.setUserPhoto("file://" + selectedImages.get(0));
            }
        }
    }

    @OnClick({R.id.tv_family_role, R.id.tv_remove, R.id.tv_sure, R.id.iv_parent_pic})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_parent_pic:
                // Without camera permission, EasyPermissions asks for it. The answer arrives
                // through onRequestPermissionsResult and then onPermissionsGranted or
                // onPermissionsDenied.
                String[] perms = new String[]{permission.CAMERA};
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    if (userInfo == null) {
                        chooseImage();
                    } else if (TextUtils.isEmpty(userInfo.getUserPhoto())) {
                        chooseImage();
                    } else {
                        showImageOptionsDialog();
                    }
                } else {
                    EasyPermissions.requestPermissions(this, "请您授予星河摄像头使用权限，以防拍照功能无法使用", cameraRequestCode, perms);
                }
                break;
            case R.id.tv_family_role:
                // Sends the still-free relations to the role chooser route under transfer_data.
                // selectedRole fills in the relation from EMsgChooseRelation events.
                bundle = new Bundle();
                bundle.putStringArrayList("transfer_data", getAvailableRoles());
                Router.getInstance().open("yxb://chooseRoleParent", bundle);
                break;
            case R.id.tv_remove:
                // With action set to 1, a later showNoUpdate finishes the screen without its
                // success toast.
                this.action = 1;
                presenter.showRemoveFamilyDialog(getContext(), familyList, userInfo, getArguments(), classList, cardNumberList);
                break;
            case R.id.tv_sure:
                this.action = 2;
                String phone;
                // The checks run in order and stop at the first failure, each with its own toast:
                // relation, name, empty phone, phone under 11 characters, then phone already
                // taken.
                if (TextUtils.isEmpty(tvFamilyRole.getText().toString())) {
                    ToastUtils.showToast(getActivity(), "请选择该家长与幼儿关系", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(etParentName.getText().toString())) {
                    ToastUtils.showToast(getActivity(), "请输入姓名", Toast.LENGTH_SHORT);
                } else {
                    phone = etParentPhone.getText().toString();

                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showToast(getActivity(), "请输入家长手机号", Toast.LENGTH_SHORT);
                    } else if (phone.length() < 11) {
                        ToastUtils.showToast(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT);
                    } else if ((!hasPhoneNum(phone) || (userInfo != null && phone.equalsIgnoreCase(userInfo.getPhoneNum())))) {
                        // Reached when the phone is not in the family or is the edited parent's
                        // own number. A new parent who types an existing member's number gets the
                        // duplicate toast instead.
                        KeyboardUtils.hideKeyboard(getActivity());

                        // 查看是由于详情带过来的，如果任何一项没有修改，则直接返回；
                        if (userInfo == null || !TextUtils.equals(tvFamilyRole.getText().toString(), userInfo.getRelation())
                                || !TextUtils.equals(etParentName.getText().toString(), userInfo.getUserName())
                                || !TextUtils.equals(phone, userInfo.getPhoneNum())
                                || !TextUtils.equals(selectedImagePath, userInfo.getUserIcon())) {
                            // Reached when adding, or when editing and a compared field differs.
                            // When nothing differs, no request is sent and the screen stays open.
                            AddChildRequestData.FamilyListBean family = new AddChildRequestData.FamilyListBean();
                            family.setName(etParentName.getText().toString());
                            family.setPhoneNum(etParentPhone.getText().toString());
                            family.setRelation(tvFamilyRole.getText().toString());
                            // Without a new pick, the entry has no photo set.
                            if (!TextUtils.isEmpty(selectedImagePath)) {
                                family.setUserPhoto(selectedImagePath);
                            }
                            // A non-empty from argument means the child already exists. The edited
                            // entry is replaced in familyList, or a new entry gets id 0, and the
                            // whole list goes to the server.
                            if (!TextUtils.isEmpty(getArguments().getString("from"))) {
                                if (userInfo != null && userInfo.getUserId() != null) {
                                    family.setId(userInfo.getUserId());
                                    // Removes the first entry carrying the edited user's id, and
                                    // the new entry is appended after it, so [A(1), B(2)] edited
                                    // at A becomes [B(2), A'(1)]. Every entry needs a non-null id
                                    // here.
                                    for (int i = 0; i < familyList.size(); i++) {
                                        if (familyList.get(i).getId().longValue() == userInfo.getUserId().longValue()) {
                                            familyList.remove(i);
                                            break;
                                        }
                                    }
                                } else {
                                    family.setId(0L);
                                }
                                familyList.add(family);
                                presenter.setFamilyList(familyList);
                                Long schoolId = getArguments().getLong("schoolId");
                                ChildInfo childInfo = getArguments().getParcelable("childInfo");
                                showWaitDialog();
                                // With no photo the child is updated directly. Otherwise
                                // fetchTokenAndUpload receives the photo path, the constant 2 and
                                // the phone, along with the same data.
                                if (TextUtils.isEmpty(selectedImagePath)) {
                                    presenter.updateChild(schoolId, childInfo, classList, cardNumberList);
                                } else {
                                    presenter.fetchTokenAndUpload(getActivity(), schoolId, childInfo, classList,
                                            cardNumberList, selectedImagePath, 2, family.getPhoneNum());
                                }
                            } else {
                                // Without "from" (the add-child form, whose child does not
                                // exist yet), the new family goes to uploadFamilyPhoto, or
                                // without a photo straight back to the form.
                                family.setId(0L);
                                if (!TextUtils.isEmpty(selectedImagePath)) {
                                    presenter.uploadFamilyPhoto(getActivity(), selectedImagePath, family);
                                } else {
                                    EventBus.getDefault().post(new EMsgAddedParent(family));
                                    getActivity().finish();
                                }
                            }
                        }

                    } else {
                        ToastUtils.showToast(getActivity(), "手机号已存在", Toast.LENGTH_SHORT);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Ends the EventBus subscription made in initView.
     */
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Treats a root bottom that drops by more than the threshold as the keyboard opening, and
     * scrolls to the end. On a 1920-pixel screen the threshold is 640, so a drop from 1800 to 1000
     * triggers it. Zero bounds from a first layout are ignored.
     */
    public void onLayoutChange(final View view, int left, int top, int right, int bottom, int oldLeft, final int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > layoutChangeThreshold) {
            // Posting delays the scroll until after the current layout pass, so the child height
            // it reads is final.
            new Handler().post(new Runnable() {
                public void run() {
                    AddParentFragment.this.scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight());
                }
            });
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > layoutChangeThreshold) {
        }
    }

    /**
     * Forwards the results so EasyPermissions can call onPermissionsGranted or
     * onPermissionsDenied.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onResume() {
        super.onResume();
        // Attaches the listener that drives onLayoutChange while the fragment is on screen.
        llRoot.addOnLayoutChangeListener(this);
    }

    /**
     * Sticky subscriber on the main thread. It sets the relation and refreshes the button fade,
     * because the relation field has no text watcher of its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void selectedRole(EMsgChooseRelation eMsgChooseRelation) {
        tvFamilyRole.setText(eMsgChooseRelation.getRelation());
        updateSubmitButton();
    }
}
