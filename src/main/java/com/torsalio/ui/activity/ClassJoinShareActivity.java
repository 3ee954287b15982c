/*
 * Shows the name and code of the class just joined and shares an invite text through QQ, WeChat,
 * SMS or a general share panel. The name, code and "class_has_member" flag come from
 * AppSharedPreferences keys written by ClassJoinConfirmClassActivity. The header is hidden and the
 * back key is ignored. The next button is the only exit, and it finishes the whole business stack.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.ShareUtils;

/**
 * 分享班级（加入班级）
 */
public class ClassJoinShareActivity extends BaseActivity {

	private Context mContext;

	private Button buttonNext;

	private TextView textViewClassName;
	private TextView textViewClassCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_class_join_share);
		// Registering as a business activity lets finishBusinessStack close this screen together
		// with the rest of the join flow.
		AppManager.getInstance().addBusinessActivity(this);
		mContext = this;
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		hideBaseHeader();
		hideHeaderButtonLeft(true);
		hideHeaderButtonRight(true);

		getHeaderTextViewTitle().setText(
				getString(R.string.activity_classjoin_share_title));

		buttonNext = (Button) findViewById(R.id.buttonRegister);
		buttonNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes every registered business activity rather than only this one.
				AppManager.getInstance().finishBusinessStack();
			}
		});

		textViewClassCode = (TextView) findViewById(R.id.textViewClassCode);
		textViewClassName = (TextView) findViewById(R.id.textViewClassName);

		textViewClassName.setText(AppSharedPreferences.getInstance()
				.getStringValue("class_name", ""));
		textViewClassCode.setText(AppSharedPreferences.getInstance()
				.getStringValue("class_code", ""));

		findViewById(R.id.textViewShareQQ).setOnClickListener(myOnClickListener);
		findViewById(R.id.textViewShareWechat).setOnClickListener(
				myOnClickListener);
		findViewById(R.id.textViewShareShortMessage).setOnClickListener(
				myOnClickListener);
		findViewById(R.id.textViewShareMore).setOnClickListener(
				myOnClickListener);

		// Chooses between the two invite texts by whether the class already had any parents or
		// teachers when it was loaded.
		if (AppSharedPreferences.getInstance().getBooleanValue(
				"class_has_member", false)) {
			((TextView) findViewById(R.id.textViewClassExplain))
					.setText(mContext
							.getResources()
							.getString(
									R.string.activity_classjoin_share_text_invite_teacher_and_parent));
		} else {
			((TextView) findViewById(R.id.textViewClassExplain))
					.setText(mContext
							.getResources()
							.getString(
									R.string.activity_classjoin_share_text_invite_teacher_and_parent1));
		}

	}

	private OnClickListener myOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the preferences on every click, so the shared text uses the latest stored name
			// and code, with "" if either is missing.
			String classname = AppSharedPreferences.getInstance()
					.getStringValue("class_name", "");
			String classcode = AppSharedPreferences.getInstance()
					.getStringValue("class_code", "");
			// For code C and name N the text is pre + C + mid + N + suf.
			String contentShareString = getString(R.string.share_join_class_content_pre)
					+ classcode
					+ getString(R.string.share_join_class_content_mid)
					+ classname
					+ getString(R.string.share_join_class_content_suf);
			switch (v.getId()) {
			case R.id.textViewShareQQ:
				ShareUtils.showShare(mContext, QQ.NAME, "",
						contentShareString, "", "", "");
				break;
			case R.id.textViewShareWechat:
				ShareUtils.showShare(mContext, Wechat.NAME, "",
						contentShareString, "", "", "");
				break;
			case R.id.textViewShareShortMessage:
				ShareUtils.showShare(mContext, ShortMessage.NAME, "",
						contentShareString, "", "", "");
				break;
			case R.id.textViewShareMore:
				// With no platform or text, the general share panel is opened.
				ShareUtils.showShare(mContext);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Left empty so the back key does nothing and the user must leave through the next button.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

}
