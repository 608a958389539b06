/*
 * Robolectric tests that drive Main's dubs grid and the ListMedia screens it opens, checking rows,
 * preferences, files and started activities. launch grants both storage permissions and starts
 * Main; dubsTab switches the pager, cells builds every grid cell from the adapter, and tap
 * searches a view tree by label, so open can reach any cell and return the started ListMedia.
 * shown waits for the list's adapter, row finds a laid-out row by title, and menu opens a row's
 * popup and clicks an entry by id. Fixtures share state through the "Media" preferences, keyed by
 * asset path or file path, through ShadowMediaMetadataRetriever entries registered per file, and
 * through rows inserted into FakeMediaStore.
 */
package ir.torretra.dubsman1.activity;

import static ir.torretra.dubsman1.TestUtil.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.ringdroid.EditorActivity;

import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.TestUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The dubs grid tab and ListMedia: groups and albums, device music, favourites, edited music. */
@RunWith(RobolectricTestRunner.class)
public class SoundsTest {
    private static final String READ = android.Manifest.permission.READ_EXTERNAL_STORAGE;

    @Test
    public void dubsTabShowsSectionsOpensCellsAndSnowsInWinterWhileShown() throws Exception {
        Locale.setDefault(new Locale("fa"));
        Main main = launch();
        ListView grid = dubsTab(main, 2);
        ViewGroup cells = cells(grid);
        assertTrue(texts(cells).containsAll(asList("Music Dubs", "Album Singers", "Tools", "Music", "Dubs 6", "Shadmehr", "Mix", "Doble")));
        // The grid adapter must make twelve rows in total, counted from the adapter and not from
        // laid-out children.
        assertEquals(4 + 7 + 1, grid.getAdapter().getCount());
        assertTrue(tap(cells, "Shadmehr"));
        Intent album = shadowOf(main).getNextStartedActivity();
        // The album cell starts an activity with its media folder as Path and its display title as
        // Title.
        assertEquals("K5", album.getStringExtra("Path"));
        assertEquals("Album Shadmehr", album.getStringExtra("Title"));
        assertTrue(tap(cells, "Doble"));
        assertEquals(Doble.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        int month = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar months are 0-based constants: DECEMBER 11 is at least NOVEMBER 10, FEBRUARY 1
        // is at most MARCH 2, and APRIL 3 fails both, so November through March count as winter.
        boolean winter = month >= Calendar.NOVEMBER || month <= Calendar.MARCH;
        View snow = main.findViewById(R.id.tab2_snowView1);
        assertEquals(winter ? View.VISIBLE : View.GONE, snow.getVisibility());
        // The snow view's private running field is read by reflection; leaving for page 1 must
        // stop it whatever the season.
        assertEquals(winter, ReflectionHelpers.getField(snow, "running"));
        dubsTab(main, 1);
        assertEquals(false, ReflectionHelpers.getField(snow, "running"));
    }

    @Test
    public void groupShowsItsSoundsPreviewsAndRecordsACopy() throws Exception {
        // Every media source reports 1500 ms, so the 2000 ms advance below runs past completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ListMedia list = open(launch(), "Dubs 1");
        View row = row(list, "Hello there");
        assertTrue(texts(row).contains("Uploaded by (Unknown)"));
        ImageView icon = (ImageView) row.findViewById(R.id.item_music_image_Play);
        row.findViewById(R.id.item_music_button_Play).performClick();
        assertEquals(list.pauseDrawable, icon.getDrawable());
        TestUtil.advance(2000);
        // On completion the player is released and the field cleared, and the row icon goes back
        // from pause to play.
        assertNull(list.mediaPlayer);
        assertEquals(list.playDrawable, icon.getDrawable());

        row.findViewById(R.id.item_music_laye).performClick();
        // The camera starts only after a wait, and it must get a copy at RECORDING_PATH whose
        // bytes equal the asset.
        TestUtil.waitFor("camera", () -> shadowOf(list).peekNextStartedActivity() != null);
        CameraView camera = TestUtil.next(list, CameraView.class);
        assertEquals(ListMedia.RECORDING_PATH, camera.getIntent().getStringExtra("M4aPath"));
        assertArrayEquals(asset("media/D1/Hello.m4a"), Files.readAllBytes(new File(ListMedia.RECORDING_PATH).toPath()));
    }

    @Test
    public void deviceMusicAsksForStorageThenListsMp3sAndOpensTheEditor() throws Exception {
        // Registers FakeMediaStore under the "media" authority so MediaStore.Audio URIs resolve to
        // it.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // The upper-case .MP3 and the .ogg row check that only mp3 files are listed, with the
        // extension matched in either case.
        song("Alpha song", "/sdcard/Music/alpha.MP3");
        song("A ringtone", "/sdcard/Ringtones/ring.ogg");
        song("Zebra song", "/sdcard/Music/zebra.mp3");
        Main main = launch();
        // Denied after launch granted it, so ListMedia must ask for the permission itself.
        shadowOf(TestUtil.app()).denyPermissions(READ);
        ListMedia list = open(main, "Music");
        TestUtil.waitFor("permission asked", () -> shadowOf(list).getLastRequestedPermission() != null);
        String[] asked = shadowOf(list).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {READ}, asked);
        // A denied answer must bring up the "Permission needed" dialog instead of a list.
        list.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission needed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        TestUtil.grant(READ);
        list.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        // Each row shows its file name without extension, then its title.
        assertEquals(asList("alpha", "Alpha song", "zebra", "Zebra song"), texts(shown(list)));
        row(list, "alpha").findViewById(R.id.item_music_laye).performClick();
        EditorActivity editor = TestUtil.next(list, EditorActivity.class);
        assertEquals("/sdcard/Music/alpha.MP3", editor.getIntent().getStringExtra("M4aPath"));
    }

    @Test
    public void favouriteRoundTripShowsGroupNamesAndEditedFilesAndDropsMissingFiles() throws Exception {
        // Of these keys only value 1 counts as favourite: the unreadable file and the value-2
        // entry are left off the list, and the missing file's key is removed from the preferences.
        File take = editedMusic("Take", 12000);
        File broken = unreadable(new File(FileUtils.externalStoragePath, "Music/Broken.mp3"));
        media().edit().putInt("media/K5/MyLove.m4a", 1).putInt(take.getPath(), 1).putInt(broken.getPath(), 1)
                .putInt("/sdcard/gone/Lost.mp3", 1).putInt("media/D3/ThankYou.m4a", 2).commit();
        Main main = launch();
        ListMedia group = open(main, "Dubs 2");
        row(group, "Good morning").findViewById(R.id.item_music_checkBox).performClick();
        // The favourite is written after a delay, so 600 ms pass before the preference is read.
        TestUtil.advance(600);
        assertEquals(1, media().getInt("media/D2/GoodMorning.m4a", 0));
        group.onBackPressed();

        ListMedia favourites = drawerRow(main, "Favourites");
        // Asset entries name their group in the row; the edited file shows its registered 12000 ms
        // as 00:12.
        assertTrue(texts(row(favourites, "My love")).contains("Favourite (Album Shadmehr)"));
        assertTrue(texts(row(favourites, "Take")).contains("Length: 00:12"));
        View row = row(favourites, "Good morning");
        assertTrue(texts(row).contains("Favourite (Dubs 2)"));
        assertEquals(3, shown(favourites).getAdapter().getCount());
        assertFalse(media().contains("/sdcard/gone/Lost.mp3"));
        assertTrue(((CheckBox) row.findViewById(R.id.item_music_checkBox)).isChecked());
        // Two rows unchecked one after the other: each removes its own row.
        ListView rows = shown(favourites);
        // The kept title is read before the clicks, because the rows shift as others are removed.
        String kept = texts(rows.getChildAt(2)).get(0);
        rows.getChildAt(0).findViewById(R.id.item_music_checkBox).performClick();
        rows.getChildAt(1).findViewById(R.id.item_music_checkBox).performClick();
        TestUtil.advance(600);
        assertEquals(1, shown(favourites).getAdapter().getCount());
        assertEquals(kept, texts(shown(favourites)).get(0));
        // The row left over still has its key only if it is Good morning.
        assertEquals(kept.equals("Good morning"), media().contains("media/D2/GoodMorning.m4a"));
    }

    @Test
    public void ignoredSoundLeavesTheListAndStaysOut() throws Exception {
        Main main = launch();
        ListMedia album = open(main, "Shadmehr");
        menu(row(album, "My love"), R.id.menu_list_media_ignore);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The ignore report takes time, so 2100 ms pass before its toast and the empty list are
        // checked.
        TestUtil.advance(2100);
        assertEquals("Thanks, your report was sent", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("No sounds here"), texts(shown(album)));
        album.onBackPressed();
        // A newly opened album list is still empty, so the ignore is stored, not just dropped from
        // the open list.
        assertEquals(asList("No sounds here"), texts(shown(open(main, "Shadmehr"))));
    }

    @Test
    public void editedMusicWarnsUnderTenSecondsElseOpensTheCamera() throws Exception {
        editedMusic("Short", 4000);
        File longOne = editedMusic("Long", 15000);
        unreadable(new File(FileUtils.dubsManDir + "Edit Music", "Broken.m4a"));
        ListMedia list = drawerRow(launch(), "Edited music");
        assertTrue(texts(row(list, "Short")).contains("Length: 00:04"));
        // The unreadable file is left out, so only Short and Long are counted.
        assertEquals(2, shown(list).getAdapter().getCount());
        row(list, "Short").findViewById(R.id.item_music_laye).performClick();
        assertEquals("The music must be at least 10 seconds long", ShadowToast.getTextOfLatestToast());
        // The 4000 ms file gets the warning toast and starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
        row(list, "Long").findViewById(R.id.item_music_laye).performClick();
        CameraView camera = TestUtil.next(list, CameraView.class);
        assertEquals(longOne.getPath(), camera.getIntent().getStringExtra("M4aPath"));
    }

    @Test
    public void editedMusicMenuRenamesRefusingBadNamesDeletesAndShares() throws Exception {
        File first = editedMusic("First", 12000);
        File second = editedMusic("Second", 12000);
        ListMedia list = drawerRow(launch(), "Edited music");
        menu(row(list, "First"), R.id.menu_list_media_rename);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        assertEquals("First", rename.nameEdit.getText().toString());
        // An empty name and a taken name each get a message dialog, while a name with a colon gets
        // a toast; in all three the dialog stays open and the file keeps its name.
        rename("", rename);
        assertEquals("Please enter a name", message(ShadowAlertDialog.getLatestAlertDialog()));
        rename("Second", rename);
        assertEquals("A file with this name already exists", message(ShadowAlertDialog.getLatestAlertDialog()));
        rename("a:b", rename);
        assertEquals("Invalid file name", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing() && first.exists());
        rename("Third", rename);
        assertFalse(rename.isShowing() || first.exists());
        assertTrue(new File(first.getParent(), "Third.m4a").exists());
        // Called only to wait until the refreshed list shows the renamed row.
        row(list, "Third");
        menu(row(list, "Third"), R.id.menu_list_media_rename);
        rename = (RenameDialog) ShadowDialog.getLatestDialog();
        // The file is deleted behind the open dialog so the rename fails; the dialog must stay
        // open with OK enabled again and the list must not show the new name.
        new File(first.getParent(), "Third.m4a").delete();
        rename("Fourth", rename);
        assertEquals("Can't Change Name File!", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing() && rename.okButton.isEnabled());
        assertFalse(texts(shown(list)).contains("Fourth"));
        rename.dismiss();

        menu(row(list, "Second"), R.id.menu_list_media_share);
        // Share goes through a chooser, so the file URI is in the inner intent's EXTRA_STREAM.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Second.m4a", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        menu(row(list, "Second"), R.id.menu_list_media_play_with);
        assertEquals("Second.m4a", shadowOf(list).getNextStartedActivity().getData().getLastPathSegment());

        menu(row(list, "Second"), R.id.menu_list_media_delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete \"Second\"?", message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, 100 ms pass before the file and the list are checked.
        TestUtil.advance(100);
        assertFalse(second.exists());
        assertFalse(texts(shown(list)).contains("Second"));
    }

    /** The media store's audio table, filled through the ContentResolver (no SQLite: not native on Linux Arm). */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Rows kept in insertion order; the ContentValues passed to insert are stored as they are.
         */
        private final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored: every row is returned with the asked
            // columns, and a column a row lacks comes back null. Any filtering seen by ListMedia
            // is therefore its own.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids are 1-based, matching the row count just after the add.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void rename(String name, RenameDialog dialog) {
        dialog.nameEdit.setText(name);
        dialog.okButton.performClick();
    }

    private static void song(String title, String path) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("_data", path);
        TestUtil.app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static SharedPreferences media() {
        return TestUtil.app().getSharedPreferences("Media", Context.MODE_PRIVATE);
    }

    /**
     * An edited file has the test asset's bytes plus a duration registered for its path, in
     * milliseconds, which the app shows as mm:ss.
     */
    private static File editedMusic(String name, int ms) throws Exception {
        File file = new File(FileUtils.dubsManDir + "Edit Music", name + ".m4a");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), asset("media/D1/Hello.m4a"));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, Integer.toString(ms));
        return file;
    }

    /** A file that is there but that the metadata retriever can't read. */
    private static File unreadable(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // Keyed by the path's DataSource, so setting that path on a retriever throws.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(file.getPath()), new IllegalArgumentException("unreadable"));
        return file;
    }

    /**
     * Unlike the drawer helper in the settings tests, this does not scroll: the labelled row must
     * already be laid out in the opened drawer.
     */
    private static ListMedia drawerRow(Main main, String title) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawerLayout);
        main.findViewById(R.id.main_button_home).performClick();
        TestUtil.animate(drawer, 1000);
        assertTrue(title, tap(main.findViewById(R.id.main_drawer_listView), title));
        return TestUtil.next(main, ListMedia.class);
    }

    private static void menu(View row, int id) {
        row.findViewById(R.id.item_music_button_more).performClick();
        TestUtil.idle();
        View content = shadowOf(TestUtil.app()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView of entries or a group whose first child holds
        // it.
        ListView entries = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (((MenuItem) entries.getAdapter().getItem(i)).getItemId() == id) {
                // Adapter items are MenuItems, so the entry is found by item id; position i
                // doubles as child index and row id.
                entries.performItemClick(entries.getChildAt(i), i, i);
                TestUtil.idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + id);
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static Main launch() throws Exception {
        TestUtil.grant(READ, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (Main) TestUtil.launch();
    }

    private static ListView dubsTab(Main main, int page) {
        ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(page, false);
        TestUtil.advance(100);
        return (ListView) main.findViewById(R.id.tab2_listView);
    }

    /** All rows of the grid, as its adapter makes them (the screen shows only the first). */
    private static ViewGroup cells(ListView grid) {
        LinearLayout rows = new LinearLayout(grid.getContext());
        // getView with no view to reuse builds a fresh cell for every position, including those
        // off screen, so labels past the first row can be found and tapped.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) rows.addView(grid.getAdapter().getView(i, null, rows));
        return rows;
    }

    private static ListMedia open(Main main, String cell) {
        assertTrue(cell, tap(cells(dubsTab(main, 2)), cell));
        return TestUtil.next(main, ListMedia.class);
    }

    /** The list once its loader has installed the adapter and it is laid out. */
    private static ListView shown(ListMedia list) {
        ListView view = (ListView) list.findViewById(R.id.list_media_listView);
        // The adapter is set only once the loader finishes, so this waits for it, then gives 100
        // ms for layout.
        TestUtil.waitFor("list", () -> view.getAdapter() != null);
        TestUtil.advance(100);
        return view;
    }

    private static View row(ListMedia list, String title) {
        ListView view = shown(list);
        // Only laid-out children are searched, so the title must be on screen.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (texts(view.getChildAt(i)).contains(title)) return view.getChildAt(i);
        }
        throw new AssertionError(title + " not in " + texts(view));
    }

    /** Taps the cell or row with this label: the cell, or the button laid over it. */
    private static boolean tap(View view, String label) {
        // Depth first, and the first match wins; its parent is clicked if clickable, else the
        // parent's last child, the button laid over the cell.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            ViewGroup cell = (ViewGroup) view.getParent();
            return (cell.isClickable() ? cell : cell.getChildAt(cell.getChildCount() - 1)).performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), label)) return true;
        }
        return false;
    }

    private static byte[] asset(String path) throws Exception {
        return IOUtils.toByteArray(TestUtil.app().getAssets().open(path));
    }
}
