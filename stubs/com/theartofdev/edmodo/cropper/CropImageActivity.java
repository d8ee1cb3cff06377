// Stand-in (see README) for the crop library, which no registry here serves.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the crop library's screen: it reads the picture, turns it by the initial rotation,
 * saves the whole picture in the app's cache and returns it. There is no crop window.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        setTitle(request.getCharSequenceExtra(CropImage.EXTRA_TITLE));
        Uri source = request.getParcelableExtra(CropImage.EXTRA_SOURCE);
        Intent result = new Intent();
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            if (picture == null) {
                throw new IOException("Can't read a picture from " + source);
            }
            Matrix rotation = new Matrix();
            rotation.postRotate(request.getIntExtra(CropImage.EXTRA_ROTATION, 0));
            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), rotation, true);
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            try (OutputStream stream = new FileOutputStream(out)) {
                // Writes the whole picture as PNG at full quality, whereas the library by default
                // writes JPEG at quality 90.
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(out));
            setResult(RESULT_OK, result);
        } catch (IOException | RuntimeException e) {
            result.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
