/*
 * Lets the user turn a working copy of an image by quarter turns and then save it, returning the
 * saved paths to the caller. onCreate reads the transfer data, copies the original to a working
 * file, loads it into the shared bitmap field and shows it. The rotate buttons replace that field
 * with a turned bitmap. The confirm button saves the field on a worker thread, and the handler
 * gets message 0 on success or 1 on failure back on the main thread. Cancel, delete and back each
 * remove the working copy in the background before closing.
 */
package com.renvovan.image.rotate;

import android.app.Activity;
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
import android.widget.Toast;

import com.renvovan.image.R;
import com.renvovan.image.util.ImageFileCopier;
import com.renvovan.image.domain.RotateTransferData;
import com.renvovan.startup.common.ui.activity.BaseActivity;

/**
 * 图片处理
 */
public class ImageRotatingActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Result sent when the copied image cannot be loaded; 2 differs from both RESULT_OK (-1) and
	 * RESULT_CANCELED (0), so callers can tell this case apart.
	 */
	private int resultCode = 2;

	private ImageView imageView;
	private ProgressDialog progressDialog;

	/**
	 * originalPath is the source, inputFilePath the working copy made in onCreate, and
	 * outputFilePath where saving writes.
	 */
	private String inputFilePath = "", outputFilePath = "", originalPath = "",
			fileName = "";

	private RotateTransferData transferData;
	/**
	 * Turn handed in by the caller, applied once at load and only when above zero.
	 */
	private int rotateDegree = 0;
	private Context context;
	/**
	 * Image currently shown; each rotation replaces it, and the save thread reads whatever it
	 * holds when saving starts.
	 */
	private Bitmap bitmap;

	/**
	 * Built while the activity is constructed on the main thread, so both save outcomes are
	 * handled there rather than on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// The deletions run on their own threads, so they may still be running after
				// finish().
				deleteImageFile(inputFilePath);
				deleteImageFile(originalPath);

				Intent intent = new Intent();
				// 取得保存的文件的路径
				intent.putExtra("input_file_path", inputFilePath);
				intent.putExtra("output_file_path", outputFilePath);
				setResult(Activity.RESULT_OK, intent);

				finish();
				overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
				break;
			case 1:
				// No null check is needed here, since the dialog is built in onCreate before the
				// confirm button can start a save.
				progressDialog.dismiss();
				Toast.makeText(context,
						getResources()
								.getString(R.string.toast_get_picture_failed),
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private synchronized NotificationManager getNotificationManager(
			Context context) {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * @param angle
	 *            旋转的角度
	 * @return bitmap 旋转后的图片
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int angle) {
		// For example, a 400x300 bitmap turned 90 degrees comes out 300x400, and filtering smooths
		// the resampled pixels.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		imageView.setImageBitmap(rotated);
		// createBitmap may return the source itself, so the old bitmap is recycled only when a new
		// one was made.
		if (bitmap != rotated) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * 删除文件
	 */
	private void deleteImageFile(final String filePath) {
		// Runs the deletion on a new thread and does not wait for it or report its result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ImageFileCopier.deleteFile(ImageRotatingActivity.this, filePath);
			}
		}).start();
	}

	private void initViews() {

		// This close button removes only the working copy and keeps the original, then finishes
		// without setting a result.
		findViewById(R.id.buttonLeft).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						deleteImageFile(inputFilePath);
						finish();
					}
				});

		imageView = (ImageView) findViewById(R.id.image_rotating);

		Button deleteButton = (Button) findViewById(R.id.button_rotating_delete);
		Button leftBtn = (Button) findViewById(R.id.button_rotating_turn_left);
		Button rightBtn = (Button) findViewById(R.id.button_rotating_turn_right);
		Button sureButton = (Button) findViewById(R.id.button_rotating_sure);

		sureButton.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * 保存修改的图片
	 */
	public void saveRotatedImage() {
		// Writing the file stays off the main thread; the handler gets the outcome, with any
		// exception mapped to message 1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ImageFileCopier.saveBitmap(context, bitmap, outputFilePath);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.button_rotating_delete) {

			// Unlike the close button, delete also removes the original file.
			deleteImageFile(originalPath);
			deleteImageFile(inputFilePath);
			finish();
			overridePendingTransition(0, R.anim.push_top_2_bottom_exit);

		} else if (view.getId() == R.id.button_rotating_turn_left) {
			// Turns compound, so four clicks in one direction bring the image back to its start.
			bitmap = rotateBitmap(bitmap, -90);

		} else if (view.getId() == R.id.button_rotating_turn_right) {
			bitmap = rotateBitmap(bitmap, 90);

		} else if (view.getId() == R.id.button_rotating_sure) {
			// The dialog is not cancelable, so it blocks further clicks until the handler
			// dismisses it.
			progressDialog.show();
			saveRotatedImage();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.image_rotating);
		context = this;
		initViews();
		setToolbarVisible(false);

		progressDialog = new ProgressDialog(ImageRotatingActivity.this);
		progressDialog.setMessage(getString(R.string.dialog_title_save_modify));
		progressDialog.setCancelable(false);

		// The rest of onCreate needs this extra; without it the next line fails on null.
		transferData = getIntent().getParcelableExtra("transfer_data");

		rotateDegree = transferData.getRotateDegree();
		originalPath = transferData.getOriginalPath();
		outputFilePath = transferData.getOutputFilePath();
		fileName = transferData.getFileName();

		// Edits are made to a copy, so the original is only removed once the user confirms or
		// deletes.
		inputFilePath = ImageFileCopier.copyFile(context, originalPath, fileName);
		bitmap = ImageFileCopier.loadBitmap(inputFilePath);

		// If the copy cannot be decoded, the activity closes with resultCode and no data.
		if (bitmap == null) {
			deleteImageFile(inputFilePath);
			setResult(resultCode, null);
			finish();
			overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
		} else {
			if (rotateDegree > 0) {
				// This first turn uses the copier's rotation, not this class's rotateBitmap, so
				// the view is not updated until the next line.
				bitmap = ImageFileCopier.rotateBitmap(bitmap, rotateDegree);
			}
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onDestroy() {
		// 释放图片资源.
		if (bitmap != null && !bitmap.isRecycled()) {
			// The cast holds because the view was only ever filled through setImageBitmap.
			BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
			imageView.setBackgroundResource(0);
			drawable.setCallback(null);
			drawable.getBitmap().recycle();
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back removes only the working copy and leaves the original.
		deleteImageFile(inputFilePath);
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the notification with id 1 whenever the screen comes to the front.
		getNotificationManager(getApplicationContext()).cancel(1);
	}
}
