/*
 * Renders an image message as a chat row: bindExtras captures the image and progress views from
 * the holder, bindContent sizes the image view from the body's dimensions and loads a picture into
 * it, and onItemClick opens a full-screen preview of that single image. The image view field is
 * assigned only in bindExtras, so bindContent needs that call to have run on the same holder
 * first. Layout choice and picture source both follow the direction of the message in the
 * inherited message field.
 */
package com.renvovan.cicada.business.msg.view.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvovan.cicada.R;
import com.renvovan.image.domain.PreviewTransferData;
import com.renvovan.image.preview.ImagePreviewActivity;
import com.renvovan.cicada.business.msg.view.MessageView;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.ScreenUtils;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

/**
 * 图片消息体
 */
public class ImageChatRow extends BaseChatMessageItem {
    /**
     * Upper size bound for the image view: 120dp converted to pixels once per row instance.
     * computeLayoutParams uses this field and the next as the maximum box.
     */
    int defaultWidth = ScreenUtils.dp2px(StartupConfig.getContext(), 120);
    int defaultHeight = ScreenUtils.dp2px(StartupConfig.getContext(), 120);
    protected ImageView imageView;
    private EMImageMessageBody imageBody;

    public ImageChatRow(
            Context context,
            EMConversation conversation,
            BaseRecyclerAdapter2<EMMessage> adapter,
            MessageView messageView) {
        super(context, conversation, adapter, messageView);
    }

    /**
     * Fits the image into a box between 50dp and 120dp per side, keeping the aspect ratio where
     * possible. Large images shrink so the longer side reaches 120dp, tiny images grow so the
     * longer side reaches 50dp, and mid-sized ones keep scale 1. Afterwards each side is raised to
     * at least 50dp. At density 2, a 400x200 body becomes 800x400px, and scale 240/800 gives
     * 240x120. A 30x20 body becomes 60x40px, scale 100/60 gives 100x66, and the height is then
     * clamped to 100.
     */
    private RelativeLayout.LayoutParams computeLayoutParams(EMImageMessageBody imgBody) {
        int maxWidth = defaultWidth;
        int maxHeight = defaultHeight;
        int minWidth = ScreenUtils.dp2px(StartupConfig.getContext(), 50);
        int minHeight = ScreenUtils.dp2px(StartupConfig.getContext(), 50);

        // Body dimensions go through dp2px, so they are treated as dp values and grow with screen
        // density.
        int imgWidth = ScreenUtils.dp2px(StartupConfig.getContext(), imgBody.getWidth());

        int imgHeight = ScreenUtils.dp2px(StartupConfig.getContext(), imgBody.getHeight());
        float scale;
        if (Math.max(imgWidth, imgHeight) < Math.min(maxWidth, maxHeight)) {
            if (Math.max(imgWidth, imgHeight) < Math.min(minWidth, minHeight)) {
                // Equal sides take the height branch. If both sides are 0, the scale is infinite,
                // the product is NaN, the int cast gives 0, and the later clamps yield a 50dp
                // square.
                if (imgWidth > imgHeight) {
                    scale = (float) minWidth / imgWidth;
                } else {
                    scale = (float) minHeight / imgHeight;
                }
            } else {
                scale = 1.0f;
            }

        } else {
            if (imgWidth > imgHeight) {
                scale = (float) maxWidth / imgWidth;

            } else {
                scale = (float) maxHeight / imgHeight;

            }

        }
        int v_width = (int) (imgWidth * scale);
        int v_height = (int) (imgHeight * scale);
        if (v_width < minWidth) {
            v_width = minWidth;
        }
        if (v_height < minHeight) {
            v_height = minHeight;
        }

        return new RelativeLayout.LayoutParams(v_width, v_height);
    }

    @Override
    protected void bindContent(RecyclerViewHolder holder) {

        imageBody = (EMImageMessageBody) message.getBody();
        imageView.setLayoutParams(computeLayoutParams(imageBody));

        // received messages
        if (EMMessage.Direct.RECEIVE == message.direct()) {
            // Received rows always load the thumbnail URL. Sent rows fall back to the local file
            // path while the thumbnail URL is still empty.
            GlideImageDisplayer.display(activity, imageView, imageBody.getThumbnailUrl(), R.drawable.default_image);


        }
        else {
            // sending messages

            if (TextUtils.isEmpty(imageBody.getThumbnailUrl())) {

                GlideImageDisplayer.display(activity, imageView, imageBody.getLocalUrl(), R.drawable.default_image);
            } else {
                GlideImageDisplayer.display(activity, imageView, imageBody.getThumbnailUrl(), R.drawable.default_image);
            }
        }
    }

    @Override
    protected void onItemClick(EMMessage emMessage, RecyclerViewHolder holder) {
        imageBody = (EMImageMessageBody) emMessage.getBody();
        ArrayList<String> paths = new ArrayList<>();
        // The preview gets a one-element list that prefers the remote URL and falls back to the
        // local path when the remote one is empty.
        paths.add(TextUtils.isEmpty(imageBody.getRemoteUrl()) ? imageBody.getLocalUrl() : imageBody.getRemoteUrl());

        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        PreviewTransferData previewTransferData = new PreviewTransferData();
        previewTransferData.setFinished(true);
        previewTransferData.setEnabled(false);
        previewTransferData.setLabel(StartupConfig.getDeviceModel());
        previewTransferData.setIndex(0);
        previewTransferData.setPaths(paths);
        previewTransferData.setRecentPaths(paths);
        intent.putExtra("transfer_data", previewTransferData);
        // CLEAR_TOP removes activities above an existing preview instance in the task instead of
        // stacking another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void bindExtras(RecyclerViewHolder holder) {
        statusText = holder.getView(R.id.percentage);
        imageView = holder.getView(R.id.image);
    }

    @Override
    protected boolean matchesMessage(EMMessage message, int position) {
        return EMMessage.Type.IMAGE == message.getType();
    }

    @Override
    public int getLayoutId() {
        // Reads the inherited message field, so that field must already hold the message being
        // laid out.
        return EMMessage.Direct.RECEIVE == message.direct()
                ? R.layout.activity_chat_row_received_picture
                : R.layout.activity_chat_row_sent_picture;
    }
}
