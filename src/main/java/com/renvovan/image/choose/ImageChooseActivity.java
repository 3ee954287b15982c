/*
 * Lets the user pick one or more device images, or take a photo, and returns the chosen paths.
 * onCreate reads the options from the launching intent and builds the photo grid and folder list.
 * It then scans images and folders on a background thread, and the handler applies the result on
 * the UI thread. The selection lives in the grid adapter's path list, which this activity reads
 * back into selectedPaths after each change. Camera, crop and preview screens are started for
 * results 2, 4 and 101, and completing or cancelling goes through finishWithResult or
 * returnSinglePhoto.
 */
package com.renvovan.image.choose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renvovan.image.R;
import com.renvovan.image.ImageResultListener;
import com.renvovan.image.util.ImageFileCopier;
import com.renvovan.image.util.ImageScanner;
import com.renvovan.image.crop.ImageCropActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.renvovan.image.domain.CropTransferData;
import com.renvovan.image.domain.ImageItem;
import com.renvovan.image.domain.MediaInfo;
import com.renvovan.image.domain.PreviewTransferData;
import com.renvovan.image.preview.ImagePreviewActivity;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.util.AnimationUtils2;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @desc    选择图片
 */
public class ImageChooseActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance and is also read by ImageGridAdapter's limit
     * toast. loadIntentData overwrites it with the caller's value, and a value of 1 or less
     * switches the screen to single-pick mode.
     */
    public static int maxCount = 8; // 最多选择图片数量
    /**
     * Holds this instance. It is set in onCreate before
     * loadIntentData, which needs it for scanning.
     */
    private Context context;

    /**
     * Static, so it outlives the activity. It stays -1 until a load succeeds, then holds the
     * position in folderDataList of the folder shown, with 0 being the synthetic all-pictures
     * entry.
     */
    private static int selectedFolderIndex = -1;
    /**
     * Taken from the transfer data label; used for crop output names, given to the grid adapter as
     * its camera directory and passed on to the preview screen.
     */
    private static String cacheDir = "";
    /**
     * Static and set through setCallback before launch; it is invoked after finish() only when a
     * selection is completed, in addition to the activity result.
     */
    private static ImageResultListener callback; // 选择图片结果回调
    private List<ImageItem> photoList; // 图片数据
    private List<MediaInfo> folderDataList; // 文件夹数据
    private boolean cropAfterSelect = false; // 是否选择后裁剪
    /**
     * Mirrors the grid adapter's list; many steps reassign it from
     * photoAdapter.getSelectedPaths(), so it is usually the same list object the adapter mutates.
     */
    private ArrayList<String> selectedPaths; // 选择返回的图片路径完整数据

    // 传入的选择参数
    private ChooseTransferData transferData;

    private GridView photoGrid; // 图片
    private ImageGridAdapter photoAdapter;
    private ListView folderList; // 文件夹
    private ImageFolderAdapter folderAdapter;
    private Button doneButton; // 编辑结束按钮

    private Button folderButton;
    private Button cancelButton; // 取消
    private Button previewButton; // 已选择图片预览

    private LinearLayout progressLayout; // 进度框

    /**
     * Message codes posted by the loader thread in loadPhotoData; as constant final fields they
     * can serve as switch case labels.
     */
    private final int loadSuccessWhat = 1;
    private final int loadFailWhat = 2;

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * the views and adapters after the loader thread has filled the lists.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hidden for both outcomes before the switch, so a failed scan does not leave the
            // spinner showing.
            if (progressLayout != null) progressLayout.setVisibility(View.GONE);
            switch (msg.what) {
                // 成功加载相册
                case loadSuccessWhat:
                    if (null == folderDataList) {
                        folderDataList = new ArrayList<>();
                    }
                    // Builds the synthetic all-pictures entry shown first in the folder list,
                    // using the first scanned photo as its cover when there is one.
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.setTitle(getString(R.string.activity_image_choose_all_picture));
                    // The folder click handler passes this artist value to
                    // ImageScanner.scanImages, so choosing this entry rescans with the same
                    // argument the initial load used.
                    mediaInfo.setArtist("");
                    if(photoList.size() > 0) {
                        mediaInfo.setGenre(photoList.get(0).getThumbnailPath());
                    }
                    // The entry's count is the sum over the scanned folders, taken before the
                    // entry is inserted; folders holding 3 and 5 images give 8.
                    int num = 0;
                    for (MediaInfo mediaInfo1 : folderDataList) {
                        num += mediaInfo1.getCount();
                    }
                    mediaInfo.setCount(num);
                    folderDataList.add(0, mediaInfo);
                    selectedFolderIndex = 0;
                    if (folderAdapter != null) folderAdapter.setSelectedIndex(selectedFolderIndex);
                    // Marks the photos the caller passed as already selected, comparing paths
                    // case-insensitively, so their overlays show on first display.
                    for (String selectPath : selectedPaths) {
                        for (ImageItem item : photoList) {
                            if (item.getThumbnailPath().equalsIgnoreCase(selectPath)) {
                                item.setSelected(true);
                            }
                        }
                    }
                    // Both adapters get the new lists and redraw; the grid receives the same
                    // selectedPaths list that updateDoneButton then reads back.
                    folderAdapter.setFolders(folderDataList);
                    photoAdapter.updateData(photoList, selectedPaths);
                    updateDoneButton();
                    break;
                // 加载失败
                case loadFailWhat:
                    Toast.makeText(context, getString(R.string.toast_get_picture_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // 设置图片选择后的回调
    public static void setCallback(final ImageResultListener cb) {
        // Stored statically, so it must be set before the activity starts and stays in place for
        // later launches until replaced.
        callback = cb;
    }

    /**
     * Order matters: context must be set before loadIntentData scans with it, and initViews must
     * build the adapters before loadPhotoData's result reaches the handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_choose);
        context = this;
        setToolbarVisible(false);

        // 读取intent数据
        loadIntentData();
        // 初始化所有视图
        initViews();
        // 加载图片数据
        loadPhotoData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    // 单选
    private void returnSinglePhoto(String path) {
        // With cropping on, the picture goes to ImageCropActivity under request code 4, with an
        // output name built from cacheDir plus the current time; onActivityResult case 4 takes
        // over when the crop returns.
        if(cropAfterSelect) {
            String previewPath = cacheDir + File.separator + "avatar_image" + System.currentTimeMillis() + ".jpg";
            // 打开裁剪图片
            Intent intent = new Intent(context, ImageCropActivity.class);
            CropTransferData transferData = new CropTransferData();
            transferData.setSourcePath(path);
            transferData.setPreviewPath(previewPath);
            transferData.setCropped(false);
            transferData.setOutputWidth(100);
            intent.putExtra("transfer_data", transferData);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 4);
        }else{
            // Without cropping, the result is a one-element list holding the tapped path, returned
            // at once with is_add_completed true.
            selectedPaths = new ArrayList<>();
            selectedPaths.add(path);
            Intent intent = new Intent();
            intent.putExtra("selected_image_set", selectedPaths);
            intent.putExtra("is_add_completed", true);
            setResult(RESULT_OK, intent);
            finish();
            // finish() only schedules the close, so the callback still runs here; it gets at most
            // one item because the loop stops at the first case-insensitive path match.
            if (null != callback) {
                // Built from the tapped picture, matching the single-path list above.
                ArrayList<ImageItem> itemList = new ArrayList<>();
                for (ImageItem item : photoList) {
                    if (item.getThumbnailPath().equalsIgnoreCase(path)) {
                        itemList.add(item);
                        break;
                    }
                }
                callback.onImagesSelected(selectedPaths, itemList);
            }
        }
    }

    // 多选时,"完成"的操作,包括点"完成按钮"和点"返回按钮"
    private void finishWithResult(boolean isAddCompleted) {
        // Takes the adapter's current selection, so picks made in the grid, by camera or in
        // preview are included. With isAddCompleted false the result is RESULT_CANCELED but still
        // carries the paths, and the callback is skipped.
        selectedPaths = photoAdapter.getSelectedPaths();
        ArrayList<ImageItem> selectedImageList = photoAdapter.getSelectedImages();

        if(CollectionUtils.isEmpty(selectedPaths)) selectedPaths = new ArrayList<>();

        Intent intent = new Intent();
        intent.putExtra("selected_image_set", selectedPaths);
        intent.putExtra("selected_imagedataall_set", selectedImageList);
        intent.putExtra("is_add_completed", isAddCompleted);
        setResult(isAddCompleted ? RESULT_OK : RESULT_CANCELED, intent);

        finish();
        if (null != callback) {
            if (isAddCompleted && selectedImageList != null) {
                callback.onImagesSelected(selectedPaths, selectedImageList);
            }
        }
    }

    // 加载用户输入数据
    private void loadIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            transferData = intent.getParcelableExtra("transfer_data");
            // Maps the transfer data's generic fields onto this screen's options: index is the
            // pick limit, paths the preselected images, the selected flag turns on cropping, and
            // label is the cache directory.
            maxCount = transferData.getIndex();
            selectedPaths = transferData.getPaths();
            cropAfterSelect = transferData.isSelected();
            cacheDir = transferData.getLabel();

            // 加载未指定文件夹的图片
            try {
                // Scans synchronously so that the grid adapter created next in initViews already
                // has a list; a failure is only logged, and the list then falls back to empty
                // below.
                photoList = ImageScanner.scanImages(context, "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null lists become empty so the loops in the handler and click listeners can iterate
            // them.
            if (selectedPaths == null) selectedPaths = new ArrayList<>();
            if (photoList == null) photoList = new ArrayList<>();
        }
    }

    // 隐藏文件夹列表
    private void hidePhotoFolderList() {
        // The list is hidden and the grid raised only in onAnimationEnd, so the list stays visible
        // while it slides out.
        Animation animation = AnimationUtils2.createTranslateAnimation(0, 0, 0, 1, 500, false);
        folderList.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                folderList.setVisibility(View.GONE);
                photoGrid.bringToFront();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    // 初始化所有视图
    private void initViews() {
        progressLayout = (LinearLayout) findViewById(R.id.progressDialog);
        previewButton = (Button) findViewById(R.id.buttonRight);

        findViewById(R.id.buttonLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //返回时可能有选择或者拍摄，所以需要更的图片数据
                finishWithResult(false);
            }
        });

        // 已选择预览
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    PreviewTransferData data = new PreviewTransferData();
                    data.setFinished(false);
                    data.setEnabled(true);
                    data.setLabel(cacheDir);
                    data.setIndex(0);
                    data.setPaths(selectedPaths);
                    data.setRecentPaths(selectedPaths);
                    intent.putExtra("transfer_data", data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 101);
                }
            }
        });

        // 单独图片
        photoGrid = (GridView) findViewById(R.id.gridViewPhotoFile);
        // The adapter receives this same selectedPaths list, so toggles made through either side
        // are seen by both.
        photoAdapter = new ImageGridAdapter(this, photoList, selectedPaths, maxCount, cacheDir);
        // One-pixel spacing matches the adapter's cells, which are itemWidth minus one pixel on
        // each side.
        photoGrid.setVerticalSpacing(1);
        photoGrid.setHorizontalSpacing(1);
        photoGrid.setColumnWidth(photoAdapter.getItemWidth());
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Grid position 0 is the camera cell, so photos are offset by one.
                ImageItem imageInfo = photoList.get(position - 1);
                if (maxCount <= 1) {
                    returnSinglePhoto(imageInfo.getThumbnailPath());
                } else {
                    // This local list is the adapter's own list object, so the add and remove
                    // calls below change the adapter's selection directly.
                    ArrayList<String> selectedPaths = photoAdapter.getSelectedPaths();
                    // At the limit only deselection is allowed: with maxCount 3 and 3 picked,
                    // tapping a picked image drops the count to 2, while tapping an unpicked one
                    // shows the limit toast.
                    if (selectedPaths.size() >= maxCount) {
                        if (imageInfo.isSelected()) {
                            // The overlay on the tapped cell is changed directly instead of
                            // refreshing the whole grid.
                            view.findViewById(R.id.linearLayoutSelected).setVisibility(View.GONE);
                            imageInfo.setSelected(imageInfo.isSelected() ? false : true);
                            selectedPaths.remove(imageInfo.getThumbnailPath());
                        } else {
                            Toast.makeText(context, String.format(context.getResources().getString(R.string.image_choose_count_tip), maxCount), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Below the limit a tap toggles the image; the contains check keeps a path
                        // from being added twice.
                        if (!imageInfo.isSelected()) {
                            view.findViewById(R.id.linearLayoutSelected).setVisibility(View.VISIBLE);
                            if (!selectedPaths.contains(imageInfo.getThumbnailPath())) {
                                selectedPaths.add(imageInfo.getThumbnailPath());
                            }
                        } else {
                            if (imageInfo.isSelected()) {
                                view.findViewById(R.id.linearLayoutSelected).setVisibility(View.GONE);
                                selectedPaths.remove(imageInfo.getThumbnailPath());
                            }
                        }
                        // The flag is flipped only after the overlay and list are updated, because
                        // both branches above read the old value.
                        imageInfo.setSelected(imageInfo.isSelected() ? false : true);
                    }
                    updateDoneButton();
                }
            }
        });


        // 文件夹
        folderList = (ListView) findViewById(R.id.listViewPhotoFolder);
        folderAdapter = new ImageFolderAdapter(this, folderDataList, selectedFolderIndex);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The list is hidden at once here, without waiting for the slide-out animation as
                // hidePhotoFolderList does.
                if (folderList.getVisibility() == View.VISIBLE) {
                    AnimationUtils2.startTranslateAnimation(folderList, 0, 0, 0, 1, 500, false);
                    folderList.setVisibility(View.GONE);
                    photoGrid.bringToFront();
                }
                // Tapping the folder already shown does nothing more. Otherwise that folder is
                // rescanned and the selection, which spans folders, is reapplied to the new items.
                if (selectedFolderIndex != position) {
                    selectedFolderIndex = position;
                    folderAdapter.setSelectedIndex(selectedFolderIndex);

                    String folderPath = folderDataList.get(selectedFolderIndex).getArtist();
                    try {
                        photoList = ImageScanner.scanImages(context, folderPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (String selectPath : selectedPaths) {
                        for (ImageItem item : photoList) {
                            if (item.getThumbnailPath().equalsIgnoreCase(selectPath)) {
                                item.setSelected(true);
                            }
                        }
                    }
                    photoAdapter.updateData(photoList, selectedPaths);
                    folderAdapter.notifyDataSetChanged();
                    folderButton.setText(folderDataList.get(selectedFolderIndex).getTitle());
                    //选择完成后立即更新
                    updateDoneButton();
                }
            }
        });

        folderButton = (Button) findViewById(R.id.buttonFolderChoose);
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggles the folder list: it either slides in and is raised above the grid, or
                // slides out.
                if (folderList.getVisibility() != View.VISIBLE) {
                    AnimationUtils2.startTranslateAnimation(folderList, 0, 0, 1, 0, 500, false);
                    folderList.setVisibility(View.VISIBLE);
                    folderList.bringToFront();
                } else {
                    hidePhotoFolderList();
                }
            }
        });

        cancelButton = (Button) findViewById(R.id.buttonImageCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finishWithResult(false);
            }
        });

        doneButton = (Button) findViewById(R.id.buttonImageChooseCount);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Done always completes, even with nothing picked, giving RESULT_OK with an empty
                // list.
                selectedPaths = photoAdapter.getSelectedPaths();
                if (null == selectedPaths) selectedPaths = new ArrayList<>();
                finishWithResult(true);
            }
        });
        // Called only after doneButton is bound, since updateDoneButton writes its text.
        updateDoneButton();

        // In single-pick mode a photo tap returns at once, so the done button is hidden but keeps
        // its space, and cancel is removed.
        if (maxCount <= 1) {
            doneButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    // 加载图片数据
    private void loadPhotoData() {
        // The scan runs on a new thread that assigns photoList and folderDataList and then posts
        // to handler. Any exception from either scan posts the failure code instead.
        progressLayout.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    photoList = ImageScanner.scanImages(context, "");
                    folderDataList = ImageScanner.scanFolders(context, "");
                    handler.obtainMessage(loadSuccessWhat).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(loadFailWhat);
                }
            }
        }).start();
    }

    // 刷新"完成"
    private void updateDoneButton() {
        // Re-syncs selectedPaths with the adapter before counting. With 2 of 8 picked, the label
        // is the done string, a tab, then (2/8); with none it is the done string alone.
        selectedPaths = photoAdapter.getSelectedPaths();
        if (null == selectedPaths) {
            selectedPaths = new ArrayList<>();
        }
        int size = selectedPaths.size();

        if (size > 0) {
            String text = String.format(Locale.getDefault(), context.getResources().getString(R.string.done) + "\t(%d/%d)", size, maxCount);
            doneButton.setText(text);
        } else {
            doneButton.setText(getString(R.string.done));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any successful sub-screen result is first set as this activity's result, and a later
        // finishWithResult call replaces it.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            switch (requestCode) {
                // 拍照
                case 2:
                    // The camera wrote to the path the adapter chose in openCamera. If
                    // ImageFileCopier returns a different path, the original file is deleted;
                    // otherwise the adapter's path is kept.
                    String cameraImagePath = photoAdapter.getOutputImagePath();
                    cameraImagePath = ImageFileCopier.copy(context, cameraImagePath, StartupConfig.getDeviceModel());
                    if(!cameraImagePath.equalsIgnoreCase(photoAdapter.getOutputImagePath())) {
                        FileUtils.deleteFile(photoAdapter.getOutputImagePath());
                    } else {
                        cameraImagePath = photoAdapter.getOutputImagePath();
                    }
                    // Crop output for camera photos goes to FileUtils.getImageDir(), not to
                    // cacheDir as in returnSinglePhoto.
                    String previewPath = FileUtils.getImageDir() + System.currentTimeMillis() + "_zl.jpg";

                    if (cropAfterSelect) {
                        Intent cropIntent = new Intent(context, ImageCropActivity.class);
                        CropTransferData cropTransferData = new CropTransferData();
                        cropTransferData.setSourcePath(cameraImagePath);
                        cropTransferData.setPreviewPath(previewPath);
                        cropTransferData.setCropped(true);
                        cropTransferData.setOutputWidth(100);
                        cropIntent.putExtra("transfer_data", cropTransferData);
                        cropIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(cropIntent, 4);
                    }else{
                        // Without cropping, the photo joins the selection as a new item. With
                        // maxCount exactly 1 the screen finishes at once; otherwise the item is
                        // put first in photoList so it shows right after the camera cell.
                        selectedPaths = photoAdapter.getSelectedPaths();
                        if (CollectionUtils.isEmpty(selectedPaths)) selectedPaths = new ArrayList<>();

                        ImageItem imageInfo = new ImageItem();
                        imageInfo.setThumbnailPath(cameraImagePath);
                        imageInfo.setSelected(true);
                        selectedPaths.add(imageInfo.getThumbnailPath());

                        photoAdapter.setSelectedPaths(selectedPaths);

                        if(maxCount == 1){
                            finishWithResult(true);
                        }else{
                            photoList.add(0, imageInfo);
                            //选择完成后立即更新
                            photoAdapter.updateData(photoList, selectedPaths);
                            updateDoneButton();
                        }
                    }
                    break;

                // 裁剪后返回
                case 4: {
                    // The crop screen returns its file under output_file_path, and the cropped
                    // file joins the selection the same way as an uncropped camera photo.
                    String resultPath = data.getStringExtra("output_file_path");
                    selectedPaths = photoAdapter.getSelectedPaths();
                    if (CollectionUtils.isEmpty(selectedPaths)) selectedPaths = new ArrayList<>();

                    ImageItem imageInfo = new ImageItem();
                    imageInfo.setThumbnailPath(resultPath);
                    imageInfo.setSelected(true);
                    selectedPaths.add(imageInfo.getThumbnailPath());

                    photoAdapter.setSelectedPaths(selectedPaths);

                    if(maxCount == 1){
                        finishWithResult(true);
                    }else{
                        photoList.add(0, imageInfo);
                        //选择完成后立即更新
                        photoAdapter.updateData(photoList, selectedPaths);
                        updateDoneButton();
                    }
                    break;
                }

                // 手机预览 - 处理删除后的返回数据
                case 101:
                    // Preview sends back the paths left after deletions. Every flag is cleared and
                    // then set again for each remaining path, and selectedPaths is replaced by
                    // that list and handed to the adapter.
                    if (data != null) {
                        ArrayList<String> remainingPaths = data.getStringArrayListExtra("photo_list_after_delete");
                        for (ImageItem imageInfo : photoList) {
                            imageInfo.setSelected(false);
                        }
                        if (CollectionUtils.isEmpty(remainingPaths)) {
                            selectedPaths = new ArrayList<>();
                        } else {
                            selectedPaths = remainingPaths;
                            for (ImageItem imageInfo : photoList) {
                                for (String s : remainingPaths) {
                                    if (s.equalsIgnoreCase(imageInfo.getThumbnailPath())) {
                                        imageInfo.setSelected(true);
                                    }
                                }
                            }
                        }
                        photoAdapter.updateData(photoList, selectedPaths);
                        updateDoneButton();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder list; only a second press leaves the screen, as a
        // cancel.
        if (folderList.getVisibility() == View.VISIBLE) {
            hidePhotoFolderList();
        } else {
            finishWithResult(false);
        }
    }

}
