/*
 * Shows a full-screen picture-source popup (camera, album, cancel) over a parent view and dims it
 * with a shadow overlay. Call the constructor, then initImageCapturePopup, then
 * imageCapturePopupShow, because showing uses the popup and shadow that init creates. A button
 * click dismisses the popup and then either starts an activity for result on the hosting context
 * or tells the cancel listener. The hosting activity receives the result under request code
 * LOCAL_ALBUM or CAMERA_CAPTURE. A camera shot is written to getImagePath().
 */
package com.torsalio.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.torsalio.ui.activity.ImageChooseActivity;
import com.torsalio.ui.activity.MessageSendActivity;
import com.torsalio.ui.activity.MyChildActivity;
import com.torsalio.ui.activity.MyChildAddActivity;
import com.torsalio.ui.activity.MyInfoActivity;

import java.io.File;
import java.io.IOException;

public class ImageCaptureHelper {
	/**
	 * Request codes passed to startActivityForResult; LOCAL_ALBUM, CAMERA_CAPTURE and CANCEL also
	 * select the click action.
	 */
	public static final int LOCAL_ALBUM = 0x01;
	public static final int CAMERA_CAPTURE = 0x02;
	public static final int PREVIEW = 0x03;
	public static final int ROTATING = 0x04;
	private static final int CANCEL = 0x05;
	public static final int PUBLIC_CHOOSE_PHOTO = 0x6f;
	private PopupWindow mPhotoChoosePopup;
	private LayoutInflater mLayoutInflater;
	private LinearLayout mShadow;
	private Animation mShadowEnter, mShadowExit;
	private Context mContext;
	private View mParent;
	/**
	 * Extras passed to ImageChooseActivity, used only when the context is a MessageSendActivity.
	 */
	private Bundle intentParams;
	private String mImageDir;
	/**
	 * Holds the target file of the latest camera capture.
	 */
	private File file = null;
	private ChoosePictureInterface choosePictureInterface = null;
	
	public interface ChoosePictureInterface{
		public void cancelChoosePicture();
	}

	public ImageCaptureHelper(Context context, String fileDir) {
		mImageDir = fileDir;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mShadowEnter = AnimationUtils.loadAnimation(context,
				R.anim.shadow_enter);
		mShadowExit = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
	}

	/**
	 * The view must be a ViewGroup, because the shadow is added to it as a child.
	 */
	public void initImageCapturePopup(View view) {
		mParent = view;
		View popupView = mLayoutInflater.inflate(R.layout.popup_choose_pic,
				null);
		if (mPhotoChoosePopup == null) {
			mPhotoChoosePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		// A background drawable is set alongside outsideTouchable so that touches outside the
		// popup dismiss it.
		mPhotoChoosePopup.setBackgroundDrawable(new BitmapDrawable());
		mPhotoChoosePopup.setOutsideTouchable(true);
		mPhotoChoosePopup.setAnimationStyle(R.style.popup_photo_animation);
		mShadow = (LinearLayout) mLayoutInflater.inflate(R.layout.shadow, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mShadow.setLayoutParams(params);
		((ViewGroup) mParent).addView(mShadow);
		mShadow.setVisibility(View.GONE);
		// Every dismissal hides the shadow, whether from a button or an outside touch.
		mPhotoChoosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mShadow.setVisibility(View.GONE);
				mShadow.startAnimation(mShadowExit);
			}
		});
		// 打开相机按钮
		final Button photograph = (Button) popupView
				.findViewById(R.id.buttonPhotograph);
		// 打开相册按钮
		final Button localPhoto = (Button) popupView
				.findViewById(R.id.buttonLocalPhoto);
		// 取消按钮
		final Button cancel = (Button) popupView
				.findViewById(R.id.buttonCancel);
		photograph.setOnClickListener(new MyOnClickListener(CAMERA_CAPTURE));
		localPhoto.setOnClickListener(new MyOnClickListener(LOCAL_ALBUM));
		cancel.setOnClickListener(new MyOnClickListener(CANCEL));
	}

	public void imageCapturePopupShow() {
		// Measuring with unspecified specs (0, 0) gives the content's natural height. The y offset
		// of -(height-1) lifts the popup so its bottom sits 1px below the parent's bottom; for
		// example, a height of 300 gives an offset of -299.
		if (!mPhotoChoosePopup.isShowing()) {
			mPhotoChoosePopup.getContentView().measure(0, 0);
			int height = mPhotoChoosePopup.getContentView().getMeasuredHeight();
			mPhotoChoosePopup.showAsDropDown((View) mParent, 0, -(height - 1));
			mPhotoChoosePopup.update();
			mShadow.setVisibility(View.VISIBLE);
			mShadow.startAnimation(mShadowEnter);

		}
	}

	public void setParams(Bundle bundle) {
		this.intentParams = bundle;
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int type;

		public MyOnClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// The popup is dismissed before the action runs, which also hides the shadow through
			// the dismiss listener.
			if (mPhotoChoosePopup != null) {
				mPhotoChoosePopup.dismiss();
			}
			switch (type) {
			case LOCAL_ALBUM:
				setLocalPhoto(mContext);
				break;
			case CAMERA_CAPTURE:
				setCameraPhoto(mContext);
				break;
			case CANCEL:
				// Cancel does nothing beyond dismissing unless a listener was set with
				// setChoosePictureInterface.
				if(choosePictureInterface!=null)
					choosePictureInterface.cancelChoosePicture();
				break;
			default:
				break;
			}
		}
	}

	private void setLocalPhoto(Context context) {
		// Both picker paths first require external storage and otherwise only show a toast.
		if (FileUtil.isSDExist()) {
			try {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Only these activity types are handled; any other context starts nothing.
				if (context instanceof MyInfoActivity) {
					((MyInfoActivity) context).startActivityForResult(intent,
							LOCAL_ALBUM);
				} else if (context instanceof MyChildActivity) {
					((MyChildActivity) context).startActivityForResult(intent,
							LOCAL_ALBUM);
				} else if (context instanceof MyChildAddActivity) {
					((MyChildAddActivity) context).startActivityForResult(
							intent, LOCAL_ALBUM);
				} else if (context instanceof MessageSendActivity) {
					// MessageSendActivity uses the app's own ImageChooseActivity instead of the
					// system picker, forwarding any extras from setParams.
					Intent chooseIntent = new Intent(context,
							ImageChooseActivity.class);
					if (intentParams != null) {
						chooseIntent.putExtras(intentParams);
					}
					((MessageSendActivity) context).startActivityForResult(
							chooseIntent, LOCAL_ALBUM);
				}
			} catch (ActivityNotFoundException e) {
				ToastUtils.toastShort(context,
						mContext.getResources().getString(
								R.string.toast_picture_not_find));
			}
		} else {
			ToastUtils.toastShort(context, mContext.getResources().getString(
					R.string.toast_no_sd_card));
		}
	}

	private void setCameraPhoto(Context context) {
		if (FileUtil.isSDExist()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The same file name is reused, so each capture overwrites the previous one.
			file = new File(getImagePath());
			try {
				// The parent directory and the file are created so the camera app has a target. If
				// this throws IOException, the intent is still launched but without EXTRA_OUTPUT.
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (context instanceof MyInfoActivity) {
					((MyInfoActivity) context).startActivityForResult(intent,
							CAMERA_CAPTURE);
				} else if (context instanceof MyChildActivity) {
					((MyChildActivity) context).startActivityForResult(intent,
							CAMERA_CAPTURE);
				} else if (context instanceof MessageSendActivity) {
					((MessageSendActivity) context).startActivityForResult(
							intent, CAMERA_CAPTURE);
				} else if (context instanceof MyChildAddActivity) {
					((MyChildAddActivity) context).startActivityForResult(
							intent, CAMERA_CAPTURE);
				}
			} catch (ActivityNotFoundException e) {
				ToastUtils.toastShort(
						context,
						mContext.getResources().getString(
								R.string.toast_picture_no_camera));
			}
		} else {
			ToastUtils.toastShort(context, mContext.getResources().getString(
					R.string.toast_no_sd_card));
		}
	}

	public String getImagePath() {
		// mImageDir is joined directly to the name, so it must end with a separator;
		// "/sdcard/app/" gives "/sdcard/app/tmp_image.jpg".
		return mImageDir + "tmp_image.jpg";

	}

	public static String getImagePathCache() {
		// A static variant that uses the app's save-image directory instead of the directory
		// passed to the constructor.
		return MyApplication.getInstance().getAppSaveImageDir()
				+ "tmp_image.jpg";

	}

	public void setChoosePictureInterface(ChoosePictureInterface choosePictureInterface) {
		this.choosePictureInterface = choosePictureInterface;
	}

}
