/*
 * Screen where the user picks message receivers from their classes and from the members of each
 * class. onCreate reads the earlier selection from the intent, builds the header, buttons and
 * expandable list, then loads classes from the contacts database and marks them according to that
 * selection. Each class carries a selection status (0 for the whole class, -1 for some members, 1
 * for none) and a selected count. The adapter callback, the pinned header and the select-all
 * button change these values and rebuild selectedReceivers, which drives the receiver text and the
 * done button. Done returns selectedReceivers to the caller under the key add_classinfo_list.
 */
package com.torsalio.buisness.cicada.view.impl;

import com.umeng.analytics.MobclickAgent;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.classinfo.domain.ClassInfoAndMembers;
import com.torsalio.http.model.UserBaseInfo;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.torsalio.ui.adapter.ChooseReceiverExpandListAdapter;
import com.torsalio.ui.view.PinnedHeaderExpandableListView;
import com.torsalio.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知发送,选择接收人
 *
 */
@SuppressLint("NewApi")
public class MessageSendChooseReceiverActivity extends BaseActivity
		implements ChooseReceiverExpandListAdapter.UpdateReceiverInterface, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

	private Context context;

	/**
	 * classInfoList holds every class loaded from the database. selectedReceivers is the current
	 * choice: it holds whole-class entries as the same objects, and partly chosen classes as
	 * copies that contain only the chosen members.
	 */
	private List<ClassInfoAndMembers> classInfoList, selectedReceivers;

	private PinnedHeaderExpandableListView expandableListView;

	private ChooseReceiverExpandListAdapter receiverAdapter;

	private EditText receiverEditText;

	private Button selectAllButton, cancelButton, doneButton;

	private DisplayImageOptions headImageOptions = null;

	private ImageView indicatorView;
	
	/**
	 * True means the next press of the select-all button selects every class; the flag flips on
	 * each press.
	 */
	private boolean allSelected = true;
	
	/**
	 * Group shown in the pinned header; updatePinnedHeader sets it and onHeaderClick uses it.
	 */
	private ClassInfoAndMembers currentGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_message_send_choose_receiver);
		context = this;
		headImageOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_boy);
		// 获取intent中的值
		getIntentValues();
		// 初始化
		initViews();
		// Runs after initViews because it uses the list view and adapter created there.
		// getIntentValues runs before both, so setReceiverText inside initViews gets a non-null
		// list.
		getClassInfoAndClassMembers();
		
	}

	/**
	 * Reads the earlier choice from a JSON string extra. Without an intent, extras or parseable
	 * content, the choice starts as an empty list, so later code never sees null.
	 */
	private void getIntentValues() {
		Intent intent = getIntent();
		if (intent == null) {
			;
		} else if (intent.getExtras() == null) {
			;
		} else {
			selectedReceivers = JSON.parseArray(intent.getStringExtra("add_classinfo_list"),
					ClassInfoAndMembers.class);
		}
		if (selectedReceivers == null) {
			selectedReceivers = new ArrayList<ClassInfoAndMembers>();
		}
	}

	/**
	 * 获取班级班级成员
	 */
	private void getClassInfoAndClassMembers() {
		// The dialog is built here and dismissed at the end of this method, after the database
		// read that runs on the same thread.
		LoadingDialog loadingDialog = new LoadingDialog.LoadingDialogBuilder(context)
				.setMessage(getString(com.renvovan.image.R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false)
				.build();
		// 获取数据
		classInfoList = DBContactsHelper.getInstance(context).findClassInfoAndMembers();

		// With no classes, a toast is shown and the list stays invisible.
		if (classInfoList == null || classInfoList.size() < 1) {
			// 如果无班级
			ToastUtils.showToast(context, getString(R.string.toast_no_class),
					com.renvovan.image.R.drawable.app_icon);
		} else {
			expandableListView.setVisibility(View.VISIBLE);
			// 填充内容
			if (selectedReceivers != null && selectedReceivers.size() > 0) {
				
				// 子列表全选为未选,父列表置为未选
				for(ClassInfoAndMembers classInfo : classInfoList){
					// Every class and member is first reset to unselected, so classes absent from
					// the earlier choice end up unselected.
					classInfo.setSelectedStatus(1);
					for(UserBaseInfo baseInfo : classInfo.getUserBaseInfos()){
						baseInfo.setSelected(false);
					}
				}
				
				// 填充选择父列表和子列表
				for (ClassInfoAndMembers selectedClassInfo : selectedReceivers) {
					// Each earlier entry is matched to the loaded class with the same id; break
					// stops the search after the first match.
					for (ClassInfoAndMembers classInfo : classInfoList) {
						if (selectedClassInfo.getClassId() == classInfo.getClassId()) {
							// 如果父列表全选,则子列表全选
							if (selectedClassInfo.getSelectedStatus() == 0) {
								// 班级全选
								classInfo.setSelectedStatus(0);
								// 计数全部
								classInfo.setSelectedCount(classInfo.getClassMemberCount());
								// 子列表全选
								for (UserBaseInfo baseInfo : classInfo.getUserBaseInfos()) {
									baseInfo.setSelected(true);
								}
								break;
							}
							// 部分
							else if (selectedClassInfo.getSelectedStatus() == -1) {
								// For a partial entry, the count is the number of members it
								// carried. For example, an entry carrying 3 members gives a count
								// of 3 even if fewer names match below.
								classInfo.setSelectedCount(selectedClassInfo.getUserBaseInfos().size());
								classInfo.setSelectedStatus(-1);
								// 选中子列表
								for (UserBaseInfo selectedInfo : selectedClassInfo.getUserBaseInfos()) {
									for (UserBaseInfo baseInfo : classInfo.getUserBaseInfos()) {
										// Members are matched by user name ignoring case, so every
										// member whose name differs only in case gets selected
										// too.
										if (selectedInfo.getUserName().equalsIgnoreCase(baseInfo.getUserName())) {
											baseInfo.setSelected(true);
										}
									}
								}
								break;
							}
							// 无
							else {
								classInfo.setSelectedStatus(1);
								for (UserBaseInfo baseInfo : classInfo.getUserBaseInfos()) {
									baseInfo.setSelected(false);
								}
								break;
							}
						}
					}
				}

			}
			// Only reached when there is at least one class; the adapter was created with a null
			// list in initViews.
			receiverAdapter.setData(classInfoList);
		}
		try {
			// Holds the UI thread for 300 ms before the dialog is dismissed; an interrupt just
			// ends the wait early.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			;
		}
		LoadingDialog.dismissDialog(loadingDialog);
	}

	private void initViews() {
		// 返回
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		// title
		getHeaderTextViewTitle().setText(getString(R.string.activity_messagesend_choosereceiver_title));
		hideHeaderButtonRight(true);
		// 按钮监听事件
		// 全选
		selectAllButton = (Button) findViewById(R.id.buttonSelectAll);
		selectAllButton.setOnClickListener(clickListener);
		// 取消
		cancelButton = (Button) findViewById(com.renvovan.image.R.id.buttonCancel);
		cancelButton.setOnClickListener(clickListener);
		// 确认
		doneButton = (Button) findViewById(R.id.buttonDone);
		doneButton.setOnClickListener(clickListener);
		
		// 主体列表
		expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandableListViewClass);
		// 默认隐藏,只有加数据以后才显示
		expandableListView.setVisibility(View.INVISIBLE);
		// classInfoList is still null here, because the data is loaded after this method returns.
		receiverAdapter = new ChooseReceiverExpandListAdapter(context, classInfoList, baseImageLoader);
		expandableListView.setAdapter(receiverAdapter);
		// 收件人
		receiverEditText = (EditText) findViewById(R.id.editTextMessageRecivers);
		// 展开时--埋点统计
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				MobclickAgent.onEvent(context, "click36");
			}
		});
		// 设置适配器中定义的监听事件
		receiverAdapter.setUpdateReceiverInterface(this);
		// This activity supplies the pinned header view and reacts to its updates, clicks and
		// expand changes.
		expandableListView.setOnHeaderUpdateListener(this);
		// 设置接收者
		setReceiverText();
	}

	/**
	 * Builds the receiver line from selectedReceivers. A whole class adds its grade name plus
	 * class name, and any other entry adds each member name in its list, all joined by a
	 * full-width comma. For example, a whole class "Grade1Class2" and a partial class with members
	 * Li and Wang give "Grade1Class2，Li，Wang".
	 */
	private void setReceiverText() {
		// 设置收件人
		StringBuilder receivers = new StringBuilder();
		for (int i = 0; i < selectedReceivers.size(); i++) {
			ClassInfoAndMembers classInfo = selectedReceivers.get(i);
			if (classInfo.getSelectedStatus() == 0) {
				// The comma is added only when something is already written, so the text never
				// starts with a separator.
				if (!TextUtils.isEmpty(receivers.toString())) {
					receivers.append("，");
				}
				receivers.append(classInfo.getGradeName() + classInfo.getClassName());
			} else {
				for (UserBaseInfo userInfo : classInfo.getUserBaseInfos()) {
					if (!TextUtils.isEmpty(receivers.toString())) {
						receivers.append("，");
					}
					receivers.append(userInfo.getUserName());
				}
			}
		}
		receiverEditText.setText(receivers.toString());
		// Puts the cursor at the end of the text.
		receiverEditText.setSelection(receivers.toString().length());
		// 是否可点击
		updateDoneButton();
	}
	
	/**
	 * 刷新完成按钮状态
	 */
	private void updateDoneButton(){
		// Done is enabled only while at least one entry is selected. setAlpha exists from API 11
		// on, so older devices only get the enabled change.
		if (selectedReceivers != null && selectedReceivers.size() > 0) {
			if (Build.VERSION.SDK_INT > 10)
				doneButton.setAlpha(1f);
			doneButton.setEnabled(true);
		} else {
			if (Build.VERSION.SDK_INT > 10)
				doneButton.setAlpha(0.3f);
			doneButton.setEnabled(false);
		}

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonSelectAll:
				// Select-all rebuilds the choice from scratch, as either every class as a whole or
				// nothing.
				selectedReceivers = new ArrayList<ClassInfoAndMembers>();
				if (allSelected) {
					selectAllButton.setText(context.getResources().getText(R.string.unselete_all));
					// 选择全部 
					for(ClassInfoAndMembers classInfo : classInfoList){
						// 父列表
						classInfo.setSelectedStatus(0);
						// The count uses the size of the loaded member list, not the stored class
						// member count.
						classInfo.setSelectedCount(classInfo.getUserBaseInfos().size());
						// 添加到列表
						selectedReceivers.add(classInfo);
					}
					allSelected = false;
				} else {
					selectAllButton.setText(context.getResources().getText(R.string.selete_all));
					// 取消全部 
					for(ClassInfoAndMembers classInfo : classInfoList){
						// 父列表
						classInfo.setSelectedStatus(1);
						classInfo.setSelectedCount(0);
					}
					allSelected = true;
				}
				if(receiverAdapter != null){
					// Refreshes the list, then the receiver text and the done button, from the new
					// choice.
					receiverAdapter.setData(classInfoList);
					setReceiverText();
				}
				break;
			case com.renvovan.image.R.id.buttonCancel:
				AppManager.getInstance().finishActivity();
				break;
			case R.id.buttonDone:
				Intent intent = new Intent();
				// The list is passed as a Serializable extra under the same key the caller used
				// for the earlier choice.
				intent.putExtra("add_classinfo_list", (Serializable) selectedReceivers);
				setResult(Activity.RESULT_OK, intent);
				AppManager.getInstance().finishActivity();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 适配器里面监听事件的实现
	 */
	@Override
	public void updateReceiver() {
			// 获取原先选择的进行覆盖,存在根据是否全选,置位父列表选择状态
			selectedReceivers = new ArrayList<ClassInfoAndMembers>();
			// Called by the adapter after any change. Whole classes go in as the same objects,
			// partial classes go in as copies holding only their selected members, and unselected
			// classes are left out.
			for(ClassInfoAndMembers classInfo : classInfoList){
				// A copy is made on every pass but is used only for partial classes.
				ClassInfoAndMembers partialCopy = new ClassInfoAndMembers();
				if(classInfo.getSelectedStatus() == 0){
					// 全选
					// 添加到列表
					selectedReceivers.add(classInfo);
				}
				else if(classInfo.getSelectedStatus() == -1){
					// 部分
					// 父列表
					partialCopy.setClassIcon(classInfo.getClassIcon());
					partialCopy.setClassId(classInfo.getClassId());
					partialCopy.setClassMemberCount(classInfo.getClassMemberCount());
					partialCopy.setClassName(classInfo.getClassName());
					partialCopy.setGradeName(classInfo.getGradeName());
					partialCopy.setExpand(classInfo.isExpand());
					// 添加选中计数
					partialCopy.setSelectedCount(classInfo.getSelectedCount());
					partialCopy.setSelectedStatus(classInfo.getSelectedStatus());
					// 子列表
					List<UserBaseInfo> selectedUserBaseInfos = new ArrayList<UserBaseInfo>();
					for(UserBaseInfo baseInfo : classInfo.getUserBaseInfos()){
						if(baseInfo.isSelected())
							selectedUserBaseInfos.add(baseInfo);
					}
					// The copy keeps the original's count and status, so the text and the header
					// show the partial selection.
					partialCopy.setUserBaseInfos(selectedUserBaseInfos);
					// 添加到列表
					selectedReceivers.add(partialCopy);
				}
			}
			
			// 设置收件人Editview
			setReceiverText();
			
	}

	@Override
	public View getPinnedHeader() {
		// A new header is inflated without a parent on each call, so its layout params are set
		// explicitly.
		View headerView = getLayoutInflater().inflate(R.layout.activity_message_send_choose_receiver_group,
				null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		// A negative position means no group is visible, and the header is left unchanged.
		if (firstVisibleGroupPos > -1) {
			currentGroup = (ClassInfoAndMembers) receiverAdapter.getGroup(firstVisibleGroupPos);
			// 名字
			TextView classNameTextView = (TextView) headerView.findViewById(R.id.textViewClassName);
			// 人数选中
			TextView classNumberTextView = (TextView) headerView.findViewById(R.id.textViewClassCount);
			// 头像
			ImageView headImageView = (ImageView) headerView.findViewById(R.id.imageViewClassLogo);
			// 展开标示
			indicatorView = (ImageView) headerView.findViewById(R.id.imageViewIndicator);
			// 复选按钮
			final ImageView checkBoxImageView = (ImageView) headerView.findViewById(R.id.imageViewCheckBox);
			
			// 展开标示
			if (currentGroup.isExpand()) {
				indicatorView.setBackgroundResource(R.drawable.icon_arrow_vertical_gray_up);
			} else {
				indicatorView.setBackgroundResource(R.drawable.icon_arrow_vertical_gray_down);
			}
			// 名字
			classNameTextView.setText(currentGroup.getGroupName());
			classNumberTextView.setText(getString(R.string.activity_messagesend_choosereceiver_seleted_pre)
					+ currentGroup.getSelectedCount() + getString(com.renvovan.image.R.string.person));
			if(currentGroup.getSelectedCount() > 0){
				classNumberTextView.setVisibility(View.VISIBLE);
			}
			else{
				classNumberTextView.setVisibility(View.INVISIBLE);
			}
			if(currentGroup.getUserBaseInfos().size() > 0){
				indicatorView.setVisibility(View.VISIBLE);
			}
			else{
				indicatorView.setVisibility(View.INVISIBLE);
			}
			// 头像
			baseImageLoader.displayImage(currentGroup.getClassIcon() + "!200", headImageView,
					headImageOptions);
			
			// 全选按钮
			if (currentGroup.getSelectedStatus() == 0) {
				// The header checkbox also pushes its state to the children: status 0 selects all
				// members, status 1 clears them, and a partial status leaves members as they are.
				checkBoxImageView.setBackgroundResource(R.drawable.checkbox_down);
				receiverAdapter.setChildViewSelectedAll(currentGroup, true);
			} else if (currentGroup.getSelectedStatus() == 1) {
				checkBoxImageView.setBackgroundResource(R.drawable.checkbox_nor);
				receiverAdapter.setChildViewSelectedAll(currentGroup, false);
			} else {
				checkBoxImageView.setBackgroundResource(R.drawable.checkbox_half);
			}

		}
	}

	@Override
	public void onHeaderClick() {
		// Tapping the header toggles the class: a whole class becomes none, and none or partial
		// becomes whole. For example, status -1 with a count of 2 out of 5 members becomes status
		// 0 with a count of 5. This requires updatePinnedHeader to have set currentGroup first.
		if (currentGroup.getSelectedStatus() == 0) {
			currentGroup.setSelectedStatus(1);
			currentGroup.setSelectedCount(0);
		} else {
			currentGroup.setSelectedStatus(0);
			currentGroup.setSelectedCount(currentGroup.getUserBaseInfos().size());
		}
		receiverAdapter.notifyDataSetChanged();
		// Rebuilds selectedReceivers and the receiver text after the status change.
		updateReceiver();
	}

	@Override
	public void onHeaderExpand(boolean expand) {
		// Uses the indicator found in the last updatePinnedHeader call, so it needs the header to
		// have been filled at least once.
		if(expand){
			indicatorView.setBackgroundResource(R.drawable.icon_arrow_vertical_gray_up);
		}else{
			indicatorView.setBackgroundResource(R.drawable.icon_arrow_vertical_gray_down);
		}
	}

}
