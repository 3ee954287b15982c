package com.renvovan.cicada.zxing.client.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the scan screen: opens it on the preview surface with the preview size nearest to
 * the screen, hands single preview frames to a handler, and gives the square on screen (and in
 * the preview) where the code is to be held.
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera on holder's surface; an IOException when there is none or it can't be had.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("No camera");
        }
        try {
            theCamera.setPreviewDisplay(holder);
            Point screen = getScreenResolution();
            Camera.Parameters parameters = theCamera.getParameters();
            Point best = screen;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                long bestDiff = Long.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    long diff = Math.abs(size.width - screen.x) + Math.abs(size.height - screen.y);
                    if (diff < bestDiff) {
                        bestDiff = diff;
                        best = new Point(size.width, size.height);
                    }
                }
            }
            parameters.setPreviewSize(best.x, best.y);
            theCamera.setParameters(parameters);
            cameraResolution = best;
        } catch (IOException | RuntimeException e) {
            theCamera.release();
            throw e;
        }
        camera = theCamera;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width and height
     * as arg1 and arg2 and its bytes (NV21) as obj.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }

    public synchronized Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * A centred square, 5/8 of the screen's shorter side; null while the camera is closed.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null && camera != null) {
            Point screen = getScreenResolution();
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing square in preview frame coordinates.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null) {
                return null;
            }
            Point screen = getScreenResolution();
            Rect rect = new Rect(frame);
            rect.left = rect.left * cameraResolution.x / screen.x;
            rect.right = rect.right * cameraResolution.x / screen.x;
            rect.top = rect.top * cameraResolution.y / screen.y;
            rect.bottom = rect.bottom * cameraResolution.y / screen.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    private Point getScreenResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
