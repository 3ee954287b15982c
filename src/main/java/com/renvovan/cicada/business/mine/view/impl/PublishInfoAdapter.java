/*
 * Binds each PublishInfo record into one reused list row, showing a link preview, a picture grid,
 * text content, and optional video and voice blocks. convert drives everything: it picks the link
 * preview by which field is filled, builds a nested four-column grid for pictures, then splits on
 * message type. It handles "NOTICE" inline and sends every other type through bindMessageHeader.
 * bindVideo and bindVoice each parse one JSON string and reveal their block. Every clickable area
 * forwards the same row position to the inherited itemClickListener, so the listener can tell
 * actions apart only by the clicked view.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.Cicada2RichTxtInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.contact.view.impl.ImageGridAdapter;
import com.renvovan.cicada.business.mine.domain.PublishInfo;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own; each bind reads only the PublishInfo passed in plus the inherited
 * context and itemClickListener, and every row uses the single layout given to the constructor.
 */
public class PublishInfoAdapter extends BaseRecyclerAdapter<PublishInfo> {

    public PublishInfoAdapter(Context context, int layoutResId, List<PublishInfo> datas) {
        super(context, layoutResId, datas);
    }

    /**
     * Shows the video block for one JSON string that must parse to a JSON object with a
     * "videoThumbUrl" key; the cast to JSONObject throws if the string parses to an array or a
     * plain value.
     */
    private void bindVideo(RecyclerViewHolder viewHolder, String messageVideo, final int position) {
        // 链接视频
        JSONObject object = (JSONObject) JSON.parse(messageVideo);
        String videoThumbUrl = object.getString("videoThumbUrl");
        viewHolder.setVisible(R.id.personcenter_listitem_llvideo, true);

        // Worked example: on a 1080px-wide screen at density 3, the 40dp margin is 120px, so the
        // thumbnail is 960px wide.
        int marLeH = DisplayUtils.dip2px(context, 40);// 如果左边改变了，这里对应修改,宽度满屏
        int imgW = DisplayUtils.getScreenWidth(context) - marLeH;

        ImageView imageView = viewHolder.getView(R.id.personcenter_listitem_videothumbial);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        layoutParams.width = imgW;
        // The height is three quarters of the width, so the 960px example becomes 720px tall;
        // integer division truncates, so a width of 961 also gives 720.
        layoutParams.height = imgW * 3 / 4;
        imageView.setLayoutParams(layoutParams);

        // 显示图片
        GlideImageDisplayer.displayImage(context, imageView, videoThumbUrl, R.drawable.default_image);

        // Tapping the video block only reports this row's position; this adapter starts no
        // playback itself.
        viewHolder.setOnClickListener(R.id.personcenter_listitem_llvideo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(view, position);
            }
        });
    }

    /**
     * Fills the header for every non-NOTICE message: the type label and the colored status text,
     * then the poster's avatar, name and creation time from getUserInfo, which must be non-null.
     */
    private void bindMessageHeader(RecyclerViewHolder viewHolder, PublishInfo info, final int position) {
        // Only the five listed type strings touch the time row and status view; an unlisted type
        // leaves those views as the reused holder last set them, while the avatar, name and time
        // code after the switch still runs.
        switch (info.getMessageType()) {
            case "SCHOOL_NOTICE":
                viewHolder.setVisible(R.id.personcenter_listitem_ll_time, true);
                viewHolder.setText(R.id.personcenter_listitem_time, "园所通知");
                viewHolder.setTextColor(R.id.personcenter_listitem_status, Color.parseColor("#F64722"));
                viewHolder.setText(R.id.personcenter_listitem_status, "删除");
                viewHolder.setVisible(R.id.personcenter_listitem_status, true);
                // Only school notices and homework get a status click handler in this method; the
                // leave, warning and letter cases attach none here.
                viewHolder.setOnClickListener(R.id.personcenter_listitem_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(view, position);
                    }
                });
                break;
            case "HOME_WORK":
                viewHolder.setVisible(R.id.personcenter_listitem_ll_time, true);
                viewHolder.setText(R.id.personcenter_listitem_time, "亲子作业");
                viewHolder.setTextColor(R.id.personcenter_listitem_status, Color.parseColor("#F64722"));
                viewHolder.setText(R.id.personcenter_listitem_status, "删除");
                viewHolder.setVisible(R.id.personcenter_listitem_status, true);
                viewHolder.setOnClickListener(R.id.personcenter_listitem_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(view, position);
                    }
                });
                break;
            case "LEAVE_REQUEST":
                viewHolder.setVisible(R.id.personcenter_listitem_ll_time, true);
                viewHolder.setText(R.id.personcenter_listitem_time, "请假");
                viewHolder.setVisible(R.id.personcenter_listitem_status, true);

                // A confirmStatus of zero selects the pending label in the first color; any other
                // value, negative ones included, selects the confirmed label in the second color.
                if (info.getConfirmStatus() == 0) {
                    viewHolder.setTextColor(R.id.personcenter_listitem_status, Color.parseColor("#F64722"));
                    viewHolder.setText(R.id.personcenter_listitem_status, "待老师确认");
                } else {
                    viewHolder.setTextColor(R.id.personcenter_listitem_status, Color.parseColor("#7BD500"));
                    viewHolder.setText(R.id.personcenter_listitem_status, "老师已确认");
                }
                break;
            case "WARN_REQUEST":
                viewHolder.setVisible(R.id.personcenter_listitem_ll_time, true);
                viewHolder.setText(R.id.personcenter_listitem_time, "叮嘱");
                viewHolder.setVisible(R.id.personcenter_listitem_status, true);
                if (info.getConfirmStatus() == 0) {
                    viewHolder.setTextColor(R.id.personcenter_listitem_status, Color.parseColor("#F64722"));
                    viewHolder.setText(R.id.personcenter_listitem_status, "待老师确认");
                } else {
                    viewHolder.setTextColor(R.id.personcenter_listitem_status, Color.parseColor("#7BD500"));
                    viewHolder.setText(R.id.personcenter_listitem_status, "老师已确认");
                }
                break;
            case "MASTER_LETTER":
                // <园长邮箱布局>
                viewHolder.setVisible(R.id.personcenter_listitem_ll_time, true);
                viewHolder.setText(R.id.personcenter_listitem_time, "园长信箱");
                viewHolder.setVisible(R.id.personcenter_listitem_status, true);
                // For letters the reply flag picks the label instead of confirmStatus; a replied
                // letter uses the same color as a confirmed request.
                if (info.isReplied()) {
                    viewHolder.setTextColor(R.id.personcenter_listitem_status, Color.parseColor("#7BD500"));
                    viewHolder.setText(R.id.personcenter_listitem_status, "已回复");
                } else {
                    viewHolder.setTextColor(R.id.personcenter_listitem_status, Color.parseColor("#F64722"));
                    viewHolder.setText(R.id.personcenter_listitem_status, "待回复");
                }
                break;
        }
        ImageView imgIcon = viewHolder.getView(R.id.personcenter_listitem_pic);
        String userIcon = info.getUserInfo().getUserIcon();
        String userName = info.getUserInfo().getUserName();
        GlideImageDisplayer.displayAvatar(context, imgIcon, userIcon, R.drawable.default_user_icon);

        viewHolder.setText(R.id.personcenter_listitem_name, userName);
        // createDate is parsed by DateUtils.toDate, and the resulting epoch milliseconds are boxed
        // to Long and formatted; toDate must return a non-null Date here.
        viewHolder.setText(R.id.personcenter_listitem_subtitle, DateUtils.format((Long) DateUtils.toDate(
                info.getCreateDate()).getTime()));
        // The separate date view stays hidden because the subtitle already carries the formatted
        // time.
        viewHolder.setVisible(R.id.personcenter_listitem_date, false);
    }

    /**
     * Reveals the voice block and shows the "second" field followed by "s"; for example,
     * {"second":"12"} displays "12s".
     */
    private void bindVoice(RecyclerViewHolder viewHolder, String messageAudio, final int position) {
        JSONObject object = (JSONObject) JSON.parse(messageAudio);
        String second = object.getString("second");
        viewHolder.setVisible(R.id.personcenter_listitem_llvoice, true);
        viewHolder.setText(R.id.personcenter_listitem_voicelength, second + "s");
        viewHolder.setOnClickListener(R.id.personcenter_listitem_llvoice, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(view, position);
            }
        });
    }

    /**
     * Each call sets every optional section either visible or gone, because RecyclerView reuses
     * holders and any view left untouched keeps the previous row's state.
     */
    @Override
    protected void convert(RecyclerViewHolder viewHolder, PublishInfo o, final int position) {
        // The like row is hidden for every item in this list.
        viewHolder.setVisible(R.id.personcenter_listitem_ll_like,
                false);

        // The link preview follows a fixed order: a non-empty paste JSON wins, then a non-empty
        // share JSON, then a sign equal to 1; otherwise the block is hidden. The paste JSON must
        // be an object with "title" and "img".
        if (!TextUtils.isEmpty(o.getPasteInfoJson())) {
            viewHolder.setVisible(R.id.personcenter_listitem_llink, true);
            ImageView imageView = viewHolder.getView(R.id.personcenter_listitem_linkpic);
            JSONObject jsonObject = (JSONObject) JSON.parse(o.getPasteInfoJson());
            final String title = jsonObject.getString("title");
            final String img = jsonObject.getString("img");

            GlideImageDisplayer.displayImage(context, imageView, img, R.drawable.default_image);
            viewHolder.setText(R.id.personcenter_listitem_linktitle, title);
            viewHolder.setOnClickListener(R.id.personcenter_listitem_llink,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (itemClickListener != null)
                                itemClickListener.onItemClick(view, position);
                        }
                    });
        } else if (!TextUtils.isEmpty(o.getShareJson())) {
            viewHolder.setVisible(R.id.personcenter_listitem_llink, true);
            ImageView imageView = viewHolder.getView(R.id.personcenter_listitem_linkpic);
            Cicada2RichTxtInfo jsonObject = JSON.parseObject(o.getShareJson(), Cicada2RichTxtInfo.class);
            String newsTitle = jsonObject.getTitle();
            // An empty share title falls back to the paper field, so either one may end up as the
            // link caption.
            if (TextUtils.isEmpty(newsTitle)) {
                newsTitle = jsonObject.getPaper();
            }
            final String title = newsTitle;
            String filePathPic = jsonObject.getCoverPic();
            final String img = filePathPic;

            GlideImageDisplayer.displayImage(context, imageView, img, R.drawable.default_image);
            viewHolder.setText(R.id.personcenter_listitem_linktitle, title);
            viewHolder.setOnClickListener(R.id.personcenter_listitem_llink,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (itemClickListener != null)
                                itemClickListener.onItemClick(view, position);
                        }
                    });
        } else if (o.getSign() != null && 1 == o.getSign()) {
            // Sign-1 items use htmlURL as the preview image with their own placeholder, and a null
            // or empty title is shown as "".
            viewHolder.setVisible(R.id.personcenter_listitem_llink, true);
            ImageView imageView = viewHolder.getView(R.id.personcenter_listitem_linkpic);
            GlideImageDisplayer.displayImage(context, imageView, o.getHtmlURL(), R.drawable.icon_notice_default);
            viewHolder.setText(R.id.personcenter_listitem_linktitle, TextUtils.isEmpty(o.getTitle()) ? "" : o.getTitle());
            viewHolder.setOnClickListener(R.id.personcenter_listitem_llink, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(view, position);
                }
            });
        } else {
            viewHolder.setVisible(R.id.personcenter_listitem_llink, false);
        }

        RecyclerView recyclerView = viewHolder.getView(R.id.personcenter_listitem_recyclerview);
        // The grid appears only when messagePics has at least one entry; a null or empty array
        // hides it.
        if (o.getMessagePics() != null && o.getMessagePics().length > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // Turning off vertical scrolling here, together with auto-measure and disabled nested
            // scrolling, makes the inner grid measure its full content and leaves scrolling to the
            // outer list.
            GridLayoutManager mLayoutManger = new GridLayoutManager(context, 4)
            {
                @Override
                public boolean canScrollVertically()
                {
                    return false;
                }
            };
            mLayoutManger.setOrientation(GridLayoutManager.VERTICAL);
            mLayoutManger.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(mLayoutManger);
            recyclerView.setClipToPadding(false);
            recyclerView.setNestedScrollingEnabled(false);
            // pathList feeds the grid cells, while networkImages keeps every URL, including any
            // past the eighth, for setUrls.
            List<ImageInfo> pathList = new ArrayList<ImageInfo>();
            final List<String> networkImages = new ArrayList<String>();
            for (int j = 0; j < o.getMessagePics().length; j++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setUrl(o.getMessagePics()[j]);

                networkImages.add(o.getMessagePics()[j]);
                pathList.add(imageInfo);
            }

            ImageGridAdapter gridAdapter;
            // More than eight pictures shows only the first eight cells with mode 1; eight or
            // fewer shows all of them with mode 2.
            if (pathList.size() > 8) {
                gridAdapter = new ImageGridAdapter(context, R.layout.act_listitem_img, pathList.subList(0, 8));
                gridAdapter.setMode(1);
            } else {
                gridAdapter = new ImageGridAdapter(context, R.layout.act_listitem_img, pathList);
                gridAdapter.setMode(2);
            }
            // The grid receives the outer row position, not a picture index.
            gridAdapter.setJumpIndex(position);
            // With more than eight pictures the hidden count is the size minus 7, so 12 pictures
            // give 5; otherwise it is the full size, so 6 pictures give 6.
            if (pathList.size() > 8) {
                gridAdapter.setHiddenCount(pathList.size() - 7);
            }else {
                gridAdapter.setHiddenCount(pathList.size());
            }
            gridAdapter.setUrls(networkImages);
            gridAdapter.setSpacing(10);
            recyclerView.setAdapter(gridAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        TextView textView = viewHolder
                .getView(R.id.personcenter_listitem_conent);
        // content starts as "", so a row without text still gets setText("") below, which clears
        // the reused view.
        String content = "";

        if (TextUtils.equals("NOTICE", o.getMessageType())) {//新鲜事
            //头像
            ImageView imgIcon = viewHolder
                    .getView(R.id.personcenter_listitem_pic);
            // NOTICE rows read the avatar, name and send time from getSenderUserInfo and
            // getMessageSendTime, not from getUserInfo and getCreateDate as bindMessageHeader
            // does.
            GlideImageDisplayer.displayAvatar(context, imgIcon, o.getSenderUserInfo().getUserIcon(), R.drawable.default_user_icon);

            viewHolder.setText(R.id.personcenter_listitem_name, o
                    .getSenderUserInfo().getUserName());
            viewHolder.setText(R.id.personcenter_listitem_subtitle, DateUtils.format(o.getMessageSendTime()));

            viewHolder.setVisible(R.id.personcenter_listitem_date,
                    false);

            // A NOTICE row always shows its type label and a status view with a click handler.
            viewHolder.setVisible(R.id.personcenter_listitem_ll_time, true);
            viewHolder.setText(R.id.personcenter_listitem_time, "新鲜事");
            viewHolder.setTextColor(R.id.personcenter_listitem_status,
                    Color.parseColor("#F64722"));
            viewHolder.setText(R.id.personcenter_listitem_status, "删除");
            viewHolder.setVisible(R.id.personcenter_listitem_status, true);
            viewHolder.setOnClickListener(R.id.personcenter_listitem_status, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(view, position);
                }
            });

            //动态内容
            if (TextUtils.isEmpty(o.getMessageContent())) {
                textView.setVisibility(View.GONE);
            } else {
                content = o.getMessageContent();
                textView.setVisibility(View.VISIBLE);
            }

            //视频链接
            if (o.getMessageVoices() != null && o.getMessageVoices().length > 0) {
                // Only the first array entry is shown. NOTICE rows feed the video block from
                // messageVoices and the voice block from messageAudios, while other types use
                // messageVideos and messageVoices.
                bindVideo(viewHolder, o.getMessageVoices()[0], position);
            } else {
                viewHolder.setVisible(R.id.personcenter_listitem_llvideo, false);
            }

            //语音留言
            if (o.getMessageAudios() != null && o.getMessageAudios().length > 0) {
                bindVoice(viewHolder, o.getMessageAudios()[0], position);
            } else {
                viewHolder.setVisible(R.id.personcenter_listitem_llvoice, false);
            }
        } else {
            //标题头部
            bindMessageHeader(viewHolder, o, position);
            //内容
            if (TextUtils.isEmpty(o.getContent())) {
                textView.setVisibility(View.GONE);
            } else {
                content = o.getContent();
                // A null sign counts as 0. A non-zero sign hides the text view, but the text is
                // still stored in content and set below.
                int isSign = 0;
                if (o.getSign() != null) {
                    isSign = o.getSign().intValue();
                }
                if (isSign == 0) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            //视频链接
            if (o.getMessageVideos() != null && o.getMessageVideos().length > 0) {
                bindVideo(viewHolder, o.getMessageVideos()[0], position);
            } else {
                viewHolder.setVisible(R.id.personcenter_listitem_llvideo, false);
            }

            //语音留言
            if (o.getMessageVoices() != null && o.getMessageVoices().length > 0) {
                bindVoice(viewHolder, o.getMessageVoices()[0], position);
            } else {
                viewHolder.setVisible(R.id.personcenter_listitem_llvoice, false);
            }
        }

        // SmileUtils turns content into spannable text, which is set whether the view is visible
        // or hidden.
        textView.setText(SmileUtils.getSmiledText(context, content),
                TextView.BufferType.SPANNABLE);

        // Gives the anonymous layout listener a final local to capture.
        final TextView finalTextView = textView;

        // 超过三行时截断并以省略号结尾
        textView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Runs after the next layout pass. The listener removes itself at the end
                        // whatever the line count, so later layouts do not trim again.
                        if (finalTextView.getLineCount() > 3) {
                            // getLineEnd(2) is the offset just past the third line. Example: if it
                            // is 63, characters 0 to 61 are kept and "..." is appended.
                            int offset = finalTextView.getLayout().getLineEnd(
                                    2);
                            CharSequence text = TextUtils.concat(finalTextView.getText()
                                    .subSequence(0, offset - 1), "...");
                            finalTextView.setText(text);
                        }
                        // removeGlobalOnLayoutListener is the deprecated form of this call, which
                        // is why the method carries the suppression annotation.
                        finalTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    }
                });
        // The avatar, the name and the whole row each report the same position, so the listener
        // tells them apart only by the view passed in.
        viewHolder.setOnClickListener(R.id.personcenter_listitem_pic,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(v, position);
                    }
                });
        viewHolder.setOnClickListener(R.id.personcenter_listitem_name,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(v, position);
                    }
                });

        viewHolder.setOnClickListener(R.id.personcenter_listitem,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position);
                        }
                    }
                });
    }
}
