/*
 * Shows reminders in a pull-to-refresh list, optionally seeded from a JSON cache, and loads pages
 * through MessageRemindPresenter. onCreate reads counts and a flag from the intent, builds the
 * views, restores the cache unless the flag is set, and then either requests data or starts a
 * refresh. The presenter answers through onRemindsLoaded, which replaces or appends the list,
 * toggles the empty view, writes the cache and updates the adapter. Paging uses cursorTime, which
 * is 0 for the newest page or the createTime of the last loaded item. When the intent flag is set,
 * a one-shot footer replaces pull-up paging until the first load clears the flag.
 */
package com.torsalio.buisness.messageremind.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.buisness.cicada.presenter.ChatMessageOperator;
import com.torsalio.buisness.cicada.domain.EventBusCommentAndPraise;
import com.torsalio.ui.activity.MessageDetailActivity;
import com.torsalio.http.model.MessageRemind;
import com.torsalio.buisness.messageremind.presenter.MessageRemindPresenter;
import com.torsalio.buisness.messageremind.view.MessageRemindView;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Title: 消息提醒Activity<br/>
 * </p>
 */
public class MessageRemindActivity extends BaseActivity implements MessageRemindView {

    private PullToRefreshListView listView;

    private MessageRemindAdapter  adapter;

    private Context               context;

    private List<MessageRemind>   reminds;

    private LinearLayout          emptyView;

    private MessageRemindPresenter presenter;

    /**
     * 0 asks for the first page; otherwise it holds the createTime of the last shown reminder as
     * the paging cursor.
     */
    private long                 cursorTime = 0;

    private TextView             loadMoreView;//拉赞的时候底部自定义的加载更多
    /**
     * Both counts start from the intent and are set to 10 after a load or a footer tap, so only
     * the first request uses the intent values.
     */
    private int praiseCount = 0;
    private int commentCount = 0;
    /**
     * True when opened with the message_praise_new extra: the cache is skipped, a footer replaces
     * pull-up paging, and the flag is cleared after the first non-empty load or a footer tap.
     */
    private boolean showNewPraise = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_message_remind);
        this.context = this;
        getIntentValues();
        presenter = new MessageRemindPresenter(this, this);
        // The views must exist before getDataCache, which sets the list mode and pushes data into
        // the adapter.
        initViews();
        if(!showNewPraise){
            getDataCache();
        }
        // With nothing cached it requests data directly with the first flag set; cached data is
        // already on screen, so it only puts the list into its refreshing state.
        if (CollectionUtils.isEmpty(reminds)) {
            presenter.getReminds(context, true, false, praiseCount, commentCount,cursorTime);
        }else{
            listView.setRefreshing();
        }
        new ChatMessageOperator(this).start();

        EventBus.getDefault().post(new EventBusCommentAndPraise());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void getIntentValues(){
        Intent it = getIntent();
        if(it!=null){
            if(it.getExtras()!=null){
                // Missing extras leave the counts at 0 and the flag at false.
                praiseCount = it.getExtras().getInt("message_praise_count");
                commentCount = it.getExtras().getInt("message_comment_count");
                showNewPraise = it.getExtras().getBoolean("message_praise_new");
            }
        }
    }

    /**
     *
     * <p>
     * Description: 初始化视图控件<br/>
     */
    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishAll();
            }
        });

        getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_message_remind_title));
        emptyView = (LinearLayout) findViewById(R.id.linearLayoutNoDataMessage);
        listView = (PullToRefreshListView) findViewById(R.id.listViewDataShow);
        // reminds is still null here because the cache is read after initViews; data reaches the
        // adapter later through setData.
        adapter = new MessageRemindAdapter(context, reminds, baseImageLoader);
        listView.setAdapter(adapter);
        //兼容从拉赞推送点击进来
        if(showNewPraise){
            loadMoreView = new TextView(context);
            loadMoreView.setText(getString(com.renvovan.image.R.string.get_more));
            loadMoreView.setPadding(25,25,25,25);
            loadMoreView.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT > 10) {
                loadMoreView.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            }
            loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(reminds!=null&&reminds.size()>0){
                        // The footer pages from the last item's time with both counts forced to
                        // 10, then removes itself and clears the flag so pull-up paging takes
                        // over.
                        cursorTime = reminds.get(reminds.size() -1).getCreateTime();
                    }else{
                        cursorTime = 0L;
                    }

                    praiseCount = 10;
                    commentCount = 10;
                    presenter.getReminds(context, true, true, praiseCount,commentCount,cursorTime);
                    ((ListView) listView.getRefreshableView()).removeFooterView(loadMoreView);
                    showNewPraise = false;
                }
            });
            ((ListView) listView.getRefreshableView()).addFooterView(loadMoreView);
        }else{
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // The code treats position 1 as the first reminder, so each reminder is read at
                // position - 1.
                if (reminds.size() > 0)
                {
                    MessageRemind messageRemind = reminds.get(position - 1);
                    Intent intent = new Intent(context,
                            MessageDetailActivity.class);
                    intent.putExtra("message_id",
                            messageRemind.getMessageInfo().getMessageId());
                    intent.putExtra("class_id",
                            messageRemind.getClassId());
                    startActivity(intent);
                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pulling from the start resets the cursor and reloads the first page; pulling
                // from the end pages from the last item's createTime, but sends no request while
                // footer mode is active.
                if(listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                    cursorTime = 0L;
                    presenter.getReminds(context, false, false, praiseCount,commentCount,cursorTime);
                }else if(listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
                    if(CollectionUtils.isNotEmpty(reminds)){
                        cursorTime = reminds.get(reminds.size() -1).getCreateTime();
                    }else{
                        cursorTime= 0L;
                    }
                    if(!showNewPraise){
                        presenter.getReminds(context, false, true,praiseCount,commentCount,cursorTime);
                    }
                }

            }
        });
    }

    @Override
    public void onRemindsLoaded(List<MessageRemind> reminds, boolean isMore) {
        listView.e();

        // Every later request uses counts of 10, whatever the intent supplied.
        praiseCount = 10;
        commentCount = 10;


        if (this.reminds == null) {
            this.reminds = new ArrayList<MessageRemind>();
        }
        // An appended page that comes back empty leaves the list unchanged; a first-page result
        // replaces the list and switches between the list and the empty view.
        if (isMore) {
            if (CollectionUtils.isNotEmpty(reminds)) {
                this.reminds.addAll(reminds);
            }
        } else {
            if (CollectionUtils.isNotEmpty(reminds)) {
                // From here on the list is the presenter's own list, and later pages are appended
                // to it.
                this.reminds = reminds;
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                this.reminds = new ArrayList<MessageRemind>();// 清空reminds
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        //第一次加载进来而且有兼容的逻辑才会走进这里，刷新和上拉加载都会走上面
        if(CollectionUtils.isNotEmpty(this.reminds) && showNewPraise){
            if(listView != null && ((ListView) listView.getRefreshableView()).getFooterViewsCount() >0&&loadMoreView!=null){
                ((ListView) listView.getRefreshableView()).removeFooterView(loadMoreView);
            }
            // Clearing the flag here re-enables pull-up paging in the refresh listener.
            showNewPraise = false;
        }
        // The cache mirrors exactly what the adapter shows, so an emptied list also empties the
        // cache.
        setDataCache_Reminds(this.reminds);
        adapter.setData(this.reminds);
    }

    @Override
    public void onLoadFinished() {
        listView.e();
    }

    /**
     *
     * <p>
     * Description:缓存数据<br/>
     */
    private void setDataCache_Reminds(List<MessageRemind> reminds) {
        if (reminds != null && !reminds.isEmpty()) {
            String listStr = JSON.toJSONString(reminds);
            AppCacheStore.getInstance().setStringValue("MessageRemindList",
                    listStr);
        } else {
            // An empty string is what getDataCache treats as no cache.
            AppCacheStore.getInstance().setStringValue("MessageRemindList", "");
        }
    }

    /**
     *
     * <p>
     * Description:获取缓存数据<br/>
     */
    private void getDataCache() {
        try {
            String listStr = AppCacheStore.getInstance().getStringValue(
                    "MessageRemindList", "");
            if (TextUtils.isEmpty(listStr)) {
                reminds = new ArrayList<MessageRemind>();
            } else {
                // The TypeReference keeps the element type, so the list is parsed into
                // MessageRemind objects; if parsing throws, reminds keeps its previous value and
                // only an error is logged.
                reminds = JSON.parseObject(
                        listStr,
                        new TypeReference<List<MessageRemind>>() {
                        });
                // A non-empty cache enables pulling in both directions before any network load.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            adapter.setData(reminds);
        } catch (Exception e) {
            Logger.error(getTAG(), "get cache failed");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
