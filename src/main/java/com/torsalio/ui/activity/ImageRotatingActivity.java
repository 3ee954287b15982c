/*
 * Lets the user rotate a photo in 90-degree steps and save it to a path chosen by the caller.
 * onCreate reads the input path, output path and a camera flag from the launching Intent. It swaps
 * the input path for the one returned by ImageUtils.compressUploadPhoto and decodes that file into
 * mBitmap, closing at once with result code 2 if decoding gives null. The rotate buttons replace
 * mBitmap with a rotated copy. Confirm hands mBitmap to a background thread that writes it and
 * reports back through handler, which either closes with RESULT_OK and both paths or shows a
 * toast.
 */
package com.torsalio.ui.activity;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.AppThreadManager;
import com.renvovan.cicada.R;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.ImageUtils;
import com.torsalio.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 图片旋转页
 * Class Name: ImageRotatingActivity.java
 */
public class ImageRotatingActivity extends BaseActivity implements OnClickListener {

    /**
     * Intent extra keys for the launch Intent; the result Intent reuses the two path keys.
     */
    public final static String INPUT_FILE_PATH = "input_file_path";
    public final static String OUTPUT_FILE_PATH = "output_file_path";
    public final static String IS_CAMERA = "is_camera";
    /**
     * Message codes that the save thread posts to handler.
     */
    private static final int SAVE_FILE_OK = 0;
    private static final int SAVE_FILE_FAIL = 1;
    /**
     * Result code sent when the input file cannot be decoded; it differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    private int RESULT_IMAGE_FAILED = 2;
    /**
     * The image currently shown; each rotation replaces it and recycles the previous bitmap.
     */
    private Bitmap mBitmap;
    private Context mContext;
    private ImageView mImageView;
    private boolean mIsCamera = false;
    private String strInputFilePath = "";
    private String strOutputFilePath = "";
    /**
     * Non-cancelable dialog shown while saving and dismissed by handler on either outcome.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {// oncreate
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_image_rotating);
        mContext = this;
        initView();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.dialog_title_save_modify));
        progressDialog.setCancelable(false);
        mIsCamera = getIntent().getBooleanExtra(IS_CAMERA, false);
        strInputFilePath = getIntent().getStringExtra(INPUT_FILE_PATH);
        strOutputFilePath = getIntent().getStringExtra(OUTPUT_FILE_PATH);
        // From here on, the working path is the compressed file's path, so both the decode below
        // and the INPUT_FILE_PATH in the result Intent refer to it rather than to the path that
        // was passed in.
        strInputFilePath = ImageUtils.compressUploadPhoto(strInputFilePath);
        mBitmap = ImageUtils.getBitmapFromFile(strInputFilePath);
        // A null bitmap ends the screen immediately with RESULT_IMAGE_FAILED and no data Intent.
        if(mBitmap == null){
            setResult(RESULT_IMAGE_FAILED, null);
            finish();
            overridePendingTransition(0,
                    R.anim.push_top_2_bottom_exit);
        }
        else{
            mImageView.setImageBitmap(mBitmap);
        }
    }

    private void initView() {
        //显示标题
        getHeaderButtonLeft().setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header back button closes through AppManager without calling
                        // setResult.
                        AppManager.getInstance().finishActivity();
                    }


                });
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(getString(
                R.string.activity_image_rotate_title));
        mImageView = (ImageView) findViewById(R.id.image_rotating);
        Button buttonDelete = (Button) findViewById(R.id.button_rotating_delete);
        Button buttonTurnLeft = (Button) findViewById(R.id.button_rotating_turn_left);
        Button buttonTurnRight = (Button) findViewById(R.id.button_rotating_turn_right);
        Button buttonSure = (Button) findViewById(R.id.button_rotating_sure);
        buttonSure.setOnClickListener(this);
        buttonTurnLeft.setOnClickListener(this);
        buttonTurnRight.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
    }

    /**
     * 对位图进行旋转
     *
     * @param bitmap
     * @param orientationDegree 要旋转的角度
     * @return
     */
    private Bitmap rotaingImageView(Bitmap bitmap, int orientationDegree) {

        // createBitmap applies this matrix to the whole bitmap and sizes the result to the rotated
        // bounds, so a ±90 step swaps the dimensions: for example, 800x600 becomes 600x800.
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 这里的第四个和第五个参数分别代表宽和高
        Bitmap rotaingBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // The new bitmap is shown before the old one is recycled, so the ImageView is never left
        // holding a recycled bitmap.
        mImageView.setImageBitmap(rotaingBitmap);
        // createBitmap can return the same instance when the matrix leaves it unchanged; recycling
        // it then would destroy the very bitmap being returned.
        if (bitmap != rotaingBitmap) {
            bitmap.recycle();
        }
        return rotaingBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getTAG());
        // Each time the screen resumes, the notification with id 1 is cancelled.
        getInstance(getApplicationContext()).cancel(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getTAG());
    }

    @Override
    protected String getTAG() {
        return ImageRotatingActivity.class.getSimpleName();
    }

    private synchronized NotificationManager getInstance(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return mNotificationManager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_rotating_delete:
                finish();
                overridePendingTransition(0,
                        R.anim.push_top_2_bottom_exit);
                break;

            case R.id.button_rotating_turn_left:
                // -90 turns counterclockwise and 90 clockwise; presses accumulate because each one
                // rotates the current mBitmap.
                mBitmap = rotaingImageView(mBitmap, -90);
                break;

            case R.id.button_rotating_turn_right:
                mBitmap = rotaingImageView(mBitmap, 90);
                break;

            case R.id.button_rotating_sure:
                // The dialog is shown on the main thread before the save thread starts, and it
                // covers the screen until handler dismisses it.
                progressDialog.show();
                saveBitmapToSD();
                break;
            default:
                break;
        }
    }
    public void saveBitmapToSD(){
        AppThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageUtils.SaveBitmapToSD(mBitmap, strOutputFilePath);
                    // Results go through handler so that the dialog, setResult and finish all run
                    // on the main thread, where handler was created.
                    handler.sendEmptyMessage(SAVE_FILE_OK);
                } catch (Exception e) {
                    handler.sendEmptyMessage(SAVE_FILE_FAIL);
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Removes the working input file on a background thread; a missing file is skipped and any
     * errors are only logged.
     */
    private void deleteFile(){
        AppThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    File f = new File(strInputFilePath);
                    if(f.exists())
                        f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 保存图片结果处理消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_FILE_OK:
                    if(progressDialog != null)
                        progressDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra(INPUT_FILE_PATH, strInputFilePath);
                    intent.putExtra(OUTPUT_FILE_PATH, strOutputFilePath);
                    // The result carries the compressed input path together with the output path
                    // the image was written to.
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(0,
                            R.anim.push_top_2_bottom_exit);
                    break;

                case SAVE_FILE_FAIL:
                    // On failure the screen stays open, so the user can try saving again.
                    progressDialog.dismiss();
                    ToastUtils.toastShort(ImageRotatingActivity.this, getString(R.string.toast_get_picture_failed));
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 当视图销毁时、清除图片
     */
    @Override
    protected void onDestroy() {
        // The bitmap to recycle is read back from the ImageView's drawable, which is the latest
        // rotated one. The check skips this when decoding failed or the bitmap was already
        // recycled.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            BitmapDrawable bd = (BitmapDrawable) mImageView.getDrawable();
            mImageView.setBackgroundResource(0);
            bd.setCallback(null);
            bd.getBitmap().recycle();
        }

        super.onDestroy();
    }

}
