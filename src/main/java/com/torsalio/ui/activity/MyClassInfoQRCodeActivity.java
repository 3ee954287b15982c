/*
 * Shows one class's name, school name, icon and QR code image, taken from a serialized ClassInfo
 * intent extra, and lets the user save the QR code image to the app's image directory from a popup
 * menu. onCreate builds the two image options, reads the extra, fills the views and then prepares
 * the popup. The header's right button opens the popup, and its save button calls saveQRCodeImage.
 * For an http(s) address, saving looks first in the image loader's memory cache and then in its
 * disk cache. Any other value is copied as a local file path.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.FileUtil;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.ImageUtils;
import com.torsalio.utils.ToastUtils;

import java.io.File;

public class MyClassInfoQRCodeActivity extends BaseActivity implements
		OnClickListener {

	private DisplayImageOptions mOptionsHeader, mOptionsQRCode;
	private TextView textViewClassName, textViewSchoolName;
	private ImageView imageViewClassIcon, imageViewQRCode;
	private Context mContext;
	private PopupWindow operationPopupWindow;
	private ClassInfo classInfo = null;

	/**
	 * Evaluated once when the class loads. The save file name is appended directly, with no
	 * separator added here.
	 */
	private static final String SAVE_PATH = MyApplication.getInstance()
			.getAppSaveImageDir();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_class_info_qr_code);

		mContext = this;
		// Image options for the class icon and for the QR code, each created from its own default
		// drawable and used only by loadViewData.
		mOptionsHeader = DisplayOptionsFactory
				.createOptions(R.drawable.default_image_head_class);
		mOptionsQRCode = DisplayOptionsFactory
				.createOptions(R.drawable.default_image_show_square);
		// Must run before initViews, because loadViewData reads classInfo.
		getIntentData();
		initViews();
		initPopView();
	}

	private void getIntentData() {

		// Stays null when the intent has no "class_info" extra, in which case loadViewData leaves
		// the views unfilled.
		classInfo = (ClassInfo) getIntent().getSerializableExtra("class_info");
	}

	private void initViews() {
		// 返回按钮
		getHeaderButtonLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				AppManager.getInstance().finishActivity();
			}
		});
		getHeaderTextViewTitle().setText(getString(R.string.activity_classinfo_qrcode_title));

		// 更多按钮
		hideHeaderButtonRight(false);
		// The text is cleared so that only the compound "more" drawable shows on the button.
		getHeaderButtonRight().setText("");
		getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.selector_button_classmember_more, 0, 0, 0);
		getHeaderButtonRight().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopView();
			}
		});

		textViewClassName = (TextView) findViewById(R.id.textViewClassName);
		textViewSchoolName = (TextView) findViewById(R.id.textViewSchoolName);
		imageViewClassIcon = (ImageView) findViewById(R.id.imageViewClassIcon);
		imageViewQRCode = (ImageView) findViewById(R.id.imageViewQRCode);

		// Runs after the four findViewById calls, because it writes into those views.
		loadViewData();

		// The QR view is made a square three quarters of the stored device width. Multiplying
		// before dividing keeps the integer result close: a width of 1081 gives 3243 / 4 = 810 on
		// each side.
		int QRCOdeWidth = AppSharedPreferences.getInstance().getDeviceWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				QRCOdeWidth * 3 / 4, QRCOdeWidth * 3 / 4);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		imageViewQRCode.setLayoutParams(params);
	}

	private void loadViewData() {

		if (classInfo != null) {
			textViewClassName.setText(classInfo.getClassName());
			textViewSchoolName.setText(classInfo.getSchoolName());
			// An empty or null name hides its line instead of leaving a blank row.
			if (!TextUtils.isEmpty(classInfo.getSchoolName())) {
				textViewSchoolName.setVisibility(View.VISIBLE);
			} else {
				textViewSchoolName.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(classInfo.getClassName())) {
				textViewClassName.setVisibility(View.VISIBLE);
			} else {
				textViewClassName.setVisibility(View.GONE);
			}
			// The loader displays the images asynchronously. The QR code URL passed here is the
			// same key saveQRCodeImage later uses to look up the caches.
			baseImageLoader.displayImage(classInfo.getClassIcon(),
					imageViewClassIcon, mOptionsHeader);
			baseImageLoader.displayImage(classInfo.getQrCode(),
					imageViewQRCode, mOptionsQRCode);
		}
	}

	private void initPopView() {
		// Called once from onCreate, so the null check below only guards against a second call.
		View popupView = View.inflate(mContext, R.layout.popup_save, null);
		if (operationPopupWindow == null) {
			// Full-screen and focusable (last argument true), so the popup takes input while it is
			// shown.
			operationPopupWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup on older platform versions.
		operationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		operationPopupWindow.setOutsideTouchable(true);
		operationPopupWindow.setAnimationStyle(R.style.popup_photo_animation);
		popupView.findViewById(R.id.viewCancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						operationPopupWindow.dismiss();
					}
				});
		popupView.findViewById(R.id.buttonCancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						operationPopupWindow.dismiss();
					}
				});
		popupView.findViewById(R.id.buttonSave).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The popup is closed before the possibly slow file write starts.
						operationPopupWindow.dismiss();
						saveQRCodeImage();
					}
				});
	}

	private void showPopView() {
		// Relies on initPopView having created the window. The check stops a second show while the
		// popup is already visible.
		if (!operationPopupWindow.isShowing()) {
			operationPopupWindow.showAtLocation((View) findViewById(R.id.mainLayout),
					Gravity.CENTER, 0, 0);
			operationPopupWindow.update();
		}
	}

	private void saveQRCodeImage() {

		String imageURL = classInfo.getQrCode();
		// With an empty QR code value, nothing is saved and no message is shown.
		if (!TextUtils.isEmpty(imageURL)) {
			if (FileUtil.isSDExist()) {
				// A millisecond timestamp in the name gives each save its own file, so earlier
				// saves are not overwritten.
				String saveFilePath = SAVE_PATH + "class_qrcode_"
						+ System.currentTimeMillis() + ".jpg";
				// The directory is created before any write into it.
				FileUtil.checkAndMakeDir(SAVE_PATH);
				// The check ignores case, so "HTTP" and "https" addresses also take the cache
				// path.
				if (imageURL.toLowerCase().startsWith("http")) {

					MemoryCache memoryCache = ImageLoader.getInstance()
							.getMemoryCache();

					// Looks up the bitmap by the raw URL. A recycled bitmap is skipped because it
					// can no longer be written.
					Bitmap bitmapCache = memoryCache.get(imageURL);
					if (bitmapCache != null && !bitmapCache.isRecycled()) {
						// Writes at quality 100, then returns so the disk cache is not also
						// copied.
						ImageUtils.bitmapToFile(bitmapCache, saveFilePath, 100);
						ToastUtils.toastLong(
								mContext,
								getString(R.string.toast_picture_save_pre) + new File(saveFilePath).getPath());

						// Registers the new file with the media scanner so that it appears to
						// other apps.
						FileUtil.scanMediaFileDataBase(this, saveFilePath);

						return;
					}

					// 再从磁盘缓存拿
					DiskCache discCache = ImageLoader.getInstance()
							.getDiskCache();
					// 获取图片
					File fileCache = discCache.get(imageURL);
					// If neither cache holds the image, nothing is saved and no message is shown.
					if (fileCache != null && fileCache.exists()) {
						FileUtil.copy(fileCache.getPath(), saveFilePath);

						ToastUtils.toastLong(
								mContext,
								getString(R.string.toast_picture_save_pre) + new File(saveFilePath).getPath());
						FileUtil.scanMediaFileDataBase(this, saveFilePath);
					}

				} else {
					// A value that does not start with http is treated as a local file path and
					// copied as is.
					FileUtil.copy(imageURL, saveFilePath);

					ToastUtils.toastLong(
							mContext,
							getString(R.string.toast_picture_save_pre) + new File(saveFilePath).getPath());
					FileUtil.scanMediaFileDataBase(this, saveFilePath);
				}
			} else {
				ToastUtils.toastLong(mContext, getString(R.string.toast_no_sd_card));
			}
		}
	}

}
