/*
 * Binds one feed message per row: sender avatar, name, send time, like and comment counts,
 * optional text, a link or share card, liker names, a picture grid and a video thumbnail. Each
 * optional block is shown or hidden from what the FreshInfo carries, and both states are set on
 * every bind because row holders are reused. Pictures go to a nested ImageGridAdapter built per
 * row. buildPraiserText turns liker names into clickable spans that open the user homepage route
 * with the schoolId given at construction. The value passed to setMode decides whether the hide
 * label beside the date can appear.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.Protocol.ProtocolUrlHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.Cicada2RichTxtInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.FreshInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.Praisers;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed of messages: text, link card, picture grid and video per row. Every tap goes to
 * itemClickListener with the row position; the tapped view tells the listener which part was
 * hit.
 */
public class FreshInfoAdapter extends BaseRecyclerAdapter<FreshInfo> {

    /**
     * The Mode.
     */
    private int mode;

    /**
     * 是否隐藏消息通知
     */
    private boolean hiddenNoticeEnabled = false;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param layoutId 页面索引
     * @param datas    页面数据
     */
    public FreshInfoAdapter(Context context, int layoutId, List<FreshInfo> datas,Long schoolId) {
        super(context, layoutId, datas);
        this.schoolId=schoolId;
        // The cached login is read once and dereferenced on the next line, so a login must be
        // cached under user_info before the adapter is built. The customer type and the
        // hiddenMessageNotice permission are also captured only here, so later changes to them are
        // not seen until a new adapter is created.
        loginUser = (LoginResponse) CacheUtils.getObject(this.context, "user_info");
        customerType = loginUser.getLiteUserContext().getCustomerType();
        hiddenNoticeEnabled = DBPermissionHelper.getInstance(context).hasPermission("hiddenMessageNotice");
    }

    /**
     * The Login user.
     */
    private LoginResponse loginUser;

    /**
     * 客户分类
     */
    private int customerType;
    /**
     * The School id.跳转到用户空间时使用
     */
    private Long schoolId;

    @Override
    protected void convert(RecyclerViewHolder holder, final FreshInfo item, final int position) {
        //设置自己及当前学校下的人的头像
        final ImageView imageView = (ImageView) holder.getView(R.id.personcenter_listitem_pic);
        // The sender avatar is drawn with corner radius 10 and the default user icon as
        // placeholder.
        GlideImageDisplayer.displayRounded(context, imageView, item.getSender().getUserIcon(), R.drawable.default_user_icon, 10);
        //设置名字
        holder.setText(R.id.personcenter_listitem_name, item.getSender().getUserName());
        //日期
        holder.setText(R.id.personcenter_listitem_subtitle, DateUtils.formatTime(Long.valueOf(DateUtils.toDate(item.getMessageInfo().getMessageSendTime()).getTime())));
        //点赞情况
        final TextView likeView = (TextView) holder.getView(R.id.personcenter_listitem_likenum);
        // The like count is shown as is, while the comment count below is capped.
        likeView.setText(item.getPraiserCount() + "");

        //评论情况
        if (item.getMessageInfo().getCanComment() != null) {
            // The comment count appears only when canComment is exactly 1; null or any other value
            // hides it. Counts above 99 collapse, so 150 shows "99+" while 99 shows "99".
            if (1 == item.getMessageInfo().getCanComment()) {
                if (item.getReplyCount() > 99) {
                    holder.setText(R.id.personcenter_listitem_commentnum, "99+");
                } else {
                    holder.setText(R.id.personcenter_listitem_commentnum, item.getReplyCount() + "");
                }
                holder.setVisible(R.id.personcenter_listitem_commentnum,
                        true);
            } else {
                holder.setVisible(
                        R.id.personcenter_listitem_commentnum,
                        false);
            }
        } else {
            holder.setVisible(
                    R.id.personcenter_listitem_commentnum,
                    false);
        }
        //点赞，未点赞状态
        if (item.isPraised()) {
            // Selected marks a message the current user already praised. Both branches set it so
            // that a recycled view does not keep the previous row's state.
            likeView.setSelected(true);
        } else {
            likeView.setSelected(false);
        }
        //点击头像
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        //点击点赞
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        //点击评论
        holder.setOnClickListener(R.id.personcenter_listitem_commentnum, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        //内容是自己时隐藏日期右边的"隐藏"
        if (1 == mode) {
            // The hide label needs all of these: mode is 1, customerType is neither 0 nor 1, the
            // sender is not the logged-in user, the hiddenMessageNotice permission is held and the
            // sender id is not 1000. Every other path hides it.
            if (customerType == 0 || 1 == customerType) {
                holder.setVisible(
                        R.id.personcenter_listitem_date,
                        false);
            } else {
                // Both ids are turned into strings before comparing, so the check works whatever
                // numeric types the two getters return.
                if (TextUtils.equals("" + loginUser.getUserId(), "" + item.getSender().getUserId())) { // 是自己
                    holder.setVisible(R.id.personcenter_listitem_date,
                            false);
                } else {
                    if (hiddenNoticeEnabled
                            && !TextUtils.equals("1000", "" + item.getSender().getUserId())) {
                        holder.setText(R.id.personcenter_listitem_date, "隐藏");
                        // “隐藏”点击事件
                        holder.setOnClickListener(R.id.personcenter_listitem_date, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(v, position);
                                }
                            }
                        });
                        holder.setVisible(R.id.personcenter_listitem_date,
                                true);
                    } else {
                        holder.setVisible(R.id.personcenter_listitem_date,
                                false);
                    }
                }
            }
        } else {
            holder.setVisible(
                    R.id.personcenter_listitem_date,
                    false);
        }

        //设置内容
        if (TextUtils.isEmpty(item.getMessageInfo().getMessageContent())) {
            holder.setVisible(
                    R.id.personcenter_listitem_conent,
                    false);
        } else {
            holder.setVisible(
                    R.id.personcenter_listitem_conent,
                    true);

            final TextView contentView = (TextView) holder.getView(R.id.personcenter_listitem_conent);
            // 表情解析
            Spannable span = SmileUtils.getSmiledText(context, item.getMessageInfo().getMessageContent());
            // 设置内容
            contentView.setText(span, TextView.BufferType.SPANNABLE);

            // The line count is only known after layout, so truncation waits for the first global
            // layout. It then removes its own listener so it runs a single time per bind.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // 超过3行时截断
                            int lineCount = contentView.getLineCount();
                            if (lineCount > 3) {
                                // getLineEnd(2) is the end offset of the third line. The text is
                                // cut one character before it and "..." is appended; if the first
                                // three lines end at offset 90, characters 0 to 88 are kept.
                                int offset = contentView.getLayout().getLineEnd(2);
                                String text = contentView.getText().subSequence(0,
                                        offset - 1)
                                        + "...";
                                contentView.setText(text);
                            }
                        }
                    });
            //超链接处理
            ProtocolUrlHandler.makeLinksClickable(contentView);
        }
        //链接内容
        if (!TextUtils.isEmpty(item.getMessageInfo().getPasteInfoJson())) {
            // Pasted-link JSON takes precedence; shareJson is tried only when it is empty, and
            // with neither the card is hidden.
            holder.setVisible(
                    R.id.personcenter_listitem_llink,
                    true);

            ImageView liknpic = (ImageView) holder.getView(R.id.personcenter_listitem_linkpic);
            // The pasted JSON must be an object, since the parse result is cast to JSONObject; its
            // title and img keys fill the card.
            JSONObject object = (JSONObject) JSON.parse(item.getMessageInfo().getPasteInfoJson());
            String title = object.getString("title");
            String coverPic = object.getString("img");
            GlideImageDisplayer.display(context, liknpic, coverPic,
                    R.drawable.default_image);
            holder.setText(R.id.personcenter_listitem_linktitle, title);

            holder.setOnClickListener(R.id.personcenter_listitem_llink, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(item.getMessageInfo().getShareJson())) {
            holder.setVisible(
                    R.id.personcenter_listitem_llink,
                    true);
            ImageView liknpic = (ImageView) holder.getView(R.id.personcenter_listitem_linkpic);

            Cicada2RichTxtInfo info = JSON.parseObject(item.getMessageInfo().getShareJson(),
                    Cicada2RichTxtInfo.class);
            String title = info.getTitle();
            // When the share has no title, its paper text is shown instead.
            if (TextUtils.isEmpty(title)) {
                title = info.getPaper();
            }
            String coverPic = info.getCoverPic();
            GlideImageDisplayer.display(context, liknpic, coverPic,
                    R.drawable.default_image);
            holder.setText(R.id.personcenter_listitem_linktitle, title);
            holder.setOnClickListener(R.id.personcenter_listitem_llink, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            holder.setVisible(
                    R.id.personcenter_listitem_llink,
                    false);
        }
        //点赞的人
        if (item.getPraisers().size() > 0) {
            // An empty praiser list hides the whole liker block.
            holder.setVisible(
                    R.id.personcenter_listitem_llcommentpeople,
                    true);
            final TextView contentView = (TextView) holder.getView(R.id.personcenter_listitem_commentpeople);
            contentView.setText(buildPraiserText(item.getPraisers()));
            // LinkMovementMethod is required for the ClickableSpans from buildPraiserText to
            // receive taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());


            contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // 超过2行时截断
                            int lineCount = contentView.getLineCount();
                            if (lineCount > 2) {
                                // Uses the same cut as the content text but keeps two lines. It is
                                // built with SpannableStringBuilder so the clickable name spans
                                // before the cut survive.
                                int offset = contentView.getLayout().getLineEnd(1);
                                SpannableStringBuilder text = new SpannableStringBuilder(
                                        contentView.getText().subSequence(0, offset - 1))
                                        .append("...");
                                contentView.setText(text);
                            }
                        }
                    });
        } else {
            holder.setVisible(
                    R.id.personcenter_listitem_llcommentpeople,
                    false);
        }
        //图片
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.personcenter_listitem_recyclerview);


        if (item.getMessageInfo().getMessagePics().length > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // A new four-column grid manager is set on each bind. Nested scrolling is switched off
            // so the grid does not scroll inside the feed.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,4);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            ImageGridAdapter imageGridAdapter;
            List<ImageInfo> images = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            // Each url is wrapped in an ImageInfo for the grid. urls keeps the full list even when
            // fewer tiles are shown, so previews and the jump event still see every picture.
            for (int i = 0; i < item.getMessageInfo().getMessagePics().length; i++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setUrl(item.getMessageInfo().getMessagePics()[i]);
                urls.add(item.getMessageInfo().getMessagePics()[i]);
                images.add(imageInfo);
            }
            // More than 8 pictures: the first 8 are shown in mode 1 and the hidden count is size
            // minus 7, because the eighth tile also stands for the ones cut off. With 12 pictures,
            // 8 tiles show and the last tile reads 5. At 8 or fewer, every picture shows in mode
            // 2.
            if (images.size() > 8) {
                imageGridAdapter = new ImageGridAdapter(context, R.layout.act_listitem_img, images.subList(0, 8));
                imageGridAdapter.setMode(1); // 1-块信息模式
            } else {
                imageGridAdapter = new ImageGridAdapter(context, R.layout.act_listitem_img, images);
                imageGridAdapter.setMode(2); // 2-常规模式
            }
            // The feed row position travels with the JumpEvent that the grid posts when its
            // overflow tile is tapped.
            imageGridAdapter.setJumpIndex(position);
            if (images.size() > 8) {
                imageGridAdapter.setHiddenCount(images.size() - 7);
            } else {
                imageGridAdapter.setHiddenCount(images.size());
            }
            imageGridAdapter.setUrls(urls);
            imageGridAdapter.setSpacing(10);

            recyclerView.setAdapter(imageGridAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        //视频处理
        if (item.getMessageInfo().getMessageVoices().length > 0) {
            // Only the first voice entry is read. It must be a JSON object holding videoThumbUrl.
            JSONObject object = (JSONObject) JSON.parse(item.getMessageInfo().getMessageVoices()[0]);
            String videoThumbUrl = object.getString("videoThumbUrl");
            holder.setVisible(
                    R.id.personcenter_listitem_llvideo,
                    true);
            //视频预览图
            int screenWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40);
            ImageView thumbImageView = (ImageView) holder.getView(R.id.personcenter_listitem_videothumbial);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) thumbImageView.getLayoutParams();
            rl.width = screenWidth;
            rl.height = screenWidth * 3 / 4; // 高为宽的0.75
            thumbImageView.setLayoutParams(rl);

            GlideImageDisplayer.display(context,
                    thumbImageView, videoThumbUrl,
                    R.drawable.default_image);
            holder.setOnClickListener(R.id.personcenter_listitem_llvideo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 视频播放
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

        } else {
            holder.setVisible(
                    R.id.personcenter_listitem_llvideo,
                    false);
        }
        //列表项跳转
        holder.setOnClickListener(R.id.personcenter_listitem, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * 点赞内容处理
     *
     * @param player the src.
     * @return the builded string.
     */
    public SpannableString buildPraiserText(List<Praisers> player) {
        // Joins liker names with "、" and records each name's start and end offsets. After the
        // first name, a name starts one past the previous end to skip the separator, so "Ann" and
        // "Bo" give "Ann、Bo" with ranges 0 to 3 and 4 to 6.
        List<Integer> starts = new ArrayList<Integer>();
        List<Integer> ends = new ArrayList<Integer>();

        StringBuilder builder = new StringBuilder();
        for (Praisers p : player) {
            int star;
            int end;
            if (starts.size() == 0) {
                star = 0;
                end = star + p.getUserName().length();
            } else {
                builder.append("、");
                star = ends.get(starts.size() - 1) + 1;
                end = star + p.getUserName().length();
            }
            builder.append(p.getUserName());
            starts.add(star);
            ends.add(end);
        }
        final SpannableString spannableString = new SpannableString(
                builder);

        for (int i = 0; i < starts.size(); i++) {
            // The index is copied into a final local so each span opens its own praiser rather
            // than the last one.
            final int position = i;
            int start = starts.get(i);
            int end = ends.get(i);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The tapped praiser's name, icon and id go in a bundle with the school id to
                    // the user homepage route. putLong unboxes schoolId, so it must be non-null
                    // when a name is tapped.
                    ContextUserInfo contextUserInfo = new ContextUserInfo();
                    contextUserInfo.setUserName(player.get(position).getUserName());
                    contextUserInfo.setUserIcon(player.get(position).getUserIcon());
                    contextUserInfo.setUserId(player.get(position).getUserId());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data",contextUserInfo);
                    bundle.putLong("schoolId",schoolId);
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super is not called, so the paint keeps the text view's own colour instead
                    // of the link colour, and the underline is turned off.
                    ds.setUnderlineText(false);//去除连接下划线
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Sets mode.
     *
     * @param mode the mode
     */
    public void setMode(int mode) {
        // The new mode takes effect on the next bind; rows already on screen keep their label
        // state until they are rebound.
        this.mode = mode;
    }

}
