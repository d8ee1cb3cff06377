/*
 * Robolectric tests of ActivityCamera, built with English as source and Spanish as target, camera
 * and storage permissions granted, and flash reported present. A picture reaches the screen either
 * from the gallery, whose list PictureStore builds from its paths, or as camera JPEG bytes passed
 * to mPicture. crop() then runs CropImageActivity on the request the screen started and hands the
 * result back. The tests check that the translation is shown, saved to history and spoken.
 * MediaScanner keeps a scan's path and callback so a test can finish the scan by hand, and
 * StoredPictures decodes the real file bytes.
 */
package com.minovo.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;

import com.minovo.translate.Activitys.ActivityCamera;
import com.minovo.translate.Model.HistoryModel;
import com.minovo.translate.Utils.CommonUtil;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Real pictures (native graphics); the device's picture store and media scanner are set up here.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ActivityCameraTest.MediaScanner.class, ActivityCameraTest.StoredPictures.class})
public class ActivityCameraTest extends AppTestCase {
    // Kept so a test can drive the lifecycle, as the preview test does when it pauses.
    private ActivityController<ActivityCamera> controller;
    private ActivityCamera activity;

    /**
     * The device's media scanner: the test answers the scan.
     */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        /**
         * These static fields hold only the most recent scan, and they keep it across tests in the
         * same run.
         */
        static String path;
        static MediaScannerConnection.OnScanCompletedListener listener;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Only the first path is kept and the callback is not called here, so the screen waits
            // until a test calls onScanCompleted.
            path = paths[0];
            listener = callback;
        }
    }

    /**
     * The device's picture store reads the whole picture, where Robolectric's gives a blank one.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class StoredPictures {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed on every path. decodeStream returns null for bytes it cannot
            // decode, such as the empty notes.png.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * The device's picture store: every picture in the files of this list.
     */
    public static class PictureStore extends ContentProvider {
        /**
         * Static so a test can set it before the gallery queries; when it is empty the gallery
         * lists nothing.
         */
        static String[] paths = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row gives the path and "Pictures" as its only two values, and addRow needs one
            // value per projection column, so the query must ask for exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path, "Pictures"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The provider is only queried, so the other operations answer nothing.
         */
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

    @Before
    public void openCamera() {
        // Source English and target Spanish; after a swap the labels read Spanish and English.
        setLanguages("en", "es");
        // Set before the screen is built, so the screen sees a device with flash.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering under MediaStore.AUTHORITY sends the screen's media store queries to
        // PictureStore.
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
        // setup runs create, start, postCreate, resume and visible, so mPreview exists before any
        // test reads it.
        controller = Robolectric.buildActivity(ActivityCamera.class).setup();
        activity = controller.get();
    }

    private static Bitmap textPicture() {
        // Decoded from the test classpath on every call, so each test works on its own bitmap.
        return BitmapFactory.decodeStream(ActivityCameraTest.class.getResourceAsStream("/text.png"));
    }

    private File save(Bitmap picture, String name) throws IOException {
        // Saved under the app's files directory, so the path given to PictureStore points at a
        // real file that StoredPictures can decode.
        File file = new File(activity.getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void pickFromGallery(File picture) {
        PictureStore.paths = new String[]{picture.getPath()};
        // After the click and idle, the picker panel must be visible; clicking item 0 then picks
        // the single picture listed.
        activity.findViewById(R.id.btnGallery).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.relativeChooseImg.getVisibility());
        activity.gallery.performItemClick(null, 0, 0);
    }

    /**
     * Runs the crop screen that the camera screen asked for and hands its result back.
     */
    private void crop() {
        // The crop screen is only created, so the result passed back is whatever CropImageActivity
        // has set by the end of onCreate.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request).create().get();
        // receiveResult delivers the crop result to the camera screen as if the crop had finished,
        // and idle then lets the translation run.
        shadowOf(activity).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    private void assertTranslatedAndSaved() {
        // The shown text must match the saved translation exactly, while the source read from the
        // picture is compared after trimming.
        assertEquals(View.VISIBLE, activity.viewResult.getVisibility());
        String shown = activity.textResult.getText().toString();
        assertEquals("La casa es roja.", shown.trim());
        HistoryModel saved = history(activity).get(0);
        assertEquals("The house is red.", saved.getFromText().trim());
        assertEquals(shown, saved.getToText());
        assertEquals("es", saved.getToLangCode());
        assertSpoken(shown, "es");
    }

    @Test
    public void previewStartsOnResumeAndReleasesTheCameraOnPause() {
        // The camera is taken first because CameraPreview.stop sets mPreview.mCamera to null.
        Camera camera = activity.mPreview.mCamera;
        SurfaceHolder holder = shadowOf(activity.mPreview).getFakeSurfaceHolder();
        // Robolectric's surface holder never creates a surface on its own, so the test calls
        // surfaceCreated on every registered callback, CameraPreview among them.
        for (SurfaceHolder.Callback callback : shadowOf(activity.mPreview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, camera.getParameters().getFocusMode());
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(shadowOf(camera).isPreviewing());
    }

    @Test
    public void flashTurnsTheTorchOnAndOff() {
        // Each click flips the flash mode: the first turns the torch on, the second turns it off.
        activity.findViewById(R.id.btnFlash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.mPreview.mCamera.getParameters().getFlashMode());
        activity.findViewById(R.id.btnFlash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.mPreview.mCamera.getParameters().getFlashMode());
    }

    @Test
    public void galleryPictureIsReadTranslatedShownSavedAndSpoken() throws IOException {
        pickFromGallery(save(textPicture(), "text.png"));
        crop();
        assertTranslatedAndSaved();
    }

    @Test
    public void cameraPictureIsSavedUnderPicturesTransThenTranslated() throws IOException {
        // The camera's sensor lies on its side, so the picture comes turned; the crop turns it back.
        Matrix sideways = new Matrix();
        sideways.postRotate(270);
        Bitmap text = textPicture();
        // With filter set to true, createBitmap builds a smoothed copy turned by 270 degrees, so
        // the picture is stored sideways.
        Bitmap taken = Bitmap.createBitmap(text, 0, 0, text.getWidth(), text.getHeight(), sideways, true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 95 JPEG is lossy, so the text must still be readable after compression.
        taken.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // The JPEG bytes are handed straight to the capture callback, as the camera would hand
        // them over after taking a picture.
        activity.mPicture.onPictureTaken(jpeg.toByteArray(), activity.mPreview.mCamera);

        // If the screen never asked for a scan, MediaScanner.path is null and new File throws a
        // NullPointerException.
        File file = new File(MediaScanner.path);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Trans"), file.getParentFile());
        assertTrue(file.length() > 0);
        // Finishing the scan by hand is what moves the screen on to its crop request.
        MediaScanner.listener.onScanCompleted(file.getPath(), Uri.fromFile(file));
        crop();
        assertTranslatedAndSaved();
    }

    @Test
    public void pictureWithoutTextTranslatesNothing() throws IOException {
        pickFromGallery(save(textPicture(), "text.png"));
        crop();
        // A plain white 400x120 picture contains no text, so afterwards the history still holds
        // only the first translation.
        Bitmap blank = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pickFromGallery(save(blank, "blank.png"));
        crop();
        assertEquals(1, history(activity).size());
    }

    @Test
    public void anAnswerWithoutSentencesShowsAndSavesNothing() throws Exception {
        serverAnswers("{}");
        pickFromGallery(save(textPicture(), "text.png"));
        crop();
        assertEquals(View.GONE, activity.viewResult.getVisibility());
        assertTrue(history(activity).isEmpty());
    }

    @Test
    public void unreadablePictureFailsTheCrop() throws IOException {
        File notAPicture = new File(activity.getFilesDir(), "notes.png");
        // An empty file decodes to null, and the crop screen ends with an error whose toast starts
        // with "Cropping failed: ".
        new FileOutputStream(notAPicture).close();
        pickFromGallery(notAPicture);
        crop();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed: "));
        assertTrue(history(activity).isEmpty());
    }

    @Test
    public void resultPanelCopiesSpeaksAndCloses() {
        // The panel is filled directly, so this test needs no picture and no server.
        activity.viewResult.setVisibility(View.VISIBLE);
        activity.textResult.setText("La casa es roja.");
        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("La casa es roja.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.btnSpeaker).performClick();
        assertSpoken("La casa es roja.", "es");
        activity.findViewById(R.id.btnClose).performClick();
        assertEquals(View.GONE, activity.viewResult.getVisibility());
    }

    private static int colour(Drawable flag) {
        // A single pixel near the corner tells two flags apart only while they differ at that
        // pixel.
        return ((BitmapDrawable) flag).getBitmap().getPixel(1, 1);
    }

    @Test
    public void swapUpdatesFlagsAndLabelsAndHidesTheResult() {
        // The panel is shown first so the test can prove that the swap hides it.
        activity.viewResult.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.swapLanguageBtn).performClick();
        assertEquals("Spanish", activity.fromLable.getText().toString());
        assertEquals("English", activity.toLable.getText().toString());
        assertEquals("English", activity.toLableResult.getText().toString());
        int english = colour(CommonUtil.getFlag(activity, "en"));
        int spanish = colour(CommonUtil.getFlag(activity, "es"));
        assertEquals(spanish, colour(activity.flagFrom.getDrawable()));
        assertEquals(english, colour(activity.flagTo.getDrawable()));
        assertEquals(english, colour(activity.flagToResult.getDrawable()));
        assertEquals(View.GONE, activity.viewResult.getVisibility());
    }
}
