/*
 * Runs on its own thread. It opens the video once, steps through count sample times, and for each
 * frame it can decode it writes a scaled JPEG and posts the file's path and time to the handler.
 * cancel may be called from any thread. The volatile flag is checked before each frame and again
 * before each post, so no message is sent once cancellation is seen.
 */
package com.renvovan.cicada.business.video.videoclip.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.renvovan.cicada.business.video.domain.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes count evenly spaced frames of a video between startMs and endMs, scales each to the
 * thumbnail size, saves it as a JPEG in outDir and hands it to the handler (what 0, obj a
 * VideoEditInfo) as soon as it is ready.
 */
public class ThumbnailExtractor extends Thread {
    private final int width;
    private final int height;
    private final Handler handler;
    private final String videoPath;
    private final String outDir;
    private final long startMs;
    private final long endMs;
    private final int count;
    private volatile boolean cancelled;

    public ThumbnailExtractor(int width, int height, Handler handler, String videoPath, String outDir,
                              long startMs, long endMs, int count) {
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outDir = outDir;
        this.startMs = startMs;
        this.endMs = endMs;
        this.count = count;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Example: startMs 0, endMs 10000 and count 10 give interval 1000 and times 0, 1000 …
            // 9000; with count 0 the loop never runs.
            long interval = count > 0 ? (endMs - startMs) / count : 0;
            for (int i = 0; i < count && !cancelled; i++) {
                long time = startMs + i * interval;
                // The retriever takes microseconds and returns the sync frame nearest that time.
                // The picture may therefore come from a nearby moment, while info.time keeps the
                // requested one.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    // A missing frame is skipped, so file indexes can have gaps and fewer than
                    // count messages arrive.
                    continue;
                }
                Bitmap thumb = Bitmap.createScaledBitmap(frame, width, height, false);
                File file = new File(outDir, "thumb_" + i + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                VideoEditInfo info = new VideoEditInfo();
                info.path = file.getAbsolutePath();
                info.time = time;
                if (!cancelled) {
                    handler.sendMessage(Message.obtain(handler, 0, info));
                }
            }
        } catch (Exception e) {
            // Any failure ends the whole run; frames already posted stay delivered.
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
