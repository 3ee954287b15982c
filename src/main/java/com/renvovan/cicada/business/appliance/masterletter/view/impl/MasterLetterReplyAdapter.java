/*
 * Shows each reply to a master letter as one text line. The line holds the sender's name, an
 * optional " 回复 " and addressee, then the content. Each name is a blue, non-underlined link that
 * opens that user's home page through Router with the user and schoolId in a Bundle. Tapping a
 * name sets itemClickable to false, and the row's click listener then reports no item click until
 * setItemClickable(true) resets the flag. setSchoolId must be called with a non-null value before
 * any name is tapped.
 */
package com.renvovan.cicada.business.appliance.masterletter.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterReplyTo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class MasterLetterReplyAdapter extends BaseRecyclerAdapter<MasterLetterReplyTo> {
    /**
     * Shared by all rows: once any name link clears it, row clicks are ignored across the whole
     * list until it is reset.
     */
    private boolean itemClickable = true;
    /**
     * Boxed, and unboxed when a link is tapped, so a null here makes putLong throw.
     */
    private Long schoolId;

    public MasterLetterReplyAdapter(Context context, int itemLayoutId, List<MasterLetterReplyTo> data) {
        super(context, itemLayoutId, data);
    }

    /**
     * A null reply gives an empty builder. Otherwise getSendUserName must be non-null, because its
     * length sets the span range.
     */
    public SpannableStringBuilder buildContentText(final MasterLetterReplyTo reply) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (reply != null) {
            SpannableString nameString = new SpannableString(reply.getSendUserName());
            nameString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Clearing the flag stops the row-level listener from also reporting this tap
                    // as an item click.
                    itemClickable = false;
                    ContextUserInfo userInfo = new ContextUserInfo();
                    userInfo.setUserName(reply.getSendUserName());
                    userInfo.setUserId(reply.getSendUserId());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data", userInfo);
                    bundle.putLong("schoolId", schoolId);
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding updateDrawState replaces the default link look with the app's
                    // colour.
                    ds.setColor(context.getResources().getColor(R.color.like_blue));
                    //此处设置去掉下划线
                    ds.setUnderlineText(false);
                }
            }, 0, reply.getSendUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without an addressee name the line is just "sender：content".
            if (reply.getReplyToUserName() != null) {
                SpannableString replyToString = new SpannableString(reply.getReplyToUserName());
                replyToString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        itemClickable = false;
                        ContextUserInfo userInfo = new ContextUserInfo();
                        userInfo.setUserName(reply.getReplyToUserName());
                        userInfo.setUserId(reply.getReplyTo());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("transfer_data", userInfo);
                        bundle.putLong("schoolId", schoolId);
                        Router.getInstance().open("yxb://user_homepage", bundle);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.like_blue));
                        //此处设置去掉下划线
                        ds.setUnderlineText(false);
                    }
                }, 0, reply.getReplyToUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The ids are compared as text, so boxed or null values compare safely. 12 and 12
                // both give "12" and match, and null and null both give "null" and also match.
                // When they match, the addressee is left out.
                if (TextUtils.equals("" + reply.getSendUserId(), "" + reply.getReplyTo())) {
                    spannableString.append(nameString).append("：" + reply.getContent());
                } else {
                    // Only the two names carry spans; the separator and the content stay plain
                    // text.
                    spannableString.append(nameString).append(" 回复 ").append(replyToString).append("：").append(reply.getContent());
                }
            } else {
                spannableString.append(nameString).append("：" + reply.getContent());
            }
        }

        return spannableString;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final MasterLetterReplyTo letterReplyTo, final int position) {
        TextView replyTv = (TextView) holder.getView(R.id.freshitem_commentitem_content);
        // Smiley replacement runs over the built spannable, and SPANNABLE keeps the text editable
        // for span changes.
        replyTv.setText(SmileUtils.getSmiledText(context, buildContentText(letterReplyTo)), TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        replyTv.setMovementMethod(LinkMovementMethod.getInstance());
        replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row clicks are reported only while no name link has cleared itemClickable.
                if (itemClickListener != null && itemClickable) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }
}
