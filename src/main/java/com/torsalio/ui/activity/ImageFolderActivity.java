/*
 * Lists the device's photo folders in a grid and returns the images picked from them. onCreate
 * reads the selection limits, builds the views and calls startQuery. startQuery shows a blocking
 * dialog and loads folders on a background thread with FileUtil.getPhotoFoldersList. It then posts
 * a success or failure message to mHandler, which dismisses the dialog and binds the grid. Tapping
 * a folder opens ImageChooseActivity for a result, and its selection is handed back through
 * backAndFinish. backAndFinish returns RESULT_OK only when the chooser reports the add as
 * completed.
 */
package com.torsalio.ui.activity;

import com.renvovan.image.choose.ImageChooseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.AppThreadManager;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.FileUtil;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.PhotoFileModel;
import com.torsalio.utils.PhotoFolderModel;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 图片相册界面
 */
public class ImageFolderActivity extends BaseActivity {

	private Context mContext;

	/**
	 * These are static so the static ImageFileDirAdapter can reach them, and onCreate reassigns
	 * them each time.
	 */
	private static ImageLoader mImageLoader;
	private static DisplayImageOptions mDisplayImageOptions;

	/**
	 * The count and selection keys are read from this activity's Intent and also forwarded to
	 * ImageChooseActivity.
	 */
	public static final String ACTION_CHOOSE_IMAGE = "com.jlusoft.banbantong.ui.ACTION_CHOOSE_IMAGE";
	public static final String EXTRA_IMAGE_COUNT_MAX = "extra_image_count_max";
	public static final String EXTRA_IMAGE_COUNT_LEFT = "extra_image_count_left";
	public static final String EXTRA_IMAGE_SELECTED = "extra_image_selected";
	public static final String EXTRA_IMAGE_FOLDER = "extra_image_folder";

	private CustomLoadDataDialog mDialog;

	/**
	 * Intent传递进来的参数
	 */
	private int mSelectImageCountMAX = 8;
	/**
	 * Both stay 8 when the Intent has no extras. When extras exist but lack a key, Bundle.getInt
	 * yields 0 instead.
	 */
	private int mSelectImageCountLEFT = 8;

	/**
	 * Matched in onActivityResult to recognise the ImageChooseActivity result.
	 */
	private final int REQUEST_CODE_CHOOSE_IMAGE = 1;

	private ImageFileDirAdapter mImageFileDirAdapter;

	/**
	 * Assigned on the background thread in startQuery and read on the main thread only after the
	 * success message arrives.
	 */
	private List<PhotoFolderModel> listDataShow;
	private GridView gridViewAlbumShow;

	private final int MSG_GET_ALL_IMAGE_FILE_DIR_SUCCESSED = 1;
	private final int MSG_GET_ALL_IMAGE_FILE_DIR_FAILED = 2;
	/**
	 * Created on the main thread with the no-argument Handler constructor, so handleMessage runs
	 * there and can touch views. The dialog is dismissed for either outcome.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(mDialog != null) {
				mDialog.dismiss();
			}
			switch (msg.what) {
				case MSG_GET_ALL_IMAGE_FILE_DIR_SUCCESSED:
					// The first success creates the adapter and attaches it to the grid, and later
					// successes only swap the list.
					if(mImageFileDirAdapter == null) {
						mImageFileDirAdapter = new ImageFileDirAdapter(ImageFolderActivity.this, listDataShow);
						gridViewAlbumShow.setAdapter(mImageFileDirAdapter);
					} else {
						mImageFileDirAdapter.setData(listDataShow);
					}
					break;

				case MSG_GET_ALL_IMAGE_FILE_DIR_FAILED:
					ToastUtils.toastLong(ImageFolderActivity.this, "获取相册列表失败.");
					break;

				default:
					break;
			}
		}
	};

	/**
	 * The selection returned by ImageChooseActivity. It is null until the first result and is
	 * replaced by an empty list wherever it is read as null.
	 */
	private List<PhotoFileModel> listDataSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_image_folder);

		mContext = this;
		mImageLoader = baseImageLoader;
		mDisplayImageOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_show);

		getIntentValues();
		initViews();

		startQuery();
	}

	/**
	 *接受Intent传递的数据
	 */
	private void getIntentValues() {
		Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null) {
			mSelectImageCountMAX = intent.getExtras().getInt(EXTRA_IMAGE_COUNT_MAX);
			mSelectImageCountLEFT = intent.getExtras().getInt(EXTRA_IMAGE_COUNT_LEFT);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed so that mHandler does not touch views or the dialog after
		// the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		CustomLoadDataDialog.dismiss(mDialog);
		mDialog = null;
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported under getTAG so the analytics pair matches.
		MobclickAgent.onPageStart(getTAG());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTAG());
	}

	@Override
	protected String getTAG() {
		return ImageFolderActivity.class.getSimpleName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			if(requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
				// Unchecked cast of the chooser's selection. A missing extra becomes an empty list
				// so backAndFinish can iterate it.
				listDataSelected = (List<PhotoFileModel>) data.getSerializableExtra("selected_image_set");
				if(listDataSelected == null) {
					listDataSelected = new ArrayList<PhotoFileModel>();
				}
				// This flag alone decides whether the caller receives RESULT_OK or
				// RESULT_CANCELED.
				boolean isAddCompleted = data.getBooleanExtra("is_add_completed", false);
				backAndFinish(isAddCompleted);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets a RESULT_CANCELED result carrying the current selection and finishes, and
			// super.onKeyDown still runs afterwards.
			backAndFinish(false);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 *初始化控件属性等
	 */
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				backAndFinish(false);
			}
		});

		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText("选择图库");

		gridViewAlbumShow = (GridView) findViewById(R.id.gridViewAlbumShow);
		gridViewAlbumShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ImageFolderActivity.this, ImageChooseActivity.class);
				intent.putExtra(EXTRA_IMAGE_COUNT_MAX, mSelectImageCountMAX);
				intent.putExtra(EXTRA_IMAGE_COUNT_LEFT, mSelectImageCountLEFT);
				// May pass null if no chooser result has come back yet.
				intent.putExtra(EXTRA_IMAGE_SELECTED, (Serializable) listDataSelected);
				// The position indexes listDataShow, the same list the adapter shows.
				intent.putExtra(EXTRA_IMAGE_FOLDER, listDataShow.get(position).getImageFolderPath());
				startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMAGE);
			}
		});
	}

	private void backAndFinish(boolean isAddCompleted) {
		Intent data = new Intent();
		if(listDataSelected == null) {
			listDataSelected = new ArrayList<PhotoFileModel>();
		}

		data.putExtra("selected_image_set", (Serializable)listDataSelected);
		// Paths are collected into a set, so two selected models with the same path yield one
		// entry while the list keeps both.
		HashSet<String> filePathSet = new HashSet<String>();
		for(PhotoFileModel item : listDataSelected) {
			filePathSet.add(item.getImagePath());
		}
		data.putExtra("selected_image_file_path_set", filePathSet);

		// Data is attached in both cases, so a cancelled return still carries the current
		// selection.
		int resultCode = RESULT_CANCELED;
		if(isAddCompleted) {
			resultCode = RESULT_OK;
		}
		setResult(resultCode, data);
		finish();
	}

	/**
	 *开始查询所有的图片文件夹，并生成显示列表
	 */
	private void startQuery() {
		// Not cancelable, so the user waits until mHandler dismisses it on success or failure.
		mDialog = new CustomLoadDataDialog.Builder(this)
				.setCanCancel(false)
				.create();
		mDialog.show();

		AppThreadManager.getInstance().start(new Runnable() {

			@Override
			public void run() {
				try {
					listDataShow = FileUtil.getPhotoFoldersList(mContext, "");
					mHandler.obtainMessage(MSG_GET_ALL_IMAGE_FILE_DIR_SUCCESSED).sendToTarget();
				} catch (Exception e) {
					mHandler.sendEmptyMessage(MSG_GET_ALL_IMAGE_FILE_DIR_FAILED);
				}
			}
		});
	}

	/**
	 * The adapter is static, so it uses the static mImageLoader and mDisplayImageOptions rather
	 * than activity fields.
	 */
	private static class ImageFileDirAdapter extends BaseAdapter {

		private final int IMAGE_VIEW_WIDTH;

		public ImageFileDirAdapter(Context context, List<PhotoFolderModel> list) {
			IMAGE_VIEW_WIDTH = UiHelper.dip2Px(context, 80);
			dataList = list;
			this.context = context;
		}

		public void setData(List<PhotoFolderModel> data) {
			dataList = data;
			notifyDataSetChanged();
		}

		private List<PhotoFolderModel> dataList;

		@Override
		public int getCount() {
			// A null list shows zero cells instead of failing.
			int count = 0;
			if(dataList != null) {
				count = dataList.size();
			}
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the row id.
			return arg0;
		}


		private Context context;

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			Holder holder;
			View view = arg1;
			// New cells are inflated once and their views are cached in a Holder tag, and recycled
			// cells reuse that Holder.
			if(view == null) {
				holder = new Holder();
				view = View.inflate(context, R.layout.activity_image_folder_item, null);
				holder.imageViewLogo = (ImageView) view.findViewById(R.id.imageViewLogo);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.count = (TextView) view.findViewById(R.id.count);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			PhotoFolderModel item = dataList.get(arg0);
			// Concatenating with "" makes a String. Passing the int straight to
			// TextView.setText(int) would treat it as a resource id.
			holder.count.setText("" + item.getImageCount());
			holder.name.setText(item.getImageFolderName());

			String strImageFolderLogo = item.getImageFolderLogo();
			if(!TextUtils.isEmpty(strImageFolderLogo)) {
				mImageLoader.displayImage("file://" + item.getImageFolderLogo(),
						holder.imageViewLogo, mDisplayImageOptions);
			} else {
				holder.imageViewLogo.setImageResource(R.drawable.default_image_show);
			}

			return view;
		}

		class Holder {
			private ImageView imageViewLogo;
			private TextView name;
			private TextView count;
		}

	}

}
