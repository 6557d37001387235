/*
 * Tests the utility classes directly. TimeAgo's wording is checked at each threshold. ShareUtil's
 * text share to WhatsApp and its clipboard copy are checked with the share label appended. Image
 * saving, the centred overlay and the image share through the FileProvider are also covered.
 */
package com.fenvetra.nammakannadastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenvetra.nammakannadastatus.pojo.AppConfig;
import com.fenvetra.nammakannadastatus.utils.ShareUtil;
import com.fenvetra.nammakannadastatus.utils.TimeAgo;
import com.fenvetra.nammakannadastatus.utils.UserStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain Activity is enough for ShareUtil to start intents and show toasts from.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Subtracts one extra second, so the gap is just past whole minutes; for example, ago(45) is
     * 45 minutes and 1 second back.
     */
    private static String ago(long minutes) {
        return TimeAgo.getTimeAgo(TimeAgo.currentDate().getTime() - minutes * 60000 - 1000);
    }

    @Test
    public void timeAgoRules() {
        // A time in the future and a time of 0 both give null instead of a phrase.
        assertNull(TimeAgo.getTimeAgo(TimeAgo.currentDate().getTime() + 60000));
        assertNull(TimeAgo.getTimeAgo(0));
        // The boundaries: 44 minutes is the last "minutes", and 45 becomes "about an hour". 43,199
        // minutes is one under 30 days (43,200 = 30 × 1,440). 525,600 minutes is 365 days. 655,200
        // adds 90 days and 914,400 adds 270 days to one year.
        assertEquals("less than a minute ago", ago(0));
        assertEquals("1 minute ago", ago(1));
        assertEquals("44 minutes ago", ago(44));
        assertEquals("about an hour ago", ago(45));
        assertEquals("about 2 hours ago", ago(150));
        assertEquals("1 day ago", ago(1440));
        assertEquals("29 days ago", ago(43199));
        assertEquals("about a month ago", ago(43200));
        assertEquals("12 months ago", ago(525599));
        assertEquals("about a year ago", ago(525600));
        assertEquals("over a year ago", ago(655200));
        assertEquals("almost 2 years ago", ago(914400));
        assertEquals("about 3 years ago", ago(3 * 525600));
    }

    @Test
    public void sharedTextEndsWithTheSavedShareStringAndGoesToWhatsAppBusinessWhenOnlyItIsThere() {
        // Neither WhatsApp package is installed yet, so only a toast appears and nothing is
        // started.
        ShareUtil.shareTextWhatsapp("Hi", activity, "Love");
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After this config is set, the share label comes from its "Namma Status" field instead of
        // "Kannada Status".
        UserStatus.setConfig(new AppConfig(1, "i", "p", "Namma Status", "u", "a", "url"), app);
        PackageInfo business = new PackageInfo();
        business.packageName = "com.whatsapp.w4b";
        shadowOf(app.getPackageManager()).installPackage(business);
        ShareUtil.shareTextWhatsapp("Hi", activity, "Love");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp.w4b", sent.getPackage());
        assertEquals("Hi\n\nNamma Status :- Love", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyTextCopiesTheShareTextAndShowsOnlyTheData() {
        // The clipboard gets the full text with the label, but the toast shows only the data
        // passed in.
        ShareUtil.copyText("Hi", app, "Love");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hi\n\nKannada Status :- Love", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesAreSavedIntoTheSaveFolderAndSharedStampedThroughTheFileProvider() throws Exception {
        TestSupport.clearFileProviderCache();
        Bitmap image = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        String saved = ShareUtil.saveImage(image, app);
        assertTrue(new File(saved).isFile());
        assertEquals(TestSupport.saveFolder().getAbsolutePath(), new File(saved).getParent());
        // The save is announced by a broadcast whose data is the saved file's URI.
        assertEquals(Uri.fromFile(new File(saved)), shadowOf(app).getBroadcastIntents().get(0).getData());

        // The result keeps the base image's 200 × 300 size.
        Bitmap stamped = ShareUtil.overlayBitmapToCenter(image, image, app);
        assertEquals(200, stamped.getWidth());
        assertEquals(300, stamped.getHeight());

        String shared = ShareUtil.shareImageWithOverlay(image, activity, "Love");
        // The started activity is a chooser, and the share intent itself sits in its EXTRA_INTENT.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream URI is built from the provider authority, the "external" root and the save
        // folder, followed by the name of the file that was shared.
        assertEquals("content://com.fenvetra.nammakannadastatus/external/KannadaStatusNew/" + new File(shared).getName(),
                sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("\n\nKannada Status :- Love", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
