/*
 * Tests the app's update check against an HTTP service whose answer each test sets through
 * standIn, resetting it to a new-version answer after every test. Traced through the tests, (1, 2)
 * offers a new version, (1, 1) finds none, (0, 2) fails, and (2, 2), a minimum above the app,
 * forces the dialog at launch. A check runs either from the Contact screen's button, whose dialog
 * the tests follow with waitForMessage, or as the daily check that a Wi-Fi broadcast starts.
 * networkUp waits for that daily check by reading UpdateChecker's private static checking flag.
 */
package ir.torretra.dubsman1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.TestUtil;
import ir.torretra.dubsman1.UpdateChecker;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
    /** Sets the update stand-in's answer; versionUpdate 0 makes the check fail. */
    private static void standIn(int versionUpdate, int versionNew) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.examplesoft.example/updates/set?AppName=ir.torretra.dubsman1"
                + "&VersionUpdate=" + versionUpdate + "&VersionNew=" + versionNew).openConnection();
        // The service must accept the new answer, or the test fails here rather than later on a
        // puzzling dialog.
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }

    @After
    public void restoreStandIn() throws Exception {
        // Puts back the new-version answer after each test, whatever the test set last.
        standIn(1, 2);
    }

    /** The network comes up: the manifest's Network receiver starts the daily check; waits for its end. */
    private static void networkUp() throws Exception {
        TestUtil.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // checking is private and static, so it is read by reflection with a null target; the wait
        // ends once it is false.
        java.lang.reflect.Field checking = UpdateChecker.class.getDeclaredField("checking");
        checking.setAccessible(true);
        TestUtil.waitFor("daily check", () -> {
            try {
                return !checking.getBoolean(null);
            } catch (IllegalAccessException e) {
                // A reflection failure fails the test at once instead of being polled again.
                throw new AssertionError(e);
            }
        });
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void waitForMessage(Dialog dialog, int res) {
        String message = dialog.getContext().getString(res);
        // The answer arrives after the click, so the text view is polled until it shows the
        // message.
        TestUtil.waitFor(message, () -> text(dialog, R.id.update_textView).equals(message));
    }

    /** Clicks the view, expects the app to exit with 0 and returns the data of the intent it started. */
    private static String clickAndExit(Main main, View view) {
        TestUtil.assertExits(view::performClick);
        // Pops the intent the click started, so each call in a row returns its own link.
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    @Test
    public void updateCheckShowsEachOutcomeOfTheStandIn() throws Exception {
        // Reaches Contact through Main's drawer, as a user would.
        Contact contact = SettingsContactHelpTest.openFromDrawer((Main) TestUtil.launch(), R.string.ContactTitle, Contact.class);
        View check = contact.findViewById(R.id.contact_button_update);
        standIn(1, 2);
        check.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While connecting, the text begins with NetworkConnecting and the button reads Cancel.
        assertTrue(text(dialog, R.id.update_textView).startsWith(contact.getString(R.string.NetworkConnecting)));
        assertEquals(contact.getString(R.string.Cancel), text(dialog, R.id.update_button));
        waitForMessage(dialog, R.string.UpdateInfoNew);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_laye_server).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_laye_telegram).getVisibility());
        // No market package is installed in this test and the market row stays gone; the next test
        // installs one.
        assertEquals(View.GONE, dialog.findViewById(R.id.update_laye_market).getVisibility());
        // Once the answer is shown, the dialog's button closes it.
        dialog.findViewById(R.id.update_button).performClick();
        assertFalse(dialog.isShowing());

        standIn(1, 1);
        check.performClick();
        dialog = ShadowDialog.getLatestDialog();
        waitForMessage(dialog, R.string.UpdateNotFound);
        // With nothing newer, the button reads Ok and closes the dialog.
        assertEquals(contact.getString(R.string.Ok), text(dialog, R.id.update_button));
        dialog.findViewById(R.id.update_button).performClick();
        assertFalse(dialog.isShowing());

        standIn(0, 2);
        check.performClick();
        dialog = ShadowDialog.getLatestDialog();
        waitForMessage(dialog, R.string.NetworkErrorConnect);
        // A failed check turns the button into Refresh, which reruns the check in the same dialog;
        // the service is set back to (1, 2) first, so the rerun finds the new version.
        assertEquals(contact.getString(R.string.UpdateButtonRefresh), text(dialog, R.id.update_button));
        standIn(1, 2);
        dialog.findViewById(R.id.update_button).performClick();
        waitForMessage(dialog, R.string.UpdateInfoNew);
    }

    @Test
    public void storedNewVersionShowsDrawerButtonWhoseOfferRowsOpenTheirLinkAndLeave() throws Exception {
        // Installs a market package with a label, which the market button is expected to show
        // after the UpdateGetMarket text.
        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        bazaar.applicationInfo = new android.content.pm.ApplicationInfo();
        bazaar.applicationInfo.nonLocalizedLabel = "Bazaar";
        shadowOf(TestUtil.app().getPackageManager()).installPackage(bazaar);
        standIn(1, 2);
        // The daily check stores the (1, 2) answer before Main starts.
        networkUp();

        Main main = (Main) TestUtil.launch();
        // A minimum of 1 forces nothing, so launching shows no dialog; the stored answer only
        // shows the drawer's update button.
        assertEquals(null, ShadowDialog.getLatestDialog());
        SettingsContactHelpTest.openDrawer(main);
        assertEquals(View.VISIBLE, main.updateButton.getVisibility());
        main.updateButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.UpdateInfoNew), text(dialog, R.id.update_textView));
        assertEquals(main.getString(R.string.UpdateGetMarket) + " Bazaar", text(dialog, R.id.update_button_market));
        // Each row must make the app exit with status 0 after starting its link: the market one
        // points at the app's id, then come the server download and the messenger link.
        assertEquals("bazaar://details?id=ir.torretra.dubsman1", clickAndExit(main, dialog.findViewById(R.id.update_button_market)));
        assertEquals("http://downloads.example/Apps/Dubsman-bazaar.apk", clickAndExit(main, dialog.findViewById(R.id.update_button_server)));
        assertTrue(clickAndExit(main, dialog.findViewById(R.id.update_button_telegram)).startsWith("tg://resolve"));
    }

    @Test
    public void storedMinimumAboveTheAppForcesTheDialogAtStart() throws Exception {
        // A minimum of 2 lies above the app, so the dialog opens by itself at launch.
        standIn(2, 2);
        networkUp();
        TestUtil.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(R.string.UpdateInfoNew), text(dialog, R.id.update_textView));
        // The dialog cannot be cancelled and has no button, and back leaves it showing.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_button).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dailyCheckStoresOnlyAnAnswerAndOnlyOnceADay() throws Exception {
        // A failed check stores nothing, so no new version is known yet.
        standIn(0, 2);
        networkUp();
        assertFalse(UpdateChecker.hasNewVersion());
        standIn(1, 2);
        // A good answer is stored, so the new version is now known.
        networkUp();
        assertTrue(UpdateChecker.hasNewVersion());
        standIn(1, 1);
        // A third broadcast with (1, 1) changes nothing, since the check is not repeated that day,
        // so the stored new version stays.
        networkUp();
        assertTrue(UpdateChecker.hasNewVersion());
    }
}
