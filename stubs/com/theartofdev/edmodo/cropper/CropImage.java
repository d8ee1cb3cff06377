// Stand-in (see README) for the crop library, which no registry here serves.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the crop library, which no registry here serves: it opens CropImageActivity for a
 * picture and reads its result.
 */
public final class CropImage {
    /**
     * These codes are 2301 and 2302 in this stub, where the library uses 203 and 204.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 2301;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 2302;

    static final String EXTRA_SOURCE = "crop.source";
    static final String EXTRA_TITLE = "crop.title";
    static final String EXTRA_ROTATION = "crop.rotation";
    static final String EXTRA_RESULT_URI = "crop.result.uri";
    static final String EXTRA_ERROR = "crop.error";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new CropImageView.CropResult(data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private CharSequence activityTitle;
        private int initialRotation;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * The stand-in has no crop window, so there is no crop button to name.
         */
        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            activityTitle = title;
            return this;
        }

        public ActivityBuilder setInitialRotation(int degrees) {
            initialRotation = degrees;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_TITLE, activityTitle)
                    .putExtra(EXTRA_ROTATION, initialRotation);
            // Starts with no check of options, while the library's start validates them first and
            // throws on invalid ones.
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
