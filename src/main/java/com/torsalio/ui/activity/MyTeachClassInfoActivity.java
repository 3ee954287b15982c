/*
 * Lets a teacher join a class by picking a subject and optionally marking themselves head teacher.
 * onCreate registers the activity with AppManager's business activities and reads the ClassInfo
 * extra. It then builds the views, asks the server whether the class already has a head teacher,
 * and dims the submit button because no subject is chosen yet. The subject comes back from
 * ChooseSubjectActivity through onActivityResult, which enables submit. Submitting sends one
 * subject id and a 1/0 head flag. On success the activity broadcasts refreshes, opens the
 * class-share screen and sends a join message.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.buisness.classjoin.view.impl.ClassJoinShareActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.SubjectInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心--我的教学班--添加班级--班级信息(2)
 */
public class MyTeachClassInfoActivity extends BaseActivity {

	/**
	 * Passed in through the "class_info" extra and re-sent unchanged in the class-added broadcast
	 * on success.
	 */
	private ClassInfo classInfo;
	/**
	 * Stays 0 if no ClassInfo extra was supplied; it is still used for both server calls and the
	 * subject picker.
	 */
	private long classId;
	/**
	 * Null until a subject is returned from the picker; submit reads it, which is why submit stays
	 * disabled until then.
	 */
	private SubjectInfo subjectInfo;
	private Context mContext;
	
	private TextView textViewSubject;
	private CheckBox checkBoxClassTeacher;
	private Button buttonSubmit;
	/**
	 * Mirrors the chosen subject's name; checkSendButton treats it as the "subject chosen" signal.
	 */
	private String subject;
	
	public static final int SELECT_SUBJECT_REQUESTCODE = 100;
	
	/**
	 * Follows the checkbox state; on submit it is turned into HAS_CLASS_HEADER (1) or 0.
	 */
	private boolean isHeader = false;
	private int HAS_CLASS_HEADER = 1;
	
	/** 重写方法  与生命周期有关的方法**/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_teach_class_info);
		AppManager.getInstance().addBusinessActivity(this);
		mContext = this;
		
		getIntentData();//获取intent数据
		initViews();
		
		// Runs before the first checkSendButton call, so submit starts disabled while the
		// head-teacher check is pending.
		checkHasClassHeader(mContext, true, classId);
		checkSendButton();
	}

	/** 自定义方法  和逻辑有关**/
	private void getIntentData(){
		//班级信息
		classInfo = (ClassInfo)getIntent().getSerializableExtra("class_info");
		// Guards against a missing extra, leaving classId at its default 0.
		if (classInfo != null) {
			classId = classInfo.getClassId();
		}
	}
	/**
	 * 初始化对象
	 */
	private void initViews(){
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		
		hideHeaderButtonRight(true);

		buttonSubmit = (Button)findViewById(R.id.buttonSubmit);
		buttonSubmit.setOnClickListener(myOnClickListener);
		
		//标题
		getHeaderTextViewTitle().setText(getString(R.string.activity_teachclassinfo_title));
		
		//选择科目
		textViewSubject = (TextView)findViewById(R.id.textViewSubject);
		textViewSubject.setOnClickListener(myOnClickListener);
		// subject is still null on first creation, so the label starts empty.
		textViewSubject.setText(subject);
		
		//班主任
		checkBoxClassTeacher = (CheckBox)findViewById(R.id.checkBoxShowPassWord);
		// Only toggles the flag and text colour; whether the box can be clicked at all is set
		// later by setHeadTeacherView.
		checkBoxClassTeacher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isHeader = isChecked;
				if (isHeader) {
					checkBoxClassTeacher.setTextColor(getResources().getColor(R.color.text_color_black));
				}else{
					checkBoxClassTeacher.setTextColor(getResources().getColor(R.color.text_color_gray));
				}
			}
		});
	}
	
	
	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.textViewSubject: //选择科目
				//跳转到选择科目页面
		        Intent intent = new Intent(mContext, ChooseSubjectActivity.class);
		        // The current selection is sent as JSON, so the picker can show it, along with the
		        // class id.
		        intent.putExtra("select_subject", JSON.toJSONString(subjectInfo));
		        intent.putExtra("class_id", classId);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivityForResult(intent, MyTeachClassInfoActivity.SELECT_SUBJECT_REQUESTCODE);
		        
				break;
			case R.id.buttonSubmit: //确定
				List<Integer> subjectIds = new ArrayList<Integer>();
				// Only one subject is sent per submit, wrapped in a list because the API takes
				// several ids.
				subjectIds.add((int) subjectInfo.getSubjectId());
				addClassTeacher(mContext,true,classId,subjectIds, isHeader?HAS_CLASS_HEADER:0);
				break;

			}
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, keeping any earlier selection.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SELECT_SUBJECT_REQUESTCODE://选择科目
				// The picker returns the subject as a JSON string under the same "select_subject"
				// key used when launching it.
				subjectInfo = JSON.parseObject(data.getStringExtra("select_subject"), SubjectInfo.class);
				textViewSubject.setText(subjectInfo.getSubjectName()); // 显示科目
				subject = subjectInfo.getSubjectName();
				break;
			}
			
			// Runs for any OK result, so the button tracks the newly set subject name.
			checkSendButton(); //检查确定按钮状态
		}
	}
	
	/** 绑定业务**/
	private void addClassTeacher(final Context context, final boolean isShowDialog, final long classId,final List<Integer> subjectIds,final int isHeader){
		// 点击确定按钮
		BusinessRelation.addClassTeacher(context, classId,subjectIds, isHeader, new RequestHandler<String>() {
			private CustomLoadDataDialog dialog = null;
			@Override
			public void onStart() {
				if(isShowDialog){
					dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
				}
			}

			@Override
			public void onSuccess(String result) {
				// Side effects run in order: two broadcasts, then the share screen, then the join
				// message. A failure callback triggers none of them.
				if (shouldHandleResponseData) {
					CustomLoadDataDialog.dismiss(dialog);
					// 发送Intent以更新主页信息
					Intent intentRefreshInfo = new Intent();
					intentRefreshInfo.setAction(MainActivity.ACTION_USERDATA_REFRESH);
					sendBroadcast(intentRefreshInfo);
					
					//发送receiver刷新界面
					Intent intentAddClass = new Intent("action_class_add_or_delete");
					// Receivers listening on "action_class_add_or_delete" get the original
					// ClassInfo and an "action_class_add" marker to tell adds from deletes.
					intentAddClass.putExtra("class_info", classInfo);
					intentAddClass.putExtra("action", "action_class_add");
					sendBroadcast(intentAddClass);

					//跳到-- 加入班级分享
					Intent intentClassJoinShare = new Intent(mContext, ClassJoinShareActivity.class);
					// CLEAR_TOP removes activities above an existing share screen instance if one
					// is in the task.
					intentClassJoinShare.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentClassJoinShare);
					
					//发送消息
					BusinessMessage.sendJoinClassMessage(mContext, classId,null);
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				if(shouldHandleResponseData){
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}
	
	/**
	 * 控制确定按钮是否可用
	 */
	@SuppressLint("NewApi")
	private void checkSendButton(){
		// 已选择科目即可点击确定按钮
		if (!TextUtils.isEmpty(subject)) {
			// 如果android版本大于10，使用新方法setAlpha
			if(android.os.Build.VERSION.SDK_INT > 10){
				// Full opacity marks the enabled state, and 0.3 the disabled state; setAlpha needs
				// API 11 or later.
				buttonSubmit.setAlpha(1);
			}
			buttonSubmit.setEnabled(true);
		} else {
			// 如果android版本大于10，使用新方法setAlpha
			if(android.os.Build.VERSION.SDK_INT > 10){
				buttonSubmit.setAlpha((float) 0.3);
			}
			buttonSubmit.setEnabled(false);
		}
	}
	
	/**
	 * 检查是否有班主任
	 */
	private void checkHasClassHeader(final Context context, final boolean isShowDialog, long classId){
		BusinessRelation.checkHasClassHeader(context, classId, new RequestHandler<AppPublicResponse>() {
			private CustomLoadDataDialog dialog = null;
			@Override
			public void onStart() {
				if(isShowDialog){
					dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
				}
			}

			@Override
			public void onSuccess(AppPublicResponse result) {
				if (shouldHandleResponseData) {
					CustomLoadDataDialog.dismiss(dialog);
					
					//检查班主任
					setHeadTeacherView(result.isHasClassHeader());
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				// On failure only the dialog is closed, so the checkbox keeps its layout defaults
				// and stays selectable.
				if(shouldHandleResponseData){
					CustomLoadDataDialog.dismiss(dialog);
				}
			}
		});
	}
	
	/**
	 * 设置班主任是否可点击
	 */
	private void setHeadTeacherView(boolean hasHeadTeacher){
		if (hasHeadTeacher) { //有班主任  不可点
			checkBoxClassTeacher.setClickable(false);
			// Unchecking fires the checked-change listener if the box was checked, which clears
			// isHeader and sets gray; the colour set next overrides that gray.
			checkBoxClassTeacher.setChecked(false);
			checkBoxClassTeacher.setText(getString(R.string.checkbox_text_has_headteacher));
			checkBoxClassTeacher.setTextColor(getResources().getColor(R.color.text_color_gray_down));
		}else{
			// Clickability is restored, but the checked state is left as the user set it.
			checkBoxClassTeacher.setClickable(true);
			checkBoxClassTeacher.setText(getString(R.string.checkbox_text_headteacher));
			checkBoxClassTeacher.setTextColor(getResources().getColor(R.color.text_color_gray));
		}
	}
}
