/*
 * Shows a paged list of join-class review messages for the school given by the school_info
 * UserRole, and lets a pending message be approved from its row. MessageSysPresenter loads pages
 * of ten by offset and reports back through showMessages or showLoadError. Status changes report
 * back through onHandleSuccess or onHandleError. The list field is the adapter's backing data, so
 * each load, refresh and status update changes it in place and then notifies the inherited
 * loadMoreAdapter. Tapping a row opens its detail screen.
 */
package com.torsalio.buisness.classjoin.view.impl;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.recyclerview.ClickableRecyclerAdapter.OnItemClickListener;
import com.renvovan.cicada.common.ui.view.recycler.wrapper.EmptyViewAdapter;
import com.torsalio.buisness.app.domain.UserRole;
import com.torsalio.buisness.messagesys.presenter.MessageSysPresenter;
import com.torsalio.buisness.messagesys.domain.MessageSysType;
import com.torsalio.buisness.messagesys.domain.MessageSystem;
import com.torsalio.buisness.messagesys.view.MessageHandleView;
import com.torsalio.buisness.messagesys.view.MessageSysView;
import com.torsalio.buisness.messagesys.view.impl.MessageSysDetailActivity;
import com.torsalio.ui.base.BaseRecyclerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassJoinCheckActivity extends BaseRecyclerActivity implements MessageSysView, MessageHandleView {

    private UserRole userRole;
    MessageSysPresenter presenter;
    private EmptyViewAdapter<MessageSystem> emptyViewAdapter;
    /**
     * Page size used both to advance offset and to judge whether another page may exist.
     */
    private final int pageSize = 10;
    /**
     * Next offset to request; refresh resets it to 0 and showMessages advances it.
     */
    private int offset = 0;
    /**
     * Backing list handed to the adapter; it is cleared and refilled, never reassigned.
     */
    private List<MessageSystem> messages = new ArrayList<MessageSystem>();

    @Override
    protected void setupViews() {
        super.setupViews();
        // This extra must be present, because userRole is dereferenced in the very next load.
        userRole = getIntent().getParcelableExtra("school_info");
        getHeaderTextViewTitle().setText("加班审核");
        presenter = new MessageSysPresenter(ClassJoinCheckActivity.this,this,ClassJoinCheckActivity.this);
        // The first load uses offset 0 and is the only call passing true as the second argument;
        // refresh and loadMore pass false there.
        presenter.loadMessages(mContext, true, false, offset, userRole.getSchoolId(), MessageSysType.ADDCLASS_CHECK.getType());
    }

    @Override
    protected void refresh() {
        offset = 0;
        // Restarts paging from the first page; the third argument false marks the call as not a
        // load-more.
        presenter.loadMessages(mContext, false, false, offset, userRole.getSchoolId(), MessageSysType.ADDCLASS_CHECK.getType());
    }

    @Override
    protected void loadMore() {
        // Continues from the offset left by the last non-empty showMessages.
        presenter.loadMessages(mContext, false, true, offset, userRole.getSchoolId(), MessageSysType.ADDCLASS_CHECK.getType());
    }

    @Override
    protected RecyclerView.Adapter getRecyclerAdapter() {
        BaseRecyclerAdapter<MessageSystem> recyclerAdapter = new BaseRecyclerAdapter<MessageSystem>(mContext, R.layout.list_item_joinclass_check, messages) {
            @Override
            protected void convert(RecyclerViewHolder holder, final MessageSystem system, int position) {
                // viewTop is shown only above the first row.
                if (position == 0) {
                    holder.setVisible(R.id.viewTop, true);
                } else {
                    holder.setVisible(R.id.viewTop, false);
                }
                String parentsName = system.getSenderName();
                // The parent name from extraInfo replaces the sender name when it is present and
                // non-empty.
                if (system.getExtraInfo() != null &&
                        !TextUtils.isEmpty(system.getExtraInfo().getParentName())) {
                    parentsName = system.getExtraInfo().getParentName();
                }
                holder.setText(R.id.tv_name, parentsName);

                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
                final TextView tvHandle = (TextView) holder.getView(R.id.tv_handle);

                String headUrl = system.getSenderIcon();
                baseImageLoader.displayImage(headUrl, ivIcon, DisplayOptionsFactory.create(R.drawable.default_image_head, 1000));

                // Status 0 is pending and gets an agree action; statuses 1 and 2 show gray text
                // that is not clickable. Any other value leaves the handle view as it was.
                int status = system.getStatus();
                switch (status) {
                    case 0:
                        tvHandle.setClickable(true);
                        tvHandle.setText(getString(R.string.agree));
                        tvHandle.setTextColor(mContext.getResources().getColor(com.renvovan.image.R.color.text_color_blue));
                        tvHandle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Requests status 1, the value the agreed branch renders, with an
                                // empty string as the last argument.
                                presenter.updateStatus(mContext, true, system, 1,"");
                            }
                        });
                        break;
                    case 1:
                        tvHandle.setClickable(false);
                        tvHandle.setText(getString(R.string.agreed));
                        tvHandle.setTextColor(mContext.getResources().getColor(com.renvovan.image.R.color.text_color_gray1));
                        break;
                    case 2:
                        tvHandle.setClickable(false);
                        tvHandle.setText(getString(R.string.disagreed));
                        tvHandle.setTextColor(mContext.getResources().getColor(com.renvovan.image.R.color.text_color_gray1));
                        break;
                }
            }
        };
        // The base adapter is wrapped so showMessages can switch to an empty layout, and the
        // wrapper is what is returned.
        emptyViewAdapter = new EmptyViewAdapter<MessageSystem>(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                Intent intent = new Intent(mContext, MessageSysDetailActivity.class);
                // The message is looked up by position in the backing list and cast to
                // Serializable for the intent extra.
                intent.putExtra("sys_message", (Serializable) messages.get(position));
                mContext.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
        return emptyViewAdapter;
    }

    @Override
    public void onHandleSuccess(MessageSystem message) {
        // The presenter updates the matching entry within this backing list, and then the whole
        // list is redrawn.
        presenter.updateMessageStatus(message, messages);
        loadMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHandleError(String code) {
        // Only these two codes trigger a reload from offset 0; any other code is ignored here.
        if ("1000050".equalsIgnoreCase(code) || "1000051".equalsIgnoreCase(code)) {
            refresh();
        }
    }

    @Override
    public void showMessages(List<MessageSystem> messages, boolean isLoadMore) {
        // The parameter shadows the field: messages is the new page, and this.messages is the full
        // list.
        swipeRefreshLayout.setRefreshing(false);
        if (isLoadMore) {
            this.messages.addAll(messages);
        } else {
            this.messages.clear();
            this.messages.addAll(messages);
        }
        if (CollectionUtils.isNotEmpty(this.messages)) {
            // Offset grows by a full page even for a short page. Page state 1 is kept when the
            // total is a multiple of 10 (e.g. 20) and the page was non-empty, and set to 2
            // otherwise (e.g. 23).
            offset += pageSize;
            if (!messages.isEmpty() && this.messages.size() % pageSize == 0) {
                loadMoreAdapter.setPageState(1);
            } else {
                loadMoreAdapter.setPageState(2);
            }
        } else {
            // Reached only when the full list is empty after this load; paging stops at state 2.
            emptyViewAdapter.setEmptyView(R.layout.no_data_joinclass_check);
            loadMoreAdapter.setPageState(2);
        }
        loadMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        // The offset is left unchanged, so a later loadMore requests the same page again.
        loadMoreAdapter.setPageState(1);
        swipeRefreshLayout.setRefreshing(false);
    }
}
