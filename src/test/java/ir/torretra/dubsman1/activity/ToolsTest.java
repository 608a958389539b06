/*
 * Drives the Doble and Mix activities under Robolectric as a user would, and checks the mp4 files
 * they write. Each clip comes from video(), which copies a bundled 2 s clip to external storage
 * and registers its length, size, bitrate and a frame with the shadow player and metadata reader.
 * video() therefore has to run before pick() hands that path to an activity. pick() answers the
 * video picker the activity just started, and save() fills in the RenameDialog, which must be the
 * latest dialog. assertWritten() then reads the result back with IsoFile and compares its track
 * handlers and rounded length.
 */
package ir.torretra.dubsman1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;

import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.TestUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The third tab's tools: Doble re-voices a video, Mix joins several; both write into Dubs. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Before
    public void grant() {
        // Runs before every test, since all of them read and write external storage and Doble also
        // records sound.
        TestUtil.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void dobleRecordsVoiceOverPickedVideoAndSavesDub() throws Exception {
        String video = video("clip");
        Doble doble = openTool(R.string.DobleTitle, Doble.class);
        View hint = doble.findViewById(R.id.doble_text_info);
        TextView time = (TextView) doble.findViewById(R.id.doble_text_time);
        assertEquals(View.VISIBLE, hint.getVisibility());

        // With no video loaded yet, the play button is expected to open the video picker, which
        // pick answers on the next line.
        doble.playButton.performClick();
        pick(doble, video);
        assertTrue(doble.videoView.isPlayingVideo());
        TestUtil.advance(1200);
        // 1200 ms into the 2000 ms clip reads 00:01 / 00:02, and 300 ms below reads 00:00, so the
        // label shows whole seconds rounded down.
        assertEquals("00:01 / 00:02", time.getText().toString());
        doble.playButton.performClick();
        assertFalse(doble.videoView.isPlayingVideo());
        doble.seekBar.setProgress(300);
        // setProgress alone does not count as a user drag, so the test calls the end-of-drag
        // callback itself; the player then sits at 300 ms, so one unit of progress is one
        // millisecond.
        shadowOf(doble.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(doble.seekBar);
        TestUtil.idle();
        assertEquals(300, doble.videoView.getCurrentPosition());
        assertEquals("00:00 / 00:02", time.getText().toString());
        // More than five seconds have passed since the clip was picked, and by then the hint is
        // expected to have hidden itself.
        TestUtil.advance(4000);
        assertEquals(View.GONE, hint.getVisibility());

        doble.recButton.performClick();
        // Puts a real voice recording at the path the recording is read from, so the save step
        // finds a sound track to join with the clip.
        copy("voice.m4a", ListMedia.RECORDING_PATH);
        assertTrue(doble.videoView.isPlayingVideo());
        // Recording also restarts the clip, and the record button stays disabled for the first
        // second: off at 0 ms, on again after 1000 ms.
        assertFalse(doble.recButton.isEnabled());
        TestUtil.advance(1000);
        assertTrue(doble.recButton.isEnabled());
        // 1000 + 1100 = 2100 ms takes playback past the clip's 2000 ms end, after which save()
        // expects the naming dialog to be showing.
        TestUtil.advance(1100);
        // nanoTime gives a name no earlier run has used, so a file left behind cannot make
        // assertWritten pass.
        String name = "dub" + System.nanoTime();
        save(doble, R.string.DobleSaveTitle, name);
        TestUtil.next(doble, Main.class);
        // The dub is expected to hold the video track, then the sound track, and to last the
        // clip's 2 s.
        assertWritten(name, 2, "vide", "soun");
    }

    @Test
    public void mixListsLoopsDeletesAndJoinsVideos() throws Exception {
        String[] paths = {video("first"), video("second"), video("third")};
        Mix mix = openTool(R.string.MixTitle, Mix.class);
        ListView list = (ListView) mix.findViewById(R.id.mix_listView);
        // Rows exist only after a frame has been laid out; with no videos the list shows a single
        // row holding the MixNoVideo text.
        layout(list);
        assertEquals(Arrays.asList(mix.getString(R.string.MixNoVideo)), TestUtil.texts(list));
        for (String path : paths) {
            mix.findViewById(R.id.mix_button_add).performClick();
            pick(mix, path);
        }
        layout(list);
        // The row reads the registered metadata: 2000 ms as 00:02, 64 and 64 as 64x64, and 25148
        // bps as 25 kbps; the name drops the .mp4 extension.
        assertEquals(Arrays.asList("1", "first", "00:02", "64x64", "25 kbps"), TestUtil.texts(list.getChildAt(0)));
        ImageView thumbnail = (ImageView) list.getChildAt(0).findViewById(R.id.item_mix_image_thum);
        // The thumbnail shows up after the row, so it is polled for; the only frame registered is
        // the one video() adds at 1 s.
        TestUtil.waitFor("the thumbnail", () -> thumbnail.getDrawable() != null);

        List<Integer> played = new ArrayList<Integer>();
        // The list plays as a loop: the index is sampled before each 2 s step, one clip's length,
        // so four samples give 0, 1, 2 and then wrap back to 0.
        for (int i = 0; i < 4; i++) {
            played.add(mix.selectedIndex);
            assertTrue(mix.videoView.isPlayingVideo());
            TestUtil.advance(2000);
        }
        assertEquals(Arrays.asList(0, 1, 2, 0), played);

        // A ListView builds views only for the rows on screen, so after scrolling to the third
        // video the test takes the last child rather than child 2.
        list.setSelection(2);
        layout(list);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals(Arrays.asList("3", "third", "00:02", "64x64", "25 kbps"), TestUtil.texts(last));
        last.findViewById(R.id.item_mix_button_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove \"third\" from the list?", shadowOf(ask).getMessage().toString());
        // Confirming removes the row: two videos remain, and no row reads third.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout(list);
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(TestUtil.texts(list).contains("third"));

        // With two videos, the fewest allowed, saving asks for a name.
        mix.findViewById(R.id.mix_button_save).performClick();
        String name = "mix" + System.nanoTime();
        save(mix, R.string.MixSaveTitle, name);
        TestUtil.next(mix, Main.class);
        // Two 2 s clips join into 4 s; here the sound track comes first, the reverse of the Doble
        // dub.
        assertWritten(name, 4, "soun", "vide");
    }

    @Test
    public void mixSavesOnlyTwoToTenVideos() throws Exception {
        Mix mix = Robolectric.buildActivity(Mix.class).setup().get();
        // Tries to save at 1, 10 and 11 videos, adding clips v0 to v10 in between; only 10 may
        // open the naming dialog, while 1 and 11 get the MixListMin message.
        int[] saveAt = {1, 10, 11};
        int count = 0;
        for (int target : saveAt) {
            while (count < target) {
                mix.findViewById(R.id.mix_button_add).performClick();
                // count++ inside the name gives every added clip its own file.
                pick(mix, video("v" + count++));
            }
            mix.findViewById(R.id.mix_button_save).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (target == 10) {
                assertTrue(dialog instanceof RenameDialog);
                assertEquals(mix.getString(R.string.MixSaveTitle), shadowOf(dialog).getTitle());
            } else {
                assertEquals(mix.getString(R.string.MixListMin), shadowOf((AlertDialog) dialog).getMessage().toString());
            }
            dialog.dismiss();
        }
    }

    @Test
    public void savingWarnsWhenNothingCanBeJoined() throws Exception {
        Doble doble = Robolectric.buildActivity(Doble.class).setup().get();
        doble.playButton.performClick();
        pick(doble, video("clip"));
        // Without a recording file there is nothing to join: saving must toast CameraError2, start
        // no activity and write no file.
        new File(ListMedia.RECORDING_PATH).delete();
        doble.recButton.performClick();
        // 2100 ms takes the 2000 ms clip to its end, as in the first test, so the naming dialog is
        // up.
        TestUtil.advance(2100);
        String name = "dub" + System.nanoTime();
        save(doble, R.string.DobleSaveTitle, name);
        assertEquals(doble.getString(R.string.CameraError2), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(doble).getNextStartedActivity());
        assertFalse(new File(FileUtils.dubsManDir + "Dubs", name + ".mp4").exists());
        // A recording whose first track is no sound: nothing is written either.
        Doble again = Robolectric.buildActivity(Doble.class).setup().get();
        again.playButton.performClick();
        pick(again, video("clip"));
        copy("clip.mp4", ListMedia.RECORDING_PATH);
        again.recButton.performClick();
        TestUtil.advance(2100);
        // Clears the first attempt's toast, so the check below can only pass on a toast from this
        // attempt; the same name is reused because nothing was written under it.
        ShadowToast.reset();
        save(again, R.string.DobleSaveTitle, name);
        assertEquals(doble.getString(R.string.CameraError2), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(FileUtils.dubsManDir + "Dubs", name + ".mp4").exists());

        Mix mix = Robolectric.buildActivity(Mix.class).setup().get();
        String broken = video("broken");
        // Cuts the copied clip to its first 3000 bytes, while the metadata registered by video()
        // still describes a 2 s 64x64 clip, so the list accepts it and only the join fails.
        Files.write(new File(broken).toPath(), Arrays.copyOf(Files.readAllBytes(new File(broken).toPath()), 3000));
        for (String path : new String[]{video("good"), broken}) {
            mix.findViewById(R.id.mix_button_add).performClick();
            pick(mix, path);
        }
        mix.findViewById(R.id.mix_button_save).performClick();
        save(mix, R.string.MixSaveTitle, "none");
        // The join ends some time after the click, so the MixError toast is polled for; afterwards
        // Mix must stay open and start nothing.
        TestUtil.waitFor("the warning", () -> mix.getString(R.string.MixError).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mix.isFinishing());
        assertNull(shadowOf(mix).getNextStartedActivity());
    }

    /** Opens a tool from the third tab's tools cells, as a user taps it. */
    private static <T extends Activity> T openTool(int title, Class<T> type) throws Exception {
        // Launches Main and moves its pager to page 2, the third tab.
        Main main = (Main) TestUtil.launch();
        ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(2);
        TestUtil.idle();
        ListView grid = (ListView) main.findViewById(R.id.tab2_listView);
        // Scrolls to the end of the tools list so the last cells have views that find can reach.
        grid.setSelection(grid.getCount() - 1);
        layout(grid);
        // find returns the view showing the title; its parent is the cell that takes the click.
        View cell = TestUtil.find(grid, main.getString(title));
        ((View) cell.getParent()).performClick();
        // Expects the click to have started an activity of the requested type, and returns that
        // activity.
        return TestUtil.next(main, type);
    }

    /** Lets the window lay out its views on the next frame. */
    private static void layout(View view) {
        TestUtil.advance(20);
    }

    /** A real 2 s, 64x64 video on the device, known to the player and the metadata reader. */
    private static String video(String name) throws Exception {
        // Clips live in the device's Movies folder; a reused name overwrites the earlier file.
        String path = FileUtils.externalStoragePath + "/Movies/" + name + ".mp4";
        copy("clip.mp4", path);
        // Duration 2000 ms and no preparation delay, so the shadow player prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        // 25148 bps, which the Mix row shows as 25 kbps.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "25148");
        // One 64x64 frame at 1 000 000 µs, that is 1 s, since frame times are in microseconds.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        return path;
    }

    private static void copy(String resource, String path) throws Exception {
        // Creates the folders first, since Files.copy does not.
        new File(path).getParentFile().mkdirs();
        // Resources come from the test classpath under /tools/; a missing one gives a null stream,
        // and Files.copy then throws NullPointerException, failing the test.
        try (InputStream in = ToolsTest.class.getResourceAsStream("/tools/" + resource)) {
            Files.copy(in, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The system's video picker, answered with the file. */
    private static void pick(Activity activity, String path) {
        // The picker request must be the activity's latest start for result.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // startActivityForResult also lands in the plain started list, and taking it from there
        // keeps later getNextStartedActivity calls from returning the picker.
        assertEquals(asked.intent, shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals("video/*", asked.intent.getType());
        // Delivers RESULT_OK with the file's Uri, as the picker would.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        // Runs whatever the activity queued on the main looper in answer.
        TestUtil.idle();
    }

    /** Names the file in the RenameDialog that asks, and waits for the task to end. */
    private static void save(Activity activity, int title, String name) {
        // The naming dialog must be the latest one and carry the tool's save title.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RenameDialog);
        assertEquals(activity.getString(title), shadowOf(dialog).getTitle());
        ((EditText) dialog.findViewById(R.id.dialog_rename_editText)).setText(name);
        dialog.findViewById(R.id.dialog_rename_button).performClick();
        // The latest dialog, whether the naming dialog or one the save shows after it, must stop
        // showing before the file checks run.
        TestUtil.waitFor("the task", () -> !((Dialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    private static void assertWritten(String name, long seconds, String... handlers) throws Exception {
        // Saved files go to the Dubs folder under the app's directory, named as typed plus .mp4.
        File file = new File(FileUtils.dubsManDir + "Dubs", name + ".mp4");
        assertTrue(file + " written", file.exists());
        try (IsoFile iso = new IsoFile(file.getPath())) {
            List<String> tracks = new ArrayList<String>();
            for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
                // Handler types such as vide and soun are gathered in the file's track order.
                tracks.add(track.getMediaBox().getHandlerBox().getHandlerType());
            }
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            // Length in seconds is duration over timescale, e.g. 4000 / 1000 = 4.0; it is rounded,
            // so a few milliseconds more or less in the join still match.
            double length = (double) header.getDuration() / header.getTimescale();
            System.out.println(file.getName() + ": tracks " + tracks + ", length " + length + " s");
            assertEquals(Arrays.asList(handlers), tracks);
            assertEquals(seconds, Math.round(length));
        }
    }
}
