/*
 * Drives the video screens (player, recorder, gallery chooser and clipper), each opened by route
 * with its input under "transfer_data" or as extras. Robolectric shadows take the device's place.
 * ShadowVideoView reports what the player was handed, and ShadowToast the last message.
 * MediaStoreProvider, registered under MediaStore.AUTHORITY, serves the gallery, while
 * ShadowMediaMetadataRetriever and ShadowMediaExtractor supply the clipper's duration, frames and
 * samples. Files the app writes are looked for under the directory named by
 * StartupConfig.getChannelId(), and the online video is served from the backend data folder set up
 * in LiveScreens. The recorder tests sleep for real time between presses.
 */
package com.renvovan.cicada.live;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.hyphenate.chat.EMMessage;
import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.video.domain.MediaObject;
import com.renvovan.cicada.business.video.videoclip.view.RangeClipSeekBar;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.startup.common.StartupConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing, recording, choosing and clipping videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends LiveScreens {

    /**
     * Shadow of the VideoView with this id, used to read the URI or path it was given, its state
     * and its completion listener.
     */
    static ShadowVideoView video(Activity screen, int id) {
        return shadowOf((VideoView) screen.findViewById(id));
    }

    @Test
    public void liveStreamPlaysLandscapeWithItsNameAndStaysWhenItEnds() {
        VideoInfo stream = new VideoInfo("http://cam/d1.m3u8", 0, 0);
        stream.setVideoName("大一班直播");
        Bundle args = new Bundle();
        args.putParcelable("transfer_data", stream);
        Activity screen = open("yxb://live", args);
        assertTrue(shown(screen).contains("大一班直播"));
        assertEquals("http://cam/d1.m3u8", video(screen, R.id.video_view).getVideoURIString());
        // Playback has already been started on open.
        assertEquals(ShadowVideoView.START, video(screen, R.id.video_view).getCurrentVideoState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // Calling the completion listener by hand simulates the end of playback; a live stream's
        // screen stays open afterwards.
        video(screen, R.id.video_view).getOnCompletionListener().onCompletion(null);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void chatVideoOnThisDevicePlaysItsFileAndEnds() throws Exception {
        File local = File.createTempFile("chat", ".mp4");
        VideoInfo info = new VideoInfo("http://server/v.mp4", 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The message points at a local file, and the player is expected to use that path instead
        // of the server URL.
        info.setMessage(EMMessage.createVideoSendMessage(local.getAbsolutePath(), null, 5, "u1"));
        Bundle args = new Bundle();
        args.putParcelable("transfer_data", info);
        Activity screen = open("yxb://live", args);
        assertEquals(local.getAbsolutePath(), video(screen, R.id.video_view).getVideoURIString());
        video(screen, R.id.video_view).getOnCompletionListener().onCompletion(null);
        // When a chat video ends, its screen finishes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlineVideoIsDownloadedOnceThenPlayed() throws Exception {
        // 300 KiB of zeros with one marked byte, so a copy that is empty, all zeros or shifted
        // fails the byte comparison below.
        byte[] bytes = new byte[300 * 1024];
        bytes[7] = 42;
        new File(data, "files").mkdirs();
        // Files under data are served at their own path, so the player is given backend.url() +
        // "files/class-day.mp4".
        Files.write(new File(data, "files/class-day.mp4").toPath(), bytes);
        MediaObject media = new MediaObject();
        media.setVideoUrl(backend.url() + "files/class-day.mp4");
        Bundle args = new Bundle();
        args.putParcelable("transfer_data", media);
        Activity screen = open("yxb://videoPlayer", args);
        // The expected download keeps the URL's file name, in the directory named by
        // StartupConfig.getChannelId().
        File copy = new File(StartupConfig.getChannelId(), "class-day.mp4");
        // Waits until the player is pointed at the local copy rather than at the URL.
        waitFor(() -> copy.getAbsolutePath().equals(video(screen, R.id.video_view).getVideoURIString()));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    /**
     * Sends one touch at (10, 10) stamped with the current uptime, then idles so that whatever the
     * touch posted runs before the next step.
     */
    static void press(View button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        idle();
    }

    @Test
    public void shortRecordingIsDroppedAndALongOneHandedBack() throws Exception {
        Activity screen = open("yxb://videoRecord", null);
        assertTrue(shown(screen).contains("按住拍摄，最长60秒"));
        View button = screen.findViewById(R.id.btn_start_record);
        press(button, MotionEvent.ACTION_DOWN);
        // Releasing at once gives the too-short toast and leaves the screen open.
        press(button, MotionEvent.ACTION_UP);
        assertEquals("视频时间太短", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        Thread.sleep(1000);
        press(button, MotionEvent.ACTION_DOWN);
        // The button is held for 3.1 seconds of real time. Releasing then finishes with RESULT_OK
        // and a MediaObject under "mediaObj".
        Thread.sleep(3100);
        press(button, MotionEvent.ACTION_UP);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        MediaObject clip = shadowOf(screen).getResultIntent().getParcelableExtra("mediaObj");
        // The clip lasts at least 3000 ms, its output sits under the channel directory, and its
        // video URL is the output path itself.
        assertTrue(clip.getDuration() >= 3000);
        assertTrue(clip.getOutputVideoPath().startsWith(StartupConfig.getChannelId()));
        assertEquals(clip.getOutputVideoPath(), clip.getVideoUrl());
    }

    @Test
    public void aQuickPressAfterASlideAwayIsStillTooShort() throws Exception {
        Activity screen = open("yxb://videoRecord", null);
        View button = screen.findViewById(R.id.btn_start_record);
        press(button, MotionEvent.ACTION_DOWN);
        long now = SystemClock.uptimeMillis();
        // Between down and up, the finger moves to y = -50, above the button; after that release
        // the screen stays open.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, -50, 0));
        press(button, MotionEvent.ACTION_UP);
        assertFalse(screen.isFinishing());

        Thread.sleep(1000);
        // After the slide away, a fresh quick press is still rejected as too short.
        press(button, MotionEvent.ACTION_DOWN);
        press(button, MotionEvent.ACTION_UP);
        assertEquals("视频时间太短", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void recordingHeldPastAShortLimitStopsAndSaysSo() {
        Bundle args = new Bundle();
        // A 2000 ms limit. Holding without releasing reaches it, and the recorder shows the
        // too-short toast and stays open.
        args.putInt("record_max_time", 2000);
        Activity screen = open("yxb://videoRecord", args);
        press(screen.findViewById(R.id.btn_start_record), MotionEvent.ACTION_DOWN);
        waitFor(() -> "视频时间太短".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    /** The device's media store: three videos and one thumbnail. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Thumbnail queries get one row whose path is built from the first selection argument;
            // any other query gets the three videos.
            if (uri.getPath().contains("thumbnails")) {
                MatrixCursor thumbs = new MatrixCursor(new String[]{"_id", "_data"});
                thumbs.addRow(new Object[]{1, "/sdcard/thumbs/" + args[0] + ".jpg"});
                return thumbs;
            }
            // Columns under MediaStore's names. The durations are 65000, 5000 and 2000 ms, and the
            // sizes are in bytes.
            MatrixCursor videos = new MatrixCursor(new String[]{"_id", "_data", "duration", "_size", "_display_name", "date_modified"});
            // 65000 ms is shown as 01:05 and 5000 ms as 00:05. The 2000 ms video is under the
            // chooser's three-second cut and is dropped, which leaves two items.
            videos.addRow(new Object[]{1, "/sdcard/DCIM/sports-day.mp4", 65000, 5242880, "sports-day.mp4", 3});
            videos.addRow(new Object[]{2, "/sdcard/DCIM/song.mp4", 5000, 1024000, "song.mp4", 2});
            videos.addRow(new Object[]{3, "/sdcard/DCIM/blink.mp4", 2000, 10240, "blink.mp4", 1});
            return videos;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void choosingALongVideoOpensTheClipAndAShortOneEnds() {
        // Registering under MediaStore.AUTHORITY makes the chooser's media store queries reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Activity screen = open("yxb://video_select", null);
        waitForText(screen, "01:05", "00:05");
        RecyclerView grid = screen.findViewById(R.id.fr_videolist_recyclerview);
        assertEquals("videos under 3 seconds are left out", 2, grid.getAdapter().getItemCount());

        tap(grid.getChildAt(0));
        // The clip screen is started with the route under "router_fragment_protocol" and the
        // chosen file's path under "transfer_data".
        Bundle clip = nextStarted().getExtras();
        assertEquals("yxb://video_clip", clip.getString("router_fragment_protocol"));
        assertEquals("/sdcard/DCIM/sports-day.mp4", clip.getString("transfer_data"));
        // Tapping the 5-second video finishes the chooser instead of opening the clipper.
        tap(grid.getChildAt(1));
        assertTrue(screen.isFinishing());
    }

    CompontentActivity openClip(String path) {
        // Registers a 20000 ms duration and one 64x48 frame every 2000 ms for path, which makes
        // ten frames, from 0 to 18000 ms. addFrame takes microseconds, hence ms * 1000.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        for (long ms = 0; ms < 20000; ms += 2000) {
            ShadowMediaMetadataRetriever.addFrame(path, ms * 1000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        }
        Bundle args = new Bundle();
        args.putString("transfer_data", path);
        return (CompontentActivity) open("yxb://video_clip", args);
    }

    @Test
    public void clipCopiesTheVideoToANewFileAndCloses() throws Exception {
        File source = File.createTempFile("source", ".mp4");
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        // KEY_DURATION is in microseconds: 20000000 µs is 20 s, matching the retriever's 20000 ms.
        format.setLong(MediaFormat.KEY_DURATION, 20000000L);
        byte[] samples = {1, 2, 3, 4, 5, 6, 7, 8};
        // The extractor serves one track holding these eight sample bytes. Clipping the full 20 s
        // must write exactly these bytes to the new file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.getAbsolutePath()), format, samples);
        CompontentActivity screen = openClip(source.getAbsolutePath());
        RecyclerView frames = screen.findViewById(R.id.fr_videoclip_recyclerview);
        // Ten items, one for each frame that openClip registered.
        waitFor(() -> frames.getAdapter().getItemCount() == 10);
        assertEquals(source.getAbsolutePath(), video(screen, R.id.fr_videoclip_videoview).getVideoPath());

        assertEquals("裁剪", screen.getRightTitleView().getText().toString());
        tap(screen.getRightTitleView());
        waitFor(screen::isFinishing);
        // listFiles returns null when the directory is missing, so the null check comes before the
        // count of clipvideo files.
        File[] clips = new File(StartupConfig.getChannelId()).listFiles((dir, name) -> name.startsWith("clipvideo"));
        assertNotNull(clips);
        assertEquals(1, clips.length);
        assertArrayEquals(samples, Files.readAllBytes(clips[0].toPath()));
    }

    @Test
    public void clipOfAMissingFileSaysSo() {
        // The path has metadata but no file behind it. Tapping crop gives a missing-file toast,
        // re-enables the button, and leaves the screen open.
        CompontentActivity screen = openClip("/sdcard/DCIM/gone.mp4");
        tap(screen.getRightTitleView());
        waitFor(() -> "视频文件不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.getRightTitleView().isEnabled());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void selectionKeepsAtLeastThreeSeconds() throws Exception {
        // A real but empty temp file with no extractor track: only the bar's behaviour is checked
        // here.
        CompontentActivity screen = openClip(File.createTempFile("source", ".mp4").getAbsolutePath());
        RangeClipSeekBar bar = (RangeClipSeekBar) ((ViewGroup) screen.findViewById(R.id.fr_videoclip_seekBarLayout)).getChildAt(0);
        assertTrue(bar.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A drag from the bar's left edge to its right edge. The minimum stops at 17000 ms, 3000
        // ms below the 20000 ms maximum, so the selection never drops under three seconds.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth(), 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth(), 10, 0));
        assertEquals(17000, bar.getSelectedMinValue());
        assertEquals(20000, bar.getSelectedMaxValue());
    }
}
