/*
 * Binds each contact-book message to one RecyclerView row, shown as a page. Each row gets the
 * sender's name, the formatted creation time, the text and a flow of tag chips. The adapter holds
 * a reference to the caller's list. setData swaps that reference and redraws every row. Missing
 * sender, message info or tag list each fall back to an empty value, so a partly filled message
 * still binds.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.taglayout.FlowLayout;
import com.renvovan.cicada.taglayout.TagAdapter;
import com.renvovan.cicada.taglayout.TagFlowLayout;
import com.torsalio.buisness.homecontactbook.domain.ContactBookMessage;
import com.torsalio.buisness.homecontactbook.domain.MessageInfo;
import com.torsalio.buisness.homecontactbook.domain.MessageTag;
import com.torsalio.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 家园联系册的页：每条联系册一页，显示发送人、时间、内容和标签。
 */
public class ContactBookMessageAdapter extends RecyclerView.Adapter<ContactBookMessageAdapter.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy; changes made to it outside show up after the next
     * notify call.
     */
    private List<ContactBookMessage> messages;

    public ContactBookMessageAdapter(Context context, List<ContactBookMessage> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    /**
     * Replaces the reference and redraws all rows, so callers that append a page should pass the
     * combined list.
     */
    public void setData(List<ContactBookMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_contact_book_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ContactBookMessage message = messages.get(position);
        // A message without sender info shows an empty name rather than failing.
        holder.senderView.setText(message.getSenderInfo() != null ? message.getSenderInfo().getUserName() : "");
        MessageInfo info = message.getMessageInfo();
        // A blank MessageInfo stands in when none is present, so the date and content come from
        // its default getters.
        if (info == null) {
            info = new MessageInfo();
        }
        holder.dateView.setText(DateUtils.getTimeStampToStringYYYY_MM_DD_HH_MM_SS_EN(info.getCreateDate()));
        holder.contentView.setText(info.getMessageContent());
        // A fresh TagAdapter is set on every bind, so a recycled row never keeps the previous
        // message's tags; a null tag list binds as no chips.
        holder.tagView.setAdapter(new TagAdapter<MessageTag>(info.getTags() != null ? info.getTags() : new ArrayList<MessageTag>()) {
            @Override
            public View getView(FlowLayout parent, int position, MessageTag tag) {
                // Inflated against the row's tag layout without attaching, so the chip takes
                // layout params from that parent while the flow layout places it.
                TextView tagText = (TextView) inflater.inflate(R.layout.item_tag, holder.tagView, false);
                tagText.setText(tag.getTagName());
                return tagText;
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView senderView;
        TextView dateView;
        TextView contentView;
        TagFlowLayout tagView;

        /**
         * Looks up the four views once per inflated row so binding does not search the hierarchy
         * again.
         */
        ViewHolder(View view) {
            super(view);
            senderView = (TextView) view.findViewById(R.id.tv_sender_name);
            dateView = (TextView) view.findViewById(R.id.tv_create_date);
            contentView = (TextView) view.findViewById(R.id.tv_message_content);
            tagView = (TagFlowLayout) view.findViewById(R.id.message_tag_view);
        }
    }
}
