/*
 * Lets the user pick which classes a message goes to. The caller passes the current selection as a
 * JSON array of ClassInfo under ADD_CLASSINFO_LIST. Once the class list request succeeds, each
 * fetched class whose classId matches a passed one is flagged selected, and the list is bound to
 * SelectClassInfoAdapter. From then on the adapter owns the selection list and adds or removes
 * entries as rows are tapped. The Done button returns that same list with RESULT_OK under the same
 * key.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.business.BusinessRelation;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @类说明:选择消息发送对象的班级
 */
public class MessageSendClassActivity extends BaseActivity {
	/**
	 * Key for the incoming JSON string and also for the outgoing list object in the result intent.
	 */
	public static final String ADD_CLASSINFO_LIST = "add_classinfo_list";

	private Context mContext;
	private SelectClassInfoAdapter mSelectClassInfoAdapter;

	private String classInfoString = "";
	/**
	 * Starts empty so later code can iterate it even when no extras arrive; it is replaced by the
	 * parsed list and later by the adapter's list.
	 */
	private List<ClassInfo> listClassInfoSelected = new ArrayList<ClassInfo>();
	private List<ClassInfo> listClassInfos;

	// 界面控件
	private ListView listViewClassList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_message_send_class);

		mContext = this;

		getIntentValues();
		initViews();

		// Runs after initViews so that listViewClassList already exists when onSuccess sets the
		// adapter.
		myClasses(mContext, true);
	}

	private void getIntentValues() {
		Intent data = getIntent();
		if (data != null) {
			if (data.getExtras() != null) {
				classInfoString = data.getStringExtra(ADD_CLASSINFO_LIST);
				listClassInfoSelected = JSON.parseArray(classInfoString,
						ClassInfo.class);
			}
		}
		// A null from parsing becomes an empty list, so the matching loop in onSuccess and the
		// adapter never iterate null.
		if (listClassInfoSelected == null) {
			listClassInfoSelected = new ArrayList<ClassInfo>();
		}
	}

	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});

		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The adapter holds the same list object that onSuccess passed in, updated in
				// place by row taps, so this reads the final selection.
				listClassInfoSelected = mSelectClassInfoAdapter
						.getSelectData();
				if (listClassInfoSelected == null) {
					listClassInfoSelected = new ArrayList<ClassInfo>();
				}
				Intent data = new Intent();
				// The selection is put as a Serializable list object, not as the JSON string that
				// came in under the same key.
				data.putExtra(ADD_CLASSINFO_LIST,
						(Serializable) listClassInfoSelected);
				setResult(RESULT_OK, data);
				AppManager.getInstance().finishActivity();

			}
		});
		// 标题
		getHeaderButtonRight().setText("完成");
		hideHeaderButtonRight(false);
		getHeaderTextViewTitle().setText("发送对象");

		listViewClassList = (ListView) findViewById(R.id.listViewClassList);
	}

	/**
	 * Requests the user's classes. isShowDialog only decides whether onStart creates a loading
	 * dialog, and both success and failure dismiss it.
	 */
	private void myClasses(final Context context, final boolean isShowDialog) {
		BusinessRelation.myClasses(mContext,
				new RequestHandler<List<ClassInfo>>() {
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(List<ClassInfo> result) {
						CustomLoadDataDialog.dismiss(dialog);
						listClassInfos = result;
						// 配置默认选择的班级列表listClassInfoSelected
						for (ClassInfo _classInfo : listClassInfoSelected) {
							for (ClassInfo classInfo : listClassInfos) {
								if (_classInfo.getClassId() == classInfo
										.getClassId()) {
									classInfo.setSelected(true);
									break;
								}
							}
						}

						// listClassInfoSelected is handed over by reference, so the adapter's add
						// and remove calls change the list that the Done button later reads.
						mSelectClassInfoAdapter = new SelectClassInfoAdapter(
								mContext, listClassInfos, listClassInfoSelected,
								baseImageLoader);
						listViewClassList.setAdapter(mSelectClassInfoAdapter);
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						CustomLoadDataDialog.dismiss(dialog);
						AppException.handleException(context, errorCode,
								errorMessage);
					}
				});
	}

	// 班级选择列表适配器
	private class SelectClassInfoAdapter extends BaseAdapter {

		private Context context; // 上下文
		private List<ClassInfo> dataList; // 列表
		private List<ClassInfo> dataListSelected; // 已选列表
		private ImageLoader baseImageLoader = null; // 下载图片工具
		/**
		 * Display options built once per adapter, with the small default head drawable for class
		 * icons.
		 */
		private DisplayImageOptions mDisplayImageOptionsHead = null;

		public SelectClassInfoAdapter(Context context,
				List<ClassInfo> dataList, List<ClassInfo> dataListSelected,
				ImageLoader baseImageLoader) {
			this.context = context;
			this.dataList = dataList;
			// Null lists become empty lists, so getCount and the classId search loops need no null
			// checks.
			if (this.dataList == null) {
				this.dataList = new ArrayList<ClassInfo>();
			}
			this.dataListSelected = dataListSelected;
			if (this.dataListSelected == null) {
				this.dataListSelected = new ArrayList<ClassInfo>();
			}
			this.baseImageLoader = baseImageLoader;
			this.mDisplayImageOptionsHead = DisplayOptionsFactory
					.createOptions(R.drawable.default_head_small);
		}

		public List<ClassInfo> getSelectData() {
			// Returns the live list, not a copy; later taps would still change it.
			return this.dataListSelected;
		}

		@Override
		public int getCount() {
			int count = 0;
			if (dataList != null) {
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
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A view is inflated and its children cached in a ViewHolder only
			// when convertView is null; otherwise the cached holder is reused, and every field
			// below is rewritten so no data from another position remains.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.activity_message_send_class_item, null);

				// 控件赋值
				holder.checkBoxSelected = (CheckBox) convertView
						.findViewById(R.id.checkBoxSelected);
				holder.imageViewClassLogo = (ImageView) convertView
						.findViewById(R.id.imageViewClassLogo);
				holder.textViewClassName = (TextView) convertView
						.findViewById(R.id.textViewClassName);
				holder.textViewClassCount = (TextView) convertView
						.findViewById(R.id.textViewClassCount);
				holder.viewLine = convertView.findViewById(R.id.viewLine);
				holder.checkBoxSelected.setVisibility(View.VISIBLE);
				holder.imageViewClassLogo.setVisibility(View.VISIBLE);
				holder.textViewClassCount.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ClassInfo classInfo = dataList.get(position);

			// 图片
			baseImageLoader.displayImage(classInfo.getClassIcon(),
					holder.imageViewClassLogo, mDisplayImageOptionsHead);
			// 班级名称
			holder.textViewClassName.setText(classInfo.getClassName());
			// 人数
			holder.textViewClassCount.setText(String.valueOf(classInfo
					.getParentCount() + classInfo.getTeacherCount())
					+ "人");

			// The checkbox state comes from the ClassInfo flag, not from the recycled view.
			holder.checkBoxSelected.setChecked(classInfo.isSelected());

			// Only the last row hides its divider; with 5 classes, position 4 hides it and
			// positions 0–3 show it.
			if (position == dataList.size() - 1) {
				holder.viewLine.setVisibility(View.GONE);
			} else {
				holder.viewLine.setVisibility(View.VISIBLE);
			}

			final ViewHolder finalHolder = holder;
			// The listener is replaced on each bind, so a click always toggles the ClassInfo at
			// the current position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The flag is flipped first, then the selection list is brought in line:
					// selecting adds and deselecting removes, both matched by classId.
					classInfo.setSelected(!classInfo.isSelected());
					finalHolder.checkBoxSelected.setChecked(classInfo
							.isSelected());

					if (classInfo.isSelected()) {
						addObject(classInfo);
					} else {
						removeObject(classInfo);
					}
				}
			});

			return convertView;
		}

		/**
		 * Removes only the first entry with the same classId, which may be the object parsed from
		 * the intent rather than the fetched one.
		 */
		private void removeObject(ClassInfo classInfo) {
			int index = -1;
			for (int i = 0; i < dataListSelected.size(); i++) {
				ClassInfo selectedClass = dataListSelected.get(i);
				if (classInfo.getClassId() == selectedClass.getClassId()) {
					index = i;
					break;
				}
			}

			if (index >= 0) {
				dataListSelected.remove(index);
			}
		}

		/**
		 * Adds only if no entry with this classId exists, so the selection never holds two entries
		 * with the same id.
		 */
		private void addObject(ClassInfo classInfo) {
			int index = -1;
			for (int i = 0; i < dataListSelected.size(); i++) {
				ClassInfo selectedClass = dataListSelected.get(i);
				if (classInfo.getClassId() == selectedClass.getClassId()) {
					index = i;
					break;
				}
			}

			if (index == -1) {
				dataListSelected.add(classInfo);
			}
		}

		/**
		 * Row child views cached in the row's tag so reuse skips findViewById.
		 */
		private class ViewHolder {
			CheckBox checkBoxSelected;
			ImageView imageViewClassLogo;
			TextView textViewClassName;
			TextView textViewClassCount;
			View viewLine;
		}
	}
}
