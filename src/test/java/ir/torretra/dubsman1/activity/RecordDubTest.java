/*
 * Runs the record-a-dub flow under Robolectric: picking a sound, recording over it in CameraView,
 * reviewing and saving in PlayRec, and managing saved dubs in Main's first tab. setUp grants
 * camera and storage access, points external storage at the app's fixed path, and empties the app
 * folders and FileProvider's cache. It also makes every media player report a 3000 ms sound and
 * registers a back and a front camera. The bundled camera.mp4 is copied where the recorder writes,
 * so the merge step has real video to combine with the sound. Helpers tap text, choose popup items
 * by title, fill the rename dialog and answer alerts, always idling the looper afterwards.
 */
package ir.torretra.dubsman1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.TestUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecordDubTest {
    /**
     * This is the duration every shadowed MediaPlayer reports. The clock advances below count the
     * end of recording from it.
     */
    private static final int SOUND_MS = 3000;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        TestUtil.grant(STORAGE);
        TestUtil.grant(CAMERA);
        // The app's folders are statics made once for all tests here: the device keeps them, emptied,
        // and FileProvider, which keeps the roots it found first, finds them there again.
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(FileUtils.externalStoragePath));
        // Emptying the static cache makes FileProvider build its roots again on its next use.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        FileUtils.deleteRecursively(new File(FileUtils.dubsManDir));
        FileUtils.deleteRecursively(new File(VideoTabFragment.thumbnailDir));
        new File(FileUtils.filesDirPath).mkdirs();
        // Every data source gets the same info: 3000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Ids 0 and 1 get facing values 0 and 1, which are CAMERA_FACING_BACK and
            // CAMERA_FACING_FRONT.
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    @Test
    public void cameraRecordsWhileTheSoundPlaysThenMergesAndOpensPlayRec() throws Exception {
        CameraView camera = openCamera();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera.camera).isPreviewing());
        TestUtil.waitFor("waveform", () -> camera.totalWidth > 0);

        // The clip is in place before recording starts, so the file exists when the recording is
        // merged.
        put(video(), CameraView.OUTPUT_PATH);
        camera.recButton.performClick();
        // At 300 ms the countdown shows 3. At 2700 ms the recorder is recording and the sound
        // plays, and 600 ms later the recording layout is visible.
        TestUtil.advance(300);
        assertEquals(camera.getString(R.string.CameraReady) + " 3…", camera.timerText.getText().toString());
        TestUtil.advance(2400);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(camera.recorder).getState());
        assertTrue(camera.player.isPlaying());
        TestUtil.advance(600);
        assertEquals(View.VISIBLE, camera.recLayout.getVisibility());

        // Another SOUND_MS carries the sound to its end, which stops recording and starts the
        // merge.
        TestUtil.advance(SOUND_MS);
        TestUtil.waitFor("PlayRec", () -> shadowOf(camera).peekNextStartedActivity() != null);
        String merged = shadowOf(camera).peekNextStartedActivity().getStringExtra("Path");
        String handlers = "";
        // The merged file must hold one video track and then one sound track; each handler code is
        // joined with a trailing space.
        for (Track track : MovieCreator.build(merged).getTracks()) handlers += track.getHandler() + " ";
        assertEquals("vide soun ", handlers);
        assertEquals(merged, shadowOf(TestUtil.next(camera, PlayRec.class).videoView).getVideoPath());
    }

    @Test
    public void playRecPlaysSeeksAndSavesTheDubThatTheFirstTabThenLists() throws Exception {
        PlayRec playRec = record(openCamera());
        assertTrue(playRec.videoView.isPlaying());
        // The merged file's duration is 3000 ms, so the timer reads 00:03 from the start.
        assertEquals("00:00 / 00:03", playRec.timeText.getText().toString());
        // After 2600 ms of playback the play button is hidden.
        TestUtil.advance(2600);
        assertEquals(View.GONE, playRec.playButton.getVisibility());
        // A down and up pair at half the bar's width seeks near the middle, for example 1500 of
        // 3000 ms, which shows as 00:01. The video must be at the bar's progress.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            playRec.seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, playRec.seekBar.getWidth() / 2f, 5, 0));
        }
        assertEquals("00:01 / 00:03", playRec.timeText.getText().toString());
        assertEquals(playRec.seekBar.getProgress(), playRec.videoView.getCurrentPosition());
        // The button now pauses the video and shows the play icon.
        playRec.playButton.performClick();
        assertFalse(playRec.videoView.isPlaying());
        assertEquals(R.drawable.ic_video_play, shadowOf(playRec.playButton.getDrawable()).getCreatedFromResId());

        playRec.findViewById(R.id.play_rec_button_menu).performClick();
        chooseMenuItem(playRec.getString(R.string.MenuSave));
        name((RenameDialog) ShadowDialog.getLatestDialog(), "My dub");
        assertTrue(new File(dub("My dub")).exists());
        Intent scan = null;
        // The last media-scanner broadcast must point at the saved file.
        for (Intent sent : shadowOf(TestUtil.app()).getBroadcastIntents()) if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) scan = sent;
        assertEquals(Uri.fromFile(new File(dub("My dub"))), scan.getData());
        // After saving, the recording's own path is gone, and PlayRec finishes into Main, whose
        // first tab lists the new name.
        assertFalse(new File(playRec.path).exists());
        assertTrue(playRec.isFinishing());
        VideoTabFragment tab = firstTab(TestUtil.next(playRec, Main.class));
        assertTrue(TestUtil.texts(tab.getView()).contains("My dub"));
    }

    @Test
    public void firstTabListsDubsAfterPermissionWithThumbnailsBadgeAndLoopsOneThenAnother() throws Exception {
        putDub("One");
        putDub("Two");
        // A receiver for the badge action is registered so the app finds one when it sends its
        // count.
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Badges");
        ShadowPackageManager packages = shadowOf(TestUtil.app().getPackageManager());
        packages.addReceiverIfNotPresent(launcher);
        packages.addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        // Main starts without storage access. Granting it and then calling the result handler with
        // code 10 and two grants (0 is PERMISSION_GRANTED) lets the tab load.
        shadowOf(TestUtil.app()).denyPermissions(STORAGE);
        Main main = (Main) TestUtil.launch();
        TestUtil.grant(STORAGE);
        main.onRequestPermissionsResult(10, STORAGE, new int[] {0, 0});

        VideoTabFragment tab = firstTab(main);
        assertTrue(TestUtil.texts(tab.getView()).containsAll(java.util.Arrays.asList("One", "Two")));
        TestUtil.waitFor("thumbnails", () -> thumbnail(tab, "One") != null && thumbnail(tab, "Two") != null);
        Intent badge = null;
        for (Intent sent : shadowOf(TestUtil.app()).getBroadcastIntents()) if (sent.hasExtra("badge_count")) badge = sent;
        // The last broadcast carrying badge_count must report the two dubs.
        assertEquals(2, badge.getIntExtra("badge_count", 0));
        MediaPlayer player = tvPlayer(tab);
        assertTrue(player.isLooping() && player.isPlaying());
        // Whichever dub plays first, the test taps the other one and expects the player to switch
        // to it and keep playing.
        String other = shadowOf(player).getDataSource().equals(DataSource.toDataSource(dub("One"))) ? "Two" : "One";
        tap(tab.getView(), other);
        assertEquals(DataSource.toDataSource(dub(other)), shadowOf(tvPlayer(tab)).getDataSource());
        assertTrue(tvPlayer(tab).isPlaying());

        // The info dialog's text must contain the Dubs folder path on its own line.
        tab.infoButton.performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tab1_info_text)).getText().toString()
                .contains("\n" + FileUtils.dubsManDir + "Dubs\n"));
    }

    @Test
    public void dubMenuRenamesPlaysWithSharesSendsAndDeletes() throws Exception {
        putDub("One");
        File thumbnail = new File(VideoTabFragment.thumbnailDir, "One.jpg");
        VideoTabFragment tab = firstTab((Main) TestUtil.launch());
        // The thumbnail is made in the background, so the test waits for it before the rename is
        // checked to move it.
        TestUtil.waitFor("thumbnail", thumbnail::exists);

        menu(tab, "One", R.string.RenameTitle);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        assertEquals("One", rename.nameEdit.getText().toString());
        name(rename, "Renamed");
        // Renaming moves both the dub and its thumbnail to the new name.
        assertTrue(new File(dub("Renamed")).exists() && !thumbnail.exists());
        assertTrue(new File(VideoTabFragment.thumbnailDir, "Renamed.jpg").exists());
        assertTrue(TestUtil.texts(tab.getView()).contains("Renamed"));

        // Play with sends a VIEW intent of type video/mp4 whose data ends in the renamed file.
        // Share wraps an intent whose stream is that same URI.
        Intent open = menu(tab, "Renamed", R.string.MenuPlayWith);
        assertEquals(Intent.ACTION_VIEW + " video/mp4", open.getAction() + " " + open.getType());
        assertTrue(open.getDataString().endsWith("/Dubs/Renamed.mp4"));
        Intent share = menu(tab, "Renamed", R.string.MenuShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(open.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(menu(tab, "Renamed", R.string.MenuSend).getDataString().startsWith("tg://resolve?domain="));

        menu(tab, "Renamed", R.string.Delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting removes the file and its thumbnail, shows the empty-list text, and leaves the
        // tab with no player.
        TestUtil.advance(50);
        assertFalse(new File(dub("Renamed")).exists());
        assertFalse(new File(VideoTabFragment.thumbnailDir, "Renamed.jpg").exists());
        assertTrue(TestUtil.texts(tab.getView()).contains(tab.getString(R.string.Tab1ListEmpty)));
        assertNull(tvPlayer(tab));
    }

    @Test
    public void backAsksToSaveFirstAndNoLeavesTheRecordingUnsaved() throws Exception {
        String rec = FileUtils.externalStoragePath + "/Rec.mp4";
        put(video(), rec);
        PlayRec playRec = Robolectric.buildActivity(PlayRec.class,
                new Intent(TestUtil.app(), PlayRec.class).putExtra("Path", rec)).setup().get();

        // Back first asks whether to save. The positive answer opens the rename dialog and keeps
        // PlayRec open.
        playRec.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && !playRec.isFinishing());

        dialog.dismiss();
        // The negative answer finishes without saving: the recording stays at its path and nothing
        // else is started.
        playRec.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(playRec.isFinishing() && new File(rec).exists());
        assertNull(shadowOf(playRec).getNextStartedActivity());
    }

    @Test
    public void cameraAsksForItsPermissionKeepsItsSettingsTurnsItsControlsAndWarnsWhenMergeFails() throws Exception {
        shadowOf(TestUtil.app()).denyPermissions(CAMERA);
        CameraView camera = startCamera();
        // Without camera permission the activity asks for it and opens no camera until the result
        // arrives with code 1.
        assertEquals(CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(camera.camera);
        TestUtil.grant(CAMERA);
        camera.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(camera.camera).isPreviewing());

        // Flash, timer and the facing camera are toggled here. A new CameraView must then come
        // back with flash on, timer off and the front camera.
        camera.flashButton.performClick();
        camera.timerButton.performClick();
        camera.switchButton.performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // An orientation of 90 degrees turns the record button to 270, which is 360 minus 90.
        camera.orientationListener.onOrientationChanged(90);
        assertEquals(270f, camera.recButton.getRotation(), 0f);
        CameraView again = startCamera();
        assertEquals(R.drawable.ic_camera_flash_on, shadowOf(again.flashButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_camera_timer_off, shadowOf(again.timerButton.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        // With no output file to merge, the end of the sound must bring the CameraError2 toast.
        new File(CameraView.OUTPUT_PATH).delete();
        again.recButton.performClick();
        assertTrue(again.recording);
        TestUtil.advance(SOUND_MS);
        String warning = again.getString(R.string.CameraError2);
        TestUtil.waitFor("warning", () -> warning.equals(ShadowToast.getTextOfLatestToast()));

        // With a single camera left (id 0, whose facing defaults to 0, the back camera), switching
        // must report that there is no front camera.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        again.switchButton.performClick();
        assertEquals(again.getString(R.string.DeviceNoFrontCamera), ShadowToast.getTextOfLatestToast());
    }

    /** Main -> the third tab -> the first dub group -> its first sound: the camera. */
    private static CameraView openCamera() throws Exception {
        Main main = (Main) TestUtil.launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
        // Page 2 holds the dub groups, and tapping the first group opens ListMedia.
        pager.setCurrentItem(2);
        TestUtil.idle();
        tap(pager, main.getString(R.string.Tab2Dubs1));
        ListMedia list = TestUtil.next(main, ListMedia.class);
        String sound = list.getString(R.string.D1_Hello);
        // The list fills in after start, so the test waits for the sound's row before tapping it.
        TestUtil.waitFor("sounds", () -> TestUtil.find(list.listView, sound) != null);
        tap(list.listView, sound);
        TestUtil.waitFor("camera", () -> shadowOf(list).peekNextStartedActivity() != null);
        return TestUtil.next(list, CameraView.class);
    }

    /** The camera for the first dub group's sound, as ListMedia starts it. */
    private static CameraView startCamera() throws Exception {
        // Copies the asset to ListMedia's recording path and passes that path as M4aPath, the way
        // ListMedia starts the camera.
        put(TestUtil.app().getAssets().open("media/D1/Hello.m4a"), ListMedia.RECORDING_PATH);
        CameraView camera = Robolectric.buildActivity(CameraView.class, new Intent(TestUtil.app(), CameraView.class)
                .putExtra("M4aPath", ListMedia.RECORDING_PATH)).setup().get();
        TestUtil.idle();
        return camera;
    }

    /** Records until the sound ends, the camera's video put where its recorder writes, and opens the dub. */
    private static PlayRec record(CameraView camera) throws Exception {
        put(video(), CameraView.OUTPUT_PATH);
        camera.recButton.performClick();
        // 2700 ms of countdown plus the sound's length, as traced in the first test.
        TestUtil.advance(2700 + SOUND_MS);
        TestUtil.waitFor("PlayRec", () -> shadowOf(camera).peekNextStartedActivity() != null);
        String merged = shadowOf(camera).peekNextStartedActivity().getStringExtra("Path");
        // The shadowed retriever knows nothing of the merged file until it is given its 3000 ms
        // duration, which PlayRec's timer then shows.
        ShadowMediaMetadataRetriever.addMetadata(merged, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + SOUND_MS);
        return TestUtil.next(camera, PlayRec.class);
    }

    /** The file the camera's recorder writes: here a small real one (64x64, 2.5 s, H.264). */
    private static InputStream video() {
        return RecordDubTest.class.getResourceAsStream("camera.mp4");
    }

    private static void put(InputStream in, String path) throws Exception {
        // Creates the folders, overwrites any existing file, and closes the stream once it is
        // copied.
        new File(path).getParentFile().mkdirs();
        Files.copy(in, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
    }

    private static String dub(String name) {
        // Saved dubs go in the Dubs folder under dubsManDir; for example, the name One gives
        // Dubs/One.mp4.
        return FileUtils.dubsManDir + "Dubs/" + name + ".mp4";
    }

    /** A saved dub with a frame for its thumbnail. */
    private static void putDub(String name) throws Exception {
        put(video(), dub(name));
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_DURATION};
        // Width and height are 64 and the duration is 2000 ms. The frame is registered at
        // 1,000,000 microseconds, that is 1 s.
        for (int key : keys) ShadowMediaMetadataRetriever.addMetadata(dub(name), key, key == keys[2] ? "2000" : "64");
        ShadowMediaMetadataRetriever.addFrame(dub(name), 1000000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
    }

    private static VideoTabFragment firstTab(Main main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
        pager.setCurrentItem(0);
        // The fragment is fetched through the adapter. The test then waits until it stops loading
        // and lets 100 ms of posted work run.
        VideoTabFragment tab = (VideoTabFragment) pager.getAdapter().instantiateItem(pager, 0);
        TestUtil.waitFor("dubs", () -> !tab.loading);
        TestUtil.advance(100);
        return tab;
    }

    private static MediaPlayer tvPlayer(VideoTabFragment tab) {
        // The tab's video view keeps its MediaPlayer in a field named player; after a delete the
        // test expects it to be null.
        return ReflectionHelpers.getField(tab.videoView, "player");
    }

    private static Object thumbnail(VideoTabFragment tab, String name) {
        // The row holding the name also holds its thumbnail image.
        return ((ImageView) ((View) TestUtil.find(tab.getView(), name).getParent()).findViewById(R.id.item_tab1_image_thum)).getDrawable();
    }

    /** Chooses an item of the dub's menu; gives what it started. */
    private static Intent menu(VideoTabFragment tab, String name, int item) {
        ((View) TestUtil.find(tab.getView(), name).getParent()).findViewById(R.id.item_tab1_button_more).performClick();
        chooseMenuItem(tab.getString(item));
        // Returns the next started activity's intent, or null if the item started none.
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    private static void chooseMenuItem(String title) {
        View content = shadowOf(TestUtil.app()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group whose first child is the
        // list.
        ListView list = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item whose title matches is clicked; a null view is enough for
            // performItemClick.
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) list.performItemClick(null, i, i);
        }
        TestUtil.idle();
    }

    /** Types the name into the rename dialog and taps its button. */
    private static void name(RenameDialog dialog, String name) {
        dialog.nameEdit.setText(name);
        dialog.okButton.performClick();
        TestUtil.advance(50);
    }

    /** Answers the alert shown last; gives its message. */
    private static String answer(int button) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Passing 0 only reads the message without clicking a button.
        if (button != 0) alert.getButton(button).performClick();
        TestUtil.idle();
        return shadowOf(alert).getMessage().toString();
    }

    /** Taps the text as a user would: the view that takes the click is the text or one around it. */
    private static void tap(View root, String text) {
        View view = TestUtil.find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        TestUtil.idle();
    }
}
