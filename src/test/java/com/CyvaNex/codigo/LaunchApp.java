/*
 * Launches the app the way Android does and saves a picture of the first real screen. The launcher
 * class is resolved at run time from the package manager's launch intent. The launcher's content
 * is assumed to be a VideoView whose completion is fired by hand. The intent that completion
 * starts is built into an activity, whose decor view is drawn into a bitmap and written out as a
 * PNG.
 */
package com.CyvaNex.codigo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android does (README: mvn -B test -Dtest=LaunchApp): the manifest's launcher
 * activity, its splash video played to the end, then the screen it opens, printed and saved as
 * target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The launcher class is taken from the manifest through this intent and loaded with
        // Class.forName, so it is not written into the code.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launcher: " + launcher.getClass().getSimpleName());

        // android.R.id.content holds the layout given to setContentView; its first child must be a
        // VideoView, or the cast below fails.
        View content = ((android.view.ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf((VideoView) content).getOnCompletionListener().onCompletion(null);

        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen shown: " + screen.getClass().getSimpleName());

        View window = screen.getWindow().getDecorView();
        // The decor view has its size once setup has laid it out. A zero width or height would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory must already
        // exist for the stream to open.
        File file = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
