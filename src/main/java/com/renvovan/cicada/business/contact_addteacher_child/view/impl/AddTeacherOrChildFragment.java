/*
 * Drives the form for adding a teacher or a child. AddTeacherChildPresenter builds the member rows
 * from the fragment arguments, AddMemberAdapter shows them, and on save the chosen school,
 * classes, role and head picture go back to the presenter. Choices made on other screens arrive as
 * sticky EventBus events; their handlers store them in fields and in the presenter's form values,
 * refresh the list, then recompute whether save is enabled. A head picture request passes from an
 * EMsgAddPic event through the camera permission check to either the image chooser or a
 * view/upload dialog, and the picked file returns through onActivityResult.
 */
package com.renvovan.cicada.business.contact_addteacher_child.view.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddChild;
import com.renvovan.cicada.business.contact.domain.EMsgRemoveOrAddTeacher;
import com.renvovan.cicada.business.contact.domain.EMsgSelectedRole;
import com.renvovan.cicada.business.contact.domain.RoleInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.AddMemberInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.ChooseSchoolAndClassInfo;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgAddPic;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgAddedParent;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgCheckBtnEnable;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgChooseSchoolOrClass;
import com.renvovan.cicada.business.contact_addteacher_child.domain.EMsgRemoveFamilyParent;
import com.renvovan.cicada.business.contact_addteacher_child.presenter.AddTeacherChildPresenter;
import com.renvovan.cicada.business.contact_addteacher_child.view.ChildLoadingView;
import com.renvovan.image.ImageLauncher;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AddTeacherOrChildFragment extends BaseFragment implements ChildLoadingView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.ll_main_content)
    LinearLayout llMainContent;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Request code for the camera permission request in selectPic; both permission callbacks act
     * only on this code.
     */
    private final int REQUEST_CODE_CAMERA_PERMISSION = 120;
    /**
     * Matched in onActivityResult to recognise the image chooser's result.
     */
    public final int REQUEST_CODE_CHOOSE_IMAGE = 80;

    /**
     * schoolInfo, classInfoList and roleInfo hold the current selections that onClick submits; the
     * school and classes start from the presenter in initView, and all three change through the
     * event handlers.
     */
    private SchoolInfo schoolInfo;
    private List<ClassInfo> classInfoList;
    private RoleInfo roleInfo;

    /**
     * Stays empty until a picture is picked; while empty, save submits a child without uploading
     * an image.
     */
    private String selectedImagePath = "";

    /**
     * The last picture request, kept because the permission result arrives later and must know
     * whether a picture is already set.
     */
    private EMsgAddPic headPicEvent;

    private AddTeacherChildPresenter presenter;

    /**
     * Replaced whenever a family member is added or removed, so the picture handler always scans
     * the current rows.
     */
    private List<AddMemberInfo> memberList;

    private AddMemberAdapter adapter;

    public AddTeacherOrChildFragment() {
        super(R.layout.fragment_contact_choose_school_and_class);
    }

    @Override
    protected void initView() {
        // The arguments must carry "title"; it decides the adapter type below and is shown by the
        // scroll listener.
        final String title = getArguments().getString("title");

        presenter = new AddTeacherChildPresenter(getActivity(), this);

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        memberList = presenter.buildMemberList(getArguments());

        // type is -1 when the title matches the add_employee string ignoring case, and 1 for any
        // other title; the adapter receives it.
        int type;
        if (title.equalsIgnoreCase(getActivity().getString(R.string.add_employee))) {
            type = -1;
        } else {
            type = 1;
        }
        adapter = new AddMemberAdapter(getActivity(), memberList, llMainContent, getArguments(), presenter, type);
        recyclerview.setAdapter(adapter);

        // Shows the screen title in the hosting activity only after the list has scrolled past its
        // first row; this requires the host to be a CompontentActivity, because the cast below
        // fails otherwise.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisibleItem = 0;

                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    llm.findLastVisibleItemPosition();
                    lastVisibleItem = llm.findFirstVisibleItemPosition();
                    CompontentActivity compontentActivity = (CompontentActivity) getActivity();

                    // The value compared is the first visible position: at 0 the title is cleared,
                    // at 1 or more it is set. For example, scrolling row 0 fully off screen shows
                    // the title.
                    if (lastVisibleItem >= 1) {
                        compontentActivity.setViewTitle(title);
                    } else {
                        compontentActivity.setViewTitle("");
                    }
                }
            }
        });

        // Registered only after presenter and adapter exist, because sticky events that were
        // already posted are delivered during register, and their handlers use both.
        EventBus.getDefault().register(this);

        schoolInfo = presenter.getSelectedSchool();
        classInfoList = presenter.getSelectedClasses();
        updateSaveButton();
    }

    /**
     * Enabled state comes from the presenter's validity check over the arguments; a disabled
     * button is also dimmed to 60% opacity.
     */
    private void updateSaveButton() {
        boolean isFormValid = presenter.isFormValid(getArguments());
        if (isFormValid) {
            tvSave.setAlpha(1.0f);
            tvSave.setEnabled(true);
        } else {
            tvSave.setAlpha(0.6f);
            tvSave.setEnabled(false);
        }
    }

    @OnClick(R.id.tv_save)
    public void onClick() {
        // Teacher mode submits the school, role and classes at once, which relies on a school and
        // a role having been selected. The child path hides the keyboard first, then either
        // submits with an empty picture or, when a file was picked, hands the path to
        // fetchTokenAndUpload.
        if (presenter.isTeacherMode(getArguments())) {
            presenter.submitTeacher(schoolInfo.getSchoolId(), roleInfo.getId(), classInfoList);
        } else {

            KeyboardUtils.hideSoftInput(getActivity());

            if (TextUtils.isEmpty(selectedImagePath)) {
                presenter.submitNewChild(schoolInfo.getSchoolId(), classInfoList, "", true);
            } else {
                // The cast requires classInfoList to be an ArrayList; every list this class
                // creates is one, and the first value comes from the presenter.
                presenter.fetchTokenAndUpload(getActivity(), schoolInfo.getSchoolId(), null,
                        (ArrayList<ClassInfo>) classInfoList, null, selectedImagePath, 1, "");
            }
        }
    }

    /**
     * Copies the paths into an ArrayList, the type the launcher takes, and passes that list as
     * both image arguments, opening at position.
     */
    private void previewImages(int position, List<String> paths) {
        ArrayList<String> url = new ArrayList<>();
        url.addAll(paths);
        new ImageLauncher(getActivity()).previewImages(StartupConfig.getDeviceModel(), position,
                url, url, true, false, null);

    }

    /**
     * Starts the chooser with an empty preselection list, index 1 and the selected flag off; the
     * pick returns to onActivityResult under REQUEST_CODE_CHOOSE_IMAGE.
     */
    private void openImageChooser() {

        ArrayList<String> url = new ArrayList<>();

        ArrayList<String> pathList = new ArrayList<>();
        pathList.addAll(url);
        Intent intent = new Intent(getContext(), ImageChooseActivity.class);
        ChooseTransferData transferData = new ChooseTransferData();
        transferData.setLabel(StartupConfig.getDeviceModel());
        transferData.setIndex(1);
        transferData.setPaths(pathList);
        transferData.setSelected(false);
        intent.putExtra("transfer_data", transferData);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMAGE);
    }

    /**
     * Used when a head picture already exists: a dialog with a view action that previews the
     * current picture, an upload action that opens the chooser, and cancel; each action dismisses
     * the dialog first.
     */
    public void showNoUpdate() {
        final Dialog dialog = new Dialog(getContext(), R.style.MyDialog);
        View inflate = View.inflate(getContext(), R.layout.dialog_select_video, null);

        TextView dialog_record = (TextView) inflate.findViewById(R.id.dialog_record);
        dialog_record.setText("查看");
        dialog_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                List<String> guardianPicUrls = new ArrayList<>();
                // An empty headPic leaves the list empty, so the preview receives no images.
                if (!TextUtils.isEmpty(headPicEvent.headPic))
                    guardianPicUrls.add(headPicEvent.headPic);
                previewImages(0, guardianPicUrls);
            }
        });

        TextView dialog_select_from_sd = (TextView) inflate.findViewById(R.id.dialog_select_from_sd);
        dialog_select_from_sd.setText("上传");
        dialog_select_from_sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openImageChooser();
            }
        });

        inflate.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Bottom gravity, MATCH_PARENT width and zero decor padding make the dialog span the full
        // screen width along the bottom edge.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(inflate);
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

    //获取照片的 requesetcode  120  点击照片的  获取  权限 之后走这里
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Acts only when CAMERA is among the granted permissions and a picture request was stored:
        // it opens the chooser when no picture is set yet, or the view/upload dialog when one is.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_PERMISSION: {
                if (perms.contains(Manifest.permission.CAMERA)
                        && null != headPicEvent) {

                    if (TextUtils.isEmpty(headPicEvent.headPic)) {
                        openImageChooser();
                    } else {
                        showNoUpdate();
                    }
                }
            }
            break;

        }
    }

    /**
     * Called after a successful add: shows a toast, posts a teacher or child add-or-remove event
     * carrying false, and closes the activity.
     */
    @Override
    public void onResult(boolean isTeacher) {

        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.add_success), Toast.LENGTH_SHORT);

        if (isTeacher) {

            EventBus.getDefault().post(new EMsgRemoveOrAddTeacher(false));
        } else {
            EventBus.getDefault().post(new EMsgRemoveOrAddChild(false));
        }
        getActivity().finish();
    }

    /**
     * Only the first entry's isChooseSchool decides the kind of choice. A school choice stores the
     * school and clears the class and role form values, so both must be picked again for the new
     * school. A class choice rebuilds classInfoList from the class of every entry. An empty list
     * clears the classes in teacher mode and changes nothing otherwise; in every case the list and
     * save button are refreshed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void choosedSchoolAndClassInfo(EMsgChooseSchoolOrClass msgSchoolOrClass) {

        List<ChooseSchoolAndClassInfo> chooseSchoolAndClassInfoList = msgSchoolOrClass.getChooseSchoolAndClassInfoList();

        if (CollectionUtils.isNotEmpty(chooseSchoolAndClassInfoList)) {
            ChooseSchoolAndClassInfo chooseSchoolAndClassInfo = chooseSchoolAndClassInfoList.get(0);
            if (chooseSchoolAndClassInfo.isChooseSchool()) {
                schoolInfo = chooseSchoolAndClassInfo.getSchoolInfo();
                presenter.putFormValue(getActivity().getResources().getString(R.string.belong_school),
                        chooseSchoolAndClassInfo.getSchoolInfo());
                presenter.putFormValue(getActivity().getResources().getString(R.string.belong_class),
                        null);
                presenter.putFormValue(getActivity().getString(R.string.choose_role), null);
            } else {
                classInfoList = new ArrayList<>();
                for (ChooseSchoolAndClassInfo chooseInfo : chooseSchoolAndClassInfoList) {
                    classInfoList.add(chooseInfo.getClassInfo());
                }
                presenter.putFormValue(getActivity().getResources().getString(R.string.belong_class),
                        classInfoList);
            }
        } else {
            if (presenter.isTeacherMode(getArguments())) {
                classInfoList = new ArrayList<>();
                presenter.putFormValue(getActivity().getResources().getString(R.string.belong_class),
                        classInfoList);
            }
        }
        adapter.notifyDataSetChanged();
        updateSaveButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves all state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_IMAGE:
                if (data != null) {
                    // The chooser returns paths under "selected_image_set"; only the first one is
                    // used.
                    List<String> result = (List<String>) data.getSerializableExtra("selected_image_set");
                    if (CollectionUtils.isNotEmpty(result)) {
                        selectedImagePath = result.get(0);

                        for (int i = 0; i < memberList.size(); i++) {
                            AddMemberInfo info = memberList.get(i);
                            if (11 == info.getViewType()) {
                                info.setHeadPic("file://" + result.get(0));
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the role for save, records it as the choose_role form value, then refreshes the list
     * and the save button.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void selectedRole(EMsgSelectedRole role) {
        roleInfo = role.getRoleInfo();
        presenter.putFormValue(getActivity().getString(R.string.choose_role), roleInfo);
        adapter.notifyDataSetChanged();
        updateSaveButton();
    }

    /**
     * The event's content is not read; only the save button's state is recomputed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkBtnEnable(EMsgCheckBtnEnable emsgCheckBtnEnable) {
        updateSaveButton();
    }

    /**
     * The parent is added to the presenter's family list and to the form values keyed by its
     * relation. The rows are then rebuilt from the presenter and replace the adapter data, and
     * memberList follows so later picture results scan the new rows.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void addedParent(EMsgAddedParent emsgAddedParent) {
        presenter.addFamily(emsgAddedParent.getFamilyListBean());
        presenter.putFormValue(emsgAddedParent.getFamilyListBean().getRelation(), emsgAddedParent.getFamilyListBean());
        memberList = presenter.buildFamilyMemberList();
        adapter.setData(memberList);
        updateSaveButton();
    }

    /**
     * Mirrors addedParent for a removal but leaves the form values untouched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeFamilyParent(EMsgRemoveFamilyParent eMsgRemoveFamilyParent) {
        presenter.removeFamily(eMsgRemoveFamilyParent.getFamilyListBean());
        memberList = presenter.buildFamilyMemberList();
        adapter.setData(memberList);
        updateSaveButton();
    }


    /**
     * Stores the event for the permission callback, then checks CAMERA. If it is granted, this
     * proceeds at once as onPermissionsGranted would; otherwise it requests the permission under
     * REQUEST_CODE_CAMERA_PERMISSION and waits for the callbacks.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void selectPic(EMsgAddPic getChildPicAuth) {
        headPicEvent = getChildPicAuth;
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            if (TextUtils.isEmpty(getChildPicAuth.headPic)) {
                openImageChooser();
            } else {
                showNoUpdate();
            }
        } else {
            EasyPermissions.requestPermissions(this, "请您授予示例应用摄像头使用权限，以防拍照功能无法使用",
                    REQUEST_CODE_CAMERA_PERMISSION, perms);
        }
    }


    /**
     * Unregistering pairs with the register call in initView, so events stop reaching the
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(getActivity());
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // A plain denial does nothing here; only a permanent denial shows a dialog that leads the
        // user to the app settings.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_PERMISSION:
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
}
