/*
 * Robolectric tests that reach the settings, contact and help screens and the rate row through
 * Main's drawer, then check saved preferences, started intents, toasts and view visibility.
 * openDrawer, drawerRow and openFromDrawer form one chain: tap the home button and run the drawer
 * animation, scroll the drawer list one position at a time until the wanted title is laid out,
 * click that row's first child, then take the activity of the asked type that Main started. Each
 * test launches its own Main through TestUtil. The settings test assumes its three checkbox rows
 * start at their defaults.
 */
package ir.torretra.dubsman1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsContactHelpTest {

    /**
     * The home click only starts the drawer opening, so its animation is run for 1000 ms to leave
     * it fully open with rows that can be clicked.
     */
    static void openDrawer(Main main) {
        main.findViewById(R.id.main_button_home).performClick();
        TestUtil.animate(main.findViewById(R.id.main_drawerLayout), 1000);
    }

    /** The drawer row titled titleRes, scrolled into sight. */
    static View drawerRow(Main main, int titleRes) {
        // A ListView has child views only for the positions on screen, so each position is
        // selected to scroll it into view, then given 50 ms to lay out.
        ListView rows = (ListView) main.findViewById(R.id.main_drawer_listView);
        for (int position = 0; position < rows.getCount(); position++) {
            rows.setSelection(position);
            TestUtil.advance(50);
            // Child index is position minus the first visible one: position 9 with first visible 4
            // is child 5. A position that is still not laid out gives null, which the check below
            // skips.
            View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
            if (row != null && TestUtil.texts(row).contains(main.getString(titleRes))) return ((ViewGroup) row).getChildAt(0);
        }
        // Reached only when no position's texts contain the title, so the test fails and names the
        // missing row.
        throw new AssertionError("no drawer row " + main.getString(titleRes));
    }

    /**
     * The drawer is animated again after the click so it has closed before TestUtil.next takes the
     * started activity of the given type.
     */
    static <T extends Activity> T openFromDrawer(Main main, int titleRes, Class<T> type) {
        openDrawer(main);
        drawerRow(main, titleRes).performClick();
        TestUtil.animate(main.findViewById(R.id.main_drawerLayout), 1000);
        return TestUtil.next(main, type);
    }

    /**
     * Goes from list row to its first child, then to that child's last child, which is the
     * CheckBox. The row is a child index, so it only works for rows already laid out, as rows 0 to
     * 2 are here.
     */
    private static CheckBox box(Setting setting, int row) {
        ViewGroup item = (ViewGroup) ((ViewGroup) ((ListView) setting.findViewById(R.id.setting_listView)).getChildAt(row)).getChildAt(0);
        return (CheckBox) item.getChildAt(item.getChildCount() - 1);
    }

    @Test
    public void settingsRowsAreSavedAndTakeEffect() throws Exception {
        Main main = (Main) TestUtil.launch();
        Setting setting = openFromDrawer(main, R.string.SettingTitle, Setting.class);
        // Expected defaults: the first row checked, the other two unchecked.
        boolean[] before = { true, false, false };
        for (int row = 0; row < 3; row++) {
            // The click goes to the box's parent row, so the row's own click handler must toggle
            // and save the setting.
            assertEquals(before[row], box(setting, row).isChecked());
            ((View) box(setting, row).getParent()).performClick();
        }
        // Each default passed is the opposite of the expected value, so a key that was never
        // written would fail these checks.
        assertFalse(Setting.getBoolean("th4fhumf2dr4==", true));
        assertTrue(Setting.getBoolean("FMwqzX4Q==", false));
        assertTrue(Setting.getBoolean("nC6Hm3Lh9oQ==", false));
        setting.finish();
        // A fresh Setting reads the saved values back, so every box must now show the inverse of
        // its default.
        Setting again = openFromDrawer(main, R.string.SettingTitle, Setting.class);
        for (int row = 0; row < 3; row++) assertEquals(!before[row], box(again, row).isChecked());
        again.finish();

        // Exit confirmation off: back warns instead of asking
        main.onBackPressed();
        // No dialog was opened, so back went straight to the warning toast.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.AppExitToast), ShadowToast.getTextOfLatestToast());

        // Download on: an online dub plays from the downloaded file, not the stream
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_action_bar);
        // Action bar children act as tabs; child 2 is opened and given a second before child 1,
        // whose page holds tab3_listView.
        tabs.getChildAt(2).performClick();
        TestUtil.advance(1000);
        tabs.getChildAt(1).performClick();
        ListView dubs = (ListView) main.findViewById(R.id.tab3_listView);
        // The online list fills asynchronously, so this waits for laid-out rows and a non-empty
        // static VideoListFragment.videos before tapping the first row's button.
        TestUtil.waitFor("online dubs", () -> dubs.getChildCount() > 0 && !VideoListFragment.videos.isEmpty());
        dubs.getChildAt(0).findViewById(R.id.item_tab3_button).performClick();
        VideoOnline dub = TestUtil.next(main, VideoOnline.class);
        // A null downloadTask means the download has ended; the player must then point at the
        // local file, e.g. videoId 42 gives videoDirPath + "/v42.mp4".
        TestUtil.waitFor("download", () -> dub.downloadTask == null);
        assertEquals(VideoOnline.videoDirPath + "/v" + dub.item.videoId + ".mp4", shadowOf(dub.videoView).getVideoPath());
    }

    /**
     * getNextStartedActivity consumes the intent, so each call returns only the data URI started
     * by its own click.
     */
    private static String clickFor(Contact contact, int id) {
        contact.findViewById(id).performClick();
        return shadowOf(contact).getNextStartedActivity().getDataString();
    }

    @Test
    public void contactShowsVersionChangesAndStartsEachIntent() throws Exception {
        Contact contact = openFromDrawer((Main) TestUtil.launch(), R.string.ContactTitle, Contact.class);
        assertEquals("Version: 1.0", ((TextView) contact.findViewById(R.id.contact_text_version)).getText().toString());
        LinearLayout list = (LinearLayout) contact.findViewById(R.id.contact_laye_list);
        // The progress bar shows first and is gone after 1500 ms, once one view per ContactChanges
        // entry has been added to the list.
        assertEquals(View.VISIBLE, contact.findViewById(R.id.contact_progressBar).getVisibility());
        TestUtil.advance(1500);
        assertEquals(View.GONE, contact.findViewById(R.id.contact_progressBar).getVisibility());
        assertEquals(contact.getResources().getStringArray(R.array.ContactChanges).length, list.getChildCount());
        // Change rows come in two layouts: the first is a RelativeLayout, the second a plain
        // TextView.
        assertTrue(list.getChildAt(0) instanceof RelativeLayout);
        assertTrue(list.getChildAt(1) instanceof TextView);

        contact.findViewById(R.id.contact_button_email).performClick();
        // Email is checked directly, not through clickFor, because its action and subject extra
        // matter, not its data URI.
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(contact.getString(R.string.ContactEmailSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("bazaar://details?id=ir.torretra.dubsman1", clickFor(contact, R.id.contact_button_rate));
        assertTrue(clickFor(contact, R.id.contact_button_developer).startsWith("bazaar://collection"));
        contact.findViewById(R.id.contact_button_share).performClick();
        // Share goes through a chooser: the started intent carries the real share intent in
        // EXTRA_INTENT.
        Intent share = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(contact.getString(R.string.ContactShare) + "\nhttps://cafebazaar.ir/app/ir.torretra.dubsman1",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(clickFor(contact, R.id.contact_button_telegram).startsWith("tg://resolve"));
        assertTrue(clickFor(contact, R.id.contact_button_website).startsWith("http"));

        // With no app to take them, each warns
        shadowOf(TestUtil.app()).checkActivities(true);
        for (int id : new int[] { R.id.contact_button_email, R.id.contact_button_rate, R.id.contact_button_developer,
                R.id.contact_button_share, R.id.contact_button_telegram, R.id.contact_button_website }) {
            // Cleared each time so the toast checked can only come from this click.
            ShadowToast.reset();
            contact.findViewById(id).performClick();
            assertEquals(contact.getString(R.string.SdCardActionError), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void helpOpensOneAnswerAtATimeAndLinksInTheWebView() throws Exception {
        Help help = openFromDrawer((Main) TestUtil.launch(), R.string.HelpTitle, Help.class);
        ViewGroup list = (ViewGroup) help.findViewById(R.id.help_laye_list);
        // Children alternate question row and answer view: even indexes are questions, odd ones
        // their answers, so answers 0 and 1 sit at 1 and 3.
        View a0 = list.getChildAt(1), a1 = list.getChildAt(3);
        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, a0.getVisibility());
        ((ViewGroup) list.getChildAt(2)).getChildAt(0).performClick();
        // Opening a second question closes the open answer, and tapping the same question again
        // closes its own answer.
        assertEquals(View.GONE, a0.getVisibility());
        assertEquals(View.VISIBLE, a1.getVisibility());
        ((ViewGroup) list.getChildAt(2)).getChildAt(0).performClick();
        assertEquals(View.GONE, a1.getVisibility());

        ((ViewGroup) list.getChildAt(6)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, help.webView.getVisibility());
        assertEquals("https://www.example.com/dubsman/help", shadowOf(help.webView).getLastLoadedUrl());
        assertEquals(help.getResources().getStringArray(R.array.HelpQuestion)[3], help.getTitle().toString());
        // The first back only hides the web view; only the second finishes the activity.
        help.onBackPressed();
        assertEquals(View.GONE, help.webView.getVisibility());
        assertFalse(help.isFinishing());
        help.onBackPressed();
        assertTrue(help.isFinishing());
    }

    @Test
    public void rateRowBadgeShowsOneUntilTapped() throws Exception {
        Main main = (Main) TestUtil.launch();
        openDrawer(main);
        assertTrue(TestUtil.texts(drawerRow(main, R.string.ContactButtonStar)).contains("1"));
        drawerRow(main, R.string.ContactButtonStar).performClick();
        // Tapping the row stores 0 under this key; the default 1 makes an unwritten key fail.
        assertEquals(0, Setting.getInt("niS6yZ4==", 1));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, rate.getAction());
        assertEquals("bazaar://details?id=ir.torretra.dubsman1", rate.getDataString());
        // The drawer is closed and opened again so the row is rebuilt and its badge shows the
        // stored 0.
        TestUtil.animate(main.findViewById(R.id.main_drawerLayout), 1000);
        openDrawer(main);
        assertTrue(TestUtil.texts(drawerRow(main, R.string.ContactButtonStar)).contains("0"));
    }
}
