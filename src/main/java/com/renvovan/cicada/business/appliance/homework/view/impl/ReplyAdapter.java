/*
 * Shows each reply as one line of styled text. buildContentText turns a Reply into a
 * SpannableStringBuilder with clickable names, and convert puts it in the row's text view and
 * wires its taps. Tapping a name opens the user homepage route with that user and the school id
 * from setSchoolId, and it clears the clickable flag. The text view's own click listener forwards
 * to the inherited item click listener only while that flag is true. The flag belongs to the
 * adapter, so it is shared by all rows.
 */
package com.renvovan.cicada.business.appliance.homework.view.impl;

import android.content.Context;
import android.os.Bundle;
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
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class ReplyAdapter extends BaseRecyclerAdapter<Reply> {
    /**
     * Every name span unboxes this value through Bundle.putLong. It must be set non-null through
     * setSchoolId before a name is tapped, or the tap throws NullPointerException.
     */
    private Long schoolId;
    private boolean clickable = true;   // whether a tap on the text goes to the item click listener

    public ReplyAdapter(Context context, int layoutId, List<Reply> datas) {
        super(context, layoutId, datas);

    }

    /**
     * There are three shapes. When replyTo is another user, the text is name, " 回复 ", other name,
     * "：", content, with both names clickable. When replyTo has the same user id, it is name, "：",
     * content. With no replyTo, it is the same text built as one string. The user info must be
     * non-null in every case.
     */
    public SpannableStringBuilder buildContentText(final Reply reply) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (reply.getReplyTo() != null) {
            SpannableString ssMe = new SpannableString(reply.getUserInfo().getDisplayName());
            ssMe.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    // Cleared so that the text view's click listener, which checks the flag, skips
                    // the item callback for a tap that landed on a name.
                    clickable = false;
                    KeyboardUtils.hideKeyboard(v);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data", reply.getUserInfo());
                    bundle.putLong("schoolId", schoolId);
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Names are drawn in like_blue with no underline, replacing the default link
                    // look.
                    ds.setColor(context.getResources().getColor(R.color.like_blue));
                    ds.setUnderlineText(false);
                }
            }, 0, reply.getUserInfo().getDisplayName().length(), 33);

            SpannableString ssOther = new SpannableString(reply.getReplyTo().getDisplayName());
            ssOther.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    clickable = false;
                    KeyboardUtils.hideKeyboard(v);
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
            }, 0, reply.getReplyTo().getDisplayName().length(), 33);

            // Compares unboxed ids, so neither id may be null. When the ids match, ssOther is
            // built but not appended.
            if (reply.getReplyTo().getUserId().longValue() == reply.getUserInfo().getUserId().longValue()) {
                ssb.append(ssMe).append("：" + reply.getContent());
            } else {
                ssb.append(ssMe).append(" 回复 ").append(ssOther).append("：").append(reply.getContent());
            }
        } else {
            // Here the name and content are one SpannableString, but the span stops at the name's
            // length. For a four-letter name, only offsets 0 to 4 are clickable, not the content
            // after the separator.
            SpannableString ssMe = new SpannableString(reply.getUserInfo().getDisplayName() + "：" + reply.getContent());
            ssMe.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    clickable = false;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data", reply.getUserInfo());
                    bundle.putLong("schoolId", schoolId);
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(R.color.like_blue));
                    ds.setUnderlineText(false);
                }
            }, 0, reply.getUserInfo().getDisplayName().length(), 33);
            ssb.append(ssMe);
        }

        return ssb;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, Reply item, final int position) {
        TextView contentView = (TextView) holder.getView(R.id.freshitem_commentitem_content);
        // setMovementMethod with LinkMovementMethod is what lets the ClickableSpans receive taps.
        // The text is set as SPANNABLE so the spans are kept.
        contentView.setText(SmileUtils.getSmiledText(context, buildContentText(item)), TextView.BufferType.SPANNABLE);

        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == itemClickListener) {
                    return;
                }
                // Read at tap time. After any name span has cleared it, taps on any row's text
                // stop reaching itemClickListener until setClickable(true) is called.
                if (clickable) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Each span reads this field when tapped, so a later call also affects rows that are already
     * bound.
     */
    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * This is the only way to set the flag back to true after a name tap, so the owner has to call
     * it to restore row taps.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
