/*
 * Works synchronously on the calling thread with one extractor and one muxer. Every source track
 * is added to the muxer before it starts; then each track in turn is seeked and copied sample by
 * sample. A single shared instance holds one callback, so whichever callback was set last receives
 * the outcome of every clip.
 */
package com.renvovan.cicada.business.video.videoclip.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Cuts a part of a video into a new MP4 file without re-encoding: every track's samples from the
 * sync frame at or before the start second up to the end second are copied, their times moved to
 * begin at 0. The result goes to the callback: onSuccess, or onError with -10 when the source
 * file is missing and -1 when the video can't be read or written.
 */
public class VideoClipManager {

    public interface VideoClipCallback {
        void onSuccess(boolean isNew, int startS, int endS, int totalS, File sourceFile, File clipFile);

        void onError(int errorCode);
    }

    private static final VideoClipManager INSTANCE = new VideoClipManager();
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    private VideoClipCallback callback;

    public static VideoClipManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(VideoClipCallback callback) {
        this.callback = callback;
    }

    /**
     * startSec and endSec are whole seconds. On success the callback also gets the source duration
     * in whole seconds, truncated, taken from the longest track.
     */
    public void clip(boolean isNew, int startSec, int endSec, File source, File target) {
        if (source == null || !source.exists()) {
            if (callback != null) {
                callback.onError(-10);
            }
            return;
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source.getAbsolutePath());
            muxer = new MediaMuxer(target.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            long totalUs = 0;
            // The copy buffer must hold the biggest sample, so it grows to the largest max input
            // size any track declares and never goes below 1 MiB.
            int bufferSize = DEFAULT_BUFFER_SIZE;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                muxerTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    totalUs = Math.max(totalUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                    // The orientation hint has to be set before muxer.start, which is why it is
                    // read in this loop.
                    muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                }
            }
            muxer.start();
            long startUs = startSec * 1000000L;
            long endUs = endSec * 1000000L;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // This first pass finds the earliest time any track lands on after seeking back to a
            // sync sample. Example: start 3 s, a video sync frame at 2.5 s and audio at 2.98 s
            // give baseUs 2,500,000. The video keyframe is then written at 0 and the audio at
            // 480,000 µs, so the tracks stay aligned.
            long baseUs = startUs;
            for (int i = 0; i < trackCount; i++) {
                extractor.selectTrack(i);
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long firstUs = extractor.getSampleTime();
                // A negative time means the track has no sample there, so it must not lower the
                // base.
                if (firstUs >= 0) {
                    baseUs = Math.min(baseUs, firstUs);
                }
                extractor.unselectTrack(i);
            }
            for (int i = 0; i < trackCount; i++) {
                extractor.selectTrack(i);
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    long sampleTime = extractor.getSampleTime();
                    // Samples past the end stop this track; the check is inclusive, so a sample
                    // exactly at endUs is kept.
                    if (sampleTime > endUs) {
                        break;
                    }
                    // Passing the sample's own flags keeps keyframes marked, and max(0, …) stops
                    // any time from going negative.
                    info.set(0, size, Math.max(0, sampleTime - baseUs), extractor.getSampleFlags());
                    muxer.writeSampleData(muxerTracks[i], buffer, info);
                    if (!extractor.advance()) {
                        break;
                    }
                }
                extractor.unselectTrack(i);
            }
            muxer.stop();
            if (callback != null) {
                callback.onSuccess(isNew, startSec, endSec, (int) (totalUs / 1000000L), source, target);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-1);
            }
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
