/*
 * Shows the classes of the child whose id and name arrive in the intent. Each fetch through
 * BusinessRelation.childClasses stores the result in listClassInfos and rebuilds the container
 * rows from it. Tapping a row opens MyClassInfoActivity for that class, and the add button opens
 * ClassJoinAddClassActivity for this child. The list is fetched in onCreate and again on every
 * onResume.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessRelation;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ViewUtils;

import java.util.List;

/**
 * @类说明:我的孩子的班级信息
 */
public class MyChildClassActivity extends BaseActivity {

	public static final String CHILDID = "child_id";
	public static final String CHILDNAME = "child_nameF";

	// 界面控件
	private LinearLayout viewChildClassContainer;

	// 私有变量
	private Context mContext;
	private long childId;
	private String childName;
	private List<ClassInfo> listClassInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_my_child_classes);

		mContext = this;

		// A missing id reads as 0 and is sent to the request as is.
		childId = getIntent().getLongExtra(CHILDID, 0);
		childName = getIntent().getStringExtra(CHILDNAME);
		
		initViews();

		childClasses(mContext, true, childId);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The loading dialog appears only while no list has arrived yet; after one is loaded,
		// resumes refresh without it.
		if (listClassInfos == null) {
			childClasses(mContext, true, childId);
		} else {
			childClasses(mContext, false, childId);
		}
	}

	private void initViews() {

		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
		hideHeaderButtonRight(true);

		//标题
		if (TextUtils.isEmpty(childName)) {
			// Used when no child name was passed; otherwise the title is the name followed by
			// "的班级".
			getHeaderTextViewTitle().setText("班级信息");
		} else {
			getHeaderTextViewTitle().setText(childName+"的班级");
		}
		
		viewChildClassContainer = (LinearLayout) findViewById(R.id.viewChildClassContainer);

		View buttonAddChildClass = findViewById(R.id.buttonAddChildClass);
		buttonAddChildClass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						ClassJoinAddClassActivity.class);
				// Sends this child's id and come_from 0 to the join screen.
				// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of it
				// in the task.
				intent.putExtra(CHILDID, childId);
				intent.putExtra("come_from", 0);
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity(intent);
			}
		});
		
	}

	private void loadData() {
		// Clears old rows first, so each fetch, including the one on every resume, rebuilds the
		// list instead of appending to it.
		viewChildClassContainer.removeAllViews();

		// 逐个添加班级
		for (int i = 0; i < listClassInfos.size(); i++) {
			final ClassInfo classInfo = listClassInfos.get(i);

			View viewChild = LayoutInflater.from(this).inflate(
					R.layout.activity_my_child_classes_item, null);

			viewChild.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(
							mContext,
							MyClassInfoActivity.class);
					intent.putExtra(MyClassInfoActivity.CLASS_ID,classInfo.getClassId());
					intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
					startActivity(intent);
				}
			});

			View imageViewTopLine = viewChild.findViewById(R.id.imageViewTopLine);
			// Only the first row keeps its top divider; with three classes, rows 1 and 2 hide it.
			if (i > 0) {
				imageViewTopLine.setVisibility(View.GONE);
			}
			
			loadChildData(viewChild, classInfo);

			// 加入列表
			viewChildClassContainer.addView(viewChild);
		}

	}

	private void loadChildData(View view, final ClassInfo classInfo) {
		View viewClass = view.findViewById(R.id.viewClass);
		// Fills the shared bar layout through ViewUtils with the class name and the school name.
		ViewUtils.loadPublicBarData(viewClass, 0, classInfo.getClassName(), classInfo.getSchoolName(), "", true);
	}

	private void  childClasses(final Context context,
			final boolean isShowDialog, final long childId){
		// Uses the passed context for both the request and the dialog.
		BusinessRelation.childClasses(context, childId, new RequestHandler<List<ClassInfo>>() {
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(getString(R.string.dialog_title_request))
							.setCanCancel(true).setCanceledOnTouchOutside(false)
							.create();
				}
			}

			@Override
			public void onSuccess(List<ClassInfo> result) {
				CustomLoadDataDialog.dismiss(dialog);
				listClassInfos = result;
				// The stored list is replaced before loadData iterates it, so rows always match
				// the latest response.
				loadData();
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				CustomLoadDataDialog.dismiss(dialog);
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}
}
