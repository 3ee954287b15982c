/*
 * Collects feedback text and up to eight chosen photos, then sends them through FeedbackPresenter.
 * The header submit button is enabled only while the trimmed text or the photo list is non-empty.
 * Pressing it filters the text, checks the 1000-character limit and calls submit. When photos
 * exist, uploadPhoto walks photoPaths by the shared uploadIndex, one upload at a time, and
 * replaces each local path with the returned URL; only after the last one does it call
 * sendFeedback. photoPaths is replaced by the chooser result (request 111) and trimmed by the
 * preview result (request 101) or the grid's delete callback, each change followed by
 * refreshPhotoGrid.
 */
package com.torsalio.buisness.setting.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.manager.AppActivityManager;
import com.renvovan.cicada.common.util.BitmapUtils;
import com.renvovan.cicada.common.util.StringUtils;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.cicada.common.http.upload.FileUploader;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.renvovan.image.domain.PreviewTransferData;
import com.torsalio.buisness.cicada.presenter.FeedbackPresenter;
import com.torsalio.buisness.cicada.view.impl.PhotoGridAdapter;
import com.torsalio.buisness.classinfo.view.MessageSendView;
import com.torsalio.buisness.image.view.impl.ImagePreViewSubActivity;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.torsalio.ui.view.CustomDialog;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.ToastUtils;
import com.renvovan.startup.common.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈页面
 */
@SuppressLint("NewApi")
public class MyFeedBackActivity extends BaseActivity implements GestureDetector.OnGestureListener, PhotoGridAdapter.OnDeleteSelectListener, MessageSendView {
	
	/**
	 * Set to this activity in onCreate and used for dialogs, intents, toasts, the adapter and the
	 * presenter.
	 */
	private Context context; 

	// 手势监听器
	private GestureDetector gestureDetector;
	// 滑动距离阀值
	private int touchThreshold = 60;

	// 反馈内容
	private EditText messageContentEdit; 
	
	// 图片选择
	private CustomGridView photoGridView;
	/**
	 * Toolbar holding the photo button; only looked up in initViews.
	 */
	private LinearLayout toolBar;
	private ImageView photoButton;
	private PhotoGridAdapter photoAdapter;
	/**
	 * Recomputed in refreshPhotoGrid as 8 minus the photo count, e.g. three photos give 5; 8 is
	 * also the chooser's maximum.
	 */
	private int remainingPhotoCount = 8;
	
	// 反馈内容的大小
	private final int maxContentLength = 1000;

	// 用于上传或显示的图片文件
	private List<String> photoPaths = new ArrayList<String>();
	//保存上传后的url
	private List<String> uploadedUrls = new ArrayList<String>();

	
	
	/**
	 * 滑动超过阀值时隐藏软键盘
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		// Raw screen coordinates of the last ACTION_DOWN; each ACTION_MOVE measures from them, so
		// a drag of 61 pixels on either axis hides the keyboard.
		int downX;
		int downY;
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
				downX = (int) motionEvent.getRawX();
				downY = (int) motionEvent.getRawY();
				break;
				
			case MotionEvent.ACTION_MOVE:
				int moveX = (int) motionEvent.getRawX();
				int moveY = (int) motionEvent.getRawY();
				
				int disX = moveX - downX;
				int disY = moveY - downY;
				
				if (Math.abs(disX) > touchThreshold) {
					KeyboardUtils.hideSoftInput(messageContentEdit);
				}
				if (Math.abs(disY) > touchThreshold) {
					KeyboardUtils.hideSoftInput(messageContentEdit);
				}
				
				break;
			}
			// Returning false leaves the event unconsumed, so the view still handles it normally.
			return false;
		}
	};
	
	/**
	 * 点击照片按钮, 显示选择照片
	 */
	private View.OnClickListener photoClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Hides the keyboard before the id check, so any view given this listener closes it.
			KeyboardUtils.hideSoftInput(v);
			
			if (v.getId() == R.id.imageViewMessagePhoto) {
				openImageChooser();
			}
		}
	};

	/*
	 * ---------------------------------------- 以下页面生命周期相关的操作 ----------------------------------------
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_feedback);
		// Must be set before initViews, which passes context to the adapter and the dialog and
		// intent code.
		context = this;
		
		//手势监听器
		gestureDetector = new GestureDetector(this);

		// initViews creates photoAdapter, which refreshPhotoGrid calls, so this order is required.
		initViews();
		
		// 刷新照片显示区域
		refreshPhotoGrid();
	}

	private void initViews() {
		//导航条
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
            	// Closes at once when nothing is entered, otherwise asks for confirmation first.
            	confirmExit();
            }
        });
		getHeaderTextViewTitle().setText(getString(R.string.activity_feedback_title));
		hideHeaderButtonRight(false);
		getHeaderButtonRight().setText(getString(com.renvovan.image.R.string.submit));
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Filters and trims the text in place before the length check, so the limit
				// applies to the text that will be sent.
				messageContentEdit.setText(StringUtils.filter(messageContentEdit.getText().toString().trim()));
				
				//判断反馈内容是否超过字数的限制
				if (messageContentEdit.getText().toString().length() > maxContentLength) {
					ToastUtils.show(context, 
							 getString(R.string.activity_messagesend_content_size_error),
							 com.renvovan.image.R.drawable.app_icon);
				}else {
					// sendFeedback reads the edit field again, so the text filtered here is what
					// goes to the presenter.
					messageContentEdit.setText(StringUtils.filter(messageContentEdit.getText().toString().trim()));
					String content = messageContentEdit.getText().toString().trim();
					submit();
				}
				
			}
		});
		
		
		
		
		//编辑信息
		messageContentEdit = (EditText) findViewById(R.id.editTextMessageContent);
		// setAlpha exists only from API 11, hence the SDK check; the button starts dimmed and
		// disabled until updateSubmitState sees text or photos.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			getHeaderButtonRight().setAlpha(0.3F);
		}
		getHeaderButtonRight().setEnabled(false);
		
		messageContentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputes the submit state on every text change.
				updateSubmitState();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});

		//图片区
		photoGridView = (CustomGridView) findViewById(R.id.customGridViewMessagePhotos);
		int mDeviceWidth = AppSharedPreferences.getInstance().getDeviceWidth();
		// Each cell is a fifth of the device width, e.g. 1080 gives 216; the vertical spacing
		// divides by five twice with integer division, 1080/5/5 = 43.
		int width = Math.round(mDeviceWidth/5.0F);
		// The adapter starts with the same list object as photoPaths; after photoPaths is
		// replaced, refreshPhotoGrid hands the new list over.
		photoAdapter = new PhotoGridAdapter(context, photoPaths, width, baseImageLoader);
		photoGridView.setVerticalSpacing(mDeviceWidth/5/5);
		photoGridView.setHorizontalSpacing(1);
		photoAdapter.setDeleteSelectListener(this);
		photoGridView.setColumnWidth(photoAdapter.getItemViewWidth());
		photoGridView.setAdapter(photoAdapter);
		
		//查看大图
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ImagePreViewSubActivity.class);
				PreviewTransferData transferData = new PreviewTransferData();
				transferData.setShowDelete(true);
				transferData.setSave(false);
				transferData.setAppSaveImageDir(MyApplication.getInstance().getAppSaveImageDir());
				// The cast relies on photoPaths being an ArrayList, as the lists created here and
				// in refreshPhotoGrid are.
				transferData.setImageFilePathList((ArrayList<String>)photoPaths);
				transferData.setCurPosition(position);
				PreviewTransferData.setImageThumbFilePathList(((ArrayList<String>)photoPaths));
				intent.putExtra("transfer_data", transferData);
				// Request 101 returns to onActivityResult with the paths deleted in the preview.
				startActivityForResult(intent, 101);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		});
		
		//工具区
		toolBar = (LinearLayout) findViewById(R.id.linearlayoutToolBar);
		//选择图片
		photoButton = (ImageView) findViewById(R.id.imageViewMessagePhoto);
		photoButton.setOnClickListener(photoClickListener);
	}
	
	
	/**
	 * 根据内容和图片更新提交按钮的状态
	 */
	private void updateSubmitState() {
		// Enabled when the trimmed text has at least one character or at least one photo is
		// attached.
		if (messageContentEdit.getText().toString().trim().length() > 0 || !photoPaths.isEmpty()) {
			if (android.os.Build.VERSION.SDK_INT > 10) {
				getHeaderButtonRight().setAlpha(1F);
			}
			getHeaderButtonRight().setEnabled(true);
		}else {
			if (android.os.Build.VERSION.SDK_INT > 10) {
				getHeaderButtonRight().setAlpha(0.3F);
			}
			getHeaderButtonRight().setEnabled(false);
		}
	}
	
	
	/**
	 * 退出编辑反馈，关闭当前页面
	 */
	private void confirmExit() {
		//无内容且无图片则直接关闭，否则弹框确认
		if (TextUtils.isEmpty(messageContentEdit.getText().toString().trim()) && 
				(photoPaths == null || photoPaths.isEmpty())) {
			AppActivityManager.getInstance().finishCurrentActivity();
		}else {
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setMessage(getString(R.string.dialog_edit_send_message_exit_message));
			builder.setPositiveButton(getString(com.renvovan.image.R.string.yes), new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					AppActivityManager.getInstance().finishCurrentActivity();
				}
			});
			
			builder.setNegativeButton(getString(com.renvovan.image.R.string.cancel), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * 反馈提交
	 */
	private void submit() {
		// With no photos the feedback goes straight out; otherwise the uploading flag ignores
		// further presses while a chain runs, and each chain starts at index 0.
		if (photoPaths == null || photoPaths.isEmpty()) {
			//无图片时直接发送反馈
			sendFeedback();
		} else {
			if (photoPaths.size() > 0) {
				//上传图片并发送反馈
				if (uploading) {
					return;
				}
				uploading = true;
				uploadIndex = 0;
				uploadPhoto(context, true, photoPaths, photoPaths.get(uploadIndex));
			} else {
				sendFeedback();
			}
		}
	}
	
	/*
	 * 发送反馈
	 */
	private void sendFeedback() {
		// After an upload chain, every entry of photoPaths has been replaced by its server URL
		// before this runs.
		String content = messageContentEdit.getText().toString().trim();

		FeedbackPresenter messageRequest = new FeedbackPresenter(context, this);
		messageRequest.submitFeedback(content, photoPaths, uploadedUrls);
	}
	

	/**
	 * Position in photoPaths of the photo being uploaded; read and advanced by uploadPhoto and its
	 * callbacks.
	 */
	private int uploadIndex;
	/**
	 * True from the first upload until the chain finishes or fails.
	 */
	private boolean uploading;
	/**
	 * One dialog is kept for the whole chain and dismissed at its end or on failure.
	 */
	private LoadingDialog progressDialog = null;

	/**
	 * 上传图片
	 * 按顺序逐张上传，全部完成后发送反馈
	 * @param ctx
	 * @param showDialog
	 * @param imagePathList
	 * @param path
	 */
	private void uploadPhoto(final Context ctx, final boolean showDialog, final List<String> imagePathList, final String path) {
		// 如果已经是公有链接,则不再上传图片
		if (URLUtil.isNetworkUrl(path)) {
			// A submit after a failure restarts at index 0, so entries already replaced by URLs
			// are skipped here and the next index is tried.
			uploadIndex++;
			
			if (uploadIndex < photoPaths.size()) {
				uploadPhoto(context, true, photoPaths, photoPaths.get(uploadIndex));
			} else {
				uploading = false;
				//隐藏进度框
				LoadingDialog.dismissSafely(progressDialog);
				
				//发送反馈
				sendFeedback();
			}
			
			return;
		}
		
		// The compressed copy is what gets uploaded. On success the file at filePath is deleted,
		// not the original at path (compress hands back path itself when it cannot compress).
		final String filePath = BitmapUtils.compress(context, path, MyApplication.getInstance().getAppSaveImageDir());
		
		// 显示加载框
		if (showDialog) {
			// A new dialog is built only when none is showing, so the recursive calls for later
			// photos keep the same one.
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = new LoadingDialog.Builder().setTitle(getString(com.renvovan.image.R.string.dialog_title_upload))
							 										.setCancelable(true).setCanceledOnTouchOutside(false).build(ctx);
				progressDialog.show();
			}
		}
		
		//图片上传
		FileUploader.upload(filePath, new FileUploader.UploadCallback() {
			@Override
			public void onSuccess(UploadResult result) {
				if (shouldHandleResponseData) {
					//删除本地图片
					if (!filePath.equals(path)) {
						// Removes only the compressed copy, never the file the user picked.
						FileUtils.deleteFile(filePath);
					}
					
					//更新uri
					photoPaths.set(uploadIndex, result.getUrl());
					
					// The next upload starts from this callback, so photos go strictly one after
					// another; with three photos, index moving from 2 to 3 ends the chain and
					// sends.
					uploadIndex++;
					//上传图片
					if (uploadIndex < photoPaths.size()) {
						uploadPhoto(context, true, photoPaths, photoPaths.get(uploadIndex));
					} else {
						uploading = false;
						//隐藏进度框
						LoadingDialog.dismissSafely(progressDialog);
						
						//发送反馈
						sendFeedback();
					}
				}
			}

			@Override
			public void onFailure(String code, String msg) {
				if (shouldHandleResponseData) {
					// The chain stops at the current index; photos already uploaded keep their
					// URLs, and the button is re-enabled so the user can submit again.
					getHeaderButtonRight().setEnabled(true);
					uploading = false;
					
					//隐藏进度框
					LoadingDialog.dismissSafely(progressDialog);
					com.renvovan.cicada.ErrorHandler.handleError(ctx, code, msg);
				}
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results change anything; a cancelled chooser or preview leaves the photos as
		// they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
				// 图片预览返回
				case 101:
					if (data != null) {
						// 判断图片是否被删除
						ArrayList<String> deletePhotoPaths = data.getStringArrayListExtra("photo_list_delete");
						if (deletePhotoPaths != null && !deletePhotoPaths.isEmpty()) {
							for (String deletePhoto : deletePhotoPaths) {
								// Each case-insensitive match calls remove(Object), which takes
								// out the first entry exactly equal to the deleted path.
								for (int index = photoPaths.size() - 1; index >= 0; index--) {
									if (deletePhoto.equalsIgnoreCase(photoPaths.get(index))) {
										photoPaths.remove(deletePhoto);
									}
								}
							}

							// The grid is refreshed only when the preview reported deletions.
							refreshPhotoGrid();
						}
					}
				break;
	
			case 111:
				// 选择照片返回值
				photoPaths = (List<String>) data.getSerializableExtra("selected_image_set");
				// The chooser returns the whole selection, so the list is replaced rather than
				// appended to.
				refreshPhotoGrid();
				break;
			default:
				break;
			}
			
			//更新提交按钮状态
			updateSubmitState();
		}
	}
	
	//打开图片选择器
	private void openImageChooser() {
		Intent intent = new Intent(context, ImageChooseActivity.class);
		ChooseTransferData transferData = new ChooseTransferData();
		transferData.setAppSaveImageDir(MyApplication.getInstance().getAppSaveImageDir());
		// Caps the selection at 8, the same number refreshPhotoGrid subtracts from.
		transferData.setMaxCount(8);
		transferData.setCrop(false);
		transferData.setSelectedPhoto((ArrayList<String>)photoPaths);
		intent.putExtra("transfer_data", transferData);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The result comes back as request 111.
		startActivityForResult(intent, 111);
	}
	
	//刷新图片显示列表
	private void refreshPhotoGrid() {
		// A null list, such as from a result without the extra, becomes an empty one so later size
		// and isEmpty calls work.
		if (photoPaths == null) {
			photoPaths = new ArrayList<String>();
		} 
		
		remainingPhotoCount = 8 - photoPaths.size();
		photoAdapter.refreshData(photoPaths);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 用户在某一点以一定的速度快速滑动结束后，自动发生一系列移动事件，称为Fling
	 * Fling手势一定是由ACTION_UP事件结束的
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Hides the keyboard when the fling covers more than touchThreshold pixels on either axis
		// in either direction, e.g. from y=500 to y=400 is 100 > 60.
		if (e1.getY() - e2.getY() > touchThreshold) {
			KeyboardUtils.hideSoftInput(messageContentEdit);
        } else if (e2.getY() - e1.getY() > touchThreshold) {
        	KeyboardUtils.hideSoftInput(messageContentEdit);
        }
		
		if (e1.getX() - e2.getX() > touchThreshold) {
			KeyboardUtils.hideSoftInput(messageContentEdit);
        } else if (e2.getX() - e1.getX() > touchThreshold) {
			KeyboardUtils.hideSoftInput(messageContentEdit);
        }
		
		return false;
	}

	/**
	 * 长按屏幕后触发回调
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		LogUtils.log(this.getTAG(), "触发长按回调");
	}

	/**
	 * 用户在触摸屏上拖动事件
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)  {
		// distanceX and distanceY are measured since the previous onScroll call, not from the down
		// event, so only a single step over 60 pixels hides the keyboard.
		if (Math.abs(distanceX) > touchThreshold) {
			KeyboardUtils.hideSoftInput(messageContentEdit);
        }
		if (Math.abs(distanceY) > touchThreshold) {
			KeyboardUtils.hideSoftInput(messageContentEdit);
        }
		
		return false;
	}

	/**
	 * 用户按下屏幕触发回调，任何事件的开始，均由ACTION_DOWN触发
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		LogUtils.log(getTAG(), "按下回调");
		return false;
	}

	/**
	 * 用户按住不松时触发回调
	 */
	@Override
	public void onShowPress(MotionEvent e) {
		LogUtils.log(getTAG(), "按住不松回调");
	}

	/**
	 * 触发抬起操作
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		LogUtils.log(getTAG(), "触发抬起回调");
		return false;
	}

	/**
	 * 屏幕触摸事件捕获器
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch passes through the gesture detector first; its result is ignored, so normal
		// dispatch to the views still happens.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * 删除图片事件
	 * 只删除找到的第一个，避免list中存在多个相同的path时全部删除
	 */
	@Override
	public void onDeleteSelect(String path) {
		// The search runs from the end, so with duplicate paths the last one is removed and the
		// break stops after that one.
		for (int index = photoPaths.size() - 1; index >= 0; index--) {
			if (photoPaths.get(index).equals(path)) {
				photoPaths.remove(index);
				break;
			}
		}
		
		refreshPhotoGrid();
	}
}
