/*
 * Shows two tabbed, pull-to-refresh lists: reminds about a user's messages and system messages
 * that can be allowed or refused. The launch intent sets the starting remind counts, whether a
 * tappable "get more" footer is used, and which tab opens first. Remind results are cached as JSON
 * in user preferences and replace or extend the list. System messages are paged by an offset that
 * grows in steps of 10. An app-wide preference and a red point track unread system messages, and
 * three broadcast receivers live from onCreate to onDestroy.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.model.MessageRemind;
import com.torsalio.http.model.MessageSystem;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.adapter.MessageRemindMessageAdapter;
import com.torsalio.ui.adapter.MessageRemindSystemAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the system adapter's check interface, so the allow and refuse actions in a system row
 * call back into this activity.
 */
public class MessageRemindActivity extends BaseActivity implements MessageRemindSystemAdapter.SystemMessageCheckInterface {

    /**
     * Step for system message paging. messageSystemNextIndex moves by this amount after each
     * non-null load, whatever the number of rows that came back.
     */
    private final int MESSAGE_SYSTEM_COUNT_PER_PAGE = 10;

    // 系统消息：点击审核相关事件
    public static final String ACTION_SYSTEM_MESSAGE_CHECK = "action_system_message_check";

    // 系统消息：刷新数据
    public static final String ACTION_SYSTEM_MESSAGE_REFRESH = "action_system_message_refresh";

    /**
     * Each list sits in its own frame (frameLayoutMessage, frameLayoutSystem). Only one frame is
     * visible at a time, and the tab methods below switch between them.
     */
    private PullToRefreshListView listViewMessage;
    private PullToRefreshListView listViewSystem;

    private LinearLayout linearLayoutNoDataMessage;
    private LinearLayout linearLayoutNoDataSystem;
    private LinearLayout linearLayoutMessage;
    private TextView textViewMessage;
    private ImageView imageViewIndicatorMessage;
    private LinearLayout linearLayoutSystem;
    private TextView textViewSystem;
    private ImageView imageViewIndicatorSystem;

    private MessageRemindMessageAdapter mMessagePraiseAdapter;
    private List<MessageRemind> listMessageReminds;
    private MessageRemindSystemAdapter mMessageSystemAdapter;
    private List<MessageSystem> listMessageSystem;

    private ImageView imageViewRedPoint;

    private Context mContext;

    /**
     * Query time sent with remind requests. It is 0 for a fresh load, or the creation time of the
     * last loaded remind when loading more.
     */
    private long messageQueryTime = 0;
    /**
     * These counts are passed as the praise and reply counts of the remind request. They start at
     * the launch intent's values (0 if absent) and become 10 after any successful remind load or a
     * "get more" tap.
     */
    private int intPraiseCount = 0;
    private int intCommentCount = 0;
    /**
     * Set from MESSAGE_PRAISE_NEW. While true, the cache is not read, a "get more" footer takes
     * the place of pulling up, and a pull from the end sends no request.
     */
    private boolean boolPraiseNew = false;

    private TextView textViewFooterShow;

    /**
     * Offset of the next system message page. It is reset to 0 before each reload from the top.
     */
    private int messageSystemNextIndex = 0;

    private BroadcastReceiver receiveSystemMessageCheckBroadcast;
    private BroadcastReceiver receiveSystemMessageRefreshBroadcast;
    private BroadcastReceiver systemMessageBroadcast;

    public static final String MESSAGE_PRAISE_COUNT = "message_praise_count";
    public static final String MESSAGE_COMMENT_COUNT = "message_comment_count";
    public static final String MESSAGE_PRAISE_NEW = "message_praise_new";

    public static final String MESSAGE_SYSTEM = "message_system";//系统消息
    public static final String SELECTED_MESSAGE_TAB = "selected_message_tab";

    /**
     * Tab shown first: true selects the reminds tab.
     */
    private boolean selectedMessageTab = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must exist before the cache is read and before the first request, because both
        // refresh the adapter built in initViews.
        setContentLayout(R.layout.activity_message_remind);

        mContext = this;

        getIntentValues();

        initViews();

        if (!boolPraiseNew) {
            //读取缓存
            getDataCache();
        }

        // This first load runs even when the cache was read. It uses the intent's counts and query
        // time 0, and shows no dialog.
        getReminds(mContext, false, false,
                intPraiseCount, intCommentCount, messageQueryTime);

        registerBroadCastReceiver();

    }

    @Override
    protected void onResume() {
        super.onResume();

        ImageLoader.getInstance().clearMemoryCache();
    }

    private void getIntentValues() {
        Intent intent = getIntent();

        // Bundle getters return 0 or false for absent keys. An intent with extras but no
        // SELECTED_MESSAGE_TAB therefore opens the system tab, while an intent with no extras
        // keeps the reminds tab.
        if (intent != null && intent.getExtras() != null) {
            intPraiseCount = intent.getExtras().getInt(MESSAGE_PRAISE_COUNT);
            intCommentCount = intent.getExtras().getInt(MESSAGE_COMMENT_COUNT);
            boolPraiseNew = intent.getExtras().getBoolean(MESSAGE_PRAISE_NEW);
            selectedMessageTab = intent.getExtras().getBoolean(SELECTED_MESSAGE_TAB);
        }
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });

        getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_message_remind_title));

        linearLayoutMessage = (LinearLayout)findViewById(R.id.linearLayoutMessage);
        textViewMessage = (TextView)findViewById(R.id.textViewMessage);
        imageViewIndicatorMessage = (ImageView)findViewById(R.id.imageViewIndicatorMessage);
        linearLayoutMessage.setOnClickListener(myOnClickListener);

        linearLayoutSystem = (LinearLayout)findViewById(R.id.linearLayoutSystem);
        textViewSystem = (TextView)findViewById(R.id.textViewSystem);
        imageViewIndicatorSystem = (ImageView)findViewById(R.id.imageViewIndicatorSystem);
        linearLayoutSystem.setOnClickListener(myOnClickListener);

        // Both lists are set up before a tab is selected, because setSystemTabSelected reads the
        // red point created in initSystemView and either selection may start a request that
        // updates its list.
        initMessageView();
        initSystemView();


        // The cache has not been read yet, so listMessageReminds is still null here. Selecting the
        // reminds tab therefore starts a dialog-backed remind request before the one in onCreate.
        if(selectedMessageTab){
            setMessageTabSelected();
        }else {
            setSystemTabSelected();
        }


    }

    private void initMessageView() {
        linearLayoutNoDataMessage = (LinearLayout)findViewById(R.id.linearLayoutNoDataMessage);
        linearLayoutNoDataSystem = (LinearLayout)findViewById(R.id.linearLayoutNoDataSystem);

        listViewMessage = (PullToRefreshListView)findViewById(R.id.listViewDataShow);

        // listMessageReminds may still be null here. The adapter receives the real list later
        // through refreshData.
        mMessagePraiseAdapter = new MessageRemindMessageAdapter(mContext, listMessageReminds, baseImageLoader);
        listViewMessage.setAdapter(mMessagePraiseAdapter);

        // With new praise pending, pulling up is replaced by a tappable footer. Otherwise both
        // pull directions are enabled.
        if (boolPraiseNew) {
            textViewFooterShow = new TextView(mContext);
            textViewFooterShow.setText(getString(R.string.get_more));
            textViewFooterShow.setPadding(25, 25, 25, 25);
            textViewFooterShow.setGravity(android.view.Gravity.CENTER);
            if (Build.VERSION.SDK_INT > 10) {
                textViewFooterShow.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            }
            textViewFooterShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap loads the next batch with a dialog. The query time becomes the last
                    // remind's creation time (0 if the list is empty), both counts become 10, and
                    // the result is appended. The footer is then removed and the flag cleared, so
                    // the tap works once.
                    if (listMessageReminds != null && listMessageReminds.size() > 0) {
                        messageQueryTime = listMessageReminds.get(listMessageReminds.size() - 1).getCreateTime();
                    } else {
                        messageQueryTime = 0;
                    }
                    intPraiseCount = 10;
                    intCommentCount = 10;
                    getReminds(mContext, true, true,
                            intPraiseCount, intCommentCount, messageQueryTime);

                    listViewMessage.getRefreshableView().removeFooterView(textViewFooterShow);
                    boolPraiseNew = false;
                }
            });

            listViewMessage.getRefreshableView().addFooterView(textViewFooterShow);
        } else {
            listViewMessage.setMode(PullToRefreshBase.Mode.BOTH);
        }

        listViewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The pull-to-refresh list puts its loading header at position 0, so positions are
                // shifted by one. For example, tapping the first remind gives arg2 = 1 and index
                // 0.
                if (listMessageReminds.size() > 0) {
                    MessageRemind messageRemind = listMessageReminds.get(arg2 - 1);

                    // 打开消息详情界面
                    Intent intent = new Intent(mContext, MessageDetailActivity.class);
                    intent.putExtra(MessageDetailActivity.MESSAGE_ID, messageRemind.getMessageInfo().getMessageId());
                    intent.putExtra(MessageDetailActivity.MESSAGE_CLASS_ID, messageRemind.getClassId());
                    startActivity(intent);
                }
            }
        });



        // Custom drawables for the top (pull-down) and bottom (pull-up) loading indicators.
        // initSystemView repeats the same setup for the system list.
        ILoadingLayout topRefreshLayout = listViewMessage.getLoadingLayoutProxy(true, false);
        Resources resources = mContext.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.progress_top_refresh1);
        topRefreshLayout.setLoadingDrawable(drawable);

        ILoadingLayout endRefreshLayout = listViewMessage.getLoadingLayoutProxy(false, true);
        Drawable drawableEnd = resources.getDrawable(R.drawable.progress_end_loading);
        endRefreshLayout.setLoadingDrawable(drawableEnd);

        listViewMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down reloads from query time 0 with the current counts and replaces the
                // list. Pulling up uses the last remind's creation time and appends.
                if (listViewMessage.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // 刷新列表数据
                    messageQueryTime = 0;

                    getReminds(mContext, false, false,
                            intPraiseCount, intCommentCount, messageQueryTime);
                } else if (listViewMessage.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    if (listMessageReminds != null && listMessageReminds.size() > 0) {
                        messageQueryTime = listMessageReminds.get(listMessageReminds.size() - 1).getCreateTime();
                    } else {
                        messageQueryTime = 0;
                    }

                    // In footer mode a pull from the end sends nothing, so the footer tap is the
                    // only way to load more.
                    if (!boolPraiseNew) {
                        getReminds(mContext, false, true,
                                intPraiseCount, intCommentCount, messageQueryTime);
                    }
                }
            }
        });


    }

    private void initSystemView() {
        imageViewRedPoint = (ImageView)findViewById(R.id.imageViewRedPoint);
        // The red point mirrors the app-wide system message preference, so it stays visible across
        // launches until a refresh or tab selection here clears it.
        if (AppSharedPreferences.getInstance().getHasSystemMessage()) {
            imageViewRedPoint.setVisibility(View.VISIBLE);
        } else {
            imageViewRedPoint.setVisibility(View.GONE);
        }

        listViewSystem = (PullToRefreshListView)findViewById(R.id.listViewSystem);

        // listMessageSystem may be null here. The adapter receives data later through refreshData.
        mMessageSystemAdapter = new MessageRemindSystemAdapter(mContext, listMessageSystem, baseImageLoader);
        mMessageSystemAdapter.setSystemMessageCheckInterface(this);
        listViewSystem.setAdapter(mMessageSystemAdapter);

        ILoadingLayout topRefreshLayout = listViewSystem.getLoadingLayoutProxy(true, false);
        Resources resources = mContext.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.progress_top_refresh1);
        topRefreshLayout.setLoadingDrawable(drawable);

        ILoadingLayout endRefreshLayout = listViewSystem.getLoadingLayoutProxy(false, true);
        Drawable drawableEnd = resources.getDrawable(R.drawable.progress_end_loading);
        endRefreshLayout.setLoadingDrawable(drawableEnd);

        listViewSystem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listViewSystem.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // 刷新列表数据
                    messageSystemNextIndex = 0;

                    // Every system request in this class passes -1 as the type.
                    getSystemInfoStatus(mContext, false, false, -1);

                    // Refreshing the list counts as reading it: the red point is hidden, the
                    // preference cleared and a broadcast sent with MainActivity's red-point-clear
                    // action. If the point is already hidden, none of this happens again.
                    if (imageViewRedPoint.getVisibility() == View.VISIBLE) {
                        imageViewRedPoint.setVisibility(View.GONE);

                        // set value
                        AppSharedPreferences.getInstance().setHasSystemMessage(false);
                        // send broadcast
                        Intent systemMessageBroadcast =new Intent(MainActivity.ACTION_SYSTEM_MESAGE_RED_POINT_CLEAR);
                        sendBroadcast(systemMessageBroadcast);
                    }
                } else if (listViewSystem.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // A pull from the end keeps messageSystemNextIndex, so the request asks for
                    // the page after the rows already loaded.
                    getSystemInfoStatus(mContext, false, true, -1);
                }
            }
        });
    }

    /**
     * Requests reminds with the given counts and query time. On success the counts become 10 and
     * the result replaces the list or, with isLoadMore, is appended. Footer mode ends if the list
     * is still empty, then the list is cached and the adapter refreshed.
     */
    private void getReminds(Context context, boolean isShowDialog, final boolean isLoadMore,
                                    int praiseCount, int replyCount, long queryTime) {
        BusinessMessage.getReminds(context, praiseCount, replyCount, queryTime, new RequestHandler<List<MessageRemind>>() {
            private CustomLoadDataDialog dialog = null;

            public void onStart() {
                // The dialog is created only when requested and is dismissed on both success and
                // failure. When no dialog was made, dismiss receives null.
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            public void onSuccess(List<MessageRemind> result) {
                // A response is applied only while the handler's shouldHandleResponseData is true.
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    listViewMessage.onRefreshComplete();

                    // After the first successful load the counts stay at 10, so later refreshes no
                    // longer use the launch intent's values.
                    intPraiseCount = 10;
                    intCommentCount = 10;

                    if (listMessageReminds == null) {
                        listMessageReminds = new ArrayList<MessageRemind>();
                    }

                    if (isLoadMore) {
                        // On load-more, a null page leaves the list unchanged and an empty page
                        // adds nothing. The no-data view is not touched on this path.
                        if (result != null) {
                            listMessageReminds.addAll(result);
                        }
                    } else {
                        // A refresh makes the result itself the list. A null or empty result gives
                        // a new empty list and shows the no-data view. Both pull directions are
                        // enabled only when rows arrived.
                        if (result != null && result.size() > 0) {
                            listMessageReminds = result;

                            linearLayoutNoDataMessage.setVisibility(View.GONE);
                            listViewMessage.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            listMessageReminds = new ArrayList<MessageRemind>();

                            linearLayoutNoDataMessage.setVisibility(View.VISIBLE);
                        }
                    }

                    // If nothing is loaded at all while in footer mode, the footer is dropped and
                    // the flag cleared, because there is nothing to page past.
                    if (listMessageReminds == null || listMessageReminds.size() < 1) {
                        if (boolPraiseNew) {
                            intPraiseCount = 10;
                            intCommentCount = 10;

                            if (listViewMessage != null) {
                                if (listViewMessage.getRefreshableView().getFooterViewsCount() > 0 && textViewFooterShow != null) {
                                    listViewMessage.getRefreshableView().removeFooterView(textViewFooterShow);
                                }
                            }

                            boolPraiseNew = false;
                        }
                    }

                    // Each successful response rewrites the cache with the whole current list,
                    // including appended pages. The next launch without new praise starts from
                    // that list.
                    setDataCache_Reminds(listMessageReminds);

                    mMessagePraiseAdapter.refreshData(listMessageReminds);
                }
            }

            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    listViewMessage.onRefreshComplete();
                    AppException.handleException(context, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Loads system messages starting at messageSystemNextIndex. A refresh replaces the list, while
     * isLoadMore appends to it and advances the offset.
     */
    private void getSystemInfoStatus(Context context, boolean isShowDialog,
                                       final boolean isLoadMore, int type) {
        BusinessMessage.getSystemInfoStatus(context, messageSystemNextIndex, type, new RequestHandler<List<MessageSystem>>() {
            private CustomLoadDataDialog dialog = null;

            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            public void onSuccess(List<MessageSystem> result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    listViewSystem.onRefreshComplete();

                    if (listMessageSystem == null) {
                        listMessageSystem = new ArrayList<MessageSystem>();
                    }

                    // Example: a refresh that returns rows sets the index to 10. A later load-more
                    // with a non-null result adds 10, making it 20 even if only 4 rows came back.
                    if (isLoadMore) {
                        if (result != null) {
                            messageSystemNextIndex += MESSAGE_SYSTEM_COUNT_PER_PAGE;

                            listMessageSystem.addAll(result);
                        }
                    } else {
                        if (result != null && result.size() > 0) {
                            messageSystemNextIndex = MESSAGE_SYSTEM_COUNT_PER_PAGE;

                            listMessageSystem = result;

                            linearLayoutNoDataSystem.setVisibility(View.GONE);
                        } else {
                            // An empty refresh leaves the index at the 0 set by the caller and
                            // shows the no-data view.
                            linearLayoutNoDataSystem.setVisibility(View.VISIBLE);

                            listMessageSystem = new ArrayList<MessageSystem>();
                        }
                    }

                    mMessageSystemAdapter.refreshData(listMessageSystem);
                }
            }

            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    listViewSystem.onRefreshComplete();
                    AppException.handleException(context, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Sends an allow or refuse decision for one system message. On success, the MessageSystem
     * passed in gets the current user as handler, plus the reason and status, and updateData
     * redraws its row.
     */
    private void updateSystemInfoStatus(Context context, boolean isShowDialog,
                                    final MessageSystem messageSystem, final int status, final String reason) {
        BusinessMessage.updateSystemInfoStatus(context, messageSystem.getSystemId(), status, reason, new RequestHandler<String>() {
            private CustomLoadDataDialog dialog = null;

            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(context.getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            public void onSuccess(String result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);

                    messageSystem.setHandleId(AppSharedPreferences.getInstance().getUserId());
                    messageSystem.setReason(reason);
                    messageSystem.setStatus(status);

                    mMessageSystemAdapter.updateData(messageSystem);
                }
            }

            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    // 0150003：重新拉取系统消息列表
                    if (errorCode.equalsIgnoreCase("0150003")) {
                        listViewSystem.setRefreshing();
                    }

                    AppException.handleException(context, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * A null or empty list is stored as an empty string, which getDataCache reads back as a new
     * empty list. Both methods share the "MessageRemindList" key.
     */
    private void setDataCache_Reminds(List<MessageRemind> list) {
        if (list == null || list.isEmpty()) {
            UserSharedPreferences.getInstance().setStringValue("MessageRemindList", "");
        } else {
            String jsonListStringContact = JSON.toJSONString(list);

            // 保存数据到本地
            UserSharedPreferences.getInstance().setStringValue("MessageRemindList", jsonListStringContact);
        }
    }

    /**
     * Restores reminds from the cache and enables both pull directions when data exists. A parse
     * failure is only logged, and the list keeps its previous value, which is null on first use.
     */
    private void getDataCache() {
        //读取缓存
        try {
            String jsonStringRemind = UserSharedPreferences.getInstance().getStringValue("MessageRemindList", "");

            if (TextUtils.isEmpty(jsonStringRemind)) {
                listMessageReminds = new ArrayList<MessageRemind>();
            } else {
                listMessageReminds = JSON.parseObject(jsonStringRemind, new TypeReference<List<MessageRemind>>(){});

                listViewMessage.setMode(PullToRefreshBase.Mode.BOTH);
            }

            mMessagePraiseAdapter.refreshData(listMessageReminds);
        } catch (Exception e) {
            LogUtils.e(getTAG(), "get cache failed");
        }
    }

    private void setMessageTabSelected() {
        // Reminds are requested with a dialog only when the tab has nothing to show. A filled list
        // is simply displayed.
        if (listMessageReminds == null || listMessageReminds.size() == 0) {
            getReminds(mContext, true, false,
                    intPraiseCount, intCommentCount, messageQueryTime);
        }

        findViewById(R.id.frameLayoutMessage).setVisibility(View.VISIBLE);
        findViewById(R.id.frameLayoutSystem).setVisibility(View.GONE);

        textViewMessage.setSelected(true);
        textViewSystem.setSelected(false);

        imageViewIndicatorMessage.setVisibility(View.VISIBLE);
        imageViewIndicatorSystem.setVisibility(View.INVISIBLE);
    }

    private void setSystemTabSelected() {
        // A visible red point means unread system messages. The flag is cleared, the broadcast
        // sent and the list reloaded from offset 0: with a dialog if the list is empty, otherwise
        // through setRefreshing so current rows stay visible. That refresh path finds the point
        // already hidden and sends no second broadcast.
        if (imageViewRedPoint.getVisibility() == View.VISIBLE) {
            imageViewRedPoint.setVisibility(View.GONE);

            // set value
            AppSharedPreferences.getInstance().setHasSystemMessage(false);
            // send broadcast
            Intent systemMessageBroadcast =new Intent(MainActivity.ACTION_SYSTEM_MESAGE_RED_POINT_CLEAR);
            sendBroadcast(systemMessageBroadcast);

            messageSystemNextIndex = 0;
            if (listMessageSystem == null || listMessageSystem.size() == 0) {
                getSystemInfoStatus(mContext, true, false, -1);
            } else {
                listViewSystem.setRefreshing();
            }
        } else {
            // Without the red point, a request is made only when the list is empty.
            if (listMessageSystem == null || listMessageSystem.size() == 0) {
                messageSystemNextIndex = 0;
                getSystemInfoStatus(mContext, true, false, -1);
            }
        }

        findViewById(R.id.frameLayoutMessage).setVisibility(View.GONE);
        findViewById(R.id.frameLayoutSystem).setVisibility(View.VISIBLE);

        textViewMessage.setSelected(false);
        textViewSystem.setSelected(true);

        imageViewIndicatorMessage.setVisibility(View.INVISIBLE);
        imageViewIndicatorSystem.setVisibility(View.VISIBLE);
    }

    // 注册广播处理函数
    private void registerBroadCastReceiver() {
        // SYSTEM MESSAGE CHECK
        receiveSystemMessageCheckBroadcast = new BroadcastReceiver() {
            // Receives a reviewed MessageSystem under MESSAGE_SYSTEM, the same key used to hand it
            // to MessageRemindRefuseActivity, and replaces its row through updateData. Intents
            // without that extra are ignored.
            @Override
            public void onReceive(Context context, Intent intent) {
                MessageSystem messageSystem = null;
                if (intent != null && intent.getExtras() != null) {
                    messageSystem = (MessageSystem)intent.getSerializableExtra(MESSAGE_SYSTEM);
                }

                if (messageSystem != null) {
                    // 更新列表
                    mMessageSystemAdapter.updateData(messageSystem);
                }
            }
        };
        // All three receivers stay registered for the activity's whole life, so broadcasts that
        // arrive while it is in the background still update its views.
        registerReceiver(receiveSystemMessageCheckBroadcast, new IntentFilter(ACTION_SYSTEM_MESSAGE_CHECK));

        // SYSTEM MESSAGE REFRESH
        receiveSystemMessageRefreshBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads the system list from offset 0 through the pull-from-start path.
                listViewSystem.setRefreshing();
            }
        };
        registerReceiver(receiveSystemMessageRefreshBroadcast, new IntentFilter(ACTION_SYSTEM_MESSAGE_REFRESH));
        //收到新消息类型：系统消息
        systemMessageBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A pushed system message only shows the red point. Selecting the system tab
                // afterwards sees the point and reloads the list.
                imageViewRedPoint.setVisibility(View.VISIBLE);
            }
        };
        IntentFilter systemMessageBroadcastIntentFilter = new IntentFilter("com.renvovan.cicada.action_message_push_system");
        registerReceiver(systemMessageBroadcast, systemMessageBroadcastIntentFilter);

    }

    // 注销广播处理函数
    private void unRegisterBroadCastReceiver() {
        // unregisterReceiver throws if a receiver is not registered. The exception is caught and
        // printed so onDestroy still reaches super.onDestroy.
        try {
            unregisterReceiver(receiveSystemMessageCheckBroadcast);
            unregisterReceiver(receiveSystemMessageRefreshBroadcast);
            unregisterReceiver(systemMessageBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The image memory cache is cleared and the receivers removed before super.onDestroy runs.
        ImageLoader.getInstance().clearMemoryCache();

        unRegisterBroadCastReceiver();

        super.onDestroy();
    }

    // 系统消息：点击allow
    @Override
    public void systemMessageCheckAllow(final MessageSystem messageSystem) {
        // Allow goes straight to the server with a dialog and an empty reason.
        updateSystemInfoStatus(mContext, true, messageSystem, MessageRemindSystemAdapter.MESSAGE_STATUS_HANDLED_ALLOW, "");
    }

    // 系统消息：点击refuse
    @Override
    public void systemMessageCheckRefuse(final MessageSystem messageSystem) {
        // Refuse makes no server call here. The message goes to MessageRemindRefuseActivity under
        // MESSAGE_SYSTEM. With FLAG_ACTIVITY_CLEAR_TOP, if that activity is already in the task,
        // the activities above it are cleared and it is brought forward.
        Intent intent = new Intent(mContext, MessageRemindRefuseActivity.class);
        intent.putExtra(MESSAGE_SYSTEM, messageSystem);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * One listener serves both tabs, chosen by view id. Other ids are ignored.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearLayoutMessage: {
                    setMessageTabSelected();
                    break;
                }
                case R.id.linearLayoutSystem: {
                    setSystemTabSelected();
                    break;
                }
                // other case
                default: {
                    break;
                }
            }
        }
    };
}
