/*
 * Boots the app under Robolectric with native graphics, starts the activity the package manager
 * names as launcher, follows the first activity that launcher starts, and renders that second
 * screen to a PNG. The launcher is only set up and is never drawn; the test reads the intent it
 * fires. The second screen goes through setup and visible, so its window has a decor view to
 * measure, lay out and draw into a bitmap of the same fixed size.
 */
package com.ralvavan.afdptemplatenextgen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of starting the app here: boots the manifest's application, launches the
 * launcher activity, follows it to the next screen and saves what that screen shows as a PNG.
 * Run with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launcher class is looked up by name from the manifest's launcher entry, not named in
        // the test; if no launcher activity is declared the intent is null and the next line
        // fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Pops the first intent the launcher started during setup; if it started nothing, next is
        // null and building the second screen fails.
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();

        View root = screen.getWindow().getDecorView();
        // Exact 1080 by 1920 specs fix the layout size so it matches the bitmap below; a smaller
        // bitmap would clip the drawing and a larger one would leave blank pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // ARGB_8888 uses four bytes per pixel, so this bitmap holds 1080 × 1920 × 4 = 8,294,400
        // bytes before compression.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the process working directory, and the target folder
        // must already exist or the stream fails to open.
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + png);
    }
}
