package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.ClassInfoAndMembers;
import com.torsalio.http.model.UserBaseInfo;
import com.torsalio.ui.adapter.ChooseReceiverExpandListAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.ui.view.PinnedHeaderExpandableListView;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 发送通知 选择接收人
 *  
 */
public class MessageSendChooseReceiverActivity extends BaseActivity implements
		ChooseReceiverExpandListAdapter.UpdateReceiverInterface,
		PinnedHeaderExpandableListView.OnHeaderUpdateListener {
	private Context mContext;
	public static final String ADD_CLASSINFO_LIST = "add_classinfo_list";
	private EditText editTextMessageRecivers;
	private PinnedHeaderExpandableListView expandableListViewClass;
	private ChooseReceiverExpandListAdapter chooseReceiverExpandListAdapter;

	/**
	 * classInfoAndMembers stays null until the query returns. selectedClassInfoAndMembers is never
	 * null after getIntentValues. Selected status is 0 for a whole class, -1 for some members, and
	 * 1 for none.
	 */
	private List<ClassInfoAndMembers> classInfoAndMembers, selectedClassInfoAndMembers;
	private DisplayImageOptions mClassOptions = null;
	private ClassInfoAndMembers topGroupClassInfoAndMember;
	ImageView imageViewIndicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_message_send_choose_receiver);
		mContext = this;
		mClassOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_boy);
		getIntentValues();
		initViews();
		queryClassesAndMembersByConditions(mContext, true);
	}

	/**
	 * 获取Intent传递的值
	 */
	private void getIntentValues() {
		Intent data = getIntent();
		if (data != null && data.getExtras() != null) {
			String classInfoString = data.getStringExtra(ADD_CLASSINFO_LIST);
			selectedClassInfoAndMembers = JSON.parseArray(classInfoString,ClassInfoAndMembers.class);
		}
		// Falls back to an empty list, so the text builder and button check can iterate without
		// null checks.
		if (selectedClassInfoAndMembers == null)
			selectedClassInfoAndMembers = new ArrayList<ClassInfoAndMembers>();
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
				Intent data = new Intent();
				data.putExtra(ADD_CLASSINFO_LIST, (Serializable)selectedClassInfoAndMembers);
				setResult(RESULT_OK, data);
				AppManager.getInstance().finishActivity();
			}
		});
		getHeaderButtonRight().setText(getString(R.string.done));
		hideHeaderButtonRight(false);
		getHeaderTextViewTitle().setText(getString(R.string.activity_messagesend_choosereceiver_title));

		expandableListViewClass = (PinnedHeaderExpandableListView) findViewById(R.id.expandableListViewClass);
		expandableListViewClass.setVisibility(View.INVISIBLE);
		chooseReceiverExpandListAdapter = new ChooseReceiverExpandListAdapter(
				mContext, classInfoAndMembers,baseImageLoader);
		expandableListViewClass.setAdapter(chooseReceiverExpandListAdapter);

		editTextMessageRecivers = (EditText) findViewById(R.id.editTextMessageRecivers);
		editTextMessageRecivers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		expandableListViewClass.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so tapping a group row does not expand or
				// collapse it.
				return true;
			}
		});
		chooseReceiverExpandListAdapter.setUpdateReceiverInterface(this);
		expandableListViewClass.setOnHeaderUpdateListener(this);
		setReceiverText();
	}
	
	/**
	 *设置接受人文本
	 */
	private void setReceiverText(){
		StringBuilder selectedReceiverString = new StringBuilder();//存储接受人
		// A whole class is listed by class name, a partial class by each member name, joined with
		// a full-width comma. Example: whole class A plus B with Li and Wang gives "A，Li，Wang".
		for (int i = 0; i < selectedClassInfoAndMembers.size(); i++) {
			ClassInfoAndMembers classInfoAndMembers = selectedClassInfoAndMembers.get(i);
			// 全选选中班级的情况
			if (classInfoAndMembers.getSelectedStatus() == 0) {
				// The separator is added only when text already exists, so there is no leading
				// comma.
				if (!TextUtils.isEmpty(selectedReceiverString.toString()))
					selectedReceiverString.append("，");
				selectedReceiverString.append(classInfoAndMembers.getClassName());
			} else {
				// 局部选中班级成员
				for (UserBaseInfo userBaseInfo : classInfoAndMembers.getUserBaseInfos()) {
					if (!TextUtils.isEmpty(selectedReceiverString.toString()))
						selectedReceiverString.append("，");
					selectedReceiverString.append(userBaseInfo.getUserName());
				}
			}
		}
		editTextMessageRecivers.setText(selectedReceiverString.toString());
		// Puts the cursor after the last name.
		editTextMessageRecivers.setSelection(selectedReceiverString.toString().length());
		checkSendButton();
	}
	/**
	 * 查询班级及成员列表
	 * @param isShowDialog 是否显示加载框
	 * */
	private void queryClassesAndMembersByConditions(final Context context, final boolean isShowDialog) {
		BusinessRelation.queryClassesAndMembersByConditions(context, -1L, -1,
				new RequestHandler<List<ClassInfoAndMembers>>() {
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
					public void onSuccess(List<ClassInfoAndMembers> result) {
						if (!shouldHandleResponseData)
							return;
						CustomLoadDataDialog.dismiss(dialog);
						
						classInfoAndMembers = result;
						if (classInfoAndMembers != null
								&& classInfoAndMembers.size() > 0) {
							expandableListViewClass.setVisibility(View.VISIBLE);// 默认都不显示，直到视图绘制完成,再置为显示
							if (selectedClassInfoAndMembers != null
									&& selectedClassInfoAndMembers.size() > 0) {// 根据已选中的班级成员列表确定选中状态
								// Every class is first reset to none, then the earlier selection
								// is re-applied. Classes missing from it therefore stay cleared.
								for (ClassInfoAndMembers classMembers : classInfoAndMembers) {
									classMembers.setSelectedStatus(1);
									for (UserBaseInfo userBaseInfo : classMembers.getUserBaseInfos()) {
										userBaseInfo.setSelected(false);
									}
								}
								for (ClassInfoAndMembers selectedMember : selectedClassInfoAndMembers) {
									for (ClassInfoAndMembers classMembers : classInfoAndMembers) {
										if (selectedMember.getClassId() == classMembers.getClassId()) {
											// 全选
											if (selectedMember.getSelectedStatus() == 0) {
												classMembers.setSelectedStatus(0);
												for (UserBaseInfo userBaseInfo : classMembers.getUserBaseInfos()) {
													userBaseInfo.setSelected(true);
												}
											} else {// 局部选中
												if (selectedMember.getSelectedStatus() == -1) {
													// The count is taken from the earlier member list's
													// size. Members are matched by user name, ignoring
													// case.
													classMembers.setSelectedCount(selectedMember.getUserBaseInfos().size());
													classMembers.setSelectedStatus(-1);
													for (UserBaseInfo selectedUserBaseInfo : selectedMember.getUserBaseInfos()) {
														for (UserBaseInfo userBaseInfo : classMembers.getUserBaseInfos()) {
															if (selectedUserBaseInfo.getUserName()
																	.equalsIgnoreCase(userBaseInfo.getUserName())) {
																userBaseInfo.setSelected(true);
															}
														}
													}
												} else {
													classMembers.setSelectedStatus(1);
													for (UserBaseInfo userBaseInfo : classMembers.getUserBaseInfos()) {
														userBaseInfo.setSelected(false);
													}
												}
											}
											// Stops at the first class with the same id.
											break;
										}
									}
								}
							}
							// The adapter only gets data for a non-empty result. Otherwise a toast
							// is shown and the list stays invisible.
							chooseReceiverExpandListAdapter.setData(classInfoAndMembers);
						} else {
							ToastUtils.showToastImage(mContext,
									getString(R.string.toast_no_class),
									R.drawable.app_icon);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (!shouldHandleResponseData)
							return;
						CustomLoadDataDialog.dismiss(dialog);
						AppException.handleException(context, errorCode,
								errorMessage);
					}
				});
	}

	/**
	 * 检查发送按钮
	 */
	private void checkSendButton() {
		// Done is enabled only when at least one class entry is selected.
		if (selectedClassInfoAndMembers != null&& selectedClassInfoAndMembers.size()>0) {
			if (Build.VERSION.SDK_INT > 10) {
				getHeaderButtonRight().setAlpha(1.0f);
			}
			getHeaderButtonRight().setEnabled(true);
		} else {
			if (Build.VERSION.SDK_INT > 10) {
				getHeaderButtonRight().setAlpha(0.3f);
			}
			getHeaderButtonRight().setEnabled(false);
		}
	}

	@Override
	public void updateReceiver() {
		// Rebuilds the selection from the loaded list, so the query must have returned. Classes
		// with status 1 are dropped.
		selectedClassInfoAndMembers = new ArrayList<ClassInfoAndMembers>();
		for (ClassInfoAndMembers classMember : classInfoAndMembers) {
			ClassInfoAndMembers selectedMember=new ClassInfoAndMembers();
			if (classMember.getSelectedStatus() == 0) {
				// A whole class is added as the list's own object, so later changes to that class
				// also show in the selection.
				selectedMember=classMember;
				selectedClassInfoAndMembers.add(selectedMember);
			} else if (classMember.getSelectedStatus() == -1) {
				// A partial class is copied, keeping only the members marked selected.
				selectedMember.setClassIcon(classMember.getClassIcon());
				selectedMember.setClassId(classMember.getClassId());
				selectedMember.setClassMemberCount(classMember.getClassMemberCount());
				selectedMember.setClassName(classMember.getClassName());
				selectedMember.setExpand(classMember.isExpand());
				selectedMember.setSelectedCount(classMember.getSelectedCount());
				selectedMember.setSelectedStatus(classMember.getSelectedStatus());
				List<UserBaseInfo> selectedUsers=new ArrayList<UserBaseInfo>();
				for (UserBaseInfo userBaseInfo : classMember.getUserBaseInfos()) {
					if(userBaseInfo.isSelected()){
						selectedUsers.add(userBaseInfo);
					}
				}
				selectedMember.setUserBaseInfos(selectedUsers);
				selectedClassInfoAndMembers.add(selectedMember);
			}
		}
		setReceiverText();
	}

	@Override
	public View getPinnedHeader() {
		View headerView = getLayoutInflater().inflate(
				R.layout.activity_message_send_choose_receiver_group, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		// Only positions above -1 update the header. Otherwise it keeps its previous content.
		if (firstVisibleGroupPos > -1) {
			topGroupClassInfoAndMember = (ClassInfoAndMembers) chooseReceiverExpandListAdapter.getGroup(firstVisibleGroupPos);
			TextView textViewClassName = (TextView) headerView.findViewById(R.id.textViewClassName);
			TextView textViewClassCount = (TextView) headerView.findViewById(R.id.textViewClassCount);
			ImageView imageViewClassLogo = (ImageView) headerView.findViewById(R.id.imageViewClassLogo);
			imageViewIndicator = (ImageView) headerView.findViewById(R.id.imageViewIndicator);
			ImageView imageViewCheckBox=(ImageView) headerView.findViewById(R.id.imageViewCheckBox);
			
			if(topGroupClassInfoAndMember.isExpand()){
				imageViewIndicator.setBackgroundResource(R.drawable.icon_arrow_vertical_gray_up);
			}else{
				imageViewIndicator.setBackgroundResource(R.drawable.icon_arrow_vertical_gray_down);
			}
			
			textViewClassName.setText(topGroupClassInfoAndMember.getClassName());
			textViewClassCount.setText(getString(R.string.activity_messagesend_choosereceiver_seleted_pre)
							+ topGroupClassInfoAndMember.getSelectedCount()
							+ getString(R.string.person));
			if(topGroupClassInfoAndMember.getSelectedCount()>0){
				textViewClassCount.setVisibility(View.VISIBLE);
			}else{
				textViewClassCount.setVisibility(View.INVISIBLE);
			}
			
			if(topGroupClassInfoAndMember.getUserBaseInfos().size()>0){
				imageViewIndicator.setVisibility(View.VISIBLE);
			}else{
				imageViewIndicator.setVisibility(View.INVISIBLE);
			}
			baseImageLoader.displayImage(topGroupClassInfoAndMember.getClassIcon()+"!200", imageViewClassLogo,mClassOptions);
			// States 0 and 1 also push all-on or all-off to the children. The partial state only
			// changes the icon.
			if (topGroupClassInfoAndMember.getSelectedStatus() == 0) {
				imageViewCheckBox.setBackgroundResource(R.drawable.checkbox_down);
				chooseReceiverExpandListAdapter.setChildViewSelectedAll(topGroupClassInfoAndMember,true);
			} else if(topGroupClassInfoAndMember.getSelectedStatus() == 1){
				imageViewCheckBox.setBackgroundResource(R.drawable.checkbox_nor);
				chooseReceiverExpandListAdapter.setChildViewSelectedAll(topGroupClassInfoAndMember,false);
			}else{
				imageViewCheckBox.setBackgroundResource(R.drawable.checkbox_half);
			}
		}
	}

	@Override
	public void leftAreaClick() {
		// Toggle: a whole class becomes none with count 0. A partial or empty class becomes whole
		// with count equal to its member count. For example, 5 of 30 selected becomes 30 of 30.
		// topGroupClassInfoAndMember comes from updatePinnedHeader, so the header must have been
		// updated first.
		if(topGroupClassInfoAndMember.getSelectedStatus() == 0){
			topGroupClassInfoAndMember.setSelectedStatus(1);
			topGroupClassInfoAndMember.setSelectedCount(0);
		}else{
			topGroupClassInfoAndMember.setSelectedStatus(0);
			topGroupClassInfoAndMember.setSelectedCount(topGroupClassInfoAndMember.getUserBaseInfos().size());
		}
		chooseReceiverExpandListAdapter.notifyDataSetChanged();
		updateReceiver();
	}

	@Override
	public void rightAreaClick(boolean isExpanded) {
		if(isExpanded){
			// Uses the indicator found in the last updatePinnedHeader call.
			imageViewIndicator.setBackgroundResource(R.drawable.icon_arrow_vertical_gray_up);
		}else{
			imageViewIndicator.setBackgroundResource(R.drawable.icon_arrow_vertical_gray_down);
		}
	}
	

}
