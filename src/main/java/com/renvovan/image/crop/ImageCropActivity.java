/*
 * Lets the user rotate and crop an image loaded from a source path, then saves the crop to a
 * destination path and returns that path to the caller. onCreate binds the views first, then
 * getIntentValue reads the CropTransferData extra and loads the bitmap into the CropImageView, so
 * the view must exist before the data is read. The confirm button shows a progress dialog and
 * hands the cropped bitmap to a worker thread that scales and writes it. That thread reports back
 * through mHandler, which on success returns RESULT_OK with OUTPUT_FILE_PATH and finishes. When
 * mIsCamera is set, leaving through the back or delete button removes the source file on a
 * separate thread.
 */
package com.renvovan.image.crop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renvovan.image.R;
import com.renvovan.image.crop.view.CropImageView;
import com.renvovan.image.domain.CropTransferData;
import com.renvovan.image.util.ImageFileCopier;
import com.renvovan.startup.common.ui.activity.BaseActivity;

import java.io.File;

/**
 * 图片裁剪窗口
 */

public class ImageCropActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the saved destination path is returned together with RESULT_OK.
     */
    public static final String OUTPUT_FILE_PATH = "output_file_path";

    /**
     * Message codes that the save thread sends to mHandler.
     */
    private static final int SAVE_FILE_OK = 0;
    private static final int SAVE_FILE_FAIL = 1;
    /////////////////////// 变量///////////////////////////
    // CropImageView
    private CropImageView mImageView;
    // 删除、左转、右转、确定按钮对象
    private Button mDelete, mTurnLeft, mTurnRight, mSure;
    // 源图文件路径
    private String mSrcImagePath;
    // 目标图路径
    private String mDestImagePath = null;
    // 是否为拍照得到的图片
    private boolean mIsCamera = false;
    // 输出宽度、高度，0为按裁剪框
    private int mOutputWidth, mOutputHeight;
    // 保存进度条
    private ProgressDialog progressDialog;
    // 源位图资源
    private Bitmap mBitmap;
    // 异步处理入口
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler is created with the activity, so this runs on the main thread. UI work
            // such as dismissing the dialog, setting the result and finishing is done here rather
            // than in the worker thread.
            switch (msg.what) {
                case SAVE_FILE_OK:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The result carries mDestImagePath, the preview path from the transfer data,
                    // which is the file saveBitmapToSD has just written.
                    Intent intent = new Intent();
                    intent.putExtra(ImageCropActivity.OUTPUT_FILE_PATH,
                            mDestImagePath);
                    setResult(RESULT_OK, intent);
                    finish();
                    // Called after finish() so the exit uses push_top_2_bottom_exit instead of the
                    // default transition.
                    ImageCropActivity.this.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
                    break;
                case SAVE_FILE_FAIL:
                    progressDialog.dismiss();
                    Toast.makeText(ImageCropActivity.this, getString(R.string.toast_get_picture_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        setToolbarVisible(false);
        // initView must run before getIntentValue, because getIntentValue hands the loaded bitmap
        // to mImageView.
        initView();
        getIntentValue();
    }

    private void initView() {
        findViewById(R.id.buttonLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 退出时删除临时图片
                if (mIsCamera) {
                    deleteFile();
                }
                finish();
            }
        });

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

    private void getIntentValue() {
        // Reads the parcelable stored under "transfer_data"; every field set below comes from it.
        CropTransferData transferData = getIntent().getParcelableExtra("transfer_data");
        //取出源图文件路径
        mSrcImagePath = transferData.getSourcePath();
        //取出目标文件路径
        mDestImagePath = transferData.getPreviewPath();
        //取出是否为拍照图片
        mIsCamera = transferData.isCropped();
        // A width of 0 saves the crop at its own size. A positive width with a height of 0 makes
        // saveBitmapToSD derive the height from the crop's aspect ratio.
        mOutputWidth = transferData.getOutputWidth();
        mOutputHeight = transferData.getOutputHeight();
        // 生成位图
        mBitmap = ImageFileCopier.loadBitmap(mSrcImagePath);
        // If the file can't be decoded, the activity shows a toast and finishes, and the progress
        // dialog below is still created.
        if (mBitmap == null) {
            Toast.makeText(this, getString(R.string.toast_get_picture_failed), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mImageView.setBitmap(mBitmap);
        }
        // 创建保存进度对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.dialog_title_save_modify));
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // 删除按钮
        if (id == R.id.button_rotating_delete) {
            if (mIsCamera) {
                deleteFile();
            }
            //结束Activity
            finish();
            //切换Activity，带入动画
            ImageCropActivity.this.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
        } else if (id == R.id.button_rotating_turn_left) {
            // 向左旋转
            mImageView.rotate(270);
        } else if (id == R.id.button_rotating_turn_right) {
            // 向右旋转
            mImageView.rotate(90);
        } else if (id == R.id.button_rotating_sure) {
            // The dialog stays up until mHandler receives a result message. crop() runs here on
            // the main thread; only the scaling and writing move to the worker.
            progressDialog.show();
            saveBitmapToSD(mImageView.crop());
        }
    }

    /**
     * 保存位图，按输出宽度缩放
     */
    public void saveBitmapToSD(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap output = bitmap;
                    // Example: a 400x300 crop with output width 200 and height 0 gives
                    // round(200*300/400f) = 150, so the file is 200x150. Math.max keeps the height
                    // at least 1 for very wide crops. When the width is 0, the crop is saved
                    // unscaled and mOutputHeight is ignored.
                    if (mOutputWidth > 0) {
                        int height = mOutputHeight > 0 ? mOutputHeight
                                : Math.max(1, Math.round(mOutputWidth * bitmap.getHeight() / (float) bitmap.getWidth()));
                        output = Bitmap.createScaledBitmap(bitmap, mOutputWidth, height, true);
                    }
                    // Any exception from scaling or saving becomes SAVE_FILE_FAIL, which shows a
                    // toast and keeps the activity open for another try.
                    ImageFileCopier.saveBitmap(ImageCropActivity.this, output, mDestImagePath);
                    mHandler.sendEmptyMessage(SAVE_FILE_OK);
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(SAVE_FILE_FAIL);
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 删除原始文件
     */
    private void deleteFile() {
        // The deletion runs on its own thread and is not awaited, so the activity may already be
        // finishing when the file is removed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //创建原始文件对象
                File f = new File(mSrcImagePath);
                // 若存在则删除
                if (f.exists()) {
                    f.delete();
                }
            }
        }).start();
    }
}
