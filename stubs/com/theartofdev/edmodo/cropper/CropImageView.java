// Stand-in (see README) for the crop library, which no registry here serves.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Stand-in for the crop library's view; the app uses only its result type.
 */
public class CropImageView {

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /**
         * Only the URI and error are kept here; the library's result also holds more, such as the
         * crop rectangle and rotation.
         */
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
