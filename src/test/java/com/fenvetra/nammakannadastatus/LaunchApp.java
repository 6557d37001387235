/*
 * Launches the app the way a launcher would, against a local stub server, and records what it
 * shows. The activity class is looked up through the package manager's MAIN/LAUNCHER resolution
 * rather than named in code. Network results get time to arrive, then the view tree is printed and
 * the window is saved as a PNG. snap and dump are static helpers that work on any laid-out view.
 */
package com.fenvetra.nammakannadastatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.nammakannadastatus.pojo.RemoteConfig;
import com.fenvetra.nammakannadastatus.utils.UserStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.ApiServer;

/**
 * "Start the app": runs the API server stand-in on 127.0.0.1, points the app at it, launches the manifest's
 * MAIN/LAUNCHER activity under Robolectric, prints the view tree and writes target/screenshots/launch.png.
 * Not part of the normal test run: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Port 0 picks a free port; the statuses and media are served from the stubs folder.
        ApiServer server = new ApiServer(0, new File("stubs/statuses.json"), new File("stubs/media"));
        // The config must point at the server before the activity is built, so its first requests
        // reach this server.
        UserStatus.setRemoteConfig(new RemoteConfig(true, server.link(), "YOUR_API_KEY"), RuntimeEnvironment.getApplication());
        System.out.println("API server: " + server.link());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null if no MAIN/LAUNCHER activity is declared for this package,
        // which would throw on the next line.
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        String cls = ri.activityInfo.name;
        System.out.println("launcher activity: " + cls);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
        // setClassName turns the launcher intent into an explicit one, so the activity is built
        // from the same intent a launcher would send.
        Activity a = Robolectric.buildActivity(type, main.setClassName(RuntimeEnvironment.getApplication(), cls)).setup().get();
        // The statuses and their thumbnails arrive over HTTP: let them land.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        View root = a.getWindow().getDecorView();
        // Glide cross-fades a thumbnail in from its first draw: draw once, let the fade run, then take the picture.
        snap(root, "launch");
        // One second of looper time lets the cross-fade started by the first draw finish before
        // the second snapshot.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        dump(root, 0);
        System.out.println("screenshot: " + snap(root, "launch").getAbsolutePath());
        server.stop();
    }

    /**
     * The bitmap takes the root's current size, so the view must already be laid out; a zero width
     * or height makes createBitmap throw. The folder comes from the screenshots.dir property,
     * defaulting to target/screenshots, and a file with the same name is overwritten. PNG is
     * lossless, so the quality argument of 100 has no effect.
     */
    static File snap(View root, String name) throws Exception {
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bm));
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (java.io.FileOutputStream fos = new java.io.FileOutputStream(out)) {
            bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /**
     * Prints the tree depth first, indenting two spaces per level. Views that are not VISIBLE are
     * skipped together with their whole subtree. Each line holds the class name, the resource name
     * of the id if it has one, any non-empty text, and the left/top position within the parent
     * followed by width x height.
     */
    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids with no resource entry make the lookup throw; the exception is dropped and the
            // line keeps only the class name.
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
