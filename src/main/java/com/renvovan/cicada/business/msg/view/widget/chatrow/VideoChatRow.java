/*
 * Renders a video message as a thumbnail row and opens the player on tap. bindExtras captures the
 * progress and thumbnail views. bindContent tags the thumbnail view with the local thumbnail path
 * and loads the thumbnail. loadThumbnail chooses between a remote load, an in-memory cache hit and
 * a background decode of the local file. Because views are recycled, the tag written in
 * bindContent lets a finished background decode tell whether the view still belongs to the same
 * message. Received messages whose thumbnail is still downloading get a placeholder and a receive
 * callback; sent messages get a status refresh.
 */
package com.renvovan.cicada.business.msg.view.widget.chatrow;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.business.msg.view.MessageView;
import com.renvovan.im.chat.cache.ImageCache;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.NetworkUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

/**
 * 视频的消息体
 */
public class VideoChatRow extends BaseChatMessageItem {
    protected ImageView imageView;
    private EMVideoMessageBody videoBody;
    public VideoChatRow(
            Context context,
            EMConversation conversation,
            BaseRecyclerAdapter2<EMMessage> adapter,
            MessageView messageView) {
        super(context, conversation, adapter, messageView);
    }

    /**
     * Received messages with a valid remote thumbnail URL skip local files entirely and load
     * through Glide.
     */
    private void loadThumbnail(final String localPath, final ImageView imageView, final String remoteUrl, final EMMessage message) {

        if (EMMessage.Direct.RECEIVE == message.direct()
                && !TextUtils.isEmpty(remoteUrl)
                && HashUtils.isUrl(remoteUrl)) {
            GlideImageDisplayer.display(activity, imageView, remoteUrl);
        } else {
            // The cache is keyed by local path, so one successful decode serves every later bind
            // of that path.
            Bitmap bitmap = ImageCache.getInstance().get(localPath);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                new AsyncTask<Void, Void, Bitmap>() {

                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        if (FileUtils.exists(localPath)) {
                            // Runs off the main thread and decodes the file scaled with a 160 by
                            // 160 target. A missing file yields null.
                            return com.hyphenate.util.ImageUtils.decodeScaleImage(localPath, 160, 160);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        // Compares the path captured at request time with the view's current tag.
                        // A recycled view now bound to another message fails this test and keeps
                        // its image.
                        boolean current = localPath.equals(imageView.getTag(R.id.chatting_content_iv));
                        if (result != null) {
                            // The bitmap is cached even when the view has moved on, so the next
                            // bind of this path hits the cache.
                            ImageCache.getInstance().put(localPath, result);
                            if (current) {
                                imageView.setImageBitmap(result);
                            }
                        } else {
                            if (current && !TextUtils.isEmpty(remoteUrl)
                                    && HashUtils.isUrl(remoteUrl)) {
                                GlideImageDisplayer.display(activity, imageView, remoteUrl);
                            }
                            // A failed message whose local thumbnail could not be decoded triggers
                            // a thumbnail download, but only while the network is available.
                            if (message.status() == EMMessage.Status.FAIL) {
                                if (NetworkUtils.isNetworkAvailable(activity)) {
                                    EMClient.getInstance().chatManager().downloadThumbnail(message);
                                }
                            }
                        }
                    }
                }.execute();
            }
        }
    }

    @Override
    protected void bindContent(RecyclerViewHolder holder) {
        videoBody = (EMVideoMessageBody) message.getBody();
        final String localThumb = videoBody.getLocalThumb();
        // The tag must be set before loadThumbnail, because the background decode reads it to
        // decide whether to apply its result.
        imageView.setTag(R.id.chatting_content_iv, localThumb);
        if (localThumb != null) {
            loadThumbnail(localThumb, imageView, videoBody.getThumbnailUrl(), message);
        }
        if (EMMessage.Direct.RECEIVE == message.direct()) {
            // For received messages, the placeholder set here replaces any bitmap the earlier call
            // applied synchronously. A background decode started earlier can still apply its
            // result later if the tag still matches.
            if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                    videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
                imageView.setImageResource(R.drawable.default_image);
                initReceiveCallback();
            } else {
                imageView.setImageResource(R.drawable.default_image);
                if (localThumb != null) {
                    loadThumbnail(localThumb, imageView, videoBody.getThumbnailUrl(), message);


                }
            }
        } else

        {
            refreshStatus();
        }

    }

    @Override
    protected void onItemClick(EMMessage emMessage, RecyclerViewHolder holder) {
        videoBody = (EMVideoMessageBody) emMessage.getBody();
        String remoteUrl = videoBody.getRemoteUrl();
        String localUrl = videoBody.getLocalUrl();
        VideoInfo videoInfo = new VideoInfo();

        // The player gets the remote video and thumbnail URLs when present and the local ones
        // otherwise. It also receives the message itself, play type 1 and portrait orientation,
        // all opened through the live route.
        if (!TextUtils.isEmpty(remoteUrl)) {
            videoInfo.setVideoUrl(remoteUrl);
        } else {
            videoInfo.setVideoUrl(localUrl);
        }

        String remoteThumb = videoBody.getThumbnailUrl();
        String localThumb = videoBody.getLocalThumb();
        if (!TextUtils.isEmpty(remoteThumb)) {
            videoInfo.setVideoThumbUrl(remoteThumb);
        } else {
            videoInfo.setVideoThumbUrl(localThumb);
        }
        videoInfo.setMessage(emMessage);
        videoInfo.setPlayType(1);
        videoInfo.setSCREEN_ORIENTATION(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", emMessage);
        bundle.putParcelable("transfer_data", videoInfo);
        Router.getInstance().open("yxb://live", bundle);

    }

    @Override
    protected void bindExtras(RecyclerViewHolder holder) {
        statusText = holder.getView(R.id.percentage);
        imageView = holder.getView(R.id.chatting_content_iv);
    }

    @Override
    protected boolean matchesMessage(EMMessage message, int position) {
        return EMMessage.Type.VIDEO == message.getType();
    }

    @Override
    public int getLayoutId() {
        // Reads the inherited message field, so that field must already hold the message being
        // laid out.
        return EMMessage.Direct.RECEIVE == message.direct()
                ? R.layout.activity_chat_row_received_video
                : R.layout.activity_chat_row_sent_video;
    }
}
