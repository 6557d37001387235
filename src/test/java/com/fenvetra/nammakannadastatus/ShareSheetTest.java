/*
 * Tests the share bottom sheet that DetailVideo opens from its share button. Each test uses a
 * fresh server and status 5 in category 1. Download saves the video under a name built from the
 * status id and counts a share. WhatsApp receives the saved file through the FileProvider together
 * with the share text. Without WhatsApp installed, nothing is fetched, saved or counted.
 */
package com.fenvetra.nammakannadastatus;

import static com.fenvetra.nammakannadastatus.TestSupport.saveFolder;
import static com.fenvetra.nammakannadastatus.TestSupport.settle;
import static com.fenvetra.nammakannadastatus.TestSupport.startServer;
import static com.fenvetra.nammakannadastatus.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    ApiServer server;
    DetailVideo activity;

    @Before
    public void openTheSheet() throws Exception {
        // Runs before any share, so the FileProvider builds its roots from this test's storage.
        TestSupport.clearFileProviderCache();
        server = startServer();
        activity = DetailVideoTest.open(server.link() + "media/love.mp4", 5, 1);
        activity.findViewById(R.id.share).performClick();
        // Idling commits the sheet's fragment transaction, so click() can find it by tag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void click(int id) {
        // The tag has to match the one DetailVideo uses when it shows the sheet.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomSheet Fragment");
        sheet.requireDialog().findViewById(id).performClick();
    }

    @Test
    public void downloadSavesTheVideoAndCountsAShare() throws Exception {
        click(R.id.download_video);
        // The saved name is "newkannadastatus_" followed by the status id, here 5.
        File saved = new File(saveFolder(), "newkannadastatus_5.mp4");
        waitFor(() -> server.count(5, 1) == 1);
        // The saved file must equal the served stubs/media/love.mp4 byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/media/love.mp4").toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved at: " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsAppGetsTheVideoWithTheShareText() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        // Only the Business package is installed, so the share must target that package.
        whatsapp.packageName = "com.whatsapp.w4b";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        click(R.id.whatsapp);
        waitFor(() -> server.count(5, 1) == 1);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp.w4b", sent.getPackage());
        // The share text has no body before two newlines, then the "Kannada Status :- " label and
        // the category name for category 1.
        assertEquals("\n\nKannada Status :- Love", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The content URI combines the provider authority, the "external" root and the file's path
        // under external storage.
        assertEquals("content://com.fenvetra.nammakannadastatus/external/KannadaStatusNew/newkannadastatus_5.mp4",
                ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).toString());
    }

    @Test
    public void withoutWhatsAppItSaysSoAndFetchesNothing() throws Exception {
        click(R.id.whatsapp);
        // Waits a fixed time with nothing to poll for, so the checks below catch any late download
        // or count.
        settle();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(saveFolder(), "newkannadastatus_5.mp4").exists());
        assertEquals(0, server.count(5, 1));
    }
}
