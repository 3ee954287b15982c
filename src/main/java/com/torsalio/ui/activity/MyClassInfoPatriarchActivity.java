/*
 * Shows one class group's overview to a parent: its parent members in a six-column grid with a
 * count, a do-not-disturb switch for the group chat, and a way to clear its chat history. onCreate
 * reads the group id, chat id and name from the intent, builds the views with the content hidden,
 * then starts two requests. The member request fills the grid, reveals the content and records the
 * current user's entries. The class request stores the class id and writes the class code and name
 * to shared preferences. The parent row and grid cells open the member list screen with the
 * parents, the head flag and that class id.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.easemob.chat.EMChatManager;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.api.BusinessSchool;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.ClassMember;
import com.torsalio.http.model.ClassMemberAll;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.adapter.ClassMemberAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.renvovan.cicada.ui.view.CustomSwitchButton;
import com.torsalio.utils.ShareUtils;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-我的班级-班级概况-家长端
 */
public class MyClassInfoPatriarchActivity extends BaseActivity {

    /**
     * Intent extra keys read in getIntentValues; whoever starts this screen puts the group id,
     * chat id and group name under them.
     */
    public static String GROUP_ID = "group_id";
    public static String GROUP_HXID = "group_hxid";
    public static String GROUP_NAME = "group_name";
    private Context mContext;
    /**
     * Keys the do-not-disturb setting in UserSharedPreferences and names the conversation that
     * gets cleared.
     */
    private String groupHxId;// 群聊天id
    private long groupId;// 群id
    /**
     * Stays 0 until getClassByGroupId succeeds; the member list screen receives whatever value it
     * holds at tap time.
     */
    private long classId;// 班级id
    private String groupName;// 班级名称
    private LinearLayout linearLayoutContent;
    private CustomGridView customGridViewParent;
    /**
     * Null until the member request succeeds with parents; it is passed as it stands to the
     * adapter and to the member list screen.
     */
    private List<ClassMember> listClassMemberParents;
    private List<ClassMember> listMyClassMembers;
    private ClassMemberAdapter mClassMemberAdapterParent;
    private boolean isHeader = false;
    private TextView textViewCountParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_class_info_patriarch);
        AppManager.getInstance().addBusinessActivity(this);
        mContext = this;
        getIntentValues();
        // Views are built before the requests start, since their callbacks write into the grid
        // adapter and the count label.
        initViews();

        // 设置初始值，不为老师
        AppSharedPreferences.getInstance().setIsTeacherInClass(0);

        // 加载群成员信息
        groupMembers(mContext, true, groupId);
        // 获取班级id
        getClassByGroupId(mContext, false, groupId);
    }

    /**
     * 接受上一页传递进来的值
     */
    private void getIntentValues() {
        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            // The group id defaults to 0 when absent; the chat id and name stay null.
            groupId = data.getLongExtra(GROUP_ID, 0);
            groupHxId = data.getStringExtra(GROUP_HXID);
            groupName = data.getStringExtra(GROUP_NAME);
        }
    }

    /**
     * 加载视图
     */
    private void initViews() {
        linearLayoutContent = (LinearLayout) findViewById(R.id.linearLayoutContent);
        // INVISIBLE keeps the layout's space while member data loads; loadDataUserInfo makes it
        // visible.
        linearLayoutContent.setVisibility(View.INVISIBLE);

        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });

        hideHeaderButtonRight(true);
        showBaseHeader();
        getHeaderTextViewTitle().setText(groupName);
        // The title shows the do-not-disturb icon when the stored status for this chat is on; the
        // switch listener below keeps the two in step.
        if (UserSharedPreferences.getInstance().getChatShieldStatus(groupHxId)) {
            getHeaderTextViewTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_no_disturbing_blue, 0);
        } else {
            getHeaderTextViewTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // 排列家长成员
        int screenWidth = AppSharedPreferences.getInstance().getDeviceWidth();
        // The stored device width minus 70 is split over six columns, and the result is scaled by
        // 0.9. A 1080-pixel screen gives (1080 - 70) / 6 = 168.33, rounded to 168, then 168 × 0.9
        // = 151.2, rounded to 151.
        int ImageSize = Math.round((screenWidth - 70) / 6f);
        ImageSize = Math.round(ImageSize * 0.9f);

        findViewById(R.id.linearLayoutPatriarch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyClassInfoClassMemberPatriarchActivity.class);
                // Cast because the extra must be Serializable; the list is null if the member
                // request has not yet succeeded.
                intent.putExtra("class_member", (Serializable) listClassMemberParents);
                intent.putExtra(MyClassInfoClassMemberPatriarchActivity.IS_HEADER, isHeader);
                intent.putExtra("class_id",classId);
                // 防止对多次重建
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        customGridViewParent = (CustomGridView) findViewById(R.id.customGridViewParent);
        // The adapter starts with the list as it is at build time, still null at this point;
        // refreshData supplies the parents later.
        mClassMemberAdapterParent = new ClassMemberAdapter(mContext, listClassMemberParents, ImageSize, baseImageLoader, true);
        customGridViewParent.setNumColumns(6);
        // The column width is taken from the adapter, which was given ImageSize.
        customGridViewParent.setColumnWidth(mClassMemberAdapterParent.getItemViewWidth());
        customGridViewParent.setAdapter(mClassMemberAdapterParent);

        customGridViewParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一个加号点击，弹出分享页面
                if (mClassMemberAdapterParent.getCount() - 1 == position) {
                    ShareUtils.showShare(mContext);
                } else {
                    // Every other cell opens the whole member list, not a view of the tapped
                    // member.
                    Intent intent = new Intent(mContext, MyClassInfoClassMemberPatriarchActivity.class);
                    intent.putExtra("class_member", (Serializable) listClassMemberParents);
                    intent.putExtra(MyClassInfoClassMemberPatriarchActivity.IS_HEADER, isHeader);
                    intent.putExtra("class_id",classId);
                    // 防止对多次重建
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        textViewCountParent = (TextView) findViewById(R.id.textViewCountParent);

        // 聊天屏蔽设置
        TextView textViewMessageAlert = (TextView) findViewById(R.id.textViewMessageAlert);
        textViewMessageAlert.setText(getString(R.string.activity_classinfo_text_chat_no_disturbing));
        CustomSwitchButton switchButtonMessageAlert = (CustomSwitchButton) findViewById(R.id.switchButtonMessageAlert);
        // The switch starts from the same stored status as the title icon.
        if (UserSharedPreferences.getInstance().getChatShieldStatus(groupHxId)) {
            switchButtonMessageAlert.setSwitchOn(true);
        } else {
            switchButtonMessageAlert.setSwitchOn(false);
        }
        switchButtonMessageAlert.setOnSwitchChangeListener(new CustomSwitchButton.OnSwitchChangeListener() {

            @Override
            public void onSwitchChanged(View v, boolean isOn) {
                if (isOn) {
                    // Stores the choice for this chat id and mirrors it on the title icon at once.
                    UserSharedPreferences.getInstance().setChatShieldStatus(groupHxId, true);
                    getHeaderTextViewTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_no_disturbing_blue, 0);
                } else {
                    UserSharedPreferences.getInstance().setChatShieldStatus(groupHxId, false);
                    getHeaderTextViewTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });

        // 清除聊天记录
        View viewMessageClearCache = findViewById(R.id.viewMessageClearCache);
        // Fills the bar view with the clear-history label through ViewUtils.
        ViewUtils.loadPublicBarData(viewMessageClearCache, -1, getString(R.string.activity_classinfo_text_clear_chat_message), "", "", true);
        viewMessageClearCache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 清除客户端聊天记录
                CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
                String message = getString(R.string.activity_classinfo_dialog_message_clear_chat_message);
                dialog.setMessage(message).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        // 清除聊天记录
                        EMChatManager.getInstance().clearConversation(groupHxId);
                        // History is cleared only after the user confirms, and the toast appears
                        // once the clear call returns.
                        ToastUtils.showToastImage(mContext, getString(R.string.toast_chat_record_cleared), R.drawable.app_icon);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }

    /**
     * 重新加载班级信息
     */
    private void loadDataUserInfo() {
        // Content is revealed here even when the member request brought no parents.
        linearLayoutContent.setVisibility(View.VISIBLE);
        // Rebuilt on each call, so entries from an earlier load do not pile up.
        listMyClassMembers = new ArrayList<ClassMember>();
        if (listClassMemberParents == null) {
            return;
        }
        for (ClassMember classMember : listClassMemberParents) {
            // 自己列表数据
            if (classMember.getUserId() == AppSharedPreferences.getInstance().getUserId().longValue()) {
                // Keeps members whose user id equals the signed-in user's stored id. Each match
                // also stores its user name as the child relation, so with several matches the
                // last one's name remains.
                listMyClassMembers.add(classMember);
                AppSharedPreferences.getInstance().setChildAddRelation(classMember.getUserName());
            }
        }
    }

    // --------------------------------- 接口访问 -----------------------

    /**
     * 获取班级成员信息列表，老师、家长、孩子
     *
     * @param context
     * @param isShowDialog
     * @param groupId
     */
    private void groupMembers(final Context context,
                              final boolean isShowDialog, final long groupId) {
        // Fetches the group's member lists; only the parents part is used here.
        BusinessRelation.groupMembers(context, groupId,
                new RequestHandler<ClassMemberAll>() {
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {
                        if (isShowDialog) {
                            this.dialog = new CustomLoadDataDialog.Builder(
                                    context)
                                    .setMessage(
                                            getString(R.string.dialog_title_request))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false).create();
                        }
                    }

                    @Override
                    public void onSuccess(ClassMemberAll result) {
                        if (shouldHandleResponseData) {
                            CustomLoadDataDialog.dismiss(this.dialog);
                            if (result != null) {
                                // 家长列表
                                if (result.getParents() != null) {
                                    // A response without parents keeps the previous list instead
                                    // of clearing it.
                                    listClassMemberParents = result.getParents();
                                }
                                // 加载数据
                                loadDataUserInfo();

                                // Hands the adapter the list, whether it is new or the one kept.
                                mClassMemberAdapterParent.refreshData(listClassMemberParents);
                            }
                            if (listClassMemberParents != null) {
                                // The label is the number of parents followed by the person
                                // string: 12 parents give "12" plus that string.
                                textViewCountParent.setText(listClassMemberParents.size() + getString(R.string.person));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (shouldHandleResponseData) {
                            CustomLoadDataDialog.dismiss(this.dialog);
                            // The dialog is dismissed and the error goes to AppException; the
                            // content stays hidden, since loadDataUserInfo is not reached.
                            AppException.handleException(context, errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * 根据群id查询班级信息
     *
     * @param context
     * @param isShowDialog
     * @param groupId
     */
    private void getClassByGroupId(final Context context, final boolean isShowDialog, final long groupId) {
        // onCreate passes false here, so this request runs without a loading dialog.
        BusinessSchool.getClassByGroupId(context, groupId, new RequestHandler<ClassInfo>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    this.dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request))
                            .setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(ClassInfo result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(this.dialog);

                    // The member list screen receives this id and sends it with removal requests.
                    classId = result.getClassId() ;

                    AppSharedPreferences.getInstance().setStringValue("class_code", result.getClassCode());// 班级代码
                    AppSharedPreferences.getInstance().setStringValue("class_name", result.getClassName());// 班级名称
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    // Failure is silent: no error is shown, and classId keeps its last value,
                    // which is 0 if no request has succeeded.
                    CustomLoadDataDialog.dismiss(this.dialog);
                }
            }
        });
    }

}
