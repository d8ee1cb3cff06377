// Stand-in (see README) for the vision library's text recognition, handed on to Debian's tesseract.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * Stand-in for the vision library's frame, which no registry here serves: the picture to read.
 */
public class Frame {
    private final Bitmap bitmap;

    private Frame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * No bitmap gives a frame holding null; the library's build throws IllegalStateException
         * for missing image data.
         */
        public Frame build() {
            return new Frame(bitmap);
        }
    }
}
