package com.renvovan.cicada.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvovan.cicada.R;
import com.renvovan.cicada.backend.Backend;
import com.renvovan.cicada.business.pickupassistant.domain.BindCardTransferData;
import com.renvovan.cicada.zxing.client.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.renvovan.cicada.hybrid.HybridTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning (yxb://capture): the camera's frames are decoded, and what was read goes where it is wanted. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    @Before
    public void setUp() {
        // Must run before any route is opened, so the router and screen stack act on this test's
        // App.
        freshApp();
        // the phone is set to vibrate: the scanner vibrates instead of beeping
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    @After
    public void tearDown() {
        // Closes every screen this test opened, so the next test starts with an empty stack.
        leave();
    }

    /**
     * Returns only after the camera has been started from surfaceCreated and the main looper has
     * been drained, so showCode can read a camera resolution and camera.
     */
    private static CaptureActivity openScanner(Bundle args) {
        Intent intent = open("yxb://capture", args);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // the display creates the preview surface
        SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder();
        // Each callback registered on the fake holder is told the surface exists, in the order
        // they were registered.
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view))
                .getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Work that surfaceCreated posted to the main thread runs here, before the scanner is
        // handed back.
        idle();
        return scanner;
    }

    /** The camera hands the scanner a preview frame (NV21) showing a QR code of text. */
    private static void showCode(CaptureActivity scanner, String text) throws Exception {
        // The frame must match the resolution the camera manager chose, or the decoder would read
        // the bytes with the wrong row width.
        Point size = scanner.getCameraManager().getCameraResolution();
        // NV21 holds a full-size Y plane followed by interleaved chroma at a quarter of that size,
        // so w*h*3/2 bytes; at 640x480 that is 460800.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // Every luminance byte starts white, so only the modules drawn below are dark.
        Arrays.fill(frame, (byte) 255);
        // The code takes three quarters of the shorter side: 480 gives 360 pixels square.
        int side = Math.min(size.x, size.y) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // Centring: at 640x480 with side 360, left = 140 and top = 60.
        int left = (size.x - side) / 2;
        int top = (size.y - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Row-major index into the Y plane only; a dark module becomes black
                    // luminance.
                    frame[(top + y) * size.x + left + x] = 0;
                }
            }
        }
        // Read by reflection because the camera manager keeps its Camera in a field named
        // "camera"; renaming that field breaks this line.
        Camera camera = ReflectionHelpers.getField(scanner.getCameraManager(), "camera");
        // Delivers the frame to whichever preview callback the scanner registered, which starts
        // decoding.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** Runs the main thread until the decode thread's answer has been handled. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 seconds; on timeout it returns quietly and the
        // caller's assertions report the failure.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Draining the looper each round lets the decode thread's message to the main thread
            // be handled.
            idle();
        }
    }

    @Test
    public void aDecodedCodeIsHandedBackToTheScreenThatAsked() throws Exception {
        Bundle args = new Bundle();
        // With this flag the scanner is expected to return the text as a result instead of acting
        // on it.
        args.putBoolean("isFromWatchFlag", true);
        CaptureActivity scanner = openScanner(args);

        showCode(scanner, "860123456789012");
        // Finishing is the sign that the result has been set.
        waitFor(scanner::isFinishing);

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("860123456789012", shadowOf(scanner).getResultIntent().getStringExtra("resultString"));
    }

    @Test
    public void aScannedTeachersCardIsBoundAtTheSchool() throws Exception {
        Backend backend = Backend.start(null);
        try {
            // The bind endpoint answers an empty JSON object, which the test treats as success.
            backend.answer("/kidscare/card/pool/bindCardToChild", "{}");
            BindCardTransferData card = new BindCardTransferData();
            // A teacher's card for school 7: the request is expected to carry schoolId 7 and
            // targetId 0.
            card.setBindTeacherCard(true);
            card.setSchoolId(7);
            Bundle args = new Bundle();
            args.putParcelable("transfer_data", card);
            CaptureActivity scanner = openScanner(args);

            // The id query value, A1, is expected to be sent as the card number.
            showCode(scanner, "http://card.example/c?ccc=1&cst=2&id=A1");
            waitFor(scanner::isFinishing);

            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
            String sent = backend.lastBody("/kidscare/card/pool/bindCardToChild");
            assertTrue(sent, sent.contains("\"cardNumber\":\"A1\"") && sent.contains("\"targetId\":0"));
            assertTrue(sent, sent.contains("\"schoolId\":7"));
        } finally {
            // Stopped in finally so the server is shut down even when an assertion fails.
            backend.shutdown();
        }
    }

    @Test
    public void aCodeThatIsNoCardIsRefusedAndScanningGoesOn() throws Exception {
        // No flag and no transfer data: the code must be a valid card link to be accepted.
        CaptureActivity scanner = openScanner(new Bundle());

        showCode(scanner, "hello");
        // Waits for a toast rather than finishing, since a refused code keeps the scanner open.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("请扫描正确的示例卡", ShadowToast.getTextOfLatestToast());
        assertTrue(!scanner.isFinishing());
    }

    @Test
    public void aLinkEndingAtItsQuestionMarkIsRefusedAndScanningGoesOn() throws Exception {
        CaptureActivity scanner = openScanner(new Bundle());

        // A link whose query string is empty after the question mark is refused like plain text.
        showCode(scanner, "http://card.example/c?");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("请扫描正确的示例卡", ShadowToast.getTextOfLatestToast());
        assertTrue(!scanner.isFinishing());
    }
}
