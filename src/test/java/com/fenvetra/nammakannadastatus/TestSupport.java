/*
 * Gives the tests a running stub server wired into the app's remote config, and waits that let
 * background work finish. It also provides fixture files with chosen modification times and
 * synthetic touches on RecyclerView rows. waitFor and settle both sleep the test thread while
 * advancing the main looper. Work on other threads needs real time to run, and its results are
 * delivered on the main looper.
 */
package com.fenvetra.nammakannadastatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.nammakannadastatus.pojo.RemoteConfig;
import com.fenvetra.nammakannadastatus.utils.UserStatus;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Helpers shared by the tests: the API server stand-in, waiting on background work, touches on list rows. */
final class TestSupport {
    private TestSupport() {
    }

    /** Starts the API server stand-in on 127.0.0.1 with the shipped data and points the app at it. */
    static ApiServer startServer() throws IOException {
        // Port 0 lets the system pick a free port; link() then carries the address the app is
        // pointed at.
        ApiServer server = new ApiServer(0, new File("stubs/statuses.json"), new File("stubs/media"));
        UserStatus.setRemoteConfig(new RemoteConfig(true, server.link(), "YOUR_API_KEY"), RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the main looper, advancing its clock, until the condition holds (at most about ten seconds). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms stop about ten seconds in, or as soon as the condition holds; the
        // final assert fails the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Runs a fixed 25 × 20 ms, about half a second, with no condition. Tests call it before
     * asserting that something did not happen.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** FileProvider caches each authority's roots statically, but every Robolectric test has its own storage. */
    static void clearFileProviderCache() throws ReflectiveOperationException {
        // Reaches the private static field by name, so the lookup throws if FileProvider has no
        // field called sCache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The folder the app saves into, per the "Saved at" toasts the tests check.
     */
    static File saveFolder() {
        return new File(Environment.getExternalStorageDirectory(), "KannadaStatusNew");
    }

    /**
     * Writes the file's own name as its content and sets its modification time, which the
     * newest-first orderings in the tests rely on.
     */
    static File file(File folder, String name, long modified) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(modified);
        return file;
    }

    /**
     * Sends a down and an up at the centre of the row, then idles so click handlers run.
     */
    static void tap(RecyclerView list, int position) {
        touch(list, position, MotionEvent.ACTION_DOWN);
        touch(list, position, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void longPress(RecyclerView list, int position) {
        touch(list, position, MotionEvent.ACTION_DOWN);
        // Holds the down for the long-press timeout plus 200 ms, so the long-press callback fires
        // before the up arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        touch(list, position, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(RecyclerView list, int position, int action) {
        // findViewByPosition returns null for a row that is not laid out, and the next line then
        // throws.
        View row = list.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        // The row's left and top are already in the list's coordinates, so its centre can be
        // dispatched to the list directly.
        MotionEvent event = MotionEvent.obtain(now, now, action, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
