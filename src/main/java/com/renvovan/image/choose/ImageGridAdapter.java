/*
 * Feeds the photo grid: position 0 is a camera cell, and each later position shows the photoList
 * item one place lower, with an overlay on selected items. The selection is a path list shared by
 * reference with ImageChooseActivity, which reads it through getSelectedPaths and replaces it
 * through setSelectedPaths and updateData. Tapping the camera cell launches the camera for request
 * code 2 on the hosting activity, and getOutputImagePath then tells that activity where the
 * picture was written.
 */
package com.renvovan.image.choose;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvovan.image.R;
import com.renvovan.image.domain.ImageItem;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc    图片适配器
 */
public class ImageGridAdapter extends BaseAdapter {

    private static class ImageViewHolder {
        ImageView image;
        LinearLayout selectedMark;
        LinearLayout cameraMark;
    }

    private final int itemWidth; // 图片宽度
    /**
     * Number of cells before the first photo; getView subtracts it to reach the photoList index.
     */
    private final int cameraViewType = 1; // 拍照入口占用的位置数

    private int maxCount = 0; // 最多可以选择的图片数量
    private List<ImageItem> photoList; // 图片列表
    private ArrayList<String> selectedPaths; // 已选择图片路径列表
    private Context context;
    private String outputImagePath; // 拍照后图片保存的绝对路径
    private String cameraDir; // 相机缓存目录

    public ImageGridAdapter(Context _context, List<ImageItem> _photoList, ArrayList<String> _selectedPaths, int _maxCount, String _cameraDir) {
        // Cells are a third of the screen width, rounded; a 1080-pixel-wide screen gives 360.
        itemWidth = Math.round(_context.getResources().getDisplayMetrics().widthPixels / 3.0f);
        this.context = _context;
        this.photoList = _photoList;
        this.cameraDir = _cameraDir;
        if (null == this.photoList) this.photoList = new ArrayList<>();

        this.selectedPaths = _selectedPaths;
        if (null == this.selectedPaths) this.selectedPaths = new ArrayList<>();

        this.maxCount = _maxCount;
    }

    // 打开相机
    private void openCamera(Context context) {
        // The file is named from the camera directory and the current time and created empty with
        // its parent directories. It is registered in MediaStore under that DATA path, and the
        // returned content URI is given to the camera as EXTRA_OUTPUT.
        outputImagePath = cameraDir + File.separator + System.currentTimeMillis() + "_image.jpg";
        if (FileUtils.isSdCardAvailable()) {
            try {
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File outputImage = new File(outputImagePath);
                if (!outputImage.getParentFile().exists()) {
                    //目录不存在则创建目录，不然照片不能存入
                    outputImage.getParentFile().mkdirs();
                }
                if (!outputImage.exists()) {
                    outputImage.createNewFile();
                }
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.DATA, outputImagePath);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                context.grantUriPermission(ActivityStack.getPackageName(context), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The context must be the hosting Activity, whose onActivityResult receives the
                // photo under code 2.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                ((Activity) context).startActivityForResult(imageCaptureIntent, 2);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the output path is cleared so no earlier path remains, and an
                // error toast is shown.
                outputImagePath = null;
                ToastUtils.show(context, context.getResources().getString(R.string.camera_error), Toast.LENGTH_SHORT);
            }

        } else {
            Toast.makeText(this.context, this.context.getResources().getString(R.string.toast_no_sd_card), Toast.LENGTH_SHORT).show();
        }
    }

    // 图片高宽
    public int getItemWidth() {
        return this.itemWidth;
    }

    // 手动更新已选择图片列表
    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    // 刷新图片列表
    public void updateData(List<ImageItem> data, ArrayList<String> selectedPaths) {
        this.photoList = data;
        this.selectedPaths = selectedPaths;
        this.notifyDataSetChanged();
    }

    // 已选择图片(绝对路径)
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    // 已选择图片全部数据
    public ArrayList<ImageItem> getSelectedImages() {
        // Matches each photo against the selected paths case-insensitively. Paths missing from the
        // current photoList, such as picks from another folder, are left out, and a path listed
        // twice yields its item twice.
        ArrayList<ImageItem> selectedImages = new ArrayList<>();
        for (ImageItem data : photoList) {
            for (String path : selectedPaths) {
                if (path.equalsIgnoreCase(data.getThumbnailPath())) {
                    selectedImages.add(data);
                }
            }
        }
        return selectedImages;
    }

    // 拍照图片绝对缓存地址
    public String getOutputImagePath() {
        return outputImagePath;
    }

    @Override
    public int getCount() {
        // One extra cell for the camera, so an empty list still shows the camera.
        return photoList != null ? (photoList.size() + 1) : 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageViewHolder holder;
        if (view == null) {
            holder = new ImageViewHolder();
            view = View.inflate(this.context, R.layout.image_choose_photo, null);
            holder.image = (ImageView) view.findViewById(R.id.imageViewItem);
            holder.selectedMark = (LinearLayout) view.findViewById(R.id.linearLayoutSelected);
            holder.cameraMark = (LinearLayout) view.findViewById(R.id.linearLayoutCamera);
            // The image, the selection overlay and the camera cell share one size, one pixel
            // smaller than itemWidth, which leaves room for the grid's one-pixel spacing.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            lp.height = itemWidth - 1;
            lp.width = itemWidth - 1;
            holder.image.setLayoutParams(lp);
            holder.selectedMark.setLayoutParams(lp);
            holder.cameraMark.setLayoutParams(lp);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        if (position == 0) {
            holder.image.setVisibility(View.GONE);
            holder.selectedMark.setVisibility(View.GONE);
            holder.cameraMark.setVisibility(View.VISIBLE);
            holder.cameraMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the camera is refused once the selection reaches the limit, because
                    // the new photo would be added to it.
                    if(selectedPaths.size()>= ImageGridAdapter.this.maxCount) {
                        ToastUtils.show(context, String.format(context.getResources().getString(R.string.image_choose_count_tip), ImageChooseActivity.maxCount), Toast.LENGTH_SHORT);
                    }else {
                        openCamera(context);
                    }
                }
            });
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.cameraMark.setVisibility(View.GONE);
            // Cleared because views are recycled, so a cell that was once the camera cell would
            // otherwise keep its listener.
            holder.cameraMark.setOnClickListener(null);

            ImageItem imageInfo = photoList.get(position - cameraViewType);
            String url = imageInfo.getThumbnailPath();
            GlideImageDisplayer.displayImage(context, holder.image, "file://" + url, R.drawable.default_image);
            // The overlay follows the item's selected flag rather than selectedPaths, so callers
            // set the flags before refreshing.
            if (imageInfo.isSelected()) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        }
        return view;
    }

}
