/*
 * Lets the user pick up to a set number of local photos from a grid, switch between photo folders,
 * take a new picture with the camera, optionally crop a single pick, and return the chosen paths
 * as the activity result. onCreate reads the intent extras, builds the views and adapters, then
 * starts a background query whose results reach the main thread through mHandler and fill both
 * adapters. The selected-path list is one ArrayList shared by the activity and PhotoFileAdapter,
 * so grid clicks, preview deletions and camera results all edit the same object. The static image
 * loader, display options and selected folder index are shared with the static adapters, which
 * read them while drawing rows.
 */
package com.torsalio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.AppThreadManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.AnimationsUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.ImageCaptureHelper;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.ImageUtils;
import com.torsalio.utils.PhotoFileModel;
import com.torsalio.utils.PhotoFolderModel;
import com.torsalio.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图片选择
 */
public class ImageChooseActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and used as the Context for queries, toasts and intents,
     * including those built inside listeners.
     */
    private Context mContext;

    // 获得系统图片文件列表数据对象
    private List<PhotoFileModel> listDataFileModels;
    /**
     * Holds the photo list and the shared selected-path list; its getSelectData() is the source
     * every handler rereads before acting on the selection.
     */
    private PhotoFileAdapter mPhotoFileAdapter; // 照片的适配器
    private GridView gridViewPhotoFile;

    /**
     * Shows the done text with the running count and, when pressed, either finishes with the
     * selection or opens the crop screen.
     */
    private Button buttonImageChooseCount;
    /**
     * Its text is replaced with the chosen folder's name whenever a different folder is picked.
     */
    private Button buttonFolderChoose;

    // 系统图片文件夹列表数据对象
    private List<PhotoFolderModel> listDataFolderModels;
    /**
     * Built with a null folder list in initViews, so it shows no rows until the background query's
     * folders are handed over through setData. The static folder index declared below is -1 until
     * that load resets it to 0.
     */
    private PhotoFolderAdapter mPhotoFolderAdapter; // 相册文件的适配器
    /**
     * Slides over the grid when shown; its visibility is the flag that back presses and the folder
     * button test to decide whether to close it.
     */
    private ListView listViewPhotoFolder;

    // 当前选中的文件夹索引
    private static int intSelectedPhotoFolderIndex = -1;

    // 最多可选择的数量
    private int mSelectPhotoCountMAX = 8;
    // 已经选择的总共的数据
    private ArrayList<String> listDataFileModelsSelected;

    /**
     * Non-cancelable loading dialog shown for the background query and dismissed on both the
     * success and failure messages.
     */
    private CustomLoadDataDialog mDialog;

    /**
     * Cropping is applied to a gallery pick only when the maximum count is 1, but to a camera shot
     * whenever this is true.
     */
    private boolean boolPhotoCroping = false; // 单张时是否裁剪

    /**
     * Extra keys read by getIntentValues. A missing count extra makes Bundle.getInt return 0, and
     * with a maximum of 0 every attempt to select shows the limit toast.
     */
    public static final String EXTRA_IMAGE_COUNT_MAX = "extra_image_count_max";
    public static final String EXTRA_IMAGE_SELECTED_LIST = "listDataFileModelsSelected";
    public static final String EXTRA_IMAGE_CROPING = "extra_image_croping";

    /**
     * Static so the nested static adapters can load images without an activity reference; both are
     * assigned in onCreate before any adapter draws a row.
     */
    private static ImageLoader mImageLoader;
    private static DisplayImageOptions mDisplayImageOptions;

    /**
     * The order matters: extras and the first file list must exist before initViews builds the
     * grid adapter, and the adapters must exist before startQuery's handler calls setData on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_image_choose);
        mContext = this;
        mImageLoader = baseImageLoader;
        mDisplayImageOptions = DisplayOptionsFactory
                .createOptions(R.drawable.default_image_show_choose);
        getIntentValues();
        initViews();
        startQuery();
    }

    /**
     * Asks the VM to collect garbage after the activity is torn down, since the grid may have held
     * many decoded thumbnails.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Page start and end are reported to the analytics agent under the simple class name returned
     * by getTAG().
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getTAG());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getTAG());
    }

    @Override
    protected String getTAG() {
        return ImageChooseActivity.class.getSimpleName();
    }

    /**
     * A back press first closes an open folder list; only when the list is hidden does it finish
     * with a canceled result.
     */
    @Override
    public void onBackPressed() {
        if(listViewPhotoFolder.getVisibility() == View.VISIBLE) {
            // 如果文件夹列表已经显示，则点击返回退出选择；
            closePhotoFolderChooseWithAnim();
        } else {
            backAndFinish(false);
        }
    }

    /**
     * Activity通过Extras获取参数
     */
    private void getIntentValues() {
        // Fills the count limit, the preselected paths and the crop flag, then runs a first file
        // query on the main thread so the grid adapter has a list to start from. Null lists are
        // replaced with empty ones, since the adapters and loops below iterate them.
        Intent data = getIntent();
        if (data != null) {
            // 读取最大数量、已选列表及单选时是否裁剪
            mSelectPhotoCountMAX = data.getExtras().getInt(EXTRA_IMAGE_COUNT_MAX);
            listDataFileModelsSelected = data.getExtras().getStringArrayList(EXTRA_IMAGE_SELECTED_LIST);
            boolPhotoCroping = data.getExtras().getBoolean(EXTRA_IMAGE_CROPING, false);

            // 立刻去查询本地的所有图片文件
            listDataFileModels = FileUtil.getPhotoFilesList(mContext, "");
            // The caller's list object becomes the shared selection list, so later edits through
            // the adapter change that same object.
            if (listDataFileModelsSelected == null) {
                listDataFileModelsSelected = new ArrayList<>();
            }
            if (listDataFileModels == null) {
                listDataFileModels = new ArrayList<>();
            }
        }
    }

    /**
     * 从上向下关闭 相册选择列表
     */
    private void closePhotoFolderChooseWithAnim() {
        // The list stays visible while it animates and is hidden only in onAnimationEnd; hiding it
        // earlier would cut the slide short. The grid is brought forward afterwards so it gets
        // touches again.
        Animation anim = AnimationsUtils.getTranslateAnimationToParent(0, 0, 0, 1, 500, true);
        listViewPhotoFolder.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                listViewPhotoFolder.setVisibility(View.GONE);
                gridViewPhotoFile.bringToFront();
            }
        });
    }

    /**
     * 初始化界面所有子控件
     */
    private void initViews() {
        // Wires the header, the photo grid, the folder list and the bottom buttons, then shows the
        // initial count.
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAndFinish(false);
            }
        });

        //显示右边预览按钮
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(getString(R.string.activity_image_choose_preview));
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The same selected list is sent as both the full and thumbnail lists, starting at
                // index 0; request code 101 brings back any paths the user removed during preview.
                ArrayList<String> listPhotos = listDataFileModelsSelected;
                if (listPhotos != null && listPhotos.size() > 0) {
                    Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                    intent.putExtra("type_from", 101);
                    intent.putStringArrayListExtra("photo_list_all", listPhotos);
                    intent.putStringArrayListExtra("photo_list_thumb_all", listPhotos);
                    intent.putExtra("photo_list_index", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 101);
                }
            }
        });

        //Title
        getHeaderTextViewTitle().setText(getString(R.string.activity_image_choose_title));

        // 照片网格View
        gridViewPhotoFile = (GridView) findViewById(R.id.gridViewPhotoFile);
        // Built from the first file list and the shared selection list; the grid later receives
        // fresh data through setData after the background query or a folder switch.
        mPhotoFileAdapter = new PhotoFileAdapter(
                this,
                listDataFileModels,
                listDataFileModelsSelected,
                mSelectPhotoCountMAX);
        // 更改行列之间的间距
        gridViewPhotoFile.setVerticalSpacing(1);
        // Column width is a third of the screen width, so the grid shows three columns.
        gridViewPhotoFile.setHorizontalSpacing(1);
        // 计算每个Item的宽度
        gridViewPhotoFile.setColumnWidth(mPhotoFileAdapter.getItemViewWidth());
        gridViewPhotoFile.setAdapter(mPhotoFileAdapter);
        // 滑动时暂停加载图片
        gridViewPhotoFile.setOnScrollListener(
                new PauseOnScrollListener(
                        mImageLoader,
                        false,
                        true));
        // Selection changes happen in place on the shared list, and the overlay on the clicked
        // cell is toggled directly instead of rebuilding the grid.
        gridViewPhotoFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position 0 is the camera tile, so photo cells are shifted by one: position
                // 1 maps to listDataFileModels index 0.
                PhotoFileModel item = listDataFileModels.get(position - 1);
                List<String> dataListSelected = mPhotoFileAdapter.getSelectData();

                // At the limit, a click can only deselect; e.g. with a limit of 8 and 8 chosen, a
                // ninth unselected photo shows the limit toast and nothing changes.
                if (dataListSelected.size() >= mSelectPhotoCountMAX) {
                    if (item.getImageSelected()) {
                        view.findViewById(R.id.linearLayoutSelected).setVisibility(View.GONE);
                        item.setImageSelected(!item.getImageSelected());
                        dataListSelected.remove(item.getImagePath());
                    } else {
                        ToastUtils.toastShort(mContext, getString(R.string.activity_image_choose_count_tip_pre) + mSelectPhotoCountMAX + getString(R.string.activity_image_choose_count_tip_suf));
                    }
                } else {
                    // Below the limit the click toggles: the path is added or removed and the
                    // model's flag is flipped afterwards in one place.
                    if (!item.getImageSelected()) {
                        view.findViewById(R.id.linearLayoutSelected).setVisibility(View.VISIBLE);
                        dataListSelected.add(item.getImagePath());
                    } else {
                        if (item.getImageSelected()) {
                            view.findViewById(R.id.linearLayoutSelected).setVisibility(View.GONE);
                            dataListSelected.remove(item.getImagePath());
                        }

                    }
                    item.setImageSelected(!item.getImageSelected());
                }

                // Refreshes the done button text after every click, including rejected ones.
                updateChooseCount();
            }

        });

        // 照片文件夹ListView
        listViewPhotoFolder = (ListView) findViewById(R.id.listViewPhotoFolder);
        // A folder click hides the list right away, and only a different folder causes a reload,
        // so tapping the current folder just closes the list.
        mPhotoFolderAdapter = new PhotoFolderAdapter(this, listDataFolderModels);
        listViewPhotoFolder.setAdapter(mPhotoFolderAdapter);
        listViewPhotoFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // 关闭文件夹选择窗口
                if (listViewPhotoFolder.getVisibility() == View.VISIBLE) {
                    // 隐藏文件夹列表
                    AnimationsUtils.setTranslateAnimationToParent(listViewPhotoFolder, 0, 0, 0, 1, 500, true);
                    listViewPhotoFolder.setVisibility(View.GONE);
                    gridViewPhotoFile.bringToFront();
                }

                // A new folder reloads its file list on the main thread, then re-marks any already
                // chosen paths by case-insensitive match so selections from other folders still
                // show as chosen here.
                if (intSelectedPhotoFolderIndex != position) {
                    intSelectedPhotoFolderIndex = position;

                    String strFolderPath = listDataFolderModels.get(intSelectedPhotoFolderIndex).getImageFolderPath();
                    listDataFileModels = FileUtil.getPhotoFilesList(mContext, strFolderPath);

                    for (String strSelectedTag : listDataFileModelsSelected) {
                        for (PhotoFileModel model : listDataFileModels) {
                            if (model.getImagePath().equalsIgnoreCase(strSelectedTag)) {
                                model.setImageSelected(true);
                            }
                        }
                    }

                    // The folder adapter is refreshed so its check mark moves to the new static
                    // index.
                    mPhotoFileAdapter.setData(listDataFileModels, listDataFileModelsSelected);

                    mPhotoFolderAdapter.notifyDataSetChanged();

                    // 更新当前文件夹
                    buttonFolderChoose.setText(listDataFolderModels.get(intSelectedPhotoFolderIndex).getImageFolderName());

                    //更新选中数量
                    updateChooseCount();
                }
            }
        });

        // 文件夹切换按钮
        buttonFolderChoose = (Button) findViewById(R.id.buttonFolderChoose);
        // Toggles the folder list: it slides in and is brought above the grid, or it slides out
        // through the animated close.
        buttonFolderChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listViewPhotoFolder.getVisibility() != View.VISIBLE) {
                    AnimationsUtils.setTranslateAnimationToParent(listViewPhotoFolder, 0, 0, 1, 0, 500, true);
                    listViewPhotoFolder.setVisibility(View.VISIBLE);
                    listViewPhotoFolder.bringToFront();
                } else {
                    closePhotoFolderChooseWithAnim();
                }
            }
        });

        // 选择图片数量完毕时
        buttonImageChooseCount = (Button) findViewById(R.id.buttonImageChooseCount);
        buttonImageChooseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 更新当前选中数据
                listDataFileModelsSelected = mPhotoFileAdapter.getSelectData();
                if (listDataFileModelsSelected == null) {
                    listDataFileModelsSelected = new ArrayList<>();
                }

                if (listDataFileModelsSelected.size() > 0) {

                    //判断是否是单张并且需要裁剪
                    if (boolPhotoCroping && mSelectPhotoCountMAX == 1) {
                        // Only the first path is cropped. The output name joins the app image
                        // directory, a fixed prefix and the current time in milliseconds, so each
                        // crop writes a new file; the result returns under request code 4.
                        String selectPhotoPathSRC = listDataFileModelsSelected.get(0);
                        String selectPhotoPathDEST = MyApplication.getInstance().getAppSaveImageDir() + "avatar_image" + System.currentTimeMillis() + ".jpg";
                        Intent intent = new Intent(mContext, ImageCropActivity.class);
                        intent.putExtra("src_file_path", selectPhotoPathSRC);
                        intent.putExtra("dest_file_path", selectPhotoPathDEST);
                        intent.putExtra("is_camera", true);
                        intent.putExtra("long_side_length", 480);
                        intent.putExtra("quality", 100);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 4);

                    } else {
                        backAndFinish(true);
                    }
                } else {
                    backAndFinish(false);
                }
            }
        });

        // 更新一次数据
        updateChooseCount();
    }

    /**
     * 通过异步线程，搜集媒体库中图片文件夹列表
     */
    private void startQuery() {
        // The query runs on a worker thread and writes both list fields there; the results are
        // used only after the handler message is processed on the main thread.
        mDialog = new CustomLoadDataDialog.Builder(this).setCanCancel(false).create();
        mDialog.show();

        //Execute Task
        AppThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    // 查询图片文件及文件夹
                    listDataFileModels = FileUtil.getPhotoFilesList(mContext, "");
                    listDataFolderModels = FileUtil.getPhotoFoldersList(mContext, "");
                    // Any exception in either query is reported as the failure message, leaving
                    // the lists as they were.
                    mHandler.obtainMessage(MSG_GET_ALL_IMAGE_FILE_DIR_SUCCESSED).sendToTarget();
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(MSG_GET_ALL_IMAGE_FILE_DIR_FAILED);
                }
            }
        });
    }

    // 系统图片文件夹获得成功
    private final int MSG_GET_ALL_IMAGE_FILE_DIR_SUCCESSED = 1;
    // 系统图片文件夹获得失败
    private final int MSG_GET_ALL_IMAGE_FILE_DIR_FAILED = 2;
    // Handler
    private Handler mHandler = new Handler() {
        // Runs on the main thread. It adds a synthetic first folder that gets the same path
        // argument as the initial file query, so picking it later reloads that same list.
        @Override
        public void handleMessage(Message msg) {
            if (mDialog != null) {
                mDialog.dismiss();
            }

            switch (msg.what) {
                case MSG_GET_ALL_IMAGE_FILE_DIR_SUCCESSED:
                    // 如果第一次，需要手动添加所有相册文件夹
                    if (listDataFolderModels == null) {
                        listDataFolderModels = new ArrayList<>();
                    }

                    PhotoFolderModel folderModel = new PhotoFolderModel();
                    folderModel.setImageFolderName(getString(R.string.activity_image_choose_all_picture));
                    folderModel.setImageFolderPath("");
                    // The first photo becomes the folder's cover when there is one; otherwise the
                    // folder adapter falls back to its default drawable.
                    if (listDataFileModels.size() > 0) {
                        folderModel.setImageFolderLogo(listDataFileModels.get(0).getImagePath());
                    }

                    // The synthetic folder's count is the sum of the real folders, e.g. folders of
                    // 10 and 5 photos give 15.
                    int count = 0;
                    for (PhotoFolderModel photoFolderModel : listDataFolderModels) {
                        count += photoFolderModel.getImageCount();
                    }
                    folderModel.setImageCount(count);

                    // Inserted before the index is set to 0, so the check mark lands on this
                    // synthetic folder.
                    listDataFolderModels.add(0, folderModel);

                    // 默认选中首个文件夹
                    intSelectedPhotoFolderIndex = 0;

                    // 有选择的标签
                    for (String strSelectedTag : listDataFileModelsSelected) {
                        // 照片数据标记为选中图片
                        for (PhotoFileModel model : listDataFileModels) {
                            // Preselected paths passed in by the caller are matched
                            // case-insensitively so their overlays appear on first display.
                            if (model.getImagePath().equalsIgnoreCase(strSelectedTag)) {
                                model.setImageSelected(true);
                            }
                        }
                    }


                    // Both adapters get the new lists and redraw; the grid keeps the same shared
                    // selection object.
                    mPhotoFolderAdapter.setData(listDataFolderModels);
                    mPhotoFileAdapter.setData(listDataFileModels, listDataFileModelsSelected);

                    //更新选中数量
                    updateChooseCount();

                    break;
                case MSG_GET_ALL_IMAGE_FILE_DIR_FAILED:
                    // 如果获得系统图片文件列表失败
                    ToastUtils.toastLong(mContext, getString(R.string.toast_get_picture_failed));
                    break;
            }
        }
    };

    /**
     * 更新选择数量
     */
    private void updateChooseCount() {
        // Rereads the selection from the adapter first, so the count always matches what the grid
        // holds.
        listDataFileModelsSelected = mPhotoFileAdapter.getSelectData();
        if (listDataFileModelsSelected == null) {
            listDataFileModelsSelected = new ArrayList<>();
        }

        int currentSelectedCount = listDataFileModelsSelected.size();
        if (currentSelectedCount > 0) {
            // The done text is followed by a tab and the count against the limit, e.g. 3 of 8
            // gives "(3/8)"; with nothing chosen the plain done text is shown.
            String text = String.format(getString(R.string.done) + "\t(%d/%d)", currentSelectedCount, mSelectPhotoCountMAX);
            buttonImageChooseCount.setText(text);
        } else {
            buttonImageChooseCount.setText(getString(R.string.done));
        }
    }

    /**
     * 返回并且关闭界面
     *
     * @param isAddCompleted 是否添加完成
     */
    private void backAndFinish(boolean isAddCompleted) {
        // The current selection is always returned under selected_image_set, even on cancel,
        // together with is_add_completed; the result code is RESULT_OK only when completion is
        // true.
        listDataFileModelsSelected = mPhotoFileAdapter.getSelectData();
        if (listDataFileModelsSelected == null) {
            listDataFileModelsSelected = new ArrayList<>();
        }

        Intent data = new Intent();
        data.putExtra("selected_image_set", listDataFileModelsSelected);
        data.putExtra("is_add_completed", isAddCompleted);
        setResult(
                isAddCompleted ?
                        Activity.RESULT_OK
                        : Activity.RESULT_CANCELED
                , data);
        finish();
    }

    /**
     * 相册适配器
     */
    static class PhotoFileAdapter extends BaseAdapter {
        /**
         * Each adapter row is one cell: a camera tile at position 0 followed by one cell per
         * photo.
         */
        Context context;
        private List<PhotoFileModel> dataList;
        ArrayList<String> dataListSelected;
        /**
         * Taken off the cell size so the 1 px grid spacing fits inside each third of the screen.
         */
        private final int GRID_ITEM_PADDING = 1; // px
        private final int GRID_ITEM_WIDTH;
        int mCanSelectImageCount = 0; //可选的图片个数

        public int getItemViewWidth() {
            return GRID_ITEM_WIDTH;
        }

        /**
         * Cell width is the screen width divided by 3 and rounded, e.g. 1080 px gives 360, so each
         * image is 359 px square.
         */
        public PhotoFileAdapter(Context context, List<PhotoFileModel> dataList, ArrayList<String> dataListSelected, int mCanSelectImageCount) {
            // 计算合适的格子宽度
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            GRID_ITEM_WIDTH = Math.round((float) screenWidth / 3);
            this.context = context;
            this.dataList = dataList;
            this.dataListSelected = dataListSelected;
            this.mCanSelectImageCount = mCanSelectImageCount;
        }

        /**
         * Returns the shared list object itself, not a copy, which is why callers can add and
         * remove through it.
         */
        public ArrayList<String> getSelectData() {
            return dataListSelected;
        }

        public void setData(List<PhotoFileModel> dataList, ArrayList<String> dataListSelected) {
            this.dataList = dataList;
            this.dataListSelected = dataListSelected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One extra row for the camera tile; with a null list only the camera tile is shown.
            return dataList != null ? dataList.size() + 1 : 1;
        }

        /**
         * Returns null; callers look items up in their own lists by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated once and their views cached in a ViewHolder; image, selected
            // overlay and camera tile all get the same square size.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.activity_image_choose_photo, null);
                holder.imageViewItem = (ImageView) convertView.findViewById(R.id.imageViewItem);
                holder.linearLayoutSelected = (LinearLayout) convertView.findViewById(R.id.linearLayoutSelected);
                holder.linearLayoutCamera = (LinearLayout) convertView.findViewById(R.id.linearLayoutCamera);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.imageViewItem.getLayoutParams();
                params.height = GRID_ITEM_WIDTH - GRID_ITEM_PADDING;
                params.width = GRID_ITEM_WIDTH - GRID_ITEM_PADDING;

                holder.imageViewItem.setLayoutParams(params);
                holder.linearLayoutSelected.setLayoutParams(params);
                holder.linearLayoutCamera.setLayoutParams(params);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The camera tile respects the same limit as photo clicks before starting the camera.
            if (position == 0) {
                holder.imageViewItem.setVisibility(View.GONE);
                holder.linearLayoutCamera.setVisibility(View.VISIBLE);
                holder.linearLayoutCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataListSelected.size() >= mCanSelectImageCount) {
                            ToastUtils.toastShort(context, context.getString(R.string.activity_image_choose_count_tip_pre) + mCanSelectImageCount + context.getString(R.string.activity_image_choose_count_tip_suf));
                        } else {
                            //启动本地相机拍照
                            setCameraPhoto(context);
                        }
                    }
                });
            } else {
                holder.imageViewItem.setVisibility(View.VISIBLE);
                holder.linearLayoutCamera.setVisibility(View.GONE);
                // Clears the camera listener, since a recycled cell may have been the camera tile
                // before.
                holder.linearLayoutCamera.setOnClickListener(null);
                PhotoFileModel item = dataList.get(position - 1);
                String sourcePath = item.getImagePath();
                // Tagging the view with its path and passing the file URI to the loader links the
                // image to the cell it is drawn in.
                holder.imageViewItem.setTag(sourcePath);
                mImageLoader.displayImage("file://" + sourcePath, holder.imageViewItem, mDisplayImageOptions);

                // The overlay follows the model's flag, so a recycled cell never shows the
                // previous photo's state.
                if (item.getImageSelected()) {
                    holder.linearLayoutSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.linearLayoutSelected.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        private static class ViewHolder {
            ImageView imageViewItem;
            LinearLayout linearLayoutSelected;
            LinearLayout linearLayoutCamera;
        }
    }

    /**
     * 相簿适配器
     */
    private static class PhotoFolderAdapter extends BaseAdapter {
        /**
         * Folder list starts as whatever the constructor receives and is swapped in setData after
         * the query.
         */
        private List<PhotoFolderModel> dataList;
        private Context context;

        public void setData(List<PhotoFolderModel> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        public PhotoFolderAdapter(Context context, List<PhotoFolderModel> dataList) {
            this.dataList = dataList;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, which is the state before the query completes.
            return dataList != null ? dataList.size() : 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                // Folder rows are inflated once and their views cached in the Holder.
                convertView = View.inflate(context, R.layout.activity_image_choose_folder, null);
                holder.imageViewLogo = (ImageView) convertView.findViewById(R.id.imageViewLogo);
                holder.imageViewSelected = (ImageView) convertView.findViewById(R.id.imageViewSelected);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            PhotoFolderModel item = dataList.get(position);
            // The count is turned into text by string concatenation; passing the int alone would
            // be read as a resource id.
            holder.count.setText("" + item.getImageCount());
            holder.name.setText(item.getImageFolderName());

            // A folder with no cover path gets the default round drawable instead of a loader
            // call.
            String strImageFolderLogo = item.getImageFolderLogo();
            if (!TextUtils.isEmpty(strImageFolderLogo)) {
                mImageLoader.displayImage("file://" + strImageFolderLogo, holder.imageViewLogo, mDisplayImageOptions);
            } else {
                holder.imageViewLogo.setImageResource(R.drawable.default_image_show_round);
            }

            // Compared with the activity's static index, so the check mark appears on exactly one
            // row once an index is set.
            if (position == intSelectedPhotoFolderIndex) {
                holder.imageViewSelected.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewSelected.setVisibility(View.GONE);
            }
            return convertView;
        }

        class Holder {
            private ImageView imageViewLogo;
            private ImageView imageViewSelected;
            private TextView name;
            private TextView count;
        }
    }

    /**
     * 使用本地相机拍照
     */
    static void setCameraPhoto(Context context) {
        // Needs a Context that is an Activity, since the result must come back to onActivityResult
        // with request code 2.
        if (FileUtil.isSDExist()) {
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The parent folders and the file are created before the capture intent is sent,
                // and the file URI is passed as the output target.
                String strSaveImagePath = MyApplication.getInstance().getAppSaveImageDir() + "tmp_image.jpg";
                File file = new File(strSaveImagePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                ((Activity) context).startActivityForResult(intent, 2);
            } catch (Exception e) {
                // Any failure while preparing the file or starting the camera shows the generic
                // picture-failed toast.
                e.printStackTrace();
                ToastUtils.toastShort(context, context.getString(R.string.toast_get_picture_failed));
            }
        } else {
            ToastUtils.toastShort(context, context.getResources().getString(R.string.toast_no_sd_card));
        }
    }

    /**
     * Only successful results are handled; a canceled camera, crop or preview leaves the screen as
     * it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A camera shot is compressed first, then always goes to a second screen under
                // request code 4: crop when cropping is on, otherwise the rotation screen.
                case 2: {
                    //获得拍照图片并压缩
                    String cameraPhotoPathSRC = ImageCaptureHelper.getImagePathCache();
                    String cameraPhotoPathDEST = ImageUtils.compressUploadPhoto(cameraPhotoPathSRC);
                    if (boolPhotoCroping) {
                        //单张图片裁切
                        Intent intent = new Intent(mContext, ImageCropActivity.class);
                        intent.putExtra("src_file_path", cameraPhotoPathSRC);
                        intent.putExtra("dest_file_path", cameraPhotoPathDEST);
                        intent.putExtra("is_camera", true);
                        intent.putExtra("long_side_length", 480);
                        intent.putExtra("quality", 100);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 4);
                    } else {
                        //进入图片旋转界面
                        Intent intent = new Intent(mContext, ImageRotatingActivity.class);
                        intent.putExtra("is_camera", true);
                        intent.putExtra("input_file_path", cameraPhotoPathSRC);
                        intent.putExtra("output_file_path", cameraPhotoPathDEST);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 4);
                    }
                    break;
                }
                case 4: {
                    // Code 4 returns the edited image path, which is appended to the shared
                    // selection before finishing with a completed result.
                    String cameraPath = data.getStringExtra("output_file_path");

                    // 更新当前选中数据
                    listDataFileModelsSelected = mPhotoFileAdapter.getSelectData();
                    if (listDataFileModelsSelected == null) {
                        listDataFileModelsSelected = new ArrayList<>();
                    }

                    // After a crop only the cropped output is added, so the result holds that
                    // one image.
                    if (boolPhotoCroping && mSelectPhotoCountMAX == 1) {
                        listDataFileModelsSelected.clear();
                    }

                    PhotoFileModel photoFileModel = new PhotoFileModel();
                    photoFileModel.setImagePath(cameraPath);
                    listDataFileModelsSelected.add(photoFileModel.getImagePath());

                    backAndFinish(true);
                    break;
                }
                case 101: {
                    // Preview returns the paths the user removed; each is cleared from the grid
                    // models and from the selection by case-insensitive match.
                    if (data != null) {
                        ArrayList<String> imageFilePathDeleted = data.getStringArrayListExtra("photo_list_delete");
                        if (imageFilePathDeleted != null && !imageFilePathDeleted.isEmpty()) {
                            for (String strFilePathDelete : imageFilePathDeleted) {
                                for (PhotoFileModel model : listDataFileModels) {
                                    if (strFilePathDelete.equalsIgnoreCase(model.getImagePath())) {
                                        model.setImageSelected(false);
                                    }
                                }

                                if (listDataFileModelsSelected != null) {
                                    int intSelectCount = listDataFileModelsSelected.size();
                                    // Walks the selection backwards so removing an entry does not
                                    // shift the indexes still to be checked.
                                    for (int i = intSelectCount - 1; i >= 0; i--) {
                                        if (strFilePathDelete.equalsIgnoreCase(listDataFileModelsSelected.get(i))) {
                                            listDataFileModelsSelected.remove(i);
                                        }
                                    }
                                }
                            }

                            // 更新适配器数据
                            mPhotoFileAdapter.setData(listDataFileModels, listDataFileModelsSelected);
                            // 更新Title选择数量
                            updateChooseCount();
                        }
                    }
                    break;
                }
            }
        }
    }

}
