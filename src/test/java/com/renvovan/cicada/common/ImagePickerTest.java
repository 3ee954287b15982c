/*
 * Each test writes JPEG files with ImageIO and lists them through a content provider registered
 * under the MediaStore authority. It then starts the image library's flow from ImageLauncher or
 * from a direct intent. Robolectric records started activities without launching them, so the test
 * opens each recorded intent itself with open. For the crop step it also hands the cropper's
 * result back to the chooser by hand. Work that completes later is awaited with waitFor, which
 * polls and idles the main looper. Results are checked through the callback, which copies the
 * handed-back paths into handedBack, and through the files on disk.
 */
package com.renvovan.cicada.common;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.image.ImageLauncher;
import com.renvovan.image.ImageSelectCallback;
import com.renvovan.image.R;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.crop.ImageCropActivity;
import com.renvovan.image.domain.ImageItem;
import com.renvovan.image.domain.RotateTransferData;
import com.renvovan.image.rotate.ImageRotatingActivity;
import com.renvovan.startup.common.StartupConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing, previewing, rotating and cropping pictures hand the paths back to the asking screen. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** The device's media store: the pictures the test wrote. */
    public static class Media extends ContentProvider {
        /**
         * Static so the provider instance that Robolectric creates can read what picture adds.
         * setUp clears it because static state outlives a single test.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Returns one row per written picture, whatever the selection and order arguments say.
         * MatrixCursor needs every row to match the projection's length, so the chooser's query
         * must ask for six columns. The first value is the picture's position in paths.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{paths.indexOf(path), path, new File(path).getName(), "image/jpeg", "DCIM", 1});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Inserts, deletes and updates change nothing; the provider only answers queries.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    private Activity asker;
    private List<String> handedBack;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartupConfig.context = app; // a new process: StartupConfig keeps the first context it is given
        Media.paths.clear();
        // Registered before the asker is set up and before any chooser opens, so the chooser's
        // MediaStore queries reach Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        asker = Robolectric.setupActivity(Activity.class);
    }

    private String picture(String name, int width, int height) throws Exception {
        // Files go into a DCIM folder under the app's external files folder, matching the folder
        // name each cursor row reports.
        File file = new File(app.getExternalFilesDir(null), "DCIM/" + name);
        file.getParentFile().mkdirs();
        // A new BufferedImage is all black; only its size matters, and the rotation test reads
        // that size back.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Media.paths.add(file.getPath());
        return file.getPath();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 3000 rounds of 10 ms, about 30 seconds. Each round idles the main looper so
        // results posted from background work are delivered before the condition is checked again.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails the test instead of falling through.
        assertTrue(condition.call());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views exist
        // when the test looks them up.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void chosenPicturesGoBackToTheAsker() throws Exception {
        picture("a.jpg", 8, 8);
        String b = picture("b.jpg", 8, 8);
        // Allows up to 8 pictures, with no crop and nothing chosen beforehand. The lambda copies
        // the paths so the assertion reads them as they were handed back.
        new ImageLauncher(asker).chooseImages(app.getCacheDir().getPath(), 8, false, new ArrayList<String>(),
                (paths, items) -> handedBack = new ArrayList<>(paths));
        // ImageLauncher only records the chooser's start on the asker, so the recorded intent is
        // opened here.
        ImageChooseActivity chooser = open(ImageChooseActivity.class, shadowOf(asker).getNextStartedActivity());
        GridView grid = chooser.findViewById(R.id.gridViewPhotoFile);
        // Two pictures give three cells because the grid holds one cell ahead of the pictures. So
        // b, written second, sits at position 2.
        waitFor(() -> grid.getAdapter().getCount() == 3);

        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // When more than one picture is allowed, a tap only marks the picture, and the count
        // button hands the marked paths back.
        chooser.findViewById(R.id.buttonImageChooseCount).performClick();

        assertEquals(Arrays.asList(b), handedBack);
    }

    @Test
    public void aSinglePictureGoesBackWithItsOwnItem() throws Exception {
        picture("a.jpg", 8, 8);
        String b = picture("b.jpg", 8, 8);
        List<String> itemPaths = new ArrayList<>();
        // With a limit of one picture, the tap below hands the picture back at once, without the
        // count button.
        new ImageLauncher(asker).chooseImages(app.getCacheDir().getPath(), 1, false, new ArrayList<String>(),
                (paths, items) -> {
                    handedBack = new ArrayList<>(paths);
                    for (ImageItem item : items) {
                        itemPaths.add(item.getThumbnailPath());
                    }
                });
        ImageChooseActivity chooser = open(ImageChooseActivity.class, shadowOf(asker).getNextStartedActivity());
        GridView grid = chooser.findViewById(R.id.gridViewPhotoFile);
        waitFor(() -> grid.getAdapter().getCount() == 3);

        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);

        assertEquals(Arrays.asList(b), handedBack);
        // The item handed back for the picture has the picture's own path as its thumbnail path.
        assertEquals(Arrays.asList(b), itemPaths);
    }

    @Test
    public void deletingInThePreviewTellsTheAsker() throws Exception {
        String a = picture("a.jpg", 8, 8);
        String b = picture("b.jpg", 8, 8);
        // Opens at index 0 of two pictures, which are also passed as the chosen list. The title
        // shows the position counted from 1 over the count.
        new ImageLauncher(asker).previewImages(app.getCacheDir().getPath(), 0, new ArrayList<>(Arrays.asList(a, b)),
                new ArrayList<>(Arrays.asList(a, b)), false, true, new ImageSelectCallback() {
                    @Override
                    public void onImagesSelected(List<String> paths) {
                        handedBack = new ArrayList<>(paths);
                    }
                });
        Activity preview = open(com.renvovan.image.preview.ImagePreviewActivity.class, shadowOf(asker).getNextStartedActivity());
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.textViewTitle)).getText().toString());

        // The right title button removes the shown picture: the callback gets the remaining b, and
        // the title drops to 1/1.
        preview.findViewById(R.id.buttonRight).performClick();

        assertEquals(Arrays.asList(b), handedBack);
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void rotatedPictureIsSavedTurned() throws Exception {
        String source = picture("wide.jpg", 40, 20);
        String output = new File(app.getCacheDir(), "turned.jpg").getPath();
        Intent intent = new Intent(app, ImageRotatingActivity.class)
                .putExtra("transfer_data", new RotateTransferData(0, source, output, "work.jpg"));
        ImageRotatingActivity rotating = open(ImageRotatingActivity.class, intent);

        // One turn right is a quarter turn, so the 40 by 20 picture ends up shown 20 wide and 40
        // high.
        rotating.findViewById(R.id.button_rotating_turn_right).performClick();
        rotating.findViewById(R.id.button_rotating_sure).performClick();
        // The result and the output file are checked only once the activity is finishing, because
        // saving completes later.
        waitFor(rotating::isFinishing);

        ShadowActivity shadow = shadowOf(rotating);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The output path comes back as the "output_file_path" extra, together with RESULT_OK.
        assertEquals(output, shadow.getResultIntent().getStringExtra("output_file_path"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) rotating.findViewById(R.id.image_rotating)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        assertTrue(new File(output).exists());
    }

    @Test
    public void leavingTheTurningScreenRemovesItsWorkingCopy() throws Exception {
        String source = picture("wide.jpg", 40, 20);
        String output = new File(app.getCacheDir(), "turned.jpg").getPath();
        File copy = new File(app.getCacheDir(), "work.jpg");
        Intent intent = new Intent(app, ImageRotatingActivity.class)
                .putExtra("transfer_data", new RotateTransferData(0, source, output, "work.jpg"));

        ImageRotatingActivity rotating = open(ImageRotatingActivity.class, intent);
        // Opening the screen creates the working copy named by the last argument of
        // RotateTransferData.
        assertTrue(copy.exists());
        rotating.findViewById(R.id.buttonLeft).performClick();
        // Leaving by the left title button deletes the copy. Reopening with the same intent
        // recreates it, and back deletes it as well, while the source file stays.
        waitFor(() -> !copy.exists());

        rotating = open(ImageRotatingActivity.class, intent);
        assertTrue(copy.exists());
        rotating.onBackPressed();
        waitFor(() -> !copy.exists());
        assertTrue(new File(source).exists());
    }

    @Test
    public void croppedPictureGoesBackThroughTheChooser() throws Exception {
        picture("photo.jpg", 60, 40);
        // With crop on, tapping a picture does not hand it back; it starts ImageCropActivity for a
        // result instead.
        new ImageLauncher(asker).chooseImages(app.getCacheDir().getPath(), 1, true, new ArrayList<String>(),
                (paths, items) -> handedBack = new ArrayList<>(paths));
        ImageChooseActivity chooser = open(ImageChooseActivity.class, shadowOf(asker).getNextStartedActivity());
        GridView grid = chooser.findViewById(R.id.gridViewPhotoFile);
        // One picture plus the leading cell gives two cells, so the picture sits at position 1.
        waitFor(() -> grid.getAdapter().getCount() == 2);

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ShadowActivity.IntentForResult crop = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        ImageCropActivity cropper = open(ImageCropActivity.class, crop.intent);
        cropper.findViewById(R.id.button_rotating_sure).performClick();
        waitFor(cropper::isFinishing);
        // Robolectric does not deliver activity results by itself, so the cropper's result code
        // and intent are passed to the chooser, which then calls the callback.
        shadowOf(chooser).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertEquals(1, handedBack.size());
        // The cropped file lands in the app's cache folder, the folder given to chooseImages,
        // under a name starting with avatar_image.
        assertTrue(handedBack.get(0).startsWith(app.getCacheDir().getPath() + "/avatar_image"));
        assertTrue(new File(handedBack.get(0)).exists());
    }
}
