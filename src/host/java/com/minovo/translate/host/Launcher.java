/*
 * Runs as a plain Java program that has JUnit run this one class, so the app starts inside
 * Robolectric with no device. Before the test, a translation server is started and its base URL is
 * put into the translate.server system property. The test then builds MainActivity through create,
 * start and resume, and lets the main looper run for one second. It draws the window's decor view
 * into a bitmap and writes it out as a PNG, and the exit code reports whether the test passed.
 */
package com.minovo.translate.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.minovo.translate.Activitys.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import translateserver.TranslateServer;

/**
 * This host's part of starting the app: the translation stand-in, then Robolectric creates
 * AppController from the manifest and launches MainActivity, resumed; a picture of its screen is
 * written to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        // Each failure's stack trace goes to standard error, and the process exits with 0 only
        // when every test passed, so a calling script can check the status.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startTranslationServer() throws Exception {
        // A BeforeClass method runs once before any test, so the property is already set when
        // MainActivity is built.
        System.setProperty("translate.server", TranslateServer.start(0).baseUrl());
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper for one second advances its clock and runs the work posted or
        // delayed within that time, so the screen is drawn after that work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps four bytes per
        // pixel so colours and transparency survive the drawing.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity is resumed; its screen is in target/main-screen.png");
    }
}
