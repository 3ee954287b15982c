/*
 * Pages through system messages of one type and keeps them in a list that the adapter shares.
 * setupViews reads the type, sets the title and loads the first page with a dialog. refresh
 * reloads from offset 0, and loadMore asks for the page after the rows already shown. showMessages
 * either replaces or extends the list, then moves offset to the list size. A tap opens the detail
 * screen for a result, and a RESULT_OK triggers refresh so handled statuses show.
 */
package com.torsalio.buisness.messagesys.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.ClickableRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.torsalio.buisness.messagesys.domain.MessageSysType;
import com.torsalio.buisness.messagesys.domain.MessageSystem;
import com.torsalio.buisness.messagesys.presenter.MessageSysPresenter;
import com.torsalio.buisness.messagesys.view.MessageSysView;
import com.torsalio.ui.base.BaseRecyclerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the system messages of the type passed as "sys_msg_type"; a tap opens the message
 * to handle it.
 */
public class MessageSysActivity extends BaseRecyclerActivity implements MessageSysView {

    private static final int REQUEST_HANDLE = 1;
    /**
     * Used only to judge whether a page came back short; it is not sent to the server.
     */
    private final int pageSize = 10;
    /**
     * Number of rows already shown; it is sent as the start of the next page.
     */
    private int offset = 0;
    private int type;
    private MessageSysPresenter presenter;
    /**
     * The same list object is handed to the adapter, so clearing or appending here and then
     * notifying redraws the rows.
     */
    private List<MessageSystem> messages = new ArrayList<MessageSystem>();

    @Override
    protected void setupViews() {
        super.setupViews();
        // Falls back to join-class review when the extra is missing; any other value is passed to
        // the server as it stands.
        type = getIntent().getIntExtra("sys_msg_type", MessageSysType.ADDCLASS_CHECK.getType());
        getHeaderTextViewTitle().setText(type == MessageSysType.INVITE_FAMILY.getType()
                ? R.string.family_remind : R.string.message_sys_join_class_check);
        // The handle view is null because this screen only lists messages; it uses the loading
        // callbacks alone.
        presenter = new MessageSysPresenter(this, this, null);
        // schoolId is passed as 0; the presenter notes that schoolId does not narrow the result.
        presenter.loadMessages(this, true, false, offset, 0, type);
    }

    @Override
    protected void refresh() {
        // Resetting offset and passing isLoadMore false makes showMessages replace the list
        // instead of appending to it.
        offset = 0;
        presenter.loadMessages(this, false, false, offset, 0, type);
    }

    @Override
    protected void loadMore() {
        presenter.loadMessages(this, false, true, offset, 0, type);
    }

    @Override
    protected RecyclerView.Adapter getRecyclerAdapter() {
        BaseRecyclerAdapter<MessageSystem> recyclerAdapter = new BaseRecyclerAdapter<MessageSystem>(this,
                R.layout.list_item_joinclass_check, messages) {
            @Override
            protected void convert(RecyclerViewHolder holder, MessageSystem system, int position) {
                // Only the first row shows the top spacer.
                holder.setVisible(R.id.viewTop, position == 0);
                String name = system.getSenderName();
                // A non-empty parent name from the extra info takes the place of the sender name;
                // the detail screen uses the same rule.
                if (system.getExtraInfo() != null && !TextUtils.isEmpty(system.getExtraInfo().getParentName())) {
                    name = system.getExtraInfo().getParentName();
                }
                holder.setText(R.id.tv_name, name);
                holder.setImageUrl(R.id.iv_icon, system.getSenderIcon());
                holder.setText(R.id.tv_handle, getString(statusText(system.getStatus())));
            }
        };
        recyclerAdapter.setOnItemClickListener(new ClickableRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                Intent intent = new Intent(MessageSysActivity.this, MessageSysDetailActivity.class);
                // The message goes as a Serializable extra, and the detail screen handles it from
                // there. The list picks up the change through refresh, not through this object.
                intent.putExtra("sys_message", messages.get(position));
                startActivityForResult(intent, REQUEST_HANDLE);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
        return recyclerAdapter;
    }

    /**
     * Status 0 waits for handling, 1 was agreed, 2 refused.
     */
    static int statusText(int status) {
        // Any value other than 1 or 2 shows as pending; for example, both 0 and 3 give
        // message_sys_pending.
        return status == 1 ? R.string.agreed : status == 2 ? R.string.disagreed : R.string.message_sys_pending;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HANDLE && resultCode == Activity.RESULT_OK) {
            // A full reload from offset 0 brings in the status the detail screen just set.
            refresh();
        }
    }

    @Override
    public void showMessages(List<MessageSystem> messages, boolean isLoadMore) {
        swipeRefreshLayout.setRefreshing(false);
        if (!isLoadMore) {
            // A first page or a refresh drops the old rows; a load-more keeps them.
            this.messages.clear();
        }
        this.messages.addAll(messages);
        // Example: 10 rows are shown and load-more returns 4. The list then holds 14, offset
        // becomes 14, and the page state is 2 because 4 is less than 10.
        offset = this.messages.size();
        loadMoreAdapter.setPageState(messages.size() < pageSize ? 2 : 1);
        loadMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        swipeRefreshLayout.setRefreshing(false);
        // On failure the list is left untouched and the page state goes back to 1, the same state
        // a full page sets.
        loadMoreAdapter.setPageState(1);
    }
}
