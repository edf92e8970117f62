/*
 * Launches the app's launcher activity under Robolectric, prints what the screen shows and saves
 * it as a PNG. main runs the nested Launch class through JUnitCore, prints each failure's trace
 * and exits with 0 on success, 1 otherwise.
 */
package com.mt.cinemamoviesonline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mt.cinemamoviesonline.allactivities.ActivityMain;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: the launcher activity under Robolectric (this app's host), with the server
 * stand-in started in-process; prints what the screen shows and saves a PNG. Not a test: run main()
 * (mvn -q test-compile exec:java).
 */
public class RunApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Launch.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The launcher is resolved from the manifest; if no activity matches, ri is null and
            // the next line fails.
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            System.out.println("application: " + app.getClass().getName() + ", launcher: " + ri.activityInfo.name);
            ActivityMain activity = AppRun.startHome(intent);
            // The condition is true at once, so this gives waitUntil a single pass before the
            // screen is read.
            AppRun.waitUntil(() -> true);
            View root = activity.getWindow().getDecorView();
            System.out.print(AppRun.tree(activity));
            // createBitmap fails on a zero width or height, so the decor view must already be laid
            // out.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // The screen.png system property overrides the output path; the default,
            // target/screen.png, is relative to the working directory.
            File out = new File(System.getProperty("screen.png", "target/screen.png"));
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // Quality 100 has no effect on PNG, which is lossless.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("saved " + out.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
        }
    }
}
