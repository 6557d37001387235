/*
 * MainActivity tests. Against the stub server, the status list loads further pages as it scrolls,
 * asks for nothing once the last page is in, and opens DetailVideo with the tapped status as JSON.
 * Offline, it shows a toast, and its menu still opens the status saver and the two
 * FragmentActivity screens.
 */
package com.fenvetra.nammakannadastatus;

import static com.fenvetra.nammakannadastatus.TestSupport.settle;
import static com.fenvetra.nammakannadastatus.TestSupport.startServer;
import static com.fenvetra.nammakannadastatus.TestSupport.tap;
import static com.fenvetra.nammakannadastatus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    @Config(qualifiers = "w320dp-h300dp") // two rows of the first page's three show
    public void pagesThroughTheStatusesUpToTheLastAndOpensOne() throws Exception {
        ApiServer server = startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits for the first load to put six items in the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        // Scrolling far past the end asks for the next page, which brings the total to eight.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 8);

        // Past the last page nothing is asked for: with the server gone, a request would fail and say so.
        server.stop();
        list.scrollBy(0, 10000);
        // Gives any stray request time to fail, so a null toast really means nothing was asked
        // for.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(8, list.getAdapter().getItemCount());

        // Scrolls back and lets layout finish before the tap, because tap needs row 1 laid out on
        // screen.
        list.scrollToPosition(0);
        settle();
        tap(list, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailVideo.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("from", 0));
        // The extra is parsed as JSON; row 1 carries status id 2 with the sad.mp4 video on the
        // running server.
        JsonObject status = JsonParser.parseString(started.getStringExtra("myjson")).getAsJsonObject();
        assertEquals(2, status.get("id").getAsInt());
        assertEquals(server.link() + "media/sad.mp4", status.get("video").getAsString());
    }

    @Test
    public void offlineItSaysSoAndItsMenuOpensTheSaverTheLinkDownloaderAndTheDownloads() {
        // A null active network makes the app find no connection at launch.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_status_saver);
        assertEquals(NoWaterMarkDownloader.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_link_download);
        // The link downloader opens with "which" 0 and the downloads list with 1, the values
        // DownloaderTest uses to build those screens.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("which", -1));
        shadowOf(activity).clickMenuItem(R.id.action_downloads);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("which", -1));
    }
}
