/*
 * Drives a form that creates or edits one material record, either a consumable (type 1) or a fixed
 * asset (any other type). initView reads the fragment arguments, fills the fields from an existing
 * MaterialItem if one was passed, and makes the title-bar action call validateAndSubmit. Picking a
 * photo shows it and requests an upload token right away, and showUploadToken then uploads the
 * file. If a submit was already waiting, the upload callbacks carry on to submitAdd or
 * submitUpdate. Presenter results come back through the MaterialView callbacks, which post
 * EventBus messages tagged with source; two of them also close the activity.
 */
package com.renvovan.cicada.business.appliance.material.view.impl;

import android.Manifest;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.material.domain.EmsgAddUpdateConsumable;
import com.renvovan.cicada.business.appliance.material.domain.EmsgDeleteConsumable;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.cicada.business.appliance.material.presenter.MaterialPresenter;
import com.renvovan.cicada.business.appliance.material.view.MaterialView;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.image.ImageLauncher;
import com.renvovan.image.ImageResultListener;
import com.renvovan.image.domain.ImageItem;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.http.upload.UploadManager;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.ImageCompressor;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.MoneyInputFilter;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 易耗品、固定资产详情
 */
public class ConsumableDetailFragment extends BaseFragment implements MaterialView,
        ImageResultListener,EasyPermissions.PermissionCallbacks{
    /**
     * Read from the "from" argument and sent back unchanged in every EventBus message, so the
     * receiver can tell which list to refresh.
     */
    private int source;
    /**
     * 1 selects the consumable labels, toasts and analytics events; any other value selects the
     * fixed-asset ones.
     */
    private int type;//易耗品还是固定资产
    @BindView(R.id.fr_consumables_detail_name)
    EditText etName;
    @BindView(R.id.fr_consumables_detail_name_key)
    TextView nameKey;
    @BindView(R.id.fr_consumables_detail_number)
    EditText etNumber;
    @BindView(R.id.fr_consumables_detail_number_key)
    TextView nunberKey;
    @BindView(R.id.fr_consumables_detail_photo)
    ImageView photo;
    @BindView(R.id.fr_consumables_detail_txt)
    TextView txt;
    @BindView(R.id.fr_consumables_detail_date)
    TextView date;
    @BindView(R.id.fr_consumables_detail_price)
    EditText etPrice;
    @BindView(R.id.fr_consumables_detail_unit)
    EditText etUnit;
    @BindView(R.id.fr_consumables_detail_remark)
    EditText etRemark;
    @BindView(R.id.fr_consumables_detail_spec)
    EditText etSpec;
    @BindView(R.id.fr_consumables_detail_delete)
    TextView delete;
    private SchoolInfo schoolInfo;
    private MaterialPresenter presenter;
    /**
     * Null means add mode. Otherwise it is edit mode, and this item supplies the id for update and
     * delete and the baseline for change detection.
     */
    private MaterialItem materialItem;
    private ImageLauncher imagePicker;
    /**
     * Remote picture URL. It is set to null when a new photo is picked and filled in when the
     * upload succeeds.
     */
    private String photoUrl;
    private String localPhotoPath;//本地临时图片路径
    private String photoCachePath;//开启了压缩功能 图片的拍摄 本地缓存地址
    /**
     * Holds null while a picked photo's upload has not finished, then "success" or "faild";
     * validateAndSubmit branches on these exact strings.
     */
    private String uploadStatus;//上传图片状态
    /**
     * Shared by the permission request and both permission callbacks, which match on it.
     */
    private final int cameraRequestCode = 100;//拍照权限
    /**
     * Title-bar action view taken from the parent activity; it triggers submit, and its colour
     * shows whether a name has been entered.
     */
    TextView rightTitleView;
    /**
     * Created lazily; the "00" pattern pads single digits, so 3 becomes "03".
     */
    private DecimalFormat dateFormat;
    /**
     * Set to 2 when a submit has to wait for an upload; any value above 0 makes the upload
     * callbacks go on to submit.
     */
    private int uploadState = 0;//图片上传完成后是否继续提交
    private int uploadFailCount = 0;
    /**
     * Price in hundredths of the typed amount, so "12.34" becomes 1234; it stays null unless a
     * price was typed.
     */
    private Long priceFen = null;
    /**
     * Parsed from the yyyy-MM-dd text in the date view, or copied from the item in edit mode.
     */
    private Long validityDate = null;
    /**
     * Stays 0 unless add mode gets a "title" argument or edit mode copies the item's value.
     */
    private Long catalogCode = 0L;

    public ConsumableDetailFragment() {
        super(R.layout.fr_consumables_detail);
    }
    /**
     * Removes every space typed into the field it watches and recolours the submit action.
     */
    private class SpaceTrimWatcher implements TextWatcher {
        private EditText editText;
        public SpaceTrimWatcher(EditText editText) {
            this.editText = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Splitting on " " and joining the pieces drops all spaces: "a b c" becomes "abc".
            // setText calls this method again, but the new text has no space, so it stops there.
            if (charSequence.toString().contains(" ")) {
                String[] parts = charSequence.toString().split(" ");
                String joined = "";
                for (int j = 0; j < parts.length; j++) {
                    joined += parts[j];
                }
                editText.setText(joined);
                // The cursor goes back to where the edit began, clamped to the shorter text so
                // setSelection never gets an index past the end.
                editText.setSelection(Math.min(start, joined.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every watcher checks the name field, not its own field, because the name is the only
            // required input.
            if (!TextUtils.isEmpty(etName.getText().toString())) {
                rightTitleView.setTextColor(ConsumableDetailFragment.this.getContext().getResources().getColor(R.color.pie_color_blue));
            } else {
                rightTitleView.setTextColor(ConsumableDetailFragment.this.getContext().getResources().getColor(R.color.countdown_color));

            }
        }
    }


    //提交及验证之前 判断图片是否已经上传
    private void validateAndSubmit() {
        // The name is the only mandatory field, and its toast wording follows type.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            if (1 == type) {
                showToast("请输入易耗品名称");
            } else {
                showToast("请输入固定资产名称");
            }
            return;
        }
        if (!TextUtils.isEmpty(etPrice.getText().toString())) {
            // The typed amount must be below one billion; for example, 999999999.99 passes and
            // 1000000000 is rejected.
            if (Double.valueOf(etPrice.getText().toString()) >= 1000000000) {
                showToast("预期单价应小于10亿");
                return;
            }
        }
        // A picked photo needs uploading only while photoUrl is empty. Picking a photo clears
        // photoUrl, and once the upload sets it, submit goes straight on.
        if (!TextUtils.isEmpty(localPhotoPath) && TextUtils.isEmpty(photoUrl)) {//需要上传
            //还没有上传
            if (TextUtils.isEmpty(uploadStatus)) {
                // Without an upload result yet, submit is deferred: the wait dialog stays up, and
                // the upload callback continues once uploadState is above 0.
                uploadState = 2;
                showWaitDialog();
                return;
            }
            //上传失败
            if (TextUtils.equals("faild", uploadStatus)) {
                // After a failed upload, a new token is requested, which starts another upload;
                // submit continues in its callback.
                uploadState = 2;
                showWaitDialog();
                presenter.loadUploadToken();
                return;
            }
        }

        // Add mode always submits. Edit mode submits only if some field differs from materialItem,
        // and when nothing changed no request is made and nothing is shown.
        if (materialItem == null) {
            showWaitDialog();
            submitAdd();
        } else {
            if (!TextUtils.equals(etName.getText().toString(), materialItem.getName())
                    || !TextUtils.equals(etNumber.getText().toString(), materialItem.getCode())
                    || !TextUtils.equals(etSpec.getText().toString(), materialItem.getSpec())
                    || !TextUtils.equals(etUnit.getText().toString(), materialItem.getUnit())
                    || !TextUtils.equals(etRemark.getText().toString(), materialItem.getDes())
                    || !TextUtils.equals(photoUrl, materialItem.getPicture())
                    || !isPriceUnchanged()
                    || !isValidityUnchanged()) {
                showWaitDialog();
                submitUpdate();
            }
        }
    }

    //提交添加 若已经上传输入图片 直接提交 若 未上传或上传中 上传成功 在提交
    private void submitAdd() {
        // The wait dialog is already showing when this runs, both from validateAndSubmit and from
        // the upload callbacks.
        KeyboardUtils.hideKeyboard(getActivity());
        if(!TextUtils.isEmpty(etPrice.getText().toString())) {
            // Math.round absorbs floating-point error: 19.99 * 100 gives 1998.9999999999998, which
            // rounds to 1999.
            priceFen = Math.round(Double.parseDouble(etPrice.getText().toString()) * 100);
        }
        presenter.saveMaterial(type, schoolInfo.getSchoolId(),
                etName.getText().toString(),
                photoUrl,
                etNumber.getText().toString(),
                etSpec.getText().toString(),
                etUnit.getText().toString(),
                priceFen,
                validityDate,
                catalogCode,
                etRemark.getText().toString());
        //埋点
        if (1 == type) {//易耗品
            // The event names follow type; the school name and id come from the school_info
            // argument.
            Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品登记·新增易耗品·提交", "易耗品登记·新增易耗品·提交", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        } else {
            Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产登记·新增固定资产·提交", "固定资产登记·新增固定资产·提交", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        }
    }

    /**
     * Same steps as submitAdd, but it sends materialItem's id and no type.
     */
    private void submitUpdate() {
        KeyboardUtils.hideKeyboard(getActivity());
        if (!TextUtils.isEmpty(etPrice.getText().toString())) {
            priceFen = Math.round(Double.parseDouble(etPrice.getText().toString()) * 100);
        }
        presenter.updateMaterial(schoolInfo.getSchoolId(),
                etName.getText().toString(),
                photoUrl,
                etNumber.getText().toString(),
                etSpec.getText().toString(),
                etUnit.getText().toString(),
                priceFen,
                validityDate,
                catalogCode,
                etRemark.getText().toString(),
                materialItem.getId());
        //埋点
        if (1 == type) {//易耗品
            Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品登记·新增易耗品·保存", "易耗品登记·新增易耗品·保存", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        } else {
            Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产登记·新增固定资产·保存", "固定资产登记·新增固定资产·保存", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
        }

    }
    /**
     * True when the price field still matches the stored price. A null stored price with an empty
     * field counts as unchanged, and only one of the two being present counts as changed.
     */
    private boolean isPriceUnchanged(){
        boolean flag = true;
        final String s = etPrice.getText().toString();
        if (materialItem.getPrice() != null) {
            if (!TextUtils.isEmpty(s)) {
                // Both sides go through Double's string form, so formatting does not matter: a
                // stored 1250 gives "12.5", and the prefilled "12.50" parses to 12.5, so the two
                // match.
                if (!TextUtils.equals(Double.valueOf(s).toString(), String.valueOf(materialItem.getPrice() / 100.0)))
                    flag = false;
            } else {
                flag = false;
            }
        } else {
            if (!TextUtils.isEmpty(s))
                flag = false;
        }
        return  flag;
    }
    /**
     * Same null and empty rules as isPriceUnchanged, applied to the date text parsed back into a
     * Long with the same pattern used to display it.
     */
    private boolean isValidityUnchanged(){
        boolean flag = true;
        final String s = date.getText().toString();
        if (materialItem.getValidityDate() != null) {
            if (!TextUtils.isEmpty(s)) {
                if (DateUtils.parseDate(s, "yyyy-MM-dd").longValue() != materialItem.getValidityDate().longValue())
                    flag = false;
            } else {
                flag = false;
            }
        } else {
            if (!TextUtils.isEmpty(s))
                flag = false;
        }
        return  flag;
    }
    /**
     * Posts a delete event for source, shows the delete-success toast and closes the activity.
     */
    @Override
    public void showNoUpdate() {
        EventBus.getDefault().post(new EmsgDeleteConsumable(source));
        showToast(getString(R.string.delete_success));
        getActivity().finish();
    }

    @Override
    public void setCounts(int year, int month, int day) {
        if (dateFormat == null) {
            dateFormat = new DecimalFormat("00");
        }
        // Each part is padded to two digits, so month 3 and day 5 become "03" and "05"; the year
        // keeps all of its digits.
        date.setText(dateFormat.format(year) + "-" + dateFormat.format(month) + "-" + dateFormat.format(day));
        //选择日期后 赋值 页面结束时根据 date是否为空 传此值作为成果
        validityDate = DateUtils.parseDate(date.getText().toString(), "yyyy-MM-dd");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the camera request code is handled; any other grant is ignored.
        switch (requestCode) {
            // The picker opens once the camera permission is granted.
            case cameraRequestCode:
                if (imagePicker == null) {
                    imagePicker = new ImageLauncher(getContext());
                }
                // The picker reports back to onImagesSelected through this fragment as its
                // listener.
                imagePicker.chooseImages(StartupConfig.getCachePath(), 1, false, new ArrayList<String>(), this);
                break;
        }
    }

    @Override
    public void showMaterialDetail(MaterialItem materialItem) {
        // Posts an event with code 1 and the returned item, shows the add-success toast and closes
        // the activity.
        EventBus.getDefault().post(new EmsgAddUpdateConsumable(source,
                1, materialItem));
        showToast(getString(R.string.add_success));
        getActivity().finish();
    }

    @Override
    public void showUploadToken(final UploadToken uploadToken) {
        // A null token is treated like a failed upload, so the next submit goes through the
        // "faild" branch and requests a token again.
        if (uploadToken == null) {
            uploadStatus = "faild";
            dismissWaitDialog();
            showToast(getString(R.string.app_exception_server));
        } else {
            //获取令牌成功 上传图片
            UploadManager.getInstance().upload(localPhotoPath, uploadToken, new UploadManager.UploadCallback() {
                @Override
                public void onUploadSuccess(UploadResult result) {
                    // The dialog is dismissed before any continued submit, and submitAdd and
                    // submitUpdate do not show it again.
                    dismissWaitDialog();
                    uploadStatus = "success";
                    //清理cache文件夹 本地图片 若未开启压缩 请无视
                    photoUrl = result.getUrl();
                    // photoCachePath is set only when the photo was compressed. The copy is
                    // deleted after a successful upload and the path cleared, so it is not deleted
                    // twice.
                    if (!TextUtils.isEmpty(photoCachePath)) {
                        FileUtils.deleteFile(photoCachePath);
                        photoCachePath = "";
                    }
                    //继续提交
                    if (uploadState > 0) {
                        if (materialItem == null) {
                            submitAdd();
                        } else {
                            submitUpdate();
                        }
                    }
                }

                @Override
                public void onUploadFailed(String code, String message) {
                    // uploadFailCount is never reset. While submit is waiting, the first two failures
                    // still go on to submit with photoUrl as it stands; otherwise only an error toast shows.
                    uploadFailCount += 1;
                    uploadStatus = "faild";
                    if (uploadState > 0 && 2 >= uploadFailCount) {
                        if (materialItem == null) {
                            submitAdd();
                        } else {
                            submitUpdate();
                        }
                    } else {
                        dismissWaitDialog();
                        showToast(getString(R.string.app_exception_server));
                    }
                }
            });
        }
    }

    @Override
    public void onImagesSelected(List<String> images, List<ImageItem> imageItems) {
        // An empty result list is ignored, and only the first path is used.
        if (!CollectionUtils.isEmpty(images)) {
            if (TextUtils.isEmpty(images.get(0))) {
                showToast("获取图片失败");
            } else {
                //文件较大时先压缩
                if (FileUtils.getFileSize(images.get(0), false) > 100) {
                    photoCachePath = ImageCompressor.compressImage(getContext(), images.get(0), FileUtils.getCacheDir(getContext()));
                    localPhotoPath = photoCachePath;
                } else {
                    localPhotoPath = images.get(0);
                }
                // In edit mode with no picture, a letter placeholder is shown instead of the
                // image; it is swapped for the image view.
                if (txt.getVisibility() == View.VISIBLE) {
                    txt.setText("");
                    txt.setVisibility(View.GONE);
                    photo.setVisibility(View.VISIBLE);
                }
                GlideImageDisplayer.displayImage(getContext(), photo, "file://" + localPhotoPath, R.drawable.default_image);

                // Clearing these makes validateAndSubmit treat the new photo as pending, and the
                // token request starts its upload at once.
                photoUrl = null;
                uploadStatus = null;
                presenter.loadUploadToken();
            }
        }

    }

    @Override
    protected void initView() {
        // Argument keys: "school_info" (required later for the school id), "transfer_data" (the
        // item or null), "from" and "type".
        schoolInfo = getArguments().getParcelable("school_info");//学校信息
        materialItem = getArguments().getParcelable("transfer_data");//对象实体
        source = getArguments().getInt("from");//更新列表用源头
        type = getArguments().getInt("type");//标题区分用来源 易耗品 固定资产
        // The hosting activity must be a CompontentActivity, or this cast throws.
        CompontentActivity parent = (CompontentActivity) getActivity();
        rightTitleView = parent.getRightTitleView();
        rightTitleView.getPaint().setFakeBoldText(true);
        rightTitleView.setTextColor(Color.parseColor("#3E7AFF"));
        //若 materialItem 为空 新建
        if (materialItem == null) {
            //区分标题 新建易耗品还是 固定资产
            if (1 == type) {
                parent.setViewTitle(getString(R.string.consumables_add_title));
            } else {
                nameKey.setText("固定资产名称");
                etName.setHint("请输入固定资产名称");
                nunberKey.setText("固定资产编号");
                etNumber.setHint("请输入固定资产编号");
                parent.setViewTitle(getString(R.string.fixedassets_add_title));
            }
            rightTitleView.setText(getString(R.string.submit));
            // In add mode the name starts empty, so the action begins in the not-ready colour,
            // overriding the blue set above.
            rightTitleView.setTextColor(getContext().getResources().getColor(R.color.countdown_color));
            GlideImageDisplayer.displayResource(getContext(), photo, R.drawable.default_image);

            // The "title" argument carries the catalog code as decimal text; Long.parseLong throws
            // if it is not numeric.
            String code = getArguments().getString("title");
            if(!TextUtils.isEmpty(code)){
                catalogCode = Long.parseLong(code);
            }
        } else {
            if (1 == type) {
                parent.setViewTitle(getString(R.string.consumables_detail_title));
            } else {
                nameKey.setText("固定资产名称");
                etName.setHint("请输入固定资产名称");
                nunberKey.setText("固定资产编号");
                etNumber.setHint("请输入固定资产编号");
                parent.setViewTitle(getString(R.string.fixedassets_detail_title));
            }
            etName.setText(materialItem.getName());
            etNumber.setText(materialItem.getCode());
            etSpec.setText(materialItem.getSpec());
            etUnit.setText(materialItem.getUnit());
            etRemark.setText(materialItem.getDes());
            photoUrl = materialItem.getPicture();
            catalogCode = materialItem.getCatalogCode();
            if(materialItem.getValidityDate() != null){
                validityDate = materialItem.getValidityDate();
                date.setText(DateUtils.formatDate(materialItem.getValidityDate(), "yyyy-MM-dd"));
            }

            if (materialItem.getPrice() != null) {
                // The stored value is in hundredths, so 1250 is shown as "12.50".
                etPrice.setText(new DecimalFormat("0.00").format( materialItem.getPrice() / 100.0));
            }
            rightTitleView.setText(getString(R.string.save));
            delete.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(materialItem.getPicture())) {
                // With no picture, the first character of the name is shown as a placeholder.
                txt.setText(materialItem.getName().substring(0, 1));
                photo.setVisibility(View.GONE);
                txt.setVisibility(View.VISIBLE);
            } else {
                GlideImageDisplayer.displayImage(getContext(), photo, materialItem.getPicture(), R.drawable.default_image);
            }
        }
        // The watchers are attached after the fields are prefilled, so the setText calls above do
        // not trigger them.
        etName.addTextChangedListener(new SpaceTrimWatcher(etName));
        etNumber.addTextChangedListener(new SpaceTrimWatcher(etNumber));
        etSpec.addTextChangedListener(new SpaceTrimWatcher(etSpec));
        etUnit.addTextChangedListener(new SpaceTrimWatcher(etUnit));
        etRemark.addTextChangedListener(new SpaceTrimWatcher(etRemark));
        // The price field is limited by MoneyInputFilter instead of the space watcher.
        etPrice.setFilters(new InputFilter[]{new MoneyInputFilter()});
        // The presenter is created only here, which is why onDestroy checks it for null.
        presenter = new MaterialPresenter(this);
        rightTitleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                validateAndSubmit();
            }

        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case cameraRequestCode:
                // A settings dialog appears only when a camera denial is permanent; an ordinary
                // denial does nothing.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("警告")
                            .setRationale("请您授予星河摄像头使用权限，以防拍照功能无法使用")
                            .build()
                            .show();
                }
        }
    }

    @Override
    public void removeMaterial(MaterialItem item) {
        EventBus.getDefault().post(new EmsgAddUpdateConsumable(source,
                2, item));
        //保存成功后停留在本页
        showToast(getString(R.string.save_success));
    }

    @OnClick({R.id.fr_consumables_detail_photo, R.id.fr_consumables_detail_date, R.id.fr_consumables_detail_delete, R.id.fr_consumables_detail_txt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_consumables_detail_photo:
            // Tapping the photo or the letter placeholder opens the picker, or requests the camera
            // permission first.
            case R.id.fr_consumables_detail_txt:
                String[] permissions = new String[]{Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(getContext(), permissions)) {
                    if (imagePicker == null) {
                        imagePicker = new ImageLauncher(getContext());
                    }
                    imagePicker.chooseImages(StartupConfig.getCachePath(), 1, false, new ArrayList<String>(), this);
                } else {
                    EasyPermissions.requestPermissions(ConsumableDetailFragment.this,
                            "请您授予星河摄像头使用权限，以防拍照功能无法使用", cameraRequestCode, permissions);
                }
                break;
            case R.id.fr_consumables_detail_date:
                presenter.showDatePicker(getContext(), 1, 0);
                break;
            case R.id.fr_consumables_detail_delete:
                //询问 及删除
                presenter.confirmDeleteItem(getContext(), schoolInfo.getSchoolId(), materialItem.getId(),type);
                //埋点
                if (1 == type) {//易耗品
                    Analytics.getInstance().trackEventWithSchool(getContext(), "易耗品登记·新增易耗品·删除", "易耗品登记·新增易耗品·删除", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                } else {
                    Analytics.getInstance().trackEventWithSchool(getContext(), "固定资产登记·新增固定资产·删除", "固定资产登记·新增固定资产·删除", schoolInfo.getSchoolName(), schoolInfo.getSchoolId());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions once the view goes away.
        KeyboardUtils.hideKeyboard(getActivity());
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
