/*
 * Walks the app from its launcher activity through each activity it goes on to start, saving a
 * 1080×1920 PNG of every screen under target/screens. First it starts AppServers, loads Firestore
 * with stubs/sample-data.json and fixes the device's ANDROID_ID. Then the one test builds an
 * activity and runs the main looper for up to five seconds, until that activity starts another
 * activity with an explicit component. It draws the current screen and repeats with the intent it
 * found. The walk stops when a screen starts nothing within that window.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;


import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The start: stand-ins and sample data up, the launcher activity, then every activity the app starts, each drawn to target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        server.AppServers.start();
        FirebaseFirestore.loadSampleData(new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives every run the same device id, so anything derived from it is
        // the same on each run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "launcher-device");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // n only numbers the screens from 1. The loop ends when the previous screen started no
        // explicit activity, leaving intent null.
        for (int n = 1; intent != null; n++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            Intent next = null;
            // Polls every 100 ms and runs queued main-looper work, until an activity is started or
            // 5000 ms have passed.
            for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
                // An implicit intent has no component, so no class can be built from it. It is
                // logged and polling goes on, which keeps screens that open something outside the
                // app from ending the walk.
                if (next != null && next.getComponent() == null) {
                    System.out.println("leaves the app: " + next);
                    next = null;
                }
            }
            // %02d pads the index, so files sort in visit order; for example, the third screen of
            // an activity named X is saved as 03-X.png.
            File png = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
            View decor = activity.getWindow().getDecorView();
            // The decor is measured and laid out at exactly 1080×1920, so the bitmap of the same
            // size is filled by the view tree whatever size the test display gives it.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + n + ": " + activity.getClass().getSimpleName() + " -> " + png.getPath());
            // The screenshot is taken before moving on, so each file shows a screen as it looked
            // after its own five-second settle.
            intent = next;
        }
    }
}
