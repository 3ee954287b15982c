/*
 * Shows the settings screen for a one-to-one chat. onCreate reads the peer's id and name from the
 * Intent, then replaces the name and icon with the stored contact when one exists. It then builds
 * the header, a profile row, a do-not-disturb switch and a clear-history row. The do-not-disturb
 * flag lives in UserSharedPreferences, keyed by userHxId, and shows in two places: the switch and
 * a blue icon beside the title. Both places must change together. getIntentValues has to run
 * before initViews, because every view is filled from the fields it sets.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContacts;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.renvovan.cicada.ui.view.CustomSwitchButton;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.ViewUtils;

/**
 * 单聊设置
 * 
 * 
 */
public class PrivateChatSettingActivity extends BaseActivity {

	/**
	 * Set to this activity in onCreate and used as the Context for the database lookup, intents,
	 * dialogs and toasts.
	 */
	private Context mContext;

	// 接收其他页面传入的值
	public static String USER_ID = "user_id";

	// 用户头像
	public static String USER_ICON = "user_icon";

	// 环信id
	public static String USER_HXID = "user_hxid";
	/**
	 * Peer id read from the USER_HXID extra; it keys the contact lookup, the do-not-disturb
	 * preference and the conversation that gets cleared.
	 */
	private String userHxId;

	/**
	 * Numeric form of userHxId, passed to MyMessageActivity and compared with 1000 when choosing
	 * the avatar options.
	 */
	private long userId;
	// 用户名
	private String userName;
	// 用户头像
	private String userIcon;
	// 用户签名
	private String userComment = "";

	private TextView textViewName, textViewComment;

	private ImageView imageViewIcon;

	/**
	 * 会话
	 */
	// 会话备注
	public static String USER_COMMENT = "user_comment";

	// 头像图片配置
	private DisplayImageOptions mDisplayImageOptionsHead = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_private_chat_setting);
		AppManager.getInstance().addBusinessActivity(this);
		// Default avatar options; initViews may replace them for one particular userId before the
		// image is requested.
		mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(
				R.drawable.default_image_head, 1000);

		mContext = this;
		getIntentValues();
		initViews();
	}

	/**
	 * 获取Intent传递的值
	 */
	private void getIntentValues() {
		Intent data = getIntent();
		// Without extras every field keeps its default: userHxId and userName stay null and userId
		// stays 0.
		if (null == data || null == data.getExtras()) {
			return;
		}

		userHxId = data.getStringExtra(USER_HXID);
		// The intent name is only a fallback; a matching contact record overwrites it below.
		userName = data.getStringExtra("chat_name");

		// userHxId must hold a decimal number, because Long.valueOf throws NumberFormatException
		// for any other text, including null.
		userId = Long.valueOf(userHxId);
		// A contact row found by the same id supplies the nickname and icon; if there is none, the
		// intent name stays and userIcon remains null.
		BaseContacts baseContacts = DBContactsHelper
				.getInstance(mContext).findBaseContactByUserId(userHxId);
		if (null != baseContacts) {
			userName = baseContacts.getUserNickName();
			userIcon = baseContacts.getUserIcon();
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
		showBaseHeader();
		getHeaderTextViewTitle().setText(userName);
		// The title shows the blue do-not-disturb icon on its right only while the stored flag for
		// this peer is on; the switch listener below applies the same rule.
		if (UserSharedPreferences.getInstance().getChatShieldStatus(
				userHxId)) {
			getHeaderTextViewTitle().setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.icon_no_disturbing_blue, 0);
		} else {
			getHeaderTextViewTitle().setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0, 0);
		}

		textViewName = (TextView) findViewById(R.id.textViewName);
		textViewComment = (TextView) findViewById(R.id.textViewComment);
		imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);

		textViewName.setText(userName);
		textViewComment.setText(userComment);
		// When the intent value is "1000", userId is 1000 and the options are rebuilt with a
		// different default drawable before the avatar is requested.
		if(String.valueOf(userId).equalsIgnoreCase("1000")){
			mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(
					R.drawable.default_image_head_smallzhiliao, 1000);
		}
		baseImageLoader.displayImage(userIcon, imageViewIcon,
				mDisplayImageOptionsHead);

		// Tapping the profile row opens MyMessageActivity with the peer's id, name and icon.
		findViewById(R.id.linearLayoutUserInfo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								MyMessageActivity.class);
						intent.putExtra(MyMessageActivity.USER_ID_AFFERENT,
								userId);
						intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT,
								userName);
						intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT,
								userIcon);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

		TextView textViewMessageAlert = (TextView) findViewById(R.id.textViewMessageAlert);
		textViewMessageAlert
				.setText(getString(R.string.activity_classinfo_text_chat_no_disturbing));
		CustomSwitchButton switchButtonMessageAlert = (CustomSwitchButton) findViewById(R.id.switchButtonMessageAlert);
		// The switch starts from the stored flag, so it matches the title icon set above.
		if (UserSharedPreferences.getInstance().getChatShieldStatus(
				userHxId)) {
			switchButtonMessageAlert.setSwitchOn(true);
		} else {
			switchButtonMessageAlert.setSwitchOn(false);
		}
		switchButtonMessageAlert
				.setOnSwitchChangeListener(new CustomSwitchButton.OnSwitchChangeListener() {

					@Override
					public void onSwitchChanged(View v, boolean isOn) {
						// Each toggle writes the flag at once and redraws the title icon, keeping
						// the switch, the preference and the header in step.
						if (isOn) {
							UserSharedPreferences.getInstance()
									.setChatShieldStatus(userHxId, true);
							getHeaderTextViewTitle()
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0,
											R.drawable.icon_no_disturbing_blue,
											0);
						} else {
							UserSharedPreferences.getInstance()
									.setChatShieldStatus(userHxId, false);
							getHeaderTextViewTitle()
									.setCompoundDrawablesWithIntrinsicBounds(0,
											0, 0, 0);
						}
					}
				});

		View viewMessageClearCache = findViewById(R.id.viewMessageClearCache);
		ViewUtils.loadPublicBarData(viewMessageClearCache, -1,
				getString(R.string.activity_classinfo_text_clear_chat_message),
				"", "", true);
		// A confirmation dialog guards the clear; only the positive button clears anything.
		viewMessageClearCache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
				String message = getString(R.string.activity_classinfo_dialog_message_clear_chat_message);
				dialog.setMessage(message)
						.setPositiveButton(getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											int arg1) {
										
										// The dialog closes first, then EMChatManager clears the
										// conversation for userHxId and a toast confirms it.
										dialog.dismiss();
										EMChatManager.getInstance()
												.clearConversation(userHxId);
										ToastUtils
												.showToastImage(
														mContext,
														getString(R.string.toast_chat_record_cleared),
														R.drawable.app_icon);
									}
								})
						.setNegativeButton(getString(R.string.cancel),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int arg1) {
										dialog.dismiss();
									}
								}).create().show();
			}
		});
	}
}
