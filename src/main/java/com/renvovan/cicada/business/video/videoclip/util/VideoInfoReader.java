/*
 * Holds one metadata retriever, opened on the path at construction; call release when done.
 */
package com.renvovan.cicada.business.video.videoclip.util;

import android.media.MediaMetadataRetriever;

/**
 * Reads a video file's metadata.
 */
public class VideoInfoReader {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public VideoInfoReader(String path) {
        retriever.setDataSource(path);
    }

    /** The duration in milliseconds, as text. */
    public String getDuration() {
        // Returns null when the file declares no duration.
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public void release() {
        // A failure while releasing is only logged.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
