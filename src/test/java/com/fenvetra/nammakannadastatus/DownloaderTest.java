/*
 * Tests the FragmentActivity screens selected by the "which" extra, plus VideoActivity. With 0 the
 * screen holds InstaDownload, which picks a link out of typed text, follows a page's og:video meta
 * tag and saves the video into the save folder. With 1 it lists the saved videos newest first and
 * plays one on a tap. The last test starts VideoActivity directly and checks the video path and
 * where back leads.
 */
package com.fenvetra.nammakannadastatus;

import static com.fenvetra.nammakannadastatus.TestSupport.file;
import static com.fenvetra.nammakannadastatus.TestSupport.saveFolder;
import static com.fenvetra.nammakannadastatus.TestSupport.tap;
import static com.fenvetra.nammakannadastatus.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.nammakannadastatus.Fragments.InstaDownload;
import com.fenvetra.nammakannadastatus.statussaver.WAVideoAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    /**
     * Idling the main looper after setup runs posted work, such as the fragment transaction,
     * before the test looks up views.
     */
    private static FragmentActivity open(int which) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("which", which);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void download(FragmentActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edit_text_url)).setText(text);
        activity.findViewById(R.id.button_download).performClick();
    }

    @Test
    public void savesTheOgVideoOfAPageAndNothingForAnEmptyFieldOrAMissingFile() throws Exception {
        // A short, fixed byte payload that the saved file must match byte for byte.
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        // Port 0 lets the system choose a free port; the actual port is read back into base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // "/page" returns HTML whose og:video content is the relative path "/clip.mp4", so the
        // downloader has to resolve it against the page URL. "/clip.mp4" returns the clip bytes.
        // Any other path gets a 404 with a length of -1, which means no body.
        server.createContext("/", exchange -> {
            boolean page = exchange.getRequestURI().getPath().equals("/page");
            boolean video = exchange.getRequestURI().getPath().equals("/clip.mp4");
            byte[] body = page ? "<html><head><meta property=\"og:video\" content=\"/clip.mp4\"></head></html>".getBytes() : clip;
            exchange.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8" : "video/mp4");
            exchange.sendResponseHeaders(page || video ? 200 : 404, page || video ? body.length : -1);
            exchange.getResponseBody().write(page || video ? body : new byte[0]);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        FragmentActivity activity = open(0);
        assertEquals(InstaDownload.class, activity.getSupportFragmentManager().findFragmentById(R.id.your_placeholder).getClass());

        // An empty field only shows a toast; the save folder not existing proves nothing was
        // written.
        download(activity, "");
        assertEquals("Enter a video link", ShadowToast.getTextOfLatestToast());
        assertFalse(saveFolder().exists());

        // The link is wrapped in other words, so the downloader must extract the URL itself;
        // "/gone.mp4" hits the 404 branch.
        download(activity, "watch this " + base + "/gone.mp4 now");
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));

        download(activity, "watch this " + base + "/page now");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Saved at: "));
        // Exactly one file means the failed attempt before it left nothing behind.
        File[] saved = saveFolder().listFiles();
        assertEquals(1, saved.length);
        assertEquals("Saved at: " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(clip, Files.readAllBytes(saved[0].toPath()));
        server.stop(0);
    }

    @Test
    public void downloadsListsTheSavedVideosNewestFirstAndPlaysOne() throws Exception {
        // The files have rising modification times. The .jpg is the newest but is not listed, and
        // recent.avi (2000) must come before old.mp4 (1000).
        file(saveFolder(), "old.mp4", 1000L);
        File recent = file(saveFolder(), "recent.avi", 2000L);
        file(saveFolder(), "KS21_1.jpg", 3000L);
        FragmentActivity activity = open(1);
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.your_placeholder)).getChildAt(0);
        WAVideoAdapter adapter = (WAVideoAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(recent.getAbsolutePath(), adapter.getItem(0).getPath());

        // Tapping row 0 starts VideoActivity with that row's absolute path in the "video" extra.
        tap(list, 0);
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(recent.getAbsolutePath(), played.getStringExtra("video"));
    }

    @Test
    public void videoActivityPlaysTheFileAndGoesBackHomeWhenOpenedFromIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", "/sdcard/a.mp4").putExtra("from", 1);
        // These static VideoActivity fields are set before launch so the ad handling it reads is
        // fixed for this test.
        VideoActivity.adshow = true;
        VideoActivity.intercount = 0;
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The player is expected as the first child of the video container.
        VideoView video = (VideoView) ((ViewGroup) activity.findViewById(R.id.videocontainer)).getChildAt(0);
        assertEquals("/sdcard/a.mp4", shadowOf(video).getVideoPath());
        // The null result shows that no activity was started in place of the video.
        assertNull("no ad loaded yet: the video stays", shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
