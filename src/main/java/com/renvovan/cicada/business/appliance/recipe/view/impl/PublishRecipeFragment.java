/*
 * Builds the screen for composing recipes out of dishes and their materials, with a row of food
 * tags, a strip of attached photos and two dish lists. initView reads the fragment arguments,
 * locks the manage and add-recipe buttons, and wires four RecyclerViews to shared lists that the
 * click handlers later change. A pending dish is built in dishList: the first "add material" press
 * with the dish row visible creates it, and later presses append materials to it. "Add recipe"
 * then moves that dish into publishedDishes and resets the inputs. Photos come either from
 * ImageChooseActivity through onActivityResult or from the ImageLauncher preview, and both paths
 * end in onImagesSelected.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.recipe.domain.DishInfo;
import com.renvovan.cicada.business.appliance.recipe.domain.MaterialInfo;
import com.renvovan.cicada.business.appliance.recipe.presenter.RecipePresenter;
import com.renvovan.image.ImageLauncher;
import com.renvovan.image.ImageSelectCallback;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PublishRecipeFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.fr_publish_recipe_type_recyclerview)
    RecyclerView recipeTypeRecyclerView;
    @BindView(R.id.fr_publish_recipe_pic_recyclerview)
    RecyclerView recipePicRecyclerView;
    @BindView(R.id.fr_publish_recipe_addpic)
    TextView addPic;

    @BindView(R.id.fr_publish_recipe_material_recyclerview)
    RecyclerView materialRecyclerView;

    @BindView(R.id.fr_publish_recipe_ll_dish)
    LinearLayout ll_dish;
    @BindView(R.id.fr_publish_recipe_et_dish)
    EditText etDish;
    @BindView(R.id.fr_publish_recipe_et_material)
    EditText etMaterial;
    @BindView(R.id.fr_publish_recipe_manage_material)
    TextView manageMaterial;
    @BindView(R.id.fr_publish_recipe_add_material)
    RelativeLayout addMaterial;
    @BindView(R.id.fr_publish_recipe_add_recipe)
    TextView addRecipe;

    @BindView(R.id.fr_publish_recipe_recyclerview)
    RecyclerView recyclerView;//已添加的菜谱

    @BindView(R.id.fr_publish_recipe_notpublish)
    TextView notPublish;
    @BindView(R.id.fr_publish_recipe_publish)
    TextView tvPublish;


    /**
     * Constant request code for the chooser activity; because it is final and set to a constant,
     * onActivityResult can use it as a switch case label.
     */
    public final int chooseRequestCode = 2;

    /**
     * Tag labels shown in the six-column grid, filled by showNoUpdate from the "transfer_data"
     * argument.
     */
    private List<String> typeNames;//食物标签
    /**
     * Paths of the photos now attached; replaced as a whole by onImagesSelected and also handed to
     * the chooser and the preview as the current selection.
     */
    private List<String> imagePaths;
    private RecipePhotoAdapter picAdapter;
    private MaterialTypeAdapter typeAdapter;

    private List<DishInfo> publishedDishes;
    private DishAdapter dishAdapter;//已添加的菜谱适配器

    /**
     * Holds the dish being assembled; in the normal flow it has at most one entry, and
     * addMaterialToDish always writes to index 0.
     */
    private List<DishInfo> dishList;
    private DishAdapter materialAdapter;//待添加的食材适配器

    public PublishRecipeFragment() {
        super(R.layout.fr_publish_recipe);

    }

    /**
     * Needs the arguments to contain both "title" and "transfer_data", and the fragment must sit
     * in a CompontentActivity. The tag string is split on single spaces, so "a b c" gives three
     * tags.
     */
    private void showNoUpdate() {
        //用于标题名
        ((CompontentActivity) getActivity()).setViewTitle(getArguments().getString("title"));
        String data = getArguments().getString("transfer_data");
        String[] splitData = data.split(" ");
        typeNames = new ArrayList<>();
        if (splitData.length > 0) {
            List<String> status = Arrays.asList(splitData);
            typeNames.addAll(status);
        }
    }

    /**
     * showNoUpdate has to run before setupRecyclerViews because the tag adapter is built over
     * typeNames. onResult(false) keeps the manage and add-recipe buttons inert until a material
     * exists.
     */
    @Override
    protected void initView() {
        showNoUpdate();
        onResult(false);
        setupRecyclerViews();
        recipeModel = new RecipePresenter();
    }

    /**
     * Wires the tag grid, the photo strip, the pending-dish list and the added-dish list. Each
     * adapter wraps a field list directly, so later changes to those lists only need a notify
     * call.
     */
    private void setupRecyclerViews() {

        recipeTypeRecyclerView.setNestedScrollingEnabled(false);
        recipeTypeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recipeTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        typeAdapter = new MaterialTypeAdapter(getContext(), R.layout.act_materialtype_item, typeNames);
        // Marks the first tag as selected. addPic's text is only rewritten when a tag is tapped,
        // not at this point.
        typeAdapter.setSelectedPosition(0);
        recipeTypeRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View item, RecyclerView.ViewHolder holder, Object data, int position) {
                // Retitles the add-photo button with the tapped tag. The adapter is then fully
                // redrawn so the old selection loses its highlight.
                addPic.setText("给" + typeNames.get(position) + "添加图片");
                typeAdapter.setSelectedPosition(position);
                typeAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View item, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recipePicRecyclerView.setNestedScrollingEnabled(false);
        recipePicRecyclerView.setLayoutManager(layoutManager);
        recipePicRecyclerView.setItemAnimator(new DefaultItemAnimator());
        imagePaths = new ArrayList<>();
        picAdapter = new RecipePhotoAdapter(getContext(), imagePaths);
        picAdapter.setMode(3);
        recipePicRecyclerView.setAdapter(picAdapter);
        picAdapter.setClickListener(new RecipePhotoAdapter.PhotoClickListener() {
            @Override
            public void onPhotoClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.act_publish_listitem_photo:
                        // A position with no path behind it opens the chooser, and the rest open
                        // the preview. For example, with 3 paths, position 3 opens the chooser and
                        // positions 0 to 2 preview that image.
                        if (position > imagePaths.size() - 1) {
                            startImageChooser(maxImageCount, imagePaths);
                        } else {
                            openImagePicker(position);
                        }
                        break;
                }


            }
        });


        LinearLayoutManager materialLayoutManager = new LinearLayoutManager(getActivity());
        materialLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        materialRecyclerView.setNestedScrollingEnabled(false);
        materialRecyclerView.setLayoutManager(materialLayoutManager);
        materialRecyclerView.setItemAnimator(new DefaultItemAnimator());
        dishList = new ArrayList<>();
        // Both dish lists use DishAdapter with deleteMode 2, which, like any value other than 1,
        // keeps the delete icons hidden.
        materialAdapter = new DishAdapter(getContext(), R.layout.act_dish_material_item, dishList);
        materialAdapter.setDeleteMode(2);
        materialRecyclerView.setAdapter(materialAdapter);

        LinearLayoutManager dishLayoutManager = new LinearLayoutManager(getActivity());
        dishLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(dishLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        publishedDishes = new ArrayList<>();
        dishAdapter = new DishAdapter(getContext(), R.layout.act_dish_material_item, publishedDishes);
        dishAdapter.setDeleteMode(2);
        recyclerView.setAdapter(dishAdapter);

    }

    /**
     * Copies imagePaths into the reusable selectedImages list and opens the preview at the tapped
     * index. The callback replaces imagePaths with whatever set the preview returns.
     */
    private void openImagePicker(int position) {
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        selectedImages.clear();
        selectedImages.addAll(imagePaths);
        ImageLauncher imageLauncher = new ImageLauncher(getContext());
        imageLauncher.previewImages(StartupConfig.getDeviceModel(), position, selectedImages, selectedImages, false, true,
                new ImageSelectCallback() {
                    @Override
                    public void onSelected(List<String> selectedImageSet) {
                        onImagesSelected(selectedImageSet);
                    }
                });
    }

    /**
     * Replaces the attached photos with the given set instead of merging. A null or empty set
     * leaves the strip empty but visible.
     */
    private void onImagesSelected(List<String> selectedImages) {
        recipePicRecyclerView.setVisibility(View.VISIBLE);
        imagePaths.clear();
        if (CollectionUtils.isNotEmpty(selectedImages)) {
            imagePaths.addAll(selectedImages);
        }
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the selected and enabled states together, so the two buttons look and act the same
     * way. It is true after a material is added and false after a recipe is added.
     */
    private void onResult(boolean result) {
        manageMaterial.setSelected(result);
        manageMaterial.setEnabled(result);
        addRecipe.setSelected(result);
        addRecipe.setEnabled(result);
    }

    private RecipePresenter recipeModel;
    private int maxImageCount = 9;
    private ArrayList<String> selectedImages;
    /**
     * Request code shared by the permission request in onClick and the two EasyPermissions
     * callbacks below.
     */
    private final int cameraPermissionRequestCode = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case cameraPermissionRequestCode:
                if (perms.contains(Manifest.permission.CAMERA)) {
                    // Continues the add-photo action that was paused for the camera permission,
                    // using the same arguments as the direct path in onClick.
                    startImageChooser(maxImageCount, imagePaths);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case cameraPermissionRequestCode:
                // A plain denial does nothing. Only when a permission was permanently denied is
                // the user sent to the app settings dialog, because the system will no longer show
                // the request.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("警告")
                            .setRationale("请您授予晨星摄像头使用权限，以防拍照功能无法使用")
                            .build().show();
                }
                break;
        }
    }

    /**
     * Sends the current paths to ImageChooseActivity inside ChooseTransferData. The new ArrayList
     * copies the caller's list, so imagePaths itself is not handed over. The result comes back
     * through onActivityResult under chooseRequestCode.
     */
    public void startImageChooser(int maxIMageCount, List<String> alreadySelectedImages) {
        // This local list hides the selectedImages field; the field is only used by
        // openImagePicker.
        ArrayList<String> selectedImages = new ArrayList<>();
        selectedImages.addAll(alreadySelectedImages);
        Intent chooseIntent = new Intent(getActivity(), ImageChooseActivity.class);
        ChooseTransferData chooseData = new ChooseTransferData();
        chooseData.setLabel(StartupConfig.getDeviceModel());
        chooseData.setIndex(maxIMageCount);
        chooseData.setPaths(selectedImages);
        chooseData.setSelected(false);
        chooseIntent.putExtra("transfer_data", chooseData);
        chooseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(chooseIntent, chooseRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed chooser leaves the current photos unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case chooseRequestCode:
                if (data != null) {
                    // Unchecked cast: the extra is assumed to be a serialized List of path
                    // strings.
                    List<String> paths = (List<String>) (data.getSerializableExtra("selected_image_set"));
                    onImagesSelected(paths);
                }
                break;
        }
    }

    @OnClick({R.id.fr_publish_recipe_addpic, R.id.fr_publish_recipe_manage_material, R.id.fr_publish_recipe_add_material,
            R.id.fr_publish_recipe_add_recipe, R.id.fr_publish_recipe_notpublish, R.id.fr_publish_recipe_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_publish_recipe_addpic:
                String[] perms = {Manifest.permission.CAMERA};
                // The chooser is only launched once the camera permission is held; otherwise the
                // request goes out and onPermissionsGranted finishes the action.
                if (EasyPermissions.hasPermissions(getContext(), perms)) {
                    startImageChooser(maxImageCount, imagePaths);
                } else {
                    EasyPermissions.requestPermissions(this, "请您授予晨星摄像头使用权限，以防拍照功能无法使用", cameraPermissionRequestCode, perms);
                }
                break;
            case R.id.fr_publish_recipe_manage_material:
                // Switches the pending-dish list to mode 1, which shows delete icons. The full
                // notify is needed because each bind copies the mode into a new nested
                // MaterialAdapter.
                materialAdapter.setDeleteMode(1);
                materialAdapter.notifyDataSetChanged();
                break;
            case R.id.fr_publish_recipe_add_material:
                // With the dish row visible, this press starts a new dish and needs both names.
                // With the row hidden, it only adds another material to the existing dish.
                // Example: dish "A" plus material "salt" gives A{salt} and hides the row; "pepper"
                // next gives A{salt, pepper}.
                if (ll_dish.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(etDish.getText().toString())) {
                        showToast("请输入菜肴名称");
                        break;
                    } else if (TextUtils.isEmpty(etMaterial.getText().toString())) {
                        showToast("请输入食材名称");
                        break;
                    }
                    addDish();
                } else {
                    if (TextUtils.isEmpty(etMaterial.getText().toString())) {
                        showToast("请输入食材名称");
                        break;
                    }
                }
                // Runs after addDish in the first case, so index 0 exists when the material is
                // attached.
                addMaterialToDish();
                materialAdapter.notifyDataSetChanged();
                materialRecyclerView.setVisibility(View.VISIBLE);
                etDish.setText("");
                etMaterial.setText("");
                // Hiding the dish row makes the next press add materials only, until add-recipe
                // shows the row again.
                ll_dish.setVisibility(View.GONE);
                onResult(true);
                break;
            case R.id.fr_publish_recipe_add_recipe:
                // Moves the pending dish into the added list, then empties dishList. Showing the
                // dish row again means the next add-material press starts a fresh dish at index 0.
                publishedDishes.addAll(dishList);
                dishAdapter.notifyDataSetChanged();
                dishList.clear();
                materialAdapter.notifyDataSetChanged();
                ll_dish.setVisibility(View.VISIBLE);
                etMaterial.setText("");
                onResult(false);
                break;
            default:
                break;
        }
    }

    /**
     * Appends a new dish named from etDish under the fixed "菜肴" key, with no materials yet.
     */
    private void addDish() {
        DishInfo dishInfo = new DishInfo();
        dishInfo.setKeyName("菜肴");
        dishInfo.setDishName(etDish.getText().toString());
        dishList.add(dishInfo);
    }

    /**
     * Requires dishList to hold at least one dish. It attaches the material to the first dish,
     * creating its material list when none exists yet.
     */
    private void addMaterialToDish() {
        DishInfo dishInfo = dishList.get(0);
        List<MaterialInfo> materialList = dishInfo.getMaterialList();
        if (materialList == null) {
            materialList = new ArrayList<>();
        }
        MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.setKeyName("食材");
        materialInfo.setMaterialName(etMaterial.getText().toString());
        materialList.add(materialInfo);
        dishInfo.setMaterialList(materialList);
        dishList.set(0, dishInfo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Grid adapter for the tag labels that highlights at most one item. selectedPosition starts at
     * -1, so no item is highlighted until a position is set.
     */
    private class MaterialTypeAdapter extends BaseRecyclerAdapter<String> {

        private int selectedPosition = -1;

        public MaterialTypeAdapter(Context context, int layoutResId, List<String> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, String item, int position) {
            TextView tv_typeitem = holder.getView(R.id.act_materialtype_item_name);
            tv_typeitem.setText(item);
            if (position == selectedPosition) {
                tv_typeitem.setSelected(true);
            } else {
                tv_typeitem.setSelected(false);
            }
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
    }

    /**
     * Renders each dish with its key, name and a nested list of its materials. The delete icon is
     * shown only in mode 1.
     */
    private class DishAdapter extends BaseRecyclerAdapter<DishInfo> {

        private int deleteMode = 0;

        public DishAdapter(Context context, int layoutResId, List<DishInfo> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, DishInfo dish, int position) {
            ImageView iv_delete = holder.getView(R.id.act_dish_material_item_delete);
            RecyclerView materialRecyclerView = holder.getView(R.id.act_dish_material_item_recyclerview);
            holder.setText(R.id.act_dish_material_item_keyname, dish.getKeyName());
            holder.setText(R.id.act_dish_material_item_materialname, dish.getDishName());
            if (1 == deleteMode) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.GONE);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            materialRecyclerView.setNestedScrollingEnabled(false);
            materialRecyclerView.setLayoutManager(layoutManager);
            materialRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // A new nested adapter is made on every bind and takes the current deleteMode, so mode
            // changes appear only after the outer list is notified.
            MaterialAdapter materialAdapter = new MaterialAdapter(context, R.layout.act_material_item, dish.getMaterialList());
            materialAdapter.setDeleteMode(deleteMode);
            materialRecyclerView.setAdapter(materialAdapter);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        public void setDeleteMode(int mode) {
            deleteMode = mode;
        }
    }

    /**
     * Renders one material's key and name, and shows its delete icon only when deleteMode is 1.
     */
    private class MaterialAdapter extends BaseRecyclerAdapter<MaterialInfo> {

        private int deleteMode = 0;

        public MaterialAdapter(Context context, int layoutResId, List<MaterialInfo> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, MaterialInfo materialInfo, int position) {
            ImageView iv_delete = holder.getView(R.id.act_material_item_delete);
            holder.setText(R.id.act_material_item_keyname, materialInfo.getKeyName());
            holder.setText(R.id.act_material_item_materialname, materialInfo.getMaterialName());
            if (1 == deleteMode) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.GONE);
            }
        }

        public void setDeleteMode(int mode) {
            deleteMode = mode;
        }
    }
}
