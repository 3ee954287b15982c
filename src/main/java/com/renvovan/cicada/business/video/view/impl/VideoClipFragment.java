/*
 * Shows a video-trimming screen. It plays the video whose path arrives in the arguments under
 * "transfer_data", shows a horizontal strip of thumbnails that a ThumbnailExtractor fills in
 * through FragmentHandler, and lays a RangeClipSeekBar over the strip to pick a window of at most
 * 60 seconds. Scrolling the strip sets scrollOffset, and the seek bar gives a min and max inside
 * the visible window; their sums are leftProgress and rightProgress, the absolute clip bounds in
 * ms. Playback loops over that window: progressRunnable checks the position once per second and
 * seeks back, and onSeekComplete restarts playback unless isSeeking is set. Tapping the title view
 * clips on a background thread, and messageHandler handles the result on the fragment's thread.
 */
package com.renvovan.cicada.business.video.view.impl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.appliance.publish.domain.EmsgReceiveVideo;
import com.renvovan.cicada.business.video.domain.MediaObject;
import com.renvovan.cicada.business.video.domain.VideoEditInfo;
import com.renvovan.cicada.business.video.videoclip.util.ThumbnailExtractor;
import com.renvovan.cicada.business.video.videoclip.util.ThumbnailItemDecoration;
import com.renvovan.cicada.business.video.videoclip.util.VideoClipManager;
import com.renvovan.cicada.business.video.videoclip.util.VideoFileUtils;
import com.renvovan.cicada.business.video.videoclip.util.VideoInfoReader;
import com.renvovan.cicada.business.video.videoclip.view.RangeClipSeekBar;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.DisplayUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener for the title view registered in setupViews, whose click starts
 * clipping.
 */
public class VideoClipFragment extends BaseFragment implements View.OnClickListener {
    private static final String                TAG                = VideoClipFragment.class.getSimpleName();
    /**
     * Start time in ms of the part of the video the strip has been scrolled past; it is added to
     * the seek bar's min and max to get absolute clip times.
     */
    private              long                  scrollOffset       = 0;
    /**
     * Turns strip scrolling into seeks, pausing while the strip moves and restarting looped
     * playback once it settles.
     */
    private final        RecyclerView.OnScrollListener scrollListener
                           =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.d(TAG, "-------newState:>>>>>" + newState);
                    // Clearing isSeeking before startPlayback means the next seek completion also
                    // restarts playback.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isSeeking = false;
                        startPlayback();
                    } else {
                        // Every non-idle state marks seeking, so onSeekComplete does not resume
                        // playback mid-scroll.
                        isSeeking = true;
                        if (isDragging && null != videoView && videoView.isPlaying())
                            pausePlayback();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    isSeeking = false;
                    int scrollX = computeScrollX();
                    // Moves smaller than the touch slop since the last accepted position are
                    // ignored and lastScrollX is left unchanged, so slow drags add up until they
                    // pass the slop.
                    if (Math.abs(lastScrollX - scrollX) < touchSlop) {
                        isDragging = false;
                    } else {
                        isDragging = true;
                        Log.d(TAG, "-------scrollX:>>>>>" + scrollX);
                        // A scrollX of minus 35dp is treated as the start of the strip, where the
                        // offset is zero.
                        if (scrollX == -DisplayUtils.dp2px(getContext(), 35.0F)) {
                            scrollOffset = 0; // start position
                        } else {
                            if (null != videoView && videoView.isPlaying()) {
                                pausePlayback();
                            }
                            isSeeking = true;
                            // Converts pixels scrolled past the start into ms. For example, with
                            // msPerPx 60, 35dp equal to 100px and scrollX 400, the offset is 60 *
                            // 500 = 30000 ms.
                            scrollOffset = (long) (msPerPx * (DisplayUtils.dp2px(getContext(), 35.0F) +
                                    scrollX));
                            Log.d(TAG, "-------scrollPos:>>>>>" + scrollOffset);
                            // The window keeps the seek bar's selection and shifts by the offset,
                            // and the frame at the new left edge is shown.
                            leftProgress = rangeSeekBar.getSelectedMinValue() + scrollOffset;
                            rightProgress = rangeSeekBar.getSelectedMaxValue() + scrollOffset;
                            Log.d(TAG, "-------leftProgress:>>>>>" + leftProgress);
                            videoView.seekTo((int) leftProgress);
                        }
                        lastScrollX = scrollX;
                    }
                }
            };
    /**
     * Receives extracted thumbnails on the thread that created the fragment and holds the fragment
     * only weakly.
     */
    private final        FragmentHandler       fragmentHandler    = new FragmentHandler(this);
    /**
     * Turns thumb drags into absolute times and previews the frame under the dragged thumb.
     */
    private final        RangeClipSeekBar.OnRangeSeekBarChangeListener
                                               rangeChangeListener
                           = new RangeClipSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeClipSeekBar bar, long minValue,
                                                long maxValue, int action, boolean isMin,
                                                RangeClipSeekBar.Thumb pressedThumb) {
            Log.d(TAG, "-----minValue----->>>>>>" + minValue);
            Log.d(TAG, "-----maxValue----->>>>>>" + maxValue);
            // minValue and maxValue are relative to the visible window, so adding scrollOffset
            // gives times in the video.
            leftProgress = (scrollOffset + minValue);
            rightProgress = (scrollOffset + maxValue);
            Log.d(TAG, "-----leftProgress----->>>>>>" + leftProgress);
            Log.d(TAG, "-----rightProgress----->>>>>>" + rightProgress);
            switch (action) {
                // Touch down stops playback and the position marker.
                case MotionEvent.ACTION_DOWN:
                    Log.d(TAG, "-----ACTION_DOWN---->>>>>>");
                    isSeeking = false;
                    pausePlayback();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d(TAG, "-----ACTION_MOVE---->>>>>>");
                    // isSeeking stays true while moving, so each completed seek only shows the
                    // frame under the pressed thumb and does not restart playback.
                    isSeeking = true;
                    videoView.seekTo((int) (pressedThumb == RangeClipSeekBar.Thumb.MIN ? leftProgress : rightProgress));
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "-----ACTION_UP--leftProgress--->>>>>>" + leftProgress);
                    // Seeking ends on release, so when this seek completes onSeekComplete restarts
                    // looped playback from leftProgress.
                    isSeeking = false;
                    // seek to the start position of video
                    videoView.seekTo((int) leftProgress);
                    break;
                default:
                    break;
            }
        }
    };
    @BindView(R.id.fr_videoclip_videoview)
    VideoView                              videoView;
    @BindView(R.id.fr_videoclip_recyclerview)
    RecyclerView                           recyclerView;
    @BindView(R.id.fr_videoclip_seekBarLayout)
    LinearLayout                           seekBarLayout;
    @BindView(R.id.fr_videoclip_layout_bottom)
    FrameLayout                            layoutBottom;
    @BindView(R.id.fr_videoclip_positionIcon)
    ImageView                              positionIcon;
    private VideoInfoReader            mediaInfo;
    private int                        touchSlop;
    private String                     videoPath;
    /**
     * Video length in ms as read by VideoInfoReader.
     */
    private long duration;
    private int                            lastScrollX;
    private boolean                        isSeeking;
    private boolean                        isDragging;
    /**
     * Ms of video per pixel of the thumbnail strip, set in setupTimeline.
     */
    private float                          msPerPx;
    /**
     * Pixels per ms of the seek bar window, used to place the position marker.
     */
    private float                          averagePxMs;
    /**
     * leftProgress and rightProgress are the absolute clip start and end in ms.
     */
    private long                           leftProgress;
    private long                           rightProgress;
    /**
     * Usable width in px: the screen width less 70dp, the space that ten thumbnails fill.
     */
    private int                            width;
    /**
     * Holds the extracted thumbnails and is deleted in onDestroy.
     */
    private String                         cacheDir;
    private RangeClipSeekBar rangeSeekBar;
    private ValueAnimator              positionAnimator;
    private ThumbnailExtractor         thumbnailTask;
    private ThumbnailAdapter           adapter;
    private TextView                       rightTitleView;

    public VideoClipFragment() {
        super(R.layout.fr_video_clip);
    }

    /**
     * Registers the host activity in App.activities so that a successful clip can finish it
     * together with the other registered activities.
     */
    private void initData() {
        videoPath = getArguments().getString("transfer_data");
        mediaInfo = new VideoInfoReader(videoPath);
        duration = Long.valueOf(mediaInfo.getDuration());
        width = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(getContext(), 70.0F);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        App.activities.add(getActivity());
    }

    private void setupViews() {
        rightTitleView = ((CompontentActivity) getActivity()).getRightTitleView();
        rightTitleView.setText(getString(R.string.clip));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // Each thumbnail is one tenth of the usable width, so ten of them span the seek bar.
        adapter = new ThumbnailAdapter(getContext(), (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(getContext(), 70.0F)) / 10/* 10 frames */);
        recyclerView.setAdapter(adapter);
        rightTitleView.setOnClickListener(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Sizes the strip and seek bar from the duration, then starts thumbnail extraction in the
     * background.
     */
    private void setupTimeline() {
        long localMedia_duration = duration;
        int thumbnailsCount;
        boolean fromLongVideo = false;
        int rangeWidth;
        // Up to 60 s, ten thumbnails cover the usable width. Longer videos get ten thumbnails per
        // minute, so 150000 ms gives 25 thumbnails and a strip 2.5 times the usable width, ten of
        // which are visible at once.
        if (localMedia_duration <= 60 * 1000) {
            thumbnailsCount = 10;
            rangeWidth = this.width;
        } else {//Long Video.
            fromLongVideo = true;
            // The int cast truncates; for example, 95000 ms gives 15.8, so 15 thumbnails.
            thumbnailsCount = (int) (localMedia_duration * 1.0f / (60 * 1000) * 10);
            rangeWidth = this.width / 10 * thumbnailsCount;
        }
        recyclerView.addItemDecoration(new ThumbnailItemDecoration(DisplayUtils.dp2px(getContext(), 35.0F), thumbnailsCount));
        if (fromLongVideo) {
            // For long videos the seek bar covers only the 60 s visible at once, and scrolling the
            // strip moves that window.
            rangeSeekBar = new RangeClipSeekBar(getContext(), 0L, 60 * 1000);
            rangeSeekBar.setSelectedMinValue(0);
            rangeSeekBar.setSelectedMaxValue(60 * 1000);
        } else {
            rangeSeekBar = new RangeClipSeekBar(getContext(), 0L, localMedia_duration);
            rangeSeekBar.setSelectedMinValue(0L);
            rangeSeekBar.setSelectedMaxValue(localMedia_duration);
        }
        this.rangeSeekBar.setMin_cut_time(3 * 1000); // 设置最小裁剪时间
        this.rangeSeekBar.setNotifyWhileDragging(true);
        this.rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
        seekBarLayout.addView(rangeSeekBar);
        Log.d(TAG, "-------thumbnailsCount--->>>>" + thumbnailsCount);
        // For example, 150000 ms over a usable width of 1000 px gives a rangeWidth of 2500 and 60
        // ms per px; a 30000 ms video gives 30 ms per px.
        msPerPx = (duration * 1.0f / rangeWidth * 1.0f);
        Log.d(TAG, "-------rangeWidth--->>>>" + rangeWidth);
        Log.d(TAG, "-------localMedia.getDuration()--->>>>" + duration);
        Log.d(TAG, "-------averageMsPx--->>>>" + msPerPx);

        final String rawVideoFilePath = videoPath;
        this.cacheDir = VideoFileUtils.createCacheDir(getContext());

        // Same width as the adapter items, so each extracted frame fills one item.
        int frameWidth = (DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(getContext(), 70.0F)) / 10;//10 frames.
        int frameHeight = DisplayUtils.dp2px(getContext(), 55.0F);

        // Frames come back through fragmentHandler, whose what-0 messages add one VideoEditInfo to
        // the adapter.
        thumbnailTask =
                new ThumbnailExtractor(frameWidth,
                        frameHeight,
                        fragmentHandler, rawVideoFilePath,
                        cacheDir, 0L,
                        localMedia_duration, thumbnailsCount
                );
        thumbnailTask.start();
        leftProgress = 0;
        if (fromLongVideo) {
            rightProgress = 60 * 1000;
        } else {
            rightProgress = localMedia_duration;
        }
        // This is close to 1 / msPerPx. For example, 1000 px over a 60000 ms window gives about
        // 0.0167 px per ms.
        averagePxMs = (this.width * 1.0f / (rightProgress - leftProgress));
        Log.d(TAG, "------averagePxMs----:>>>>>" + averagePxMs);
    }

    /**
     * Every completed seek restarts playback unless isSeeking is set; looping, onResume and
     * releasing a thumb all rely on this.
     */
    private void setupVideoView() {
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        Log.d(TAG, "------ok----real---start-----");
                        Log.d(TAG, "------isSeeking-----" + isSeeking);
                        if (!isSeeking) {
                            startPlayback();
                        }
                    }
                });
            }
        });
        startPlayback();
    }

    /**
     * Horizontal scroll distance: the first visible item's index times its width, minus its left
     * edge. For example, item 3 of width 100 with left -40 gives 340.
     */
    private int computeScrollX() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.findViewByPosition(pos);
        return (pos * itemView.getWidth() - itemView.getLeft());
    }

    /**
     * Moves positionIcon linearly from the window position of leftProgress to that of
     * rightProgress over the window's length in ms, so it reaches the end when playback does. For
     * example, left 30000, right 90000, offset 30000 and 1/60 px per ms move the margin from 35dp
     * to 35dp plus 1000 px over 60000 ms.
     */
    private void startPositionAnimation() {
        Log.d(TAG, "--anim--onProgressUpdate---->>>>>>>" + videoView.getCurrentPosition());
        if (positionIcon.getVisibility() == View.GONE) {
            positionIcon.setVisibility(View.VISIBLE);
        }
        final FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) positionIcon.getLayoutParams();
        int startMargin = (int) (DisplayUtils.dp2px(getContext(), 35.0F) + (leftProgress - scrollOffset)
                * averagePxMs);
        int endMargin = (int) (DisplayUtils.dp2px(getContext(), 35.0F) + (rightProgress - scrollOffset) * averagePxMs);
        positionAnimator = ValueAnimator.ofInt(startMargin, endMargin)
                .setDuration((rightProgress - scrollOffset) - (leftProgress - scrollOffset));
        positionAnimator.setInterpolator(new LinearInterpolator());
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                param.leftMargin = value;
                positionIcon.setLayoutParams(param);
            }
        });
        positionAnimator.start();
    }

    /**
     * Restarts the video, the marker animation and the once-per-second loop check; removing the
     * runnable first leaves only one copy queued.
     */
    private void startPlayback() {
        Log.d(TAG, "----videoStart----->>>>>>>");
        videoView.start();
        positionIcon.clearAnimation();
        if (positionAnimator != null && positionAnimator.isRunning()) {
            positionAnimator.cancel();
        }
        startPositionAnimation();
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    private Handler progressHandler = new Handler();
    /**
     * Reschedules itself every second until pausePlayback or onDestroy removes it.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            updateProgress();
            progressHandler.postDelayed(progressRunnable, 1000);
        }
    };

    /**
     * When the position reaches rightProgress, seeks back to leftProgress and restarts the marker,
     * which makes the selection loop.
     */
    private void updateProgress() {
        long currentPos = videoView.getCurrentPosition();
        Log.d(TAG, "----onProgressUpdate-cp---->>>>>>>" + currentPos);
        if (currentPos >= rightProgress) {
            videoView.seekTo((int) leftProgress);
            positionIcon.clearAnimation();
            if (positionAnimator != null && positionAnimator.isRunning()) {
                positionAnimator.cancel();
            }
            startPositionAnimation();
        }
    }

    /**
     * Clears isSeeking, pauses and stops the poll only if the video is playing, and always hides
     * the marker and cancels its animation.
     */
    private void pausePlayback() {
        isSeeking = false;
        if (null != videoView && videoView.isPlaying()) {
            videoView.pause();
            progressHandler.removeCallbacks(progressRunnable);
        }
        Log.d(TAG, "----videoPause----->>>>>>>");
        if (positionIcon.getVisibility() == View.VISIBLE) {
            positionIcon.setVisibility(View.GONE);
        }
        positionIcon.clearAnimation();
        if (positionAnimator != null && positionAnimator.isRunning()) {
            positionAnimator.cancel();
        }
    }

    @Override
    protected void initView() {
        initData();
        setupViews();
        setupTimeline();
        setupVideoView();
    }

    @Override
    public void onClick(View v) {
        // The title view stays disabled until messageHandler gets a -11 or -12 message, which
        // stops repeated taps.
        rightTitleView.setEnabled(false);
        VideoClipManager.getInstance().setCallback(new VideoClipManager.VideoClipCallback() {

            @Override
            public void onSuccess(boolean suc, int startS, int endS, int vT, File sourcefile, File file) {
                System.out.println("isNew : " + suc);
                System.out.println("startS : " + startS);
                System.out.println("endS : " + endS);
                System.out.println("vTotal : " + vT);
                System.out.println("file : " + sourcefile.getAbsolutePath());
                System.out.println("trimFile : " + file.getAbsolutePath());

                Message message = Message.obtain();
                message.what = -12;
                Bundle b = new Bundle();
                b.putString("path", file.getAbsolutePath());
                b.putInt("second", endS - startS);
                message.setData(b);
                messageHandler.sendMessage(message);
            }

            @Override
            public void onError(int errorCode) {
                Message message = Message.obtain();
                message.what = -11;
                // Codes -9 and -10 get their own message text and any other code gets a general
                // one; every error is sent as -11.
                switch (errorCode) {
                    case -9:
                        message.obj = "停止裁剪";
                        break;
                    case -10:
                        message.obj = "视频文件不存在";
                        break;
                    default:
                        message.obj = "裁剪失败";
                        break;
                }
                messageHandler.sendMessage(message);
            }
        });
        final String filePath = videoPath;
        final File originalFile = new File(filePath);
        // The output file sits under the path StartupConfig.getChannelId() returns and is named
        // with the current time in ms.
        final File trimFile = new File(StartupConfig.getChannelId(), "clipvideo" + System.currentTimeMillis());
        // The cast happens before the division, so times truncate to whole seconds: leftProgress
        // 2500 gives 2, rightProgress 62900 gives 62.
        final int startSec = (int) leftProgress / 1000;
        final int endSec = (int) rightProgress / 1000;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Clipping runs on a new thread and reports back through the callback set
                    // above, or as a -11 failure below when clip itself throws.
                    VideoClipManager.getInstance().clip(true, startSec, endSec, originalFile, trimFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoClipManager.getInstance().setCallback(null);
                    messageHandler.obtainMessage(-11, "裁剪失败").sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, and replies from the clip thread are handled there.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first; the switch then acts on the message code.
            super.dispatchMessage(msg);

            switch (msg.what) {
                case -11:
                    showToast((String) msg.obj);
                    rightTitleView.setEnabled(true);
                    break;
                case -12:
                    // On success, stops the preview, sends the clip over EventBus as a MediaObject
                    // that uses the trimmed path for video, thumbnail and output with its length
                    // in seconds as the max duration, then finishes every registered activity.
                    if (null != videoView && videoView.isPlaying()) {
                        pausePlayback();
                    }
                    rightTitleView.setEnabled(true);
                    Bundle bundle = msg.getData();
                    MediaObject mediaObject = new MediaObject();
                    mediaObject.setVideoUrl(bundle.getString("path"));
                    mediaObject.setVideoThumbUrl(bundle.getString("path"));
                    mediaObject.setOutputVideoPath(bundle.getString("path"));
                    mediaObject.setMaxDuration(bundle.getInt("second"));
                    EmsgReceiveVideo emsgReceiveVideo = new EmsgReceiveVideo(mediaObject, true);
                    EventBus.getDefault().post(emsgReceiveVideo);
                    for (Activity activity : App.activities) {
                        activity.finish();
                    }
                    App.activities.clear();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Releases the player, reader and extractor, drops all queued handler work, deletes the
        // thumbnail cache and unregisters the host activity.
        super.onDestroy();
        if (null != positionAnimator)
            positionAnimator.cancel();
        if (null != videoView)
            videoView.stopPlayback();
        if (null != mediaInfo)
            mediaInfo.release();
        recyclerView.removeOnScrollListener(scrollListener);
        if (null != thumbnailTask)
            thumbnailTask.cancel();
        fragmentHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(cacheDir))
            VideoFileUtils.deleteDir(new File(cacheDir));
        if (App.activities.contains(getActivity()))
            App.activities.remove(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videoView && videoView.isPlaying()) {
            pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Seeking to leftProgress lets onSeekComplete restart playback from the clip start.
        if (null != videoView) {
            videoView.seekTo((int) leftProgress);
        }
    }

    /**
     * Grows one item at a time as frames arrive, and every item is forced to the width passed to
     * the constructor.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter {
        private List<VideoEditInfo> items   = new ArrayList<>();
        private Context                  context;
        private int                      itemWidth;
        private LayoutInflater           inflater;

        public ThumbnailAdapter(Context context, int iW) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            itemWidth = iW;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
            Glide.with(context).load("file://" + items.get(position).path).into(viewHolder.thumbView);
        }

        public void addItem(VideoEditInfo info) {
            items.add(info);
            notifyItemInserted(items.size() - 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbnailHolder(inflater.inflate(R.layout.fr_videoclip_listitem, parent, false));
        }

        private final class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;

            ThumbnailHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView.findViewById(R.id.fr_videoclip_item_image);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) thumbView
                        .getLayoutParams();
                p.width = itemWidth;
                thumbView.setLayoutParams(p);
            }
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; it ignores messages once
     * the fragment is gone, handles only what 0, and does so only after the adapter exists.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<VideoClipFragment> fragmentRef;

        FragmentHandler(VideoClipFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoClipFragment fragment = fragmentRef.get();
            if (null != fragment) {
                if (msg.what == 0 && null != fragment.adapter) {
                    VideoEditInfo info = (VideoEditInfo) msg.obj;
                    fragment.adapter.addItem(info);
                }
            }
        }
    }
}
