package com.torsalio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.model.MessageSystem;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.adapter.MessageRemindSystemAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;

/**
 * @Description: 通知审核拒绝
 *  
 */
public class MessageRemindRefuseActivity extends BaseActivity {
	private Context mContext;
	private EditText editTextRefuse;
	private MessageSystem messageSystem=null;//通知记录
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_message_remind_refuse);
		mContext = this;
		getIntentValues();
		initViews();
	}

	/**
	 * 获取Intent传递的值
	 */
	private void getIntentValues() {
		Intent data = getIntent();
		if (data != null && data.getExtras() != null) {
			// messageSystem stays null when the intent carries no extras.
			messageSystem=(MessageSystem)data.getSerializableExtra("message_system");
		}
	}
	
	
	private void initViews() {
		editTextRefuse = (EditText) findViewById(R.id.editTextRefuse);
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});

		hideHeaderButtonRight(false);
		getHeaderTextViewTitle().setText(
				getResources().getString(
						R.string.activity_message_remind_refuse_title));

		getHeaderButtonRight().setText(
				getResources().getString(R.string.submit));
		getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(
				R.color.transparent, 0, 0, 0);
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				updateSystemInfoStatus(mContext,true,messageSystem,editTextRefuse.getText().toString());
			}
		});

		editTextRefuse.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				checkBtnStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		// Runs once after the watcher is attached, so submit starts disabled while the field is
		// empty.
		checkBtnStatus();
	}

	/**
	 * 检查确定按钮是否可用
	 */
	@SuppressLint("NewApi")
	private void checkBtnStatus() {
		// TextUtils.isEmpty only checks length, so whitespace-only text still enables submit.
		if (!TextUtils.isEmpty(editTextRefuse.getText().toString())) {
			// View.setAlpha exists only from API 11, so older devices just get the enabled state.
			if (Build.VERSION.SDK_INT > 10) {
				getHeaderButtonRight().setAlpha(1f);
			}
			getHeaderButtonRight().setEnabled(true);
		} else {
			if (Build.VERSION.SDK_INT > 10) {
				getHeaderButtonRight().setAlpha(0.6f);
			}
			getHeaderButtonRight().setEnabled(false);
		}
	}
	
	/**
	 * 通知审核拒绝
	 * @param isShowDialog 是否显示加载框
	 * @param messageSystem 审核的通知对象
	 * @param reason 拒绝理由
	 * */
	private void updateSystemInfoStatus(final Context context,
			final boolean isShowDialog, final MessageSystem messageSystem,final String reason){
		// Status 2 is sent as the new state, and onSuccess writes the same value into the local
		// copy, so change both together.
		BusinessMessage.updateSystemInfoStatus(context, messageSystem.getSystemId(), MessageRemindSystemAdapter.MESSAGE_STATUS_HANDLED_REFUSE, reason,new RequestHandler<String>() {
			private CustomLoadDataDialog dialog = null;

			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(context
									.getString(R.string.dialog_title_submit))
							.setCanCancel(true).setCanceledOnTouchOutside(false)
							.create();
				}
			}

			@Override
			public void onSuccess(String result) {
				CustomLoadDataDialog.dismiss(dialog);
				// When shouldHandleResponseData is false the response is dropped, so no broadcast
				// is sent and no screen is closed.
				if (!shouldHandleResponseData)
					return;
				
				//发送广播，刷新通知列表
				messageSystem.setHandleId(AppSharedPreferences.getInstance().getUserId());
				messageSystem.setReason(reason);
				messageSystem.setHandleIcon(AppSharedPreferences.getInstance().getUserIcon());
				messageSystem.setHandleName(AppSharedPreferences.getInstance().getUserName());
				messageSystem.setStatus(MessageRemindSystemAdapter.MESSAGE_STATUS_HANDLED_REFUSE);
				// The updated object goes out under "message_system", the same key this screen
				// reads, so receivers get the handler, reason and status already filled in.
				Intent intent = new Intent("action_system_message_check");
				intent.putExtra("message_system", messageSystem);
				sendBroadcast(intent);
				
				// Closes this screen first, then closes the detail screen as well if it is still
				// open.
				AppManager.getInstance().finishActivity();
				if(AppManager.getInstance().findActivity(MessageRemindDetailActivity.class)!=null){
					AppManager.getInstance().finishActivity(MessageRemindDetailActivity.class);
				}
				
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				if (!shouldHandleResponseData)
					return;
				// Only for this error code is a refresh broadcast sent before the error is shown,
				// so the notice list reloads.
				if(errorCode.equalsIgnoreCase("0150003")){
					Intent intent = new Intent("action_system_message_refresh");
					sendBroadcast(intent);
				}
				CustomLoadDataDialog.dismiss(dialog);
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}
}
