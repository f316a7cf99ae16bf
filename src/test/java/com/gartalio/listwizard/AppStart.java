/*
 * Runs the app once outside the test suite and captures what its main window shows. main starts
 * the API gateway on a free port and writes a remote-config file. It passes the gateway's URL and
 * the file's path to the app through system properties, then runs the nested MainWindow class
 * under JUnitCore so that Robolectric can host the app. The gateway stops only after that run
 * returns. The process exits with 0 only when the run succeeded.
 */
package com.gartalio.listwizard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import apigateway.ApiGatewayServer;

/**
 * Starts the app in its host, Robolectric: MyApplication, then MainActivity created, started and
 * resumed, with the API stand-in on this machine and a remote-config file. Writes a PNG of the
 * main window to target/main-window.png and prints the window's visible texts. Not a test: the
 * README's start command runs it.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the system choose a free port; the real URL is read back from the server.
        ApiGatewayServer gateway = ApiGatewayServer.start(0);
        System.setProperty("listwizard.api.url", gateway.getBaseUrl());
        File config = new File("target/start-remote-config.properties");
        try (FileWriter writer = new FileWriter(config)) {
            // The file is written before the run so the app finds these values as it starts.
            writer.write("allowAiCalls=true\nshowAppOpenAds=false\n");
        }
        System.setProperty("listwizard.remoteconfig.file", config.getAbsolutePath());
        // Robolectric builds its Android environment only inside its test runner, so the window is
        // shown from a JUnit run.
        Result result = new JUnitCore().run(MainWindow.class);
        gateway.stop();
        // Each failure's stack trace goes to standard error; without this, a failed run would show
        // only as exit code 1.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w400dp-h720dp")
    public static class MainWindow {
        @Test
        public void show() throws Exception {
            // Android starts the manifest's providers with the process; the host leaves that to us.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                    "com.gartalio.listwizard.lifecycle-process");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the work posted during startup so the window is laid out before its size is
            // read.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            View window = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/main-window.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main window: " + png.getAbsolutePath());
            printTexts(window);
        }

        /**
         * Walks the tree depth first and skips hidden views together with their children. A
         * TextView with text prints that text; any other view, including a TextView with empty
         * text, prints its content description in brackets if it has one.
         */
        private static void printTexts(View view) {
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            } else if (view.getContentDescription() != null) {
                System.out.println("  [" + view.getContentDescription() + "]");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
