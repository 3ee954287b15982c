/*
 * Shows the pickup-card message list, paged from the server and cached as JSON in user preferences
 * so a reopened screen shows the last list at once. onCreate clears the unread count and loads the
 * cache. It then queries page 0 with a dialog when the cache is empty, or otherwise puts the list
 * into its refreshing state, which calls the refresh listener. Pulling from the start resets
 * pageNo to 0 and reloads, pulling from the end fetches the next page, and a card push broadcast
 * triggers the same refresh. queryCardMessage is where listPickupAssistant is replaced or
 * extended, pageNo advances, and the cache, stored preference values and empty-state panel are
 * updated.
 */
package com.torsalio.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.PickupAssistantInfo;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.adapter.PickupAssistantAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 接送助手。
 */
public class PickupAssistantActivity extends BaseActivity {

    /**
     * 刷新
     */
    private PullToRefreshListView listViewAssistant;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 接送助手列表
     */
    private List<PickupAssistantInfo> listPickupAssistant;
    /**
     * 接送助手适配器
     */
    private PickupAssistantAdapter pickupAssistantAdapter;
    /**
     * 接送助手推送发出的广播消息
     */
    private BroadcastReceiver pickupAssistantBroadcast;

    /**
     * 没有数据时提示内容
     */
    private LinearLayout linearLayoutNoData;

    private TextView textViewNoData;

    /**
     * Index of the next page to request. It starts at 0 and each non-empty response adds 1, so
     * after the first page loads it is 1 and a pull from the end asks for page 1. A pull from the
     * start sets it back to 0, and an empty response leaves it unchanged.
     */
    private int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_pickup_assistant);

        // Registers the activity with AppManager, whose finishBusinessStack is what both the back
        // key and the header's left button call.
        AppManager.getInstance().addBusinessActivity(this);

        mContext = this;
        // 把接送助手的未读消息数清零
        UserSharedPreferences.getInstance().setAssistantUnReadCount(0);

        // initViews must run before getDataCache, which pushes the cached list into the adapter
        // created there.
        initViews();
        // 第一步：首先加载本地化缓存，以提高系统的反应速度
        getDataCache();
        // An empty cache leads to a page-0 load behind a dialog. A non-empty cache keeps the
        // cached rows visible while the refreshing state triggers the listener reload.
        if (listPickupAssistant.size() == 0) {
            queryCardMessage(true, false);
        } else {
            listViewAssistant.setRefreshing();
        }

        registerBroadCastReceiver();
    }

    /**
     * 页面元素。
     */
    private void initViews() {
        // 隐藏右上方控件
        hideHeaderButtonRight(true);

        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishBusinessStack();
            }
        });
        getHeaderTextViewTitle().setText(
                getResources().getString(
                        R.string.activity_pickup_assistant_title));

        linearLayoutNoData = (LinearLayout) findViewById(R.id.linearLayoutNoData);
        textViewNoData = (TextView) findViewById(R.id.textViewNoData);


        listViewAssistant = (PullToRefreshListView) findViewById(R.id.listViewAssistant);
        pickupAssistantAdapter = new PickupAssistantAdapter(mContext,
                listPickupAssistant, baseImageLoader);
        listViewAssistant.setAdapter(pickupAssistantAdapter);
        listViewAssistant.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull from the top restarts paging and replaces the list, while a pull from the
                // bottom appends the page at the current pageNo. Neither path shows a dialog; the
                // list's own indicator is used.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageNo = 0;
                    queryCardMessage(false, false);
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    queryCardMessage(false, true);
                }
            }
        });

        UserSharedPreferences.getInstance().setAssistantUnReadCount(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 销毁广播
        unRegisterBroadCastReceiver();
    }

    /**
     * 获取我的刷卡消息。
     *
     * @param isShowDialog
     *            是否显示加载数据的对话框
     * @param isGetMore
     *            是否是更多
     */
    private void queryCardMessage(boolean isShowDialog, final boolean isGetMore) {
        // pageNo is read when the request is built, so callers must set it before calling; the
        // success callback then advances it.
        BusinessMessage.queryCardMessage(mContext, pageNo,
                new RequestHandler<List<PickupAssistantInfo>>() {

                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {
                        // isShowDialog only decides whether a dialog is created. Every dismiss
                        // call below also receives the null dialog when none was made.
                        if (isShowDialog) {
                            dialog = new CustomLoadDataDialog.Builder(mContext)
                                    .setMessage(
                                            getResources()
                                                    .getString(
                                                            R.string.dialog_title_submit))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false).create();
                        }
                    }

                    @Override
                    public void onSuccess(List<PickupAssistantInfo> result) {
                        if (shouldHandleResponseData) {
                            // The pull indicator is ended in every handled success case, before
                            // the list is touched.
                            listViewAssistant.onRefreshComplete();

                            if (result == null || result.size() == 0) {
                                // An empty first page clears the list, shows the no-data panel,
                                // clears the stored last message and wipes the cache. The dialog
                                // is not dismissed here but handed to checkUserHasBindCard. An
                                // empty load-more changes nothing, so existing rows stay and
                                // pageNo does not move.
                                if (!isGetMore) {

                                    listPickupAssistant = new ArrayList<PickupAssistantInfo>();
                                    linearLayoutNoData
                                            .setVisibility(View.VISIBLE);

                                    // 根据是否绑卡显示不同的提示
                                    checkUserHasBindCard(dialog);

                                    UserSharedPreferences.getInstance()
                                            .setAssistantLastMessageContent("");

                                    // With the list now empty, this stores an empty string under
                                    // the cache key, so the next start does a dialog load.
                                    setDataCache_PickupInfo();

                                }
                            } else {
                                // 加载完成，隐藏对话框
                                CustomLoadDataDialog.dismiss(dialog);

                                linearLayoutNoData.setVisibility(View.GONE);

                                if (isGetMore) {
                                    // Load-more appends to the current list and advances pageNo by
                                    // one. The appended rows are not written to the cache; only a
                                    // refreshed first page is.
                                    listPickupAssistant.addAll(result);

                                    if (result.size() > 0) {
                                        pageNo++;
                                    }
                                } else {
                                    // A refresh replaces the list. Its first item's request date
                                    // and state are stored as the assistant timestamp and last
                                    // message content, and then the new list is cached.
                                    listPickupAssistant = result;

                                    if (result.size() > 0) {

                                        UserSharedPreferences.getInstance()
                                                .setAssistantTimeStamp(
                                                        listPickupAssistant
                                                                .get(0)
                                                                .getRequestDate());

                                        UserSharedPreferences
                                                .getInstance()
                                                .setAssistantLastMessageContent(
                                                        listPickupAssistant
                                                                .get(0)
                                                                .getState());
                                        pageNo++;

                                        setDataCache_PickupInfo();
                                    }
                                }
                            }

                            // The adapter is given the list on every handled success, including
                            // the unchanged list after an empty load-more.
                            pickupAssistantAdapter.setData(listPickupAssistant);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                        if (shouldHandleResponseData) {
                            // On failure the list and pageNo stay as they were; only the
                            // indicator, the dialog and the error handling are processed.
                            listViewAssistant.onRefreshComplete();
                            CustomLoadDataDialog.dismiss(dialog);

                            AppException.handleException(mContext, errorCode,
                                    errorMessage);
                        }
                    }
                });

    }

    /**
     * 调用服务端接口判断当前用户是否绑定过卡
     */
    private void checkUserHasBindCard(final CustomLoadDataDialog dialog) {
        // Chooses the empty-state text from whether the user has bound a card, and closes the
        // dialog passed in from the empty first-page path. A failed check dismisses the dialog but
        // leaves the text unchanged.
        BusinessRelation.checkUserHasBindCard(this,

                new RequestHandler<AppPublicResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(AppPublicResponse result) {
                        if (shouldHandleResponseData) {
                            // A bound card selects the no-assistant-messages text; otherwise the
                            // bind-card prompt text is shown.
                            if (result.isHasBindCard()) {
                                textViewNoData
                                        .setText(mContext
                                                .getResources()
                                                .getString(
                                                        R.string.no_data_no_assistant));
                            } else {
                                textViewNoData
                                        .setText(mContext
                                                .getResources()
                                                .getString(
                                                        R.string.no_data_no_bind_card));
                            }

                            CustomLoadDataDialog.dismiss(dialog);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (shouldHandleResponseData) {
                            CustomLoadDataDialog.dismiss(dialog);

                        }
                    }
                });
    }

    /**
     * 注册接送卡消息推送的广播。
     */
    private void registerBroadCastReceiver() {
        // On a card push, setRefreshing drives a reload through the refresh listener, and
        // abortBroadcast then stops the ordered broadcast from reaching lower-priority receivers.
        pickupAssistantBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listViewAssistant.setRefreshing();
                abortBroadcast();
            }
        };
        IntentFilter intentFilter = new IntentFilter(
                "com.renvovan.cicada.action_message_push_card");
        // Priority 1000 puts this receiver ahead of lower-priority receivers of the same ordered
        // broadcast, so it can abort delivery while this screen is registered.
        intentFilter.setPriority(1000);
        registerReceiver(pickupAssistantBroadcast, intentFilter);

    }

    /**
     * 注销接送卡消息推送的广播。
     */
    private void unRegisterBroadCastReceiver() {
        unregisterReceiver(pickupAssistantBroadcast);
    }

    /**
     * 缓存接送信息以提高系统的反应速度
     **/
    private void setDataCache_PickupInfo() {

        // A null or empty list is stored as an empty string, which getDataCache reads back as an
        // empty list.
        if (listPickupAssistant == null || listPickupAssistant.isEmpty()) {
            UserSharedPreferences.getInstance()
                    .setStringValue("PickupAssistantInfoList", "");

            return;
        }

        // The list is serialized with fastjson under "PickupAssistantInfoList", the same key
        // getDataCache reads.
        String jsonString = JSON.toJSONString(listPickupAssistant);

        UserSharedPreferences.getInstance().setStringValue(
                "PickupAssistantInfoList", jsonString);
    }

    /**
     * 获取缓存资讯列表信息
     **/
    @SuppressWarnings("unchecked")
    private void getDataCache() {

        try {
            String jsonStringRemind = UserSharedPreferences.getInstance()
                    .getStringValue("PickupAssistantInfoList", "");

            if (TextUtils.isEmpty(jsonStringRemind)) {
                listPickupAssistant = new ArrayList<PickupAssistantInfo>();
            } else {
                // The TypeReference keeps the element type, so the JSON is parsed into
                // PickupAssistantInfo objects rather than generic maps.
                listPickupAssistant = (List<PickupAssistantInfo>) JSON
                        .parseObject(
                                jsonStringRemind,
                                new TypeReference<List<PickupAssistantInfo>>() {
                                });
            }

            pickupAssistantAdapter.setData(listPickupAssistant);

        } catch (Exception e) {
            // Any read or parse failure falls back to an empty list, which leads onCreate into the
            // dialog load.
            LogUtils.e(getTAG(), "get cache failed");
            listPickupAssistant = new ArrayList<PickupAssistantInfo>();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the AppManager business stack, the same action as the header's left button.
        AppManager.getInstance().finishBusinessStack();
    }
}
