/*
 * Exercises the online dubs tab and the VideoOnline player against a real server, switching
 * network state and server reachability through the static fields of Network. Each test starts
 * from an emptied VideoListFragment.videos and a cleared starsChanged flag. It launches Main and
 * waits through waitLoaded until the list holds at least the wanted count and no load task is
 * running. Helpers find a dub's cell by its id tag, open its popup menu through the newest window,
 * and route the shared HTTP client to a closed port to make requests fail. The @After step puts
 * network and server back so the next test starts online.
 */
package ir.torretra.dubsman1.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.torretra.dubsman1.Network;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.TestUtil;
import ir.torretra.dubsman1.ValueUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import androidx.test.platform.app.InstrumentationRegistry;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class OnlineDubsTest {
    /**
     * The tests set this Setting key true before checking the download path and false before
     * checking the streamed play through the menu.
     */
    private static final String DOWNLOAD = "nC6Hm3Lh9oQ==";

    @Before
    public void freshProcess() {
        // The list is the process's static; each test stands for a fresh start of the app.
        VideoListFragment.videos.clear();
        // starsChanged is static too, so a star set by an earlier test would otherwise carry over
        // into this one.
        VideoOnline.starsChanged = false;
        TestUtil.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void networkBack() throws Exception {
        // Both helpers write statics of Network that outlive the test; without this, a test that
        // failed midway would leave the next one offline or unable to reach the server.
        network(true);
        serverDown(false);
    }

    @Test
    public void tabLoadsFirstPageThenNextOnScrollAndStarOrder() throws Exception {
        Main main = start();
        ListView list = (ListView) main.findViewById(R.id.tab3_listView);
        // The static list and the adapter count differ here: 10 dubs against 5 adapter rows.
        assertEquals(10, VideoListFragment.videos.size());
        assertEquals(5, list.getAdapter().getCount());
        VideoItem first = video(0);
        assertEquals(ValueUtils.formatThousands(first.stars), star(list, first.videoId).getText().toString());
        File thumb = new File(VideoOnline.videoDirPath, "v" + first.videoId + ".jpg");
        // The thumbnail is written to videoDirPath as v<id>.jpg and then shown, so both the file
        // and the cell's drawable must appear before the test goes on.
        TestUtil.waitFor("thumbnail", () -> thumb.length() > 0
                && ((ImageView) cell(list, first.videoId).findViewById(R.id.item_tab3_image_thum)).getDrawable() != null);

        // Selecting the last row acts as a scroll to the end, which starts the next page. Waiting
        // for 11 asks only that at least one more dub arrived.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitLoaded(main, 11);
        // Ids fall strictly from each dub to the next, across the page boundary as well.
        for (int i = 1; i < VideoListFragment.videos.size(); i++) assertTrue(video(i).videoId < video(i - 1).videoId);

        // The star radio reloads from scratch sorted by stars, so the wait drops back to 10. The
        // order is non-increasing, so ties are allowed.
        main.findViewById(R.id.tab3_radio_star).performClick();
        waitLoaded(main, 10);
        for (int i = 1; i < 10; i++) assertTrue(video(i).stars <= video(i - 1).stars);
    }

    @Test
    public void offlineOrFailingServerShowsMessageAndRefreshReloads() throws Exception {
        // With no active network the fragment shows the no-internet text and its refresh button
        // instead of loading.
        network(false);
        Main main = (Main) TestUtil.launch();
        TextView empty = (TextView) main.findViewById(R.id.tab3_text_empty);
        View refresh = main.findViewById(R.id.tab3_button_refresh);
        assertEquals(main.getString(R.string.NetworkNoInternet), empty.getText().toString());
        assertEquals(View.VISIBLE, refresh.getVisibility());

        network(true);
        // With the network on but the server unreachable, the connect-error text appears. The wait
        // polls until refresh is visible again, which marks the end of the failed load.
        serverDown(true);
        refresh.performClick();
        TestUtil.waitFor("error", () -> refresh.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.NetworkErrorConnect), empty.getText().toString());
        serverDown(false);
        refresh.performClick();
        // A successful reload hides the refresh button.
        waitLoaded(main, 10);
        assertEquals(View.GONE, refresh.getVisibility());
    }

    @Test
    public void menuPlaysStreamAndIgnoreKeepsDubOut() throws Exception {
        Setting.putBoolean(DOWNLOAD, false);
        Main main = start();
        ListView list = (ListView) main.findViewById(R.id.tab3_listView);
        VideoItem first = video(0);
        // With no local file for this dub, the Play row must point the VideoView at the server URI
        // checked below.
        new File(VideoOnline.videoDirPath, "v" + first.videoId + ".mp4").delete();

        menu(main, list, first.videoId, 0);
        VideoOnline online = TestUtil.next(main, VideoOnline.class);
        assertEquals("http://api.dubs-host.example/dubsman/dubs/v" + first.videoId + ".mp4",
                shadowOf((android.widget.VideoView) online.findViewById(R.id.videoonline_video)).getVideoURIString());
        online.onBackPressed();

        // Row 1 is Ignore. Its dialog's positive button sends it, and the list then drops the dub,
        // so video(0) becomes a different object.
        menu(main, list, first.videoId, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor("ignore", () -> video(0) != first);
        assertEquals(main.getString(R.string.IgnoreSendOk), ShadowToast.getTextOfLatestToast());
        assertFalse(VideoListFragment.videos.contains(first));

        // Switching the sort away and back reloads both lists from the server, and the ignored dub
        // must not come back in them.
        main.findViewById(R.id.tab3_radio_star).performClick();
        waitLoaded(main, 10);
        main.findViewById(R.id.tab3_radio_dubs).performClick();
        waitLoaded(main, 10);
        for (Object video : VideoListFragment.videos) assertTrue(((VideoItem) video).videoId != first.videoId);
    }

    @Test
    public void downloadResumesPartialFileThenPlaysItAndBackCancels() throws Exception {
        // With this key true, the cell's button opens VideoOnline with a download task instead of
        // a stream.
        Setting.putBoolean(DOWNLOAD, true);
        Main main = start();
        ListView list = (ListView) main.findViewById(R.id.tab3_listView);
        int id = video(0).videoId;
        byte[] whole;
        // Reads the whole file straight from the server so the result can be compared byte for
        // byte.
        try (InputStream in = new URL("http://api.video-host.example/dubsman/dubs/v" + id + ".mp4").openStream()) {
            whole = in.readAllBytes();
        }
        File file = new File(VideoOnline.videoDirPath, "v" + id + ".mp4");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes only the first half, for example 1000 of 2000 bytes, leaving a partial file
            // for the task to complete.
            out.write(whole, 0, whole.length / 2);
        }
        // Clears the l<id> entry of VideoOnline.prefsEditor and commits it at once, so the
        // download starts with no stored value for it.
        VideoOnline.prefsEditor.remove("l" + id).commit();

        cell(list, id).findViewById(R.id.item_tab3_button).performClick();
        VideoOnline online = TestUtil.next(main, VideoOnline.class);
        // downloadTask turns null when the download ends. After that the progress text must read
        // 100% and the file must equal the server's bytes exactly.
        TestUtil.waitFor("download", () -> online.downloadTask == null);
        assertEquals("100%", ((TextView) online.findViewById(R.id.videoonline_text_load)).getText().toString());
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        assertEquals(file.getPath(), shadowOf(online.videoView).getVideoPath());
        online.onBackPressed();

        cell(list, id).findViewById(R.id.item_tab3_button).performClick();
        VideoOnline again = TestUtil.next(main, VideoOnline.class);
        // A complete file needs no task: the second open plays it from disk at once.
        assertNull(again.downloadTask);
        assertEquals(file.getPath(), shadowOf(again.videoView).getVideoPath());
        again.onBackPressed();

        file.delete();
        cell(list, id).findViewById(R.id.item_tab3_button).performClick();
        // The activity is only created, and back is pressed while the task is still running. The
        // task must end as cancelled, Main's screen must be finishing, and no path is set on the
        // video view.
        VideoOnline third = Robolectric.buildActivity(VideoOnline.class, shadowOf(main).getNextStartedActivity()).create().get();
        VideoDownloadTask task = third.downloadTask;
        assertNotNull(task);
        third.onBackPressed();
        TestUtil.waitFor("cancel", () -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(task.isCancelled());
        assertTrue(third.isFinishing());
        assertNull(shadowOf(third.videoView).getVideoPath());
    }

    @Test
    public void starRoundTripChangesCountAndListShowsIt() throws Exception {
        Main main = start();
        ListView list = (ListView) main.findViewById(R.id.tab3_listView);
        int id = video(0).videoId;
        int stars = video(0).stars;
        // The stored s<id> flag tells whether this dub is already starred, so the test toggles
        // once and then back. For example, 12 stars unstarred become 13 and then 12 again, leaving
        // the server as the test found it.
        boolean starred = VideoOnline.prefs.getBoolean("s" + id, false);

        int once = stars + (starred ? -1 : 1);
        starOnce(main, list, id, !starred, once);
        main.findViewById(R.id.tab3_radio_star).performClick();
        waitLoaded(main, 10);
        main.findViewById(R.id.tab3_radio_dubs).performClick();
        waitLoaded(main, 10);
        // Back on the newest-first order, the same dub is first and carries the changed count as
        // the server now reports it.
        assertEquals(id, video(0).videoId);
        assertEquals(once, video(0).stars);

        starOnce(main, list, id, starred, stars);
    }

    @Test
    public void failedStarRevertsWithWarning() throws Exception {
        Main main = start();
        ListView list = (ListView) main.findViewById(R.id.tab3_listView);
        VideoItem first = video(0);
        cell(list, first.videoId).findViewById(R.id.item_tab3_button).performClick();
        VideoOnline online = TestUtil.next(main, VideoOnline.class);
        CheckBox box = online.starCheckBox;
        boolean checked = box.isChecked();

        // With the server unreachable, the click must come back to its old state with the
        // star-error toast.
        serverDown(true);
        box.performClick();
        TestUtil.waitFor("answer", () -> box.getVisibility() == View.VISIBLE);
        assertEquals(checked, box.isChecked());
        assertEquals(online.getString(R.string.VideoOnlineStarError), ShadowToast.getTextOfLatestToast());

        // Offline, the box reverts at once with no wait and shows the no-internet toast. The count
        // text still shows the list's original stars.
        network(false);
        box.performClick();
        assertEquals(checked, box.isChecked());
        assertEquals(online.getString(R.string.NetworkNoInternet), ShadowToast.getTextOfLatestToast());
        assertEquals(ValueUtils.formatThousands(first.stars), online.starText.getText().toString());
    }

    /** Opens the dub from its cell, checks the star box and expects it to hold, then goes back to the list. */
    private void starOnce(Main main, ListView list, int id, boolean checked, int stars) throws Exception {
        cell(list, id).findViewById(R.id.item_tab3_button).performClick();
        VideoOnline online = TestUtil.next(main, VideoOnline.class);
        CheckBox box = online.starCheckBox;
        // The box starts in the opposite state to the wanted one, so a single click reaches it.
        assertEquals(!checked, box.isChecked());
        box.performClick();
        // The box is hidden while the request runs; seeing it visible again means the answer came.
        TestUtil.waitFor("star answer", () -> box.getVisibility() == View.VISIBLE);
        assertEquals(checked, box.isChecked());
        assertEquals(ValueUtils.formatThousands(stars), online.starText.getText().toString());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming Main around the back press runs its resume step. The list row must
        // then show the new count and the full or empty star icon.
        instrumentation.callActivityOnPause(main);
        online.onBackPressed();
        instrumentation.callActivityOnResume(main);
        TestUtil.idle();
        assertEquals(ValueUtils.formatThousands(stars), star(list, id).getText().toString());
        ImageView icon = (ImageView) cell(list, id).findViewById(R.id.item_tab3_image_star);
        assertEquals(checked ? R.drawable.ic_star_full : R.drawable.ic_star_empty,
                shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static Main start() throws Exception {
        Main main = (Main) TestUtil.launch();
        // The first page is 10 dubs.
        waitLoaded(main, 10);
        return main;
    }

    private static void waitLoaded(Main main, int count) {
        ListView list = (ListView) main.findViewById(R.id.tab3_listView);
        // The adapter holds its fragment, whose loadTask is null between loads.
        VideoListFragment fragment = ((VideoAdapter) list.getAdapter()).fragment;
        TestUtil.waitFor(count + " dubs", () -> {
            // Each poll moves the clock 16 ms, so posted UI work and scroll-started loads get to
            // run while the test waits.
            TestUtil.advance(16);
            return VideoListFragment.videos.size() >= count && fragment.loadTask == null;
        });
    }

    private static VideoItem video(int i) {
        return (VideoItem) VideoListFragment.videos.get(i);
    }

    private static View cell(ListView list, int id) {
        // Each cell tags one child view with the dub id, and that child's parent is taken as the
        // whole cell.
        return (View) list.findViewWithTag(id).getParent();
    }

    private static TextView star(ListView list, int id) {
        return (TextView) cell(list, id).findViewById(R.id.item_tab3_text_star);
    }

    /** Opens a dub's popup menu and clicks its row (0 Play, 1 Ignore). */
    private static void menu(Main main, ListView list, int id, int row) {
        cell(list, id).findViewById(R.id.item_tab3_button_more).performClick();
        TestUtil.idle();
        ShadowWindowManagerImpl windows = Shadow.extract(main.getWindowManager());
        // The popup is the newest view added to the window manager, and its rows are a ListView
        // somewhere inside it.
        View popup = windows.getViews().get(windows.getViews().size() - 1);
        ListView rows = findList(popup);
        // performItemClick takes both a position and an id, and both are the row index here.
        rows.performItemClick(rows.getChildAt(row), row, row);
        TestUtil.idle();
    }

    /**
     * Searches depth first and returns the first ListView found, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void network(boolean up) throws Exception {
        // Network keeps its ConnectivityManager in a private static field, so reflection reaches
        // the same instance the app queries.
        Field field = Network.class.getDeclaredField("connectivityManager");
        field.setAccessible(true);
        ConnectivityManager cm = (ConnectivityManager) field.get(null);
        NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Up gives an active, connected mobile network. Down removes the active network and marks
        // mobile disconnected. Wi-Fi is always reported as disconnected.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, true, state) : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, up, state));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /** A server that can't be reached: the app's http client is routed to a closed port. */
    private static void serverDown(boolean down) throws Exception {
        Field field = Network.class.getDeclaredField("httpClient");
        field.setAccessible(true);
        DefaultHttpClient client = (DefaultHttpClient) field.get(null);
        // Port 9 on the local host is set as the proxy for every request of the shared client;
        // removing the parameter sends requests directly again.
        if (down) client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 9));
        else client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
    }
}
