/*
 * Drives the launcher activity under Robolectric to check its startup layout and its two ways of
 * leaving by the back button. The first test grants storage access and launches Main through
 * TestUtil. It checks the four-page pager and its four tab views, opens the drawer and reads its
 * rows, and then presses back twice: once to close the drawer and once to show a dialog whose
 * positive button ends the app. The second test turns a Setting flag off and expects two back
 * presses in a row to finish Main with no dialog.
 */
package ir.torretra.dubsman1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void launcherShowsTabsAndDrawerAndBackAsksToExit() throws Exception {
        TestUtil.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Main main = (Main) TestUtil.launch();

        assertNotNull(main.findViewById(R.id.main_laye_background).getBackground());
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // The pager opens on its second page, not the first. Pages 0 and 3 are then built directly
        // through the adapter so their fragment types can be checked without swiping.
        assertEquals(1, pager.getCurrentItem());
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_action_bar);
        assertEquals(4, tabs.getChildCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof VideoTabFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 3) instanceof SocialFragment);

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawerLayout);
        main.findViewById(R.id.main_button_home).performClick();
        // The drawer slides open over time, so it gets 1000 ms of animation before isDrawerOpen is
        // read.
        TestUtil.animate(drawer, 1000);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        String gems = ((TextView) main.findViewById(R.id.main_drawer_text_gem)).getText().toString();
        // Either of the two counts is accepted, so the assertion holds whichever one this launch
        // shows.
        assertTrue(gems, gems.equals("30") || gems.equals("40"));
        assertTrue(((TextView) main.findViewById(R.id.main_drawer_text_version)).getText().toString().startsWith("Version: "));
        ListView rows = (ListView) main.findViewById(R.id.main_drawer_listView);
        assertEquals(9, rows.getAdapter().getCount());

        // The first back press only closes the open drawer. Main must still be running for the
        // second press to reach the exit dialog.
        main.onBackPressed();
        TestUtil.animate(drawer, 1000);
        assertTrue(!drawer.isDrawerOpen(Gravity.LEFT));
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive click runs inside assertExits, which expects the app to exit; idle lets the
        // click's queued work run before that is checked.
        TestUtil.assertExits(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestUtil.idle();
        });
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithoutConfirmTwiceWithinTwoSecondsExits() throws Exception {
        // With this Setting key false, the first back press must leave Main running and the one
        // sent right after must exit it.
        Setting.putBoolean("th4fhumf2dr4==", false);
        Main main = (Main) TestUtil.launch();
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        TestUtil.assertExits(main::onBackPressed);
        assertTrue(main.isFinishing());
    }
}
