/*
 * Robolectric tests for the DetailVideo screen, which is opened with a status passed as a JSON
 * extra. The first test serves the status from the stub server and checks the category label, logo
 * text, video path and bottom control bar, and that a report is sent only after the dialog is
 * confirmed. The second test uses an unknown category and checks where the back button leads.
 */
package com.fenvetra.nammakannadastatus;

import static com.fenvetra.nammakannadastatus.TestSupport.settle;
import static com.fenvetra.nammakannadastatus.TestSupport.startServer;
import static com.fenvetra.nammakannadastatus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DetailVideoTest {

    /**
     * Builds the "myjson" extra by hand; for example id 7, category 2 gives
     * {"id":7,"video":"<url>","vimage":"<url>.png","cat":2}. setup() drives the activity through
     * its start-up lifecycle. ShareSheetTest reuses this helper.
     */
    static DetailVideo open(String video, int id, int cat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailVideo.class)
                .putExtra("myjson", "{\"id\":" + id + ",\"video\":\"" + video + "\",\"vimage\":\"" + video + ".png\",\"cat\":" + cat + "}")
                .putExtra("from", 1);
        return Robolectric.buildActivity(DetailVideo.class, intent).setup().get();
    }

    @Test
    public void showsTheStatusAndReportsItOnlyWhenConfirmed() throws Exception {
        ApiServer server = startServer();
        String video = server.link() + "media/sad.mp4";
        DetailVideo activity = open(video, 7, 2);
        assertEquals("#Sad", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals("\uD83D\uDE22", ((TextView) activity.findViewById(R.id.logo)).getText().toString());
        assertEquals(video, shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoPath());
        // With no banner, Report / Share / Play sit at the bottom, below the "#Sad" bar.
        View controls = (View) activity.findViewById(R.id.report_button).getParent();
        // A bottom edge equal to the parent's height means the control row sits flush against the
        // bottom of its container.
        assertEquals(((View) controls.getParent()).getHeight(), controls.getBottom());
        assertTrue(controls.getTop() > activity.findViewById(R.id.user_name).getBottom());

        // Cancel must close the dialog without sending anything; the later check that the count is
        // exactly 1 confirms it.
        activity.findViewById(R.id.report_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.report_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.signup_button).performClick();
        // Confirming sends the report off the main thread, so the test polls until the server's
        // count for id 7 and category 2 reaches 1.
        waitFor(() -> server.count(7, 2) == 1);
        assertEquals("Thank you. The status will be reviewed.", ShadowToast.getTextOfLatestToast());
        // Waits a little longer and checks the count again, so a second request made after the
        // toast would fail the test.
        settle();
        assertEquals(1, server.count(7, 2));
        server.stop();
    }

    @Test
    public void anUnknownCategoryShowsNoNameAndBackGoesHome() {
        // No server is started here, and category 99 has no name or logo in the app.
        DetailVideo activity = open("http://127.0.0.1:9/v.mp4", 1, 99);
        // The missing name is still joined to "#", so the label reads "#null".
        assertEquals("#null", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.logo)).getText().toString());

        // The activity was opened with "from" set to 1, so going back starts MainActivity.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
