package com.torsalio.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.AppThreadManager;
import com.renvovan.cicada.R;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CropImage;
import com.torsalio.ui.view.CropImageView;
import com.torsalio.utils.ImageUtils;
import com.torsalio.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 图片裁剪窗口
 */

public class ImageCropActivity extends BaseActivity implements View.OnClickListener {

    public static final String SRC_FILE_PATH = "src_file_path";
    public static final String OUTPUT_FILE_PATH = "output_file_path";
    public static final String LONG_SIDE_LENGTH = "long_side_length";
    public static final String QUALITY = "quality";

    public static final int LONG_SIDE_LENGTH_VALUE = 480;
    public static final int QUALITY_VALUE = 100;
    public static final String IS_CAMERA = "is_camera";
    public static final String DEST_FILE_NAME = "dest_file_name";
    public static final String DEST_FILE_PATH = "dest_file_path";
    public static final int SHOW_PROGRESS = 2000;
    public static final int REMOVE_PROGRESS = 2001;

    private static final int SAVE_FILE_OK = 0;
    private static final int SAVE_FILE_FAIL = 1;
    // 屏幕宽度
    public int screenWidth = 0;
    // 屏幕高度
    public int screenHeight = 0;
    /////////////////////// 变量///////////////////////////
    // CropImageView
    private CropImageView mImageView;
    // 删除、左转、右转、确定按钮对象
    private Button mDelete, mTurnLeft, mTurnRight, mSure;
    // 裁剪控制对象
    private CropImage mCrop;
    // 进度条
    private ProgressBar mProgressBar;
    // 源图文件路径
    private String mSrcImagePath;
    // 目标图文件名
    private String mDestImageName = null;
    // 目标图路径
    private String mDestImagePath = null;
    // 是否为拍照得到的图片
    private boolean mIsCamera = false;
    // 图片质量，默认100
    private int mQuality;
    // 保存进度条
    private ProgressDialog progressDialog;
    // 源位图资源
    private Bitmap mBitmap;
    // 异步处理入口
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_FILE_OK:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.putExtra(ImageCropActivity.DEST_FILE_NAME,
                            mDestImageName);
                    intent.putExtra(ImageCropActivity.OUTPUT_FILE_PATH,
                            mDestImagePath);
                    setResult(RESULT_OK, intent);
                    finish();
                    ImageCropActivity.this.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
                    break;
                case SAVE_FILE_FAIL:
                    progressDialog.dismiss();
                    ToastUtils.toastShort(ImageCropActivity.this, getString(R.string.toast_get_picture_failed));
                    break;
                case SHOW_PROGRESS:
                    // 显示进度条
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case REMOVE_PROGRESS:
                    // 移除进度条
                    mHandler.removeMessages(SHOW_PROGRESS);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_image_crop);
        initView();
        getIntentValue();
    }

    private void initView() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 退出时删除临时图片
                if (mIsCamera) {
                    deleteFile();
                }
                AppManager.getInstance().finishActivity();
            }
        });
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(getString(R.string.activity_image_crop_title));

        getWindowWH();
        mImageView = (CropImageView) findViewById(R.id.image_crop_image);
        mDelete = (Button) findViewById(R.id.button_rotating_delete);
        mTurnLeft = (Button) findViewById(R.id.button_rotating_turn_left);
        mTurnRight = (Button) findViewById(R.id.button_rotating_turn_right);
        mSure = (Button) findViewById(R.id.button_rotating_sure);

        mSure.setOnClickListener(this);
        mTurnLeft.setOnClickListener(this);
        mTurnRight.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    @Override
    protected void onResume() {// 在要进行统计的页面添上
        super.onResume();
        MobclickAgent.onPageStart(getTAG());
    }

    @Override
    public void onPause() {// 在要进行统计的页面添上
        super.onPause();
        MobclickAgent.onPageEnd(getTAG());
    }

    @Override
    protected String getTAG() {
        return ImageCropActivity.class.getSimpleName();
    }

    private void getIntentValue() {
        //获得Intent对象
        Intent intent = getIntent();
        //取出源图文件路径
        mSrcImagePath = intent.getStringExtra(SRC_FILE_PATH);
        //取出目标文件名
        mDestImageName = intent.getStringExtra(DEST_FILE_NAME);
        //取出目标文件路径
        mDestImagePath = intent.getStringExtra(DEST_FILE_PATH);
        //取出是否为拍照图片
        mIsCamera = intent.getBooleanExtra(IS_CAMERA, false);

        mQuality = intent.getIntExtra(QUALITY, QUALITY_VALUE);
        try {
            // 生成位图
            mBitmap = ImageUtils.zoomImgDownNew(mSrcImagePath, null, screenWidth,
                    screenHeight, 100);
            if (mBitmap == null) {
                ToastUtils.toastShort(this, getString(R.string.toast_picture_not_find));
                finish();
            } else {
                // 重置背景和裁剪控制对象
                resetImageView(mBitmap);
            }
        } catch (Exception e) {
            ToastUtils.toastShort(this, getString(R.string.toast_picture_not_find));
            finish();
        }
        // 添加进度条
        addProgressbar();
        // 创建保存进度对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.dialog_title_save_modify));
    }

    /**
     * 得到屏幕的宽度、高度
     */
    private void getWindowWH() {
        //创建一个DisplayMetrics对象
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获得屏幕的宽高
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 重置图像视图和裁剪控制对象
     */
    private void resetImageView(Bitmap b) {
        // 清除
        mImageView.clear();
        // 设置位图
        mImageView.setImageBitmap(b);
        mImageView.setImageBitmapResetBase(b, true);
        // 创建
        mCrop = new CropImage(this, mImageView, mHandler);
        mCrop.crop(b);
    }

    /**
     * 添加进度条
     */
    protected void addProgressbar() {
        mProgressBar = new ProgressBar(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addContentView(mProgressBar, params);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 删除按钮
            case R.id.button_rotating_delete:
                if (mIsCamera) {
                    deleteFile();
                }
                //结束Activity
                finish();
                //切换Activity，带入动画
                ImageCropActivity.this.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
                break;
            // 向左旋转
            case R.id.button_rotating_turn_left:
                mCrop.startRotate(270.0F);
                break;
            // 向右旋转
            case R.id.button_rotating_turn_right:
                mCrop.startRotate(90.0F);
                break;
            case R.id.button_rotating_sure:
                progressDialog.show();
                saveBitmapToSD(mCrop.cropAndSave());
                break;
        }
    }

    /**
     * 保存位图
     */
    public void saveBitmapToSD(final Bitmap bitmap) {
        AppThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageUtils.bitmapToFile(bitmap, mDestImagePath, mQuality);
                    mHandler.sendEmptyMessage(SAVE_FILE_OK);
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(SAVE_FILE_FAIL);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 删除原始文件
     */
    private void deleteFile() {
        AppThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    //创建原始文件对象
                    File f = new File(mSrcImagePath);
                    // 若存在则删除
                    if (f.exists()) {
                        f.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
