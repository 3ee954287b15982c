/*
 * Shows a list of feed replies as spannable text in which user names are clickable links.
 * buildCommentText prints either "creator：content" or "creator 回复 target：content". It colours each
 * name span and makes it open the user homepage through the Router, passing the user and schoolId.
 * convert runs the built text through SmileUtils, enables LinkMovementMethod so the spans receive
 * taps, and forwards taps on the rest of the row to itemClickListener. The shared clickable flag
 * links these parts: a name tap sets it to false, which blocks later row clicks in every row. Only
 * setClickable(true) turns row clicks back on, so the owner must reset it.
 */
package com.renvovan.cicada.business.appliance.fresh.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class ReplyAdapter extends BaseRecyclerAdapter<Reply> {
    /**
     * One flag shared by all rows; name spans clear it and only setClickable restores it.
     */
    private boolean clickable = true;
    /**
     * Unboxed by putLong when a name is tapped, so setSchoolId must supply a non-null value first.
     */
    private Long schoolId;

    public ReplyAdapter(Context context, int layoutResId, List<Reply> datas) {
        super(context, layoutResId, datas);
    }

    public SpannableStringBuilder buildCommentText(final Reply reply) {

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        // A non-null reply target selects the two-name format; otherwise only the creator's name
        // is shown.
        if (reply.getReplyTo() != null) {
            //拼接命名规则：发布人名称：说的话    或者是：评论人姓名 回复  被回复人姓名：说的话
            final SpannableString publisher = new SpannableString(reply.getCreator().getUserName());
            // The span covers only the creator's name, from 0 to its length.
            publisher.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    clickable = false;
                    KeyboardUtils.hideSoftInput(widget);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data", reply.getCreator());
                    bundle.putLong("schoolId", schoolId);
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Names are drawn in like_blue with no underline, in place of the default link
                    // style.
                    ds.setColor(context.getResources().getColor(R.color.like_blue));
                    ds.setUnderlineText(false);
                }
            }, 0, reply.getCreator().getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final SpannableString replyTo = new SpannableString(reply.getReplyTo().getUserName());
            replyTo.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    clickable = false;
                    KeyboardUtils.hideSoftInput(widget);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data", reply.getReplyTo());
                    bundle.putLong("schoolId", schoolId);
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.like_blue));
                    ds.setUnderlineText(false);
                }
            }, 0, reply.getReplyTo().getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Ids are compared as primitive longs. A reply to oneself is shown as "A：content",
            // with no second name.
            if(reply.getCreator().getUserId().longValue() == reply.getReplyTo().getUserId().longValue()) {
                ssBuilder.append(publisher).append("：" + reply.getContent());
            }else{
                // Example: creator A replying to B saying "hi" shows "A 回复 B：hi", and both A and B
                // are clickable.
                ssBuilder.append(publisher).append(" 回复 ").append(replyTo).append("：").append(reply.getContent());
            }
        } else {
            // The string holds both the name and the content, but the span below covers only the
            // name's length, so the content stays plain text.
            final SpannableString publisher = new SpannableString(reply.getCreator().getUserName() + "：" + reply.getContent());
            publisher.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // Unlike the two spans above, this one does not hide the soft keyboard before
                    // opening the homepage.
                    clickable = false;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data", reply.getCreator());
                    bundle.putLong("schoolId", schoolId);
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.like_blue));
                    ds.setUnderlineText(false);
                }
            }, 0, reply.getCreator().getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.append( publisher );
        }
        return ssBuilder;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final Reply reply, final int position) {
        TextView commentContentTv = (TextView) holder.getView(R.id.freshitem_commentitem_content);
        // Spans are built first and then passed through SmileUtils.getSmiledText; SPANNABLE lets
        // the TextView keep them.
        commentContentTv.setText(SmileUtils.getSmiledText(context, buildCommentText(reply)), TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        commentContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        commentContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click is dropped while clickable is false, for example after a name span
                // was tapped.
                if (itemClickListener != null && clickable) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Lets the owner re-enable row clicks after a name tap has disabled them.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
