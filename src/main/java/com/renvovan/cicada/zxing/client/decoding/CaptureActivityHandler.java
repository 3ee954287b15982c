/*
 * Splits the scan over two threads: this handler runs on the main looper and owns state, while a
 * private HandlerThread decodes frames with a single MultiFormatReader. Each round the camera
 * posts one preview frame to the decode handler, which replies DECODE_SUCCEEDED with the Result or
 * DECODE_FAILED, and a miss requests the next frame. quitSynchronously sets DONE so that late
 * replies are dropped.
 */
package com.renvovan.cicada.zxing.client.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renvovan.cicada.zxing.client.CaptureActivity;
import com.renvovan.cicada.zxing.client.camera.CameraManager;
import com.renvovan.cicada.zxing.client.view.ViewfinderResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan: starts the preview, hands each preview frame to a decode thread (ZXing), asks
 * for the next frame while nothing is found, and gives a found code to the screen. Scanning stops
 * after a code until restartPreviewAndDecode.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    /**
     * PREVIEW while a frame is being decoded, SUCCESS after a hit (and at construction), DONE
     * after quitSynchronously; only SUCCESS lets restartPreviewAndDecode start a round.
     */
    private enum State {PREVIEW, SUCCESS, DONE}

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet,
                                  CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // A new EnumMap leaves baseHints itself unchanged; the entries put below replace any given
        // in baseHints.
        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
                new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            // This reader is used only on the decode thread, so it is not shared between threads.
            private final MultiFormatReader reader = new MultiFormatReader();

            {
                reader.setHints(hints);
            }

            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }

            private void decode(byte[] data, int width, int height) {
                Result result = null;
                try {
                    // The whole frame is decoded, from (0,0) at full width and height, not just
                    // the framing square.
                    PlanarYUVLuminanceSource source =
                            new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException | IllegalArgumentException e) {
                    // no code in this frame
                } finally {
                    // The reader is reset after every frame, hit or miss, so no state from one
                    // frame carries into the next.
                    reader.reset();
                }
                Message reply = result != null
                        ? CaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, result)
                        : CaptureActivityHandler.this.obtainMessage(DECODE_FAILED);
                reply.sendToTarget();
            }
        };
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its check and ask
        // for the first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (state == State.DONE) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            activity.onDecodeComplete((Result) message.obj, null, 1.0f);
        } else if (message.what == DECODE_FAILED) {
            state = State.PREVIEW;
            // requestPreviewFrame does nothing once the preview is stopped, so a miss at that
            // point ends the loop quietly.
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread to finish its current frame; an interrupt
            // just ends the wait.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // leave it
        }
        // Clears replies already queued for this handler, so none is processed after quitting.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }
}
