/*
 * Tests NoWaterMarkDownloader, whose pager holds a link downloader tab and a videos tab listing
 * status files from the WhatsApp and WhatsApp Business .Statuses folders. The tests cover shared
 * text landing in the URL field, videos from both folders listed newest first with images left
 * out, and long-press selection whose title counts the picked rows. They also cover deleting the
 * selected rows, and Save all copying into the save folder or reporting that there is nothing to
 * save.
 */
package com.fenvetra.nammakannadastatus;

import static com.fenvetra.nammakannadastatus.TestSupport.file;
import static com.fenvetra.nammakannadastatus.TestSupport.longPress;
import static com.fenvetra.nammakannadastatus.TestSupport.saveFolder;
import static com.fenvetra.nammakannadastatus.TestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvetra.nammakannadastatus.statussaver.WAVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * The two folders the videos tab is expected to scan under external storage.
     */
    final File WHATSAPP = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
    final File BUSINESS = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");

    NoWaterMarkDownloader activity;

    /**
     * Page 1 is the "Videos" tab; idling lets its fragment be created, so the list can be found by
     * id.
     */
    private RecyclerView openVideosTab(Intent intent) {
        activity = Robolectric.buildActivity(NoWaterMarkDownloader.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager_wa)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerview_wa_video);
    }

    private String modeTitle() {
        return ((ActionBarContextView) activity.findViewById(R.id.action_mode_bar)).getTitle().toString();
    }

    /**
     * Chooses Save all, confirms with the dialog's positive button, then idles so the result toast
     * is shown.
     */
    private void saveAllYes() {
        shadowOf(activity).clickMenuItem(R.id.action_save_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharedTextGoesToTheDownloaderTab() {
        // An ACTION_SEND with EXTRA_TEXT is what another app sends when it shares a link to this
        // screen.
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "see https://example.com/v");
        openVideosTab(send);
        ViewPager pager = activity.findViewById(R.id.viewPager_wa);
        assertEquals("Downloader", pager.getAdapter().getPageTitle(0));
        assertEquals("Videos", pager.getAdapter().getPageTitle(1));
        assertEquals("see https://example.com/v", ((EditText) activity.findViewById(R.id.edit_text_url)).getText().toString());
    }

    @Test
    public void listsStatusVideosNewestFirstAndSelectsDeletesAndPlaysThem() throws Exception {
        // Times 1,000,000, 3,000,000 and 2,000,000: the newest file is a .jpg and is dropped, and
        // the Business video (2,000,000) must come before the WhatsApp one (1,000,000), so the
        // ordering spans both folders.
        File old = file(WHATSAPP, "old.mp4", 1000000L);
        file(WHATSAPP, "photo.jpg", 3000000L);
        File recent = file(BUSINESS, "recent.mkv", 2000000L);
        RecyclerView list = openVideosTab(new Intent());
        WAVideoAdapter adapter = (WAVideoAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(recent.getAbsolutePath(), adapter.getItem(0).getPath());
        assertEquals(old.getAbsolutePath(), adapter.getItem(1).getPath());

        // A long press starts selection mode with one row picked.
        longPress(list, 0);
        assertEquals("1 selected", modeTitle());
        // Two taps on the picked row end in VideoActivity being started with that row's path.
        tap(list, 0);
        tap(list, 0);
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(recent.getAbsolutePath(), played.getStringExtra("video"));

        // A long press and a tap on the other row pick both rows.
        longPress(list, 0);
        tap(list, 1);
        assertEquals("2 selected", modeTitle());
        ArrayList<View> delete = new ArrayList<>();
        // The delete action is found by its visible text in the action mode bar.
        activity.findViewById(R.id.action_mode_bar).findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        // Both files leave the list, and the toast reports the count in the form "2 item
        // deleted.".
        assertEquals(0, adapter.getItemCount());
        assertEquals("2 item deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAllCopiesTheStatusVideosOnly() throws Exception {
        // a.mp4, b.gif and c.jpg: the .gif is saved along with the video, while the .jpg is not.
        File video = file(WHATSAPP, "a.mp4", 1000L);
        file(BUSINESS, "b.gif", 2000L);
        file(WHATSAPP, "c.jpg", 3000L);
        openVideosTab(new Intent());
        saveAllYes();
        assertEquals("Done :)", ShadowToast.getTextOfLatestToast());
        String[] saved = saveFolder().list();
        Arrays.sort(saved);
        assertArrayEquals(new String[]{"a.mp4", "b.gif"}, saved);
        // Fixture files hold their own name as content, so this shows the copy kept the data.
        assertEquals("a.mp4", new String(Files.readAllBytes(new File(saveFolder(), "a.mp4").toPath())));
    }

    @Test
    public void saveAllWithNoStatusesSaysSo() {
        openVideosTab(new Intent());
        saveAllYes();
        assertEquals("No Status available to Save...", ShadowToast.getTextOfLatestToast());
        // With no statuses, the save folder is not even created.
        assertFalse(saveFolder().exists());
    }
}
