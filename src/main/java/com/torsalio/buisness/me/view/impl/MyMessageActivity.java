/*
 * Shows a user's profile screen: a header with avatar, name, badges, activity credit and a
 * chat-or-edit button, above a pull-to-load list of that user's messages. onCreate resolves the
 * user from the intent or the logged-in account, builds the views, fills the list from a JSON
 * cache, and then asks three presenters for credit, profile and the first message page. Their
 * results come back through the view-interface callbacks this class implements. The shared
 * messages list feeds the adapter and is written back to the cache after loads and deletions.
 * Sticky EventBus events patch the list after edits made elsewhere, and scrolling switches the
 * custom title bar between transparent, shadowed and solid.
 */
package com.torsalio.buisness.me.view.impl;

import com.umeng.analytics.MobclickAgent;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.startup.common.util.ListUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torsalio.buisness.activitycenter.domain.UserRank;
import com.torsalio.buisness.activitycenter.presenter.UserCreditPresenter;
import com.torsalio.buisness.activitycenter.view.UserCreditView;
import com.torsalio.ui.activity.ActiveValueActivity;
import com.torsalio.buisness.cicada.domain.EventBusCicadaMsgDelete;
import com.torsalio.buisness.cicada.domain.EventBusCicadaMsgRefresh;
import com.torsalio.http.model.MessageAll;
import com.torsalio.buisness.cicada.presenter.MessagePresenter;
import com.torsalio.buisness.cicada.view.MyMessageView;
import com.torsalio.buisness.cicada.view.impl.MessageAdapter;
import com.torsalio.http.model.UserInfo;
import com.torsalio.buisness.me.domain.UserInfoAll;
import com.torsalio.buisness.me.presenter.UserInfoPresenter;
import com.torsalio.buisness.me.view.UserInfoAllView;
import com.torsalio.buisness.me.view.UserInfoView;
import com.torsalio.buisness.message.chat.ChatLauncher;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.buisness.message.domain.CustomConversation;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.RemindUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MyMessageActivity extends BaseActivity implements UserCreditView, MyMessageView, UserInfoAllView, UserInfoView {
    private Context context;
    private ImageView userHeadView;
    private ImageView userTypeView;
    private ImageView vipView;
    private TextView userNameView;
    private TextView chatOrEditButton;
    private TextView bottomSpaceView;
    private TextView topSpaceView;
    private View titleBar;
    private TextView titleUserNameView;
    private TextView activeValueView;
    private LinearLayout activeValueLayout;
    private View headView;
    private PullToRefreshListView listView;
    private MessageAdapter adapter;
    private DisplayImageOptions imageOptions;
    private LinearLayout noDataLayout;
    private TextView noDataView;
    /**
     * Class scope of the profile; a value above zero makes the database lookup and the profile
     * request class-specific, and it is passed on to the chat screen.
     */
    private long classId;

    private FrameLayout remindLayout;//点击修改提醒物提醒

    private UserCreditPresenter userCreditPresenter;
    private UserInfoAll userInfoAll = new UserInfoAll();
    /**
     * Backing list shared with the adapter; it is replaced wholesale on a fresh load and appended
     * to when more messages are loaded.
     */
    private List<MessageAll> messages = null;
    private UserInfoPresenter userInfoPresenter;
    private MessagePresenter messagePresenter;
    /**
     * Paging cursor: the send time of the last message in the list, passed to the presenter when
     * the user pulls for more.
     */
    private long lastMessageSendTime = 0;
    private long userId = 0;
    /**
     * Set when the own user opens the edit screen, so that onResume re-reads icon, sex and name
     * from preferences only once after returning.
     */
    private boolean needRefresh = false;

    /**
     * Created lazily on the first avatar tap and reused for every later tap.
     */
    private PopupWindow userHeadPopup = null;
    private View userHeadPopupView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_message);
        this.context = this;
        ActivityStack.getInstance().addActivity(MyMessageActivity.this);
        this.imageOptions = DisplayOptionsFactory.createImageOptions(R.drawable.default_image_head, 1000);
        this.getIntentValues();

        this.initViews();
        this.getDataCache();

        // Registered before the presenters start, so sticky refresh or delete events are delivered
        // to a fully built adapter.
        EventBus.getDefault().register(this);//从eventbus中获取更新数据

        this.messagePresenter = new MessagePresenter(context, this);
        this.userCreditPresenter = new UserCreditPresenter(this, this);
        // The credit result arrives in onUserRankLoaded and the profile result in
        // onUserInfoAllLoaded.
        userCreditPresenter.getUserCreditByUserId(false,userId,"");

        this.userInfoPresenter = new UserInfoPresenter(context, this, this);
        this.userInfoPresenter.getUserInfoByUserId(false, userId);
        // Starts paging with a cursor of 0; later pages use the last message's send time from
        // onRefresh.
        this.messagePresenter.loadMyMessages(true, this.lastMessageSendTime, this.userId);
    }

    /**
     * Reads user_id, class_id and user_info from the extras, then falls back to local data for
     * anything missing.
     */
    private void getIntentValues() {
        Intent mIntent = this.getIntent();
        if (mIntent != null && mIntent.getExtras() != null) {
            // A missing or non-positive id (for example 0) is replaced by the logged-in user's id
            // below, so the screen shows the own profile.
            this.userId = mIntent.getExtras().getLong("user_id", 0L);
            this.classId = mIntent.getExtras().getLong("class_id");
            // If extras exist but carry no user_info, the field becomes null and the contacts
            // database is consulted; without any extras the field keeps its freshly constructed
            // UserInfoAll and the lookup is skipped.
            this.userInfoAll = (UserInfoAll) mIntent.getSerializableExtra("user_info");
        }
        if (this.userId < 1) {
            this.userId = AppSharedPreferences.getInstance().getUserId();
        }

        if (this.userInfoAll == null) {
            if (this.classId > 0) {
                this.userInfoAll = DBContactsHelper.getInstance(context).findUserInfoAllByUserIdAndClassId(userId, classId);
            } else {
                this.userInfoAll = DBContactsHelper.getInstance(context).findUserInfoAllByUserId(userId);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the own profile can have been edited, so other users' screens never take this path.
        if (this.userId == AppSharedPreferences.getInstance().getUserId() && this.needRefresh) {
            this.needRefresh = false;
            if (this.userInfoAll != null) {
                this.userInfoAll.getUserInfo().setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
                this.userInfoAll.getUserInfo().setUserSex(AppSharedPreferences.getInstance().getUserSex());
            }
            this.setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
            this.userNameView.setText(AppSharedPreferences.getInstance().getUserName());
        }
    }

    private void initViews() {
        this.getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishCurrentActivity();
            }
        });

        this.hideHeaderButtonRight(true);

        this.getHeaderTextViewTitle().setText("");
        // The base header is hidden; the layout's own title bar with its back button stands in for
        // it.
        this.hideBaseHeader();

        this.titleBar = findViewById(R.id.viewTitleBar);
        this.titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        titleUserNameView = (TextView) this.findViewById(R.id.textViewTitleUserName);
        this.findViewById(R.id.buttonTitleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStack.getInstance().finishCurrentActivity();
            }
        });

        remindLayout = (FrameLayout)findViewById(R.id.fl_remind);
        // The remind area is shown and clickable only on the own profile; INVISIBLE keeps its
        // space in the layout for other users.
        if(this.userId == AppSharedPreferences.getInstance().getUserId()){
            remindLayout.setVisibility(View.VISIBLE);
            remindLayout.setClickable(true);
            remindLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RemindUtils.showRemind(context,10,10,false);
                }
            });
        }else{
            remindLayout.setVisibility(View.INVISIBLE);
        }

        messages = new ArrayList<>();
        this.listView = (PullToRefreshListView) this.findViewById(R.id.listViewDataShow);
        // The profile header, including the no-data message, is inflated as a list header so it
        // scrolls away together with the messages.
        this.headView = View.inflate(context, R.layout.activity_my_message_head, null);
        initHeadViews(headView);


        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout preLayout = new LinearLayout(context);
        preLayout.setGravity(Gravity.CENTER);
        // The header is wrapped in a centered LinearLayout that fills the row before being added
        // to the ListView.
        this.headView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        preLayout.addView(this.headView, llparams);
        ((ListView) this.listView.getRefreshableView()).addHeaderView(preLayout);

        this.adapter = new MessageAdapter(context, messages, baseImageLoader);
        this.listView.setAdapter(adapter);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the header is at or near the top, the title bar look depends on where the
                // header's spacer views sit relative to the status bar; once scrolled past, the
                // bar turns solid and shows the user name.
                if (firstVisibleItem <= 1) {
                    titleBar.setBackgroundResource(com.renvovan.image.R.color.transparent);

                    titleUserNameView.setText("");
                    int[] bLocation = new int[2];
                    bottomSpaceView.getLocationOnScreen(bLocation);
                    int bx = bLocation[0];
                    int by = bLocation[1];

                    int statusBarHeight = ScreenUtils.getScreenStatusBarHeight(MyMessageActivity.this);
                    // by is the bottom spacer's screen Y; while it lies below the status bar the
                    // header is still partly visible, otherwise the bar turns solid.
                    if (by > statusBarHeight) {
                        int[] tLocation = new int[2];
                        topSpaceView.getLocationOnScreen(tLocation);
                        int ty = tLocation[1];

                        // Header still fully below the status bar: stay transparent, otherwise show the shadow
                        if (Math.abs(ty - statusBarHeight) <= 5) {
                            titleBar.setBackgroundResource(com.renvovan.image.R.color.transparent);
                        } else {
                            titleBar.setBackgroundResource(R.drawable.bg_shadow);
                        }
                        titleUserNameView.setText("");
                    } else {
                        titleBar.setBackgroundResource(com.renvovan.image.R.color.toolbar_color);
                        if (userInfoAll != null) {
                            titleUserNameView.setText(userInfoAll.getUserInfo().getUserName());
                        }
                    }
                } else {
                    titleBar.setBackgroundResource(com.renvovan.image.R.color.toolbar_color);
                    if (userInfoAll != null) {
                        titleUserNameView.setText(userInfoAll.getUserInfo().getUserName());
                    }
                }
            }
        });
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the end asks for the page after the oldest loaded message; with an
                // empty list the cursor resets to 0 and the request starts again from the
                // beginning.
                if (null != messages && messages.size() > 0) {
                    lastMessageSendTime = messages.get(messages.size() - 1).getMessageInfo().getMessageSendTime();
                    messagePresenter.loadMyMessages(false, lastMessageSendTime, userId);
                } else {
                    lastMessageSendTime = 0;
                    messagePresenter.loadMyMessages(false, lastMessageSendTime, userId);
                }
            }

        });

        this.bindUserInfo();
    }

    private void initHeadViews(View headView) {
        this.userHeadView = (ImageView) headView.findViewById(R.id.imageViewUserHead);
        // Opens the full-screen avatar viewer; the popup loads its own image from the profile URL.
        this.userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserHeadPopup(v, userHeadView.getDrawable());
            }
        });
        this.userTypeView = (ImageView) headView.findViewById(R.id.imageViewUserType);
        this.vipView = (ImageView) headView.findViewById(R.id.imageViewVip);
        this.userNameView = (TextView) headView.findViewById(R.id.textViewUserName);
        this.chatOrEditButton = (TextView) headView.findViewById(R.id.buttonChatOrEdit);
        this.bottomSpaceView = (TextView) headView.findViewById(R.id.textViewBottomSpace);
        this.topSpaceView = (TextView) headView.findViewById(R.id.textViewTopSpace);

        this.chatOrEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until profile data exists. The own user is sent to the edit
                // screen, and any other user is opened in a one-to-one chat.
                if (userInfoAll != null) {
                    if (userInfoAll.getUserInfo().getUserId() == AppSharedPreferences.getInstance().getUserId()) {
                        // Marks that onResume must pull the edited icon, sex and name from
                        // preferences when this screen returns.
                        needRefresh = true;
                        Intent intent = new Intent(context, MyInfoActivity.class);
                        startActivity(intent);
                    } else {
                        // The conversation is looked up by the user id as a string; the final true
                        // lets the chat client create it if it does not exist yet.
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(userInfoAll.getUserInfo().getUserId()),
                                EMConversation.EMConversationType.Chat, true);
                        ChatLauncher.startChat(context, new CicadaConversation(conversation, userInfoAll.getUserInfo().getUserNickName(), userInfoAll.getUserInfo().getUserIcon(), ChatLauncher.CHAT_TYPE_SINGLE, classId));
                    }
                }
            }
        });

        this.activeValueView = (TextView) headView.findViewById(R.id.textViewActiveValue);
        this.activeValueLayout = (LinearLayout) headView.findViewById(R.id.activity_value_click);
        activeValueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs an analytics event before opening the activity-value screen.
                MobclickAgent.onEvent(context, "click19");

                Intent intent = new Intent(context, ActiveValueActivity.class);
                startActivity(intent);
            }
        });
        // Initial visibility only; setActiveValueViewData hides the layout again once the credit
        // arrives, if the credit is zero or less.
        if (userId == AppSharedPreferences.getInstance().getUserId()) {
            activeValueLayout.setClickable(true);
            activeValueLayout.setVisibility(View.VISIBLE);
        } else {

            activeValueLayout.setClickable(false);
            activeValueLayout.setVisibility(View.INVISIBLE);
        }

        this.noDataLayout = (LinearLayout) headView.findViewById(R.id.linearLayoutNoData);
        this.noDataView = (TextView) headView.findViewById(R.id.textViewNoData);
        if (userId == AppSharedPreferences.getInstance().getUserId()) {
            this.noDataView.setText(getResources().getString(R.string.no_data_self));
        } else {
            this.noDataView.setText(getResources().getString(R.string.no_data_other));
        }
    }

    /**
     * Copies the current profile into the header views. Any exception, for example from a missing
     * UserInfo, is caught and printed so a partial profile cannot crash the screen.
     */
    private void bindUserInfo() {
        try {
            if (this.userInfoAll != null) {
                // The chat-or-edit button is offered only when the profile shares a class with the
                // viewer.
                if (this.userInfoAll.isHasSameClass()) {
                    this.chatOrEditButton.setVisibility(View.VISIBLE);
                } else {
                    this.chatOrEditButton.setVisibility(View.GONE);
                }

                this.userNameView.setText(this.getUserNickName());

                if (userInfoAll.getUserInfo().getUserId() == AppSharedPreferences.getInstance().getUserId()) {
                    this.chatOrEditButton.setText(this.getString(R.string.activity_mymessage_button_edit));
                    this.chatOrEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_edit_w, 0, 0, 0);
                } else {
                    this.chatOrEditButton.setText(this.getString(R.string.activity_mymessage_button_chat));
                    this.chatOrEditButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chat_w, 0, 0, 0);
                }

                // The teacher badge needs isTeacher equal to 1 and is suppressed for the account
                // whose id matches the CICADA_SERVICE conversation id.
                if (this.userInfoAll.getIsTeacher() == 1 && !String.valueOf(this.userInfoAll.getUserInfo().getUserId()).equalsIgnoreCase(CustomConversation.CICADA_SERVICE.getConversationId())) {
                    this.userTypeView.setVisibility(View.VISIBLE);
                } else {
                    this.userTypeView.setVisibility(View.GONE);
                }

                this.setUserIcon(this.userInfoAll.getUserInfo().getUserIcon());
                this.vipView.setVisibility(this.userInfoAll.getUserInfo().isSafeVipUser() ? View.VISIBLE : View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Prefers the nickname and falls back to the user name when the nickname is empty; returns an
     * empty string when there is no UserInfo.
     */
    private String getUserNickName() {
        UserInfo userInfo = this.userInfoAll.getUserInfo();
        String userNickName = "";
        if (userInfo != null) {
            userNickName = userInfo.getUserNickName();
            if (TextUtils.isEmpty(userNickName)) {
                userNickName = userInfo.getUserName();
            }
        }
        return userNickName;
    }

    /**
     * A non-empty icon URL is loaded through the image loader with a size suffix and the default
     * head as placeholder. Without a URL a local drawable is chosen: the service account image, or
     * a girl or boy default picked by comparing the sex field with a fixed string.
     */
    private void setUserIcon(String icon) {
        if (String.valueOf(userId).equalsIgnoreCase(CustomConversation.CICADA_SERVICE.getConversationId())) {
            imageOptions = DisplayOptionsFactory.createImageOptions(R.drawable.default_image_head_smallzhiliao, 1000);
        }

        if (!TextUtils.isEmpty(icon)) {
            imageOptions = DisplayOptionsFactory.createImageOptions(R.drawable.default_image_head, 1000);
            // The "!200" suffix is appended to the stored URL before loading.
            baseImageLoader.displayImage(icon + "!200", userHeadView, imageOptions);
        } else {
            if (String.valueOf(userId).equalsIgnoreCase(CustomConversation.CICADA_SERVICE.getConversationId())) {
                this.userHeadView.setImageResource(R.drawable.default_image_head_smallzhiliao);
            } else {
                if (!TextUtils.isEmpty(userInfoAll.getUserInfo().getUserSex()) && userInfoAll.getUserInfo().getUserSex().equalsIgnoreCase("\u5973")) {
                    userHeadView.setImageResource(R.drawable.default_image_head_girl);
                } else {
                    userHeadView.setImageResource(R.drawable.default_image_head_boy);
                }
            }
        }
    }

    @Override
    public void onUserInfoAllLoaded(UserInfoAll userInfoAll) {
        this.userInfoAll = userInfoAll;
        if (this.classId > 0) {
            this.userInfoPresenter.getUserInfoByUserIdAndClassId(false, this.userId, this.classId);
        } else {
            DBContactsHelper.getInstance(context).updateUserInfoAll(userId, classId, this.userInfoAll);
            this.bindUserInfo();
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // Replaces only the UserInfo part, so the class-related flags of the existing UserInfoAll
        // stay in place.
        this.userInfoAll.setUserInfo(userInfo);
        this.bindUserInfo();
    }

    @Override
    public void onMessagesLoaded(List<MessageAll> mList, boolean isMore) {
        listView.e();

        if (null == messages) {
            messages = new ArrayList<>();
        }

        if (isMore) {
            if (ListUtils.isNotEmpty(mList)) {
                messages.addAll(mList);
                adapter.setShowNoMoreDataView(false);
            } else {
                adapter.setShowNoMoreDataView(true);
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            if (ListUtils.isNotEmpty(mList)) {
                noDataLayout.setVisibility(View.GONE);
                adapter.setShowNoMoreDataView(false);
                // The presenter's list becomes the backing list itself, so later pages are
                // appended to it.
                messages = mList;
            } else {
                messages = new ArrayList<>();
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }

        adapter.setData(messages);
        this.setDataCache_My(messages);
    }

    @Override
    public void getUserInfoByIdFailed() {
    }

    @Override
    public void getMyMessageFailed() {
        listView.e();
    }


    @Override
    public void onUserRankLoaded(UserRank userRank, String message) {
        // The credit is cached under a per-user key, e.g. "UserCredit42" for user 42, and then
        // shown.
        this.setDataCache_Credit(userRank.getCredit());
        this.setActiveValueViewData(userRank.getCredit());
    }

    private void setDataCache_Credit(int creditData) {
        AppCacheStore.getInstance().setIntValue("UserCredit" + userId, creditData);
    }


    /**
     * The credit text is always set, but the layout stays visible only for the own profile with a
     * credit above zero; a credit of 0 hides it even for the own user.
     */
    private void setActiveValueViewData(int creditData) {

        this.activeValueView.setText(creditData + "");
        if (creditData > 0 && userId == AppSharedPreferences.getInstance().getUserId()) {
            activeValueLayout.setVisibility(View.VISIBLE);
        } else {
            activeValueLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the list as JSON under "MessageList" + "My" + userId, for example "MessageListMy42".
     * An empty or null list stores an empty string, which getDataCache treats as no cache.
     */
    private void setDataCache_My(List<MessageAll> mList) {
        if (null == mList || mList.isEmpty()) {
            AppCacheStore.getInstance().setStringValue("MessageListMy" + userId, "");
            return;
        }

        String mDataCache = JSON.toJSONString(mList);
        AppCacheStore.getInstance().setStringValue("MessageListMy" + userId, mDataCache);
    }

    /**
     * Fills the list from the cache before the network page arrives. A failure, such as unparsable
     * JSON, is logged, and the adapter keeps its empty starting list.
     */
    private void getDataCache() {
        try {
            String mDataCache = AppCacheStore.getInstance().getStringValue("MessageListMy" + userId, "");
            if (TextUtils.isEmpty(mDataCache)) {
                messages = new ArrayList<>();
            } else {
                messages = JSON.parseObject(mDataCache, new TypeReference<List<MessageAll>>() {
                });
            }

            if (null != messages && messages.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                adapter.setShowNoMoreDataView(false);
            }

            adapter.setData(messages);
        } catch (Exception e) {
            LogUtils.e(this.getTAG(), "get cache failed");
        }
    }


    /**
     * Sticky on the main thread: the last posted event is also delivered right after registration,
     * and the adapter updates the matching message in place.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void messageRefresh(EventBusCicadaMsgRefresh eventBusMsg) {
        MessageAll messageAll = null;
        if (null != eventBusMsg) {
            messageAll = eventBusMsg.getMessageAll();
        }

        if (null != messageAll) {
            adapter.updateMessage(messageAll);

        }
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void messageDelete(EventBusCicadaMsgDelete eventBusMsg) {
        String messageId = "";
        if (null != eventBusMsg) {
            messageId = eventBusMsg.getMessageId();
        }

        if (!TextUtils.isEmpty(messageId)) {
            if (null != messages && messages.size() > 0) {
                int mLength = messages.size();
                for (int i = 0; i < mLength; i++) {
                    if (messages.get(i).getMessageInfo().getMessageId().equalsIgnoreCase(messageId)) {
                        messages.remove(i);
                        // Stops after the first match, so the loop never reads past the shortened
                        // list.
                        break;
                    }
                }
            }

            if (messages.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
            }

            this.setDataCache_My(messages);
            adapter.setData(messages);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so events stop reaching this
        // finished screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the profile image full screen in a popup; exceptions during setup are caught and
     * printed.
     */
    private void showUserHeadPopup(View parentView, Drawable drawable) {
        try{
            if (userHeadPopup == null) {
                userHeadPopupView = View.inflate(context, R.layout.activity_my_message_userhead, null);


                userHeadPopup = new PopupWindow(context);
                userHeadPopup.setContentView(userHeadPopupView);
                userHeadPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                userHeadPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                userHeadPopup.setFocusable(true);
                userHeadPopup.setTouchable(true);
                userHeadPopup.setOutsideTouchable(true);
                userHeadPopup.setAnimationStyle(android.R.style.Animation_Toast);
                // A non-null background lets the popup close on outside touches, which
                // setOutsideTouchable relies on.
                userHeadPopup.setBackgroundDrawable(new BitmapDrawable());
                userHeadPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                userHeadPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            userHeadPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userHeadPopup.dismiss();
                    Context mContext = v.getContext();
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            });

            PhotoView photoView = (PhotoView) userHeadPopupView.findViewById(R.id.photoViewShow);
            // A default image is shown first so the viewer is never empty while the real image
            // loads.
            photoView.setImageResource(R.drawable.default_image_head_boy);


            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userHeadPopup.dismiss();
                }
            });
            // PhotoView handles taps on the image itself, so both the click and the view-tap
            // listeners close the popup.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float v, float v1) {
                    userHeadPopup.dismiss();
                }
            });

            String imageUrl = "";
            if(userInfoAll !=null){
                imageUrl = userInfoAll.getUserInfo().getUserIcon();
            }

            // Options are rebuilt on every call, with the service account placeholder replacing
            // the default for the CICADA_SERVICE id.
            imageOptions = DisplayOptionsFactory.createImageOptions(R.drawable.default_image_head);

            if (String.valueOf(userId).equalsIgnoreCase(CustomConversation.CICADA_SERVICE.getConversationId()))
                imageOptions = DisplayOptionsFactory.createImageOptions(R.drawable.default_image_head_smallzhiliao);

            if (!TextUtils.isEmpty(imageUrl)) {
                // Uses the "!300" suffix for the larger popup image, where the header uses "!200".
                baseImageLoader.displayImage(imageUrl + "!300", photoView, imageOptions);
            } else {
                if (String.valueOf(userId).equalsIgnoreCase(CustomConversation.CICADA_SERVICE.getConversationId())) {
                    photoView.setImageResource(R.drawable.default_image_head_smallzhiliao);
                } else {

                    // Here the sex is compared with a string resource, while setUserIcon compares
                    // it with a fixed string literal.
                    if (!TextUtils.isEmpty(userInfoAll.getUserInfo().getUserSex()) && userInfoAll.getUserInfo().getUserSex().equalsIgnoreCase(getString(com.renvovan.image.R.string.female))) {
                        photoView.setImageResource(R.drawable.default_image_head_girl);
                    } else {
                        photoView.setImageResource(R.drawable.default_image_head_boy);
                    }
                }
            }

            userHeadPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
