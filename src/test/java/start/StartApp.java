/*
 * Replays the app's start-up under Robolectric with native graphics. It begins with the package's
 * launch intent, builds each activity from its intent, lets it settle, then follows whatever
 * activity it started next until none starts. It then prints the visible texts of the last screen
 * and renders that screen's decor view into a PNG. TestServer supplies the server for the whole
 * walk.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Screens;
import testsupport.TestServer;

/**
 * The README's start: the server stand-in, then the app as Android starts it (MyApplication, then
 * the manifest's launcher activity and the screens it opens); prints what the last screen shows
 * and writes its picture to target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + server.server.baseUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        // The loop stops at the first screen that starts no other. Each screen is built from the
        // exact intent that started it, so its extras reach it.
        while (intent != null) {
            System.out.println("Starting " + intent.getComponent().getShortClassName());
            // asSubclass fails with ClassCastException when the intent names a class that is not
            // an Activity.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Settling gives the screen about three seconds to finish its requests and to start
            // its successor before next() is read.
            Screens.settle();
            intent = Screens.next();
        }
        System.out.println("The screen shows (" + screen.getClass().getSimpleName() + "):");
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // setup() has already laid the decor view out, which gives it a size. NATIVE graphics mode
        // makes draw() put real pixels into the bitmap.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // An INVISIBLE or GONE view hides its whole subtree from the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A text counts as a button when it or its direct parent is clickable. This matches
            // labels placed inside clickable layouts.
            boolean button = view.isClickable() || ((View) view.getParent()).isClickable();
            System.out.println((button ? "  [button] " : "  ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
