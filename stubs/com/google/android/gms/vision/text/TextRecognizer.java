// Stand-in (see README) for the vision library's text recognition, handed on to Debian's tesseract.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the vision library's text recognizer, which no registry here serves: it hands the
 * frame's pixels on to Debian's tesseract and gives one block per paragraph that it reads.
 */
public class TextRecognizer {
    private static final String TESSERACT = "tesseract";

    private TextRecognizer() {
    }

    /**
     * False when tesseract is not on the PATH.
     */
    public boolean isOperational() {
        // The library reports whether its recognizer is ready on the device; this stub is true
        // only if some PATH folder holds an executable tesseract.
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, TESSERACT).canExecute()) {
                return true;
            }
        }
        return false;
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File image = null;
        try {
            image = File.createTempFile("frame", ".ppm");
            writePpm(frame.getBitmap(), image);
            Process tesseract = new ProcessBuilder(TESSERACT, image.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            tesseract.waitFor();
            // Blocks are tesseract paragraphs split at blank lines, keyed 0, 1, 2 in order, not
            // the library's own layout.
            for (String paragraph : text.split("\\n\\s*\\n")) {
                if (!paragraph.trim().isEmpty()) {
                    blocks.append(blocks.size(), new TextBlock(paragraph.trim()));
                }
            }
        } catch (IOException e) {
            Log.e("TextRecognizer", "tesseract failed", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (image != null) {
                image.delete();
            }
        }
        return blocks;
    }

    /**
     * Nothing is held between detections: each one runs a tesseract of its own.
     */
    public void release() {
    }

    /**
     * Writes the pixels as a binary PPM, transparent parts over white.
     */
    private static void writePpm(Bitmap bitmap, File file) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(("P6\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
            for (int pixel : pixels) {
                int alpha = Color.alpha(pixel);
                out.write(255 - (255 - Color.red(pixel)) * alpha / 255);
                out.write(255 - (255 - Color.green(pixel)) * alpha / 255);
                out.write(255 - (255 - Color.blue(pixel)) * alpha / 255);
            }
        }
    }

    public static class Builder {
        /**
         * The context is ignored here, while the library's builder keeps it to create the
         * recognizer.
         */
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
