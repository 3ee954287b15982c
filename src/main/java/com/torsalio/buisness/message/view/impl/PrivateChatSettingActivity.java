/*
 * Shows the settings screen for a one-to-one chat. It reads a user id and class id from the
 * launching intent and looks up that contact's nickname and icon in the local contacts database.
 * It then renders them together with a do-not-disturb switch and a clear-history item.
 * getIntentValues must run before setupViews, because every view is filled from userName, userIcon
 * and userId. The do-not-disturb flag lives in AppCacheStore keyed by userId: the header icon and
 * the switch both read it, and the switch listener writes it back. Clearing history empties the
 * chat SDK's local conversation for userId and broadcasts "action_chat_message_cleared".
 */
package com.torsalio.buisness.message.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torsalio.buisness.me.view.impl.MyMessageActivity;
import com.torsalio.buisness.message.domain.CustomConversation;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.renvovan.cicada.ui.view.CustomSwitchButton;
import com.torsalio.utils.ClickUtils;
import com.torsalio.utils.ToastUtils;

public class PrivateChatSettingActivity extends BaseActivity {
    /**
     * Holds this activity; it is assigned in onCreate before getIntentValues, which passes it to
     * the contacts database lookup.
     */
    private Context context = null;

    private String userId;
    private String userName;
    private String userIcon;
    /**
     * Never reassigned in this class, so the comment text view is always set to an empty string.
     */
    private String comment = "";

    private TextView nameTextView, commentTextView;
    private ImageView iconImageView;

    // 资源图片
    private DisplayImageOptions iconOptions = null;

    /**
     * Defaults to 0 when the intent carries no "class_id" extra; together with userId it selects
     * the contact record and is forwarded when the user info row is tapped.
     */
    private long classId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_private_chat_setting);
        AppManager.getInstance().addActivity(this);

        // Built before the intent is read; setupViews swaps in a different placeholder when the
        // peer is the service conversation.
        iconOptions = DisplayOptionsFactory.getDisplayOptions(
                R.drawable.default_image_head, 1000);

        // Must be set before getIntentValues, which uses it to reach the contacts database.
        context = this;

        getIntentValues();

        setupViews();
    }

    private void getIntentValues() {
        Intent intent = getIntent();

        userId = intent.getStringExtra("user_id");
        classId = intent.getLongExtra("class_id", 0);

        // If userId is null, String.valueOf turns it into the text "null" rather than throwing, so
        // the lookup simply finds nothing.
        BaseContactsUser user = DBContactsHelper.getInstance(context)
                .findBaseContactNotNullByUserIdAndClassId(String.valueOf(userId),
                        String.valueOf(classId));
        // With no matching contact, userName and userIcon stay null, so the header, the name view
        // and the image loader all receive null.
        if (user != null) {
            userName = user.getUserNickName();
            userIcon = user.getUserIcon();
        }

        // The service conversation always gets its fixed display name, overriding any nickname
        // from the database; calling equalsIgnoreCase on the constant keeps a null userId from
        // throwing.
        if (CustomConversation.CICADA_SERVICE.getConversationId().equalsIgnoreCase(
                userId)) {
            userName = CustomConversation.CICADA_SERVICE.getConversationName();
        }
    }

    private void setupViews() {
        // 标题栏左侧按钮处理
        getHeaderButtonLeft().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes through AppManager, which has tracked this activity since onCreate
                // registered it.
                AppManager.getInstance().finishActivity();
            }
        });
        hideHeaderButtonRight(true);

        showBaseHeader();

        // 初始化提示信息
        getHeaderTextViewTitle().setText(userName);
        // The header title shows a blue do-not-disturb icon on its right when the cached shield
        // flag for userId is set; passing 0 for every side clears the drawables.
        if (AppCacheStore.getInstance().getChatShieldStatus(userId)) {
            getHeaderTextViewTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_no_disturbing_blue, 0);
        } else {
            getHeaderTextViewTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        }
        nameTextView = (TextView) findViewById(R.id.textViewName);
        commentTextView = (TextView) findViewById(R.id.textViewComment);
        iconImageView = (ImageView) findViewById(R.id.imageViewIcon);

        nameTextView.setText(userName);
        commentTextView.setText(comment);

        // The service conversation uses its own default head image, and this must happen before
        // displayImage so that placeholder is the one applied.
        if (String.valueOf(userId).equalsIgnoreCase(CustomConversation.CICADA_SERVICE.getConversationId())) {
            iconOptions = DisplayOptionsFactory.getDisplayOptions(
                    R.drawable.default_image_head_smallzhiliao, 1000);
        }
        baseImageLoader.displayImage(userIcon, iconImageView, iconOptions);

        findViewById(R.id.linearLayoutUserInfo).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The target screen expects the user id as a long, so Long.valueOf requires userId
                // to be decimal digits and throws NumberFormatException otherwise.
                Intent intent = new Intent(context, MyMessageActivity.class);
                intent.putExtra("user_id", Long.valueOf(userId));
                intent.putExtra("class_id", classId);
                // CLEAR_TOP means that if a MyMessageActivity is already in the task, the
                // activities above it are closed and that instance receives the intent instead of
                // a new copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // 免打扰
        ((TextView) findViewById(R.id.textViewMessageAlert)).setText(getString(R.string.activity_classinfo_text_chat_no_disturbing));
        CustomSwitchButton switchButton = (CustomSwitchButton) this
                .findViewById(R.id.switchButtonMessageAlert);
        // The switch's starting position mirrors the same cached flag the header icon was set
        // from, so the two agree when the screen opens.
        if (AppCacheStore.getInstance().getChatShieldStatus(userId)) {
            switchButton.setSwitchOn(true);
        } else {
            switchButton.setSwitchOn(false);
        }
        switchButton
                .setOnSwitchChangeListener(new CustomSwitchButton.OnSwitchChangeListener() {

                    @Override
                    public void onSwitchChanged(View view, boolean okon) {
                        // okon true means do-not-disturb is being turned on. The flag is stored
                        // first and the header icon is updated right after, so the header keeps
                        // matching the switch.
                        if (okon) {
                            // 开启
                            AppCacheStore.getInstance().setChatShieldStatus(
                                    userId, true);
                            getHeaderTextViewTitle()
                                    .setCompoundDrawablesWithIntrinsicBounds(0,
                                            0, R.drawable.icon_no_disturbing_blue,
                                            0);
                        } else {
                            // 关闭
                            AppCacheStore
                                    .getInstance()
                                    .setChatShieldStatus(
                                            userId,
                                            false);
                            getHeaderTextViewTitle()
                                    .setCompoundDrawablesWithIntrinsicBounds(0,
                                            0, 0, 0);
                        }
                    }
                });

        // 清空聊天记录
        View viewMessageClearCache = findViewById(R.id.viewMessageClearCache);
        ClickUtils.setupItemView(viewMessageClearCache, -1,
                getString(R.string.activity_classinfo_text_clear_chat_message), "",
                "", true);
        viewMessageClearCache.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // History is removed only after the user confirms in this dialog; Cancel just
                // dismisses it.
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
                // 设置Content
                builder.setMessage(getString(R.string.activity_classinfo_dialog_message_clear_chat_message))
                        // 设置Positive按钮资源
                        .setPositiveButton(getString(com.renvovan.image.R.string.yes),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();

                                        // 清空本地缓存数据
                                        EMClient.getInstance().chatManager().getConversation(userId, EMConversation.EMConversationType.Chat, true).clearAllMessages();
                                        // Lets any other component registered for this action
                                        // refresh its message list after the local history is
                                        // wiped.
                                        sendBroadcast(new Intent("action_chat_message_cleared"));

                                        ToastUtils
                                                .showToast(context,
                                                        getString(R.string.toast_chat_record_cleared),
                                                        com.renvovan.image.R.drawable.app_icon);
                                    }
                                })
                        // 设置Negative按钮资源
                        .setNegativeButton(getString(com.renvovan.image.R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                })
                        // 显示对话框
                        .create().show();
            }
        });
    }
}
