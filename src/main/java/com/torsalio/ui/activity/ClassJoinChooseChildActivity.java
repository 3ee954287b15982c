/*
 * Lets the user pick which child joins a class from a list passed in under CHILD_INFO as a
 * serializable List<UserChildInfo>, along with a class_name shown in the header tip. One row is
 * inflated per child, and a final other-child row is appended after them. Tapping a child returns
 * that UserChildInfo under the same CHILD_INFO key and finishes. The last row opens
 * ClassJoinAddChildActivity for result 12345 and forwards its reply unchanged, so callers receive
 * a single child either way.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.ViewUtils;

import java.util.List;

/*******************************************************************************
 * Description: 选择孩子
 ******************************************************************************/

public class ClassJoinChooseChildActivity extends BaseActivity {
	/**
	 * One key serves both directions: incoming it holds the list, and outgoing it holds a single
	 * UserChildInfo; ClassJoinAddChildActivity writes its result under it too.
	 */
	public static String CHILD_INFO = "child_info";
	private LinearLayout viewChildContainer;

	private String className;
	private List<UserChildInfo> userChildInfos = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_class_join_choose_child);
		AppManager.getInstance().addBusinessActivity(this);
		mContext = this;
		getIntentData();
		initViews();
	}

	@SuppressWarnings("unchecked")
	private void getIntentData() {
		// No null check follows and loadData iterates this list, so callers must always supply it.
		userChildInfos = (List<UserChildInfo>) getIntent().getSerializableExtra(CHILD_INFO);
		className = getIntent().getStringExtra("class_name");
	}

	/********************************************************************
	 * the methods to inits layout 初始化布局
	 ********************************************************************/
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(
				getString(R.string.activity_classjoin_choosechild_title));
		((TextView) findViewById(R.id.textViewClassInfo))
				.setText(getString(R.string.activity_classjoin_choosechild_tip_pre)
						+ className);
		
		viewChildContainer = (LinearLayout) findViewById(R.id.viewChildContainer);
		loadData();
	}

	private void loadData() {
		// Clears the container first, so calling loadData again rebuilds the rows instead of
		// appending duplicates.
		viewChildContainer.removeAllViews();
		for (int i = 0; i < userChildInfos.size(); i++) {
			UserChildInfo childInfo = userChildInfos.get(i);
			final View viewChild = LayoutInflater.from(this).inflate(
					R.layout.activity_class_join_choose_child_item, null);
			View imageViewTopLine = viewChild.findViewById(R.id.imageViewTopLine);
			View imageViewTopLine1 = viewChild.findViewById(R.id.imageViewTopLine1);
			// Only the first row shows imageViewTopLine and the later rows show imageViewTopLine1;
			// with two children, row 0 gets the first line and row 1 the second.
			if (i == 0) {
				imageViewTopLine.setVisibility(View.VISIBLE);
				imageViewTopLine1.setVisibility(View.GONE);
			} else {
				imageViewTopLine.setVisibility(View.GONE);
				imageViewTopLine1.setVisibility(View.VISIBLE);
			}
			loadChildData(viewChild, childInfo);
			viewChildContainer.addView(viewChild);
		}
		final View viewAddChild = LayoutInflater.from(this).inflate(
				R.layout.activity_class_join_choose_child_item, null);
		View viewName = viewAddChild.findViewById(R.id.viewChild);
		ViewUtils.loadPublicBarData(viewAddChild, 0,
				getString(R.string.activity_classjoin_choosechild_other_child), "", "" ,true);
		// The add row always uses imageViewTopLine1 and is the only row whose bottom line is made
		// visible.
		View imageViewTopLine = viewAddChild.findViewById(R.id.imageViewTopLine1);
		imageViewTopLine.setVisibility(View.VISIBLE);
		View imageViewBottomLine = viewAddChild.findViewById(R.id.imageViewBottomLine);
		imageViewBottomLine.setVisibility(View.VISIBLE);
		viewChildContainer.addView(viewAddChild);
		
		viewName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ClassJoinAddChildActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 12345);
			}
		});
	}

	private void loadChildData(final View view, final UserChildInfo childInfo) {
		View viewName = view.findViewById(R.id.viewChild);
		ViewUtils.loadPublicBarData(viewName, 0,
				childInfo.getChildName(), "", "" ,true);
		
		viewName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The launching intent is reused as the result; putExtra replaces its CHILD_INFO
				// list with the one chosen child.
				Intent intent = getIntent();
				intent.putExtra(CHILD_INFO, childInfo);
				setResult(RESULT_OK, intent);
				AppManager.getInstance().finishActivity();
			}
		});

	}
	
	private Context mContext;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add-child screen leaves this one open; a successful one's data, which
		// already carries CHILD_INFO, is passed straight back.
		if (requestCode == 12345 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			AppManager.getInstance().finishActivity();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
