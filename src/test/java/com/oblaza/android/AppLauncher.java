package com.oblaza.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.oblaza.R;
import com.oblaza.android.view.activity.WelcomeScreenActivity;
import com.oblaza.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Runs the app in its host, Robolectric (README: "Run the app"): only through
 * {@code mvn -q test -Dtest=AppLauncher}, as its name matches none of surefire's test patterns.
 * It starts the manifest's launcher activity as Android does, plays the host's part for the video
 * surfaces, and follows three routes: a first start, a later start and the link
 * {@code -Dlaunch.link} (hitt://news/102 unless given). For each screen reached it writes
 * target/launcher/NN-Screen.png and prints the texts shown. It talks to the stub server at
 * {@code -Dhitt.api.url}, or to a seeded one it starts in this process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Rule
    public final Host.Fresh fresh = new Host.Fresh();

    private final File pictures = new File("target/launcher");
    private int screens;

    @Test
    public void run() throws Exception {
        // A server is started here only when no URL is given; null means there is none to stop at
        // the end.
        StubServer server = System.getProperty("hitt.api.url") == null ? StubServer.start(0, true) : null;
        if (server != null) {
            // Set before any route runs, so the app reaches this server.
            System.setProperty("hitt.api.url", server.url);
        }
        try {
            System.out.println("Stub server: " + System.getProperty("hitt.api.url"));
            pictures.mkdirs();
            // One launcher intent for both starts; the later start sees whatever the first left
            // behind in this same test.
            Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
            follow("First start", launcher);
            follow("Later start", launcher);
            String link = System.getProperty("launch.link", "hitt://news/102");
            follow("Link " + link, new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE));
        } finally {
            if (server != null) {
                // Cleared with the stop, so nothing later in this JVM is pointed at a stopped
                // server.
                System.clearProperty("hitt.api.url");
                server.stop();
            }
        }
    }

    /** Starts the intent and each activity the app starts after it; presses Start on the welcome screen. */
    private void follow(String route, Intent intent) throws Exception {
        System.out.println("\n=== " + route);
        // Follows the chain until the app starts no further activity; Host.next removes each
        // intent it returns, so none is followed twice.
        while (intent != null) {
            Activity activity = Host.start(intent);
            // The condition never holds, so this always idles the full second for answers that may
            // or may not come.
            Host.settle(() -> false);
            show(activity);
            if (activity instanceof WelcomeScreenActivity) {
                System.out.println("(pressing " + activity.getString(R.string.welcome_start) + ")");
                // Clicked before Host.next, so the activity the click starts is the next one
                // followed.
                activity.findViewById(R.id.button_start).performClick();
            }
            intent = Host.next();
        }
    }

    private void show(Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Numbered across all three routes. For example, the third screen reached overall is
        // written as 03-<Screen>.png, so the files sort in visiting order.
        File picture = new File(pictures, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        // Sized to the laid-out decor view. NATIVE graphics mode makes the draw below produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--- " + activity.getClass().getSimpleName() + " (" + picture + ")");
        for (String text : Host.texts(screen)) {
            // Newlines are folded so each text stays on one indented line.
            System.out.println("    " + text.replace('\n', ' '));
        }
    }
}
