/*
 * Shows a paged list of notice messages for one chat conversation, with pull-to-refresh and
 * load-more from a swipe layout. initView reads the title and chat id from the fragment arguments,
 * opens the conversation through the Hyphenate chat manager, builds the presenter and adapter,
 * registers on EventBus and starts the first load. The presenter loads pages and calls back
 * showNotices, which puts a title header row at index 0 and hands the list to the adapter. Row
 * taps go back to the presenter to mark messages read and rebind the row, and EventBus refresh
 * events start a reload.
 */
package com.renvovan.cicada.business.msg.view.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.msg.domain.BizNoticeMsg;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshChatMsg;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshFamilyMsg;
import com.renvovan.cicada.business.msg.notice.NoticePresenter;
import com.renvovan.cicada.business.msg.view.NoticeListView;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BizNoticeFragment extends BaseFragment implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener, NoticeListView {
    public BizNoticeFragment() {
        super(R.layout.fragment_biz_notice);
    }
    
    
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout   swipeToLoadLayout;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderView   refreshHeaderView;
    @BindView(R.id.swipe_load_more_footer)
    LoadMoreFooterView  loadMoreFooterView;
    /**
     * Made visible when a load leaves only the title header row, and hidden otherwise.
     */
    @BindView(R.id.ll_no_more_data)
    LinearLayout        llNoMoreData;
    
    /**
     * Host activity, cast in initView; used to set the toolbar title while scrolling.
     */
    private CompontentActivity activity;
    /**
     * Title from the arguments; used both for the header row item and for the toolbar.
     */
    String             title;
    private NoticeMessageAdapter  adapter;
    private NoticePresenter     presenter;
    /**
     * Peer id of the conversation; refresh events addressed to any other id are ignored.
     */
    private String              chatId = "";
    
    /**
     * Adapter's backing list; index 0 holds a header item built from title rather than a real
     * notice.
     */
    private List<BizNoticeMsg>       msgList = new ArrayList<>();
    /**
     * Paging cursor: reset to empty for a refresh, set to the last row's message id for load-more.
     */
    private String lastMsgId = "";
    private EMConversation conversation;
    /**
     * Passed to the presenter on refresh and cleared by the first showNotices call, so only loads
     * before the first result carry true.
     */
    boolean firstLoad = true;

    @Override
    protected void initView() {
        // Throws ClassCastException if the host activity is not a CompontentActivity.
        activity = (CompontentActivity) getActivity();
        
        title = getArguments().getString("title");
        activity.setViewTitle(title);
        chatId = getArguments().getString("to_chat_id");
        this.presenter = new NoticePresenter(getActivity(), this, title);
        // The final true asks the chat SDK to create the conversation if it does not exist yet, so
        // later presenter calls get a conversation object.
        conversation = EMClient.getInstance().chatManager().getConversation(chatId, EMConversation.EMConversationType
                .Chat, true);
        
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 创建adapter
        msgList.add(new BizNoticeMsg(title));
        adapter = new NoticeMessageAdapter(getActivity(), msgList, presenter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // Position 0 is the header, so only taps at 1 or above act; the row is bound after
                // its messages are marked read.
                if (position > 0 && item instanceof BizNoticeMsg) {
                    BizNoticeMsg msg = (BizNoticeMsg) item;
                    presenter.markAsRead(conversation, msg.getMessageList());
                    presenter.bindItem(adapter, msg, conversation, position);
                }
            }
            
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                
            }
            
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // 标题栏只在首项滚出后显示标题
                    if (linearLayoutManager.findFirstVisibleItemPosition() >= 1) {
                        activity.setViewTitle(title);
                    } else {
                        activity.setViewTitle("");
                    }
                }
            }
        });
    
        // Load-more starts disabled here and is only turned on by showNotices once a page with
        // notices arrives.
        initListeners();
    
        // EventBus delivers any pending sticky refresh events on registration, which can start a
        // reload before the one below.
        EventBus.getDefault().register(this);
    
        reloadMessages();
    }
    
    /*
    下拉刷新
     */
    private void reloadMessages() {
        // An empty cursor marks a full reload from the start, not a next page.
        lastMsgId = "";
        this.presenter.refresh(conversation, lastMsgId, firstLoad);
    }
    
    /*
    上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // The last row's message id becomes the cursor; if the list is empty the previous cursor
        // is kept.
        if (CollectionUtils.isNotEmpty(msgList)) {
            lastMsgId = msgList.get(msgList.size() - 1).getMessage().getMsgId();
        }
        this.presenter.loadMore(conversation, lastMsgId);
    }

    @Override
    public void showNotices(List<BizNoticeMsg> msgList, boolean loadMore) {
        // Later refreshes pass false from here on.
        firstLoad = false;
        // The binding sets this to null on unbind, so results arriving after that are dropped.
        if (swipeToLoadLayout != null) {
            // Both spinners are stopped whichever gesture started the load.
            if (swipeToLoadLayout.isRefreshing() || swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }
            if (loadMore) {
                this.msgList.clear();
                this.msgList.add(new BizNoticeMsg(title));
            }
            // The incoming list becomes the backing list itself and gets the header inserted at
            // index 0, so n notices become n + 1 rows and the caller's list now holds the header
            // too.
            this.msgList = msgList;
            this.msgList.add(0, new BizNoticeMsg(title));
            // Example: an empty page gives size 1, disabling load-more and showing the
            // no-more-data view; three notices give size 4 and re-enable load-more.
            if (this.msgList.size() <= 1) {
                swipeToLoadLayout.setLoadMoreEnabled(false);
                
                llNoMoreData.setVisibility(View.VISIBLE);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(true);
                
                llNoMoreData.setVisibility(View.GONE);
            }
            
            adapter.setData(this.msgList);
        }
    }
    
    private void initListeners() {
        // Header and footer views must be set on the swipe layout before its listeners fire.
        swipeToLoadLayout.setRefreshHeaderView(refreshHeaderView);
        swipeToLoadLayout.setLoadMoreFooterView(loadMoreFooterView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(true);
        
        ((CompontentActivity) getActivity()).getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(getActivity());
                // When the noticeclick argument is non-empty and no MainActivity is on the
                // activity stack, the main route is opened before this activity finishes;
                // otherwise it just finishes.
                if (!TextUtils.isEmpty(getArguments().getString("noticeclick"))) {
                    if (ActivityStack.getInstance().findActivity(MainActivity.class) == null) {
                        //不存在主页面
                        Router.getInstance()
                                .open("yxb://main");
                    }
                }
                getActivity().finish();
            }
        });
    }
    
    /**
     * Not a framework override; it runs only if the host activity calls it, and repeats the
     * toolbar back logic.
     */
    public void onBackPressed() {
        if (!TextUtils.isEmpty(getArguments().getString("noticeclick"))) {
            if (ActivityStack.getInstance().findActivity(MainActivity.class) == null) {
                //不存在主页面
                Router.getInstance()
                        .open("yxb://main");
            }
        }
        getActivity().finish();
    }

    @Override
    public void onRefresh() {
        reloadMessages();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    
    /*
   通知刷新动作
    */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshMsg(EMsgRefreshChatMsg msg) {
        // The recipient is compared with chatId ignoring case; events for other chats are skipped.
        if (msg.getMessage().getTo().equalsIgnoreCase(chatId)) {
            reloadMessages();
        }
    }
    /*
   通知刷新动作
    */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshFamilyMsg(EMsgRefreshFamilyMsg msg) {
        // Reloads for every family refresh event, with no chat id check.
        reloadMessages();
    }
}
