/*
 * Walks the app's screens breadth first, starting from a queue that holds the launch intent. Each
 * intent is built into a live activity, drawn and saved as a picture, and any activities that
 * screen starts within the idle time join the end of the queue. Intents that leave the app are
 * only printed.
 */
package com.miterex.keyboard_for_pubg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;

/**
 * Starts the app on its host here, Robolectric, as Android would: the launcher activity that the
 * manifest names, then each activity that a screen asks for, with the main looper's clock let run
 * 10 s on each. Prints each screen's class and writes a PNG of it to target/screens/.
 * Not part of the test run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File("target/screens").mkdirs();
        ArrayDeque<Intent> started = new ArrayDeque<>();
        started.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!started.isEmpty()) {
            Intent intent = started.poll();
            // Implicit intents, such as the system input method settings or the image picker, have
            // no component and can't be built here.
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("Asked for outside the app: " + intent);
                continue;
            }
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Screen: " + screen.getClass().getName());
            View decor = screen.getWindow().getDecorView();
            // NATIVE graphics mode gives the decor a real size and real drawing. A screen reached
            // twice overwrites its earlier picture.
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/screens/" + screen.getClass().getSimpleName() + ".png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Advancing the clock runs delayed tasks, so screens that open others after a delay
            // are caught too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
                started.add(next);
        }
    }
}
