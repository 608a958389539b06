/*
 * Lists playable media of one kind, chosen by the "Type" extra, over a random triangle background.
 * The kinds are device mp3 files, an album stored in the app's assets, favorites, and edited m4a
 * files. onCreate checks the extras, sets the action bar and tinted play/pause icons, then starts
 * MediaLoadTask on a new thread. loadDeviceMusic and loadEditedMusic fill the shared items list
 * for MediaListAdapter. playMedia and stopPlayback share mediaPlayer and statusIcon, so one item
 * plays at a time and its icon goes back to play when playback stops. openMedia sends an item on
 * to the editor, to an asset copy, or to CameraView. The one metadataRetriever is reused by
 * loading and opening, and is released when the activity is destroyed.
 */
package ir.torretra.dubsman1.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ringdroid.EditorActivity;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.ValueUtils;
import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

public class ListMedia extends Activity
{
    private RelativeLayout backgroundLayout;
    ListView listView;

    /**
     * Created once in the constructor and reused by loadEditedMusic and openMedia; each
     * setDataSource call replaces the file it reads.
     */
    MediaMetadataRetriever metadataRetriever;
    /**
     * Holds the player currently in use; stopPlayback releases it and sets it to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * Kind of list shown, from the "Type" extra: 1 is device music, 2 an asset album, 3 favorites
     * (by the title set for it) and 4 edited music.
     */
    int mediaType;
    private final int typeMusic = 1;
    private final int typeAlbum = 2;

    /**
     * Icon of the item now playing; stopPlayback puts the play drawable back on it and clears it.
     */
    ImageView statusIcon;
    Drawable playDrawable;
    Drawable pauseDrawable;

    public static final String RECORDING_PATH = FileUtils.filesDirPath + "Rec.m4a";

    /**
     * Shared list of loaded items that the adapter shows; the loaders only append to it.
     */
    ArrayList<MediaItem> items = new ArrayList<MediaItem>();
    MediaListAdapter adapter = new MediaListAdapter(this);

    /**
     * Created as the object is built, from the application context, in a private "Media"
     * preferences file.
     */
    SharedPreferences preferences = App.appContext.getSharedPreferences("Media", Context.MODE_PRIVATE);
    SharedPreferences.Editor preferencesEditor = preferences.edit();

    /**
     * One of these colors is picked at random in onCreate and used to tint both the play and the
     * pause icon.
     */
    private final int[] tintColors = new int[]
    {
            0xff0000ff, 0xff00ff00, 0xffff00ff,
            0xff3799fe, 0xff37fe82,
            0xffeefe37, 0xfffe9937, 0xfffe3799, 0xfff0e400,
            0xffff3d66, 0xffff00a2, 0xffff7200, 0xffffe400,
            0xff9600ff, 0xff54ff00, 0xffb7e500
    };

    public ListMedia()
    {
        // Init tools
        metadataRetriever = new MediaMetadataRetriever();
    }

    /**
     * Turns a favorite group id into a label. "D1" to "D6" map to dub group strings, "K1" to "K14"
     * map to album names, and any other id gives "Unknown". For example "K3" gives the
     * favorite-group string followed by " (" plus the album title, a space, the album name and
     * ")". A null id throws NullPointerException in the string switch.
     */
    String getFavoriteGroupName(String groupId)
    {
        int groupNameId = 0;

        switch (groupId)
        {
            // Dubs
            case "D1":
            {
                groupNameId = R.string.Tab2Dubs1;
                break;
            }

            case "D2":
            {
                groupNameId = R.string.Tab2Dubs2;
                break;
            }

            case "D3":
            {
                groupNameId = R.string.Tab2Dubs3;
                break;
            }

            case "D4":
            {
                groupNameId = R.string.Tab2Dubs4;
                break;
            }

            case "D5":
            {
                groupNameId = R.string.Tab2Dubs5;
                break;
            }

            case "D6":
            {
                groupNameId = R.string.Tab2Dubs6;
                break;
            }

            // Musics
            case "K1":
            {
                groupNameId = R.string.Tab2AlbumAndy;
                break;
            }

            case "K2":
            {
                groupNameId = R.string.Tab2AlbumArash;
                break;
            }

            case "K3":
            {
                groupNameId = R.string.Tab2AlbumLila;
                break;
            }

            case "K4":
            {
                groupNameId = R.string.Tab2AlbumBand;
                break;
            }

            case "K5":
            {
                groupNameId = R.string.Tab2AlbumShadmehr;
                break;
            }

            case "K6":
            {
                groupNameId = R.string.Tab2AlbumMohsen;
                break;
            }

            case "K7":
            {
                groupNameId = R.string.Tab2AlbumArmin;
                break;
            }

            case "K8":
            {
                groupNameId = R.string.Tab2AlbumSalarAghili;
                break;
            }

            case "K9":
            {
                groupNameId = R.string.Tab2AlbumChavoshi;
                break;
            }

            case "K10":
            {
                groupNameId = R.string.Tab2AlbumShahram;
                break;
            }

            case "K11":
            {
                groupNameId = R.string.Tab2AlbumPashaee;
                break;
            }

            case "K12":
            {
                groupNameId = R.string.Tab2AlbumTatalo;
                break;
            }

            case "K13":
            {
                groupNameId = R.string.Tab2AlbumAbi;
                break;
            }

            case "K14":
            {
                groupNameId = R.string.Tab2AlbumHayedeh;
                break;
            }
        }

        // Any id containing "K" is treated as an album and gets the album title prefix; 0 marks an
        // id that matched no case.
        String groupName = (groupNameId != 0 ? ((groupId.contains("K") ? getString(R.string.Tab2AlbumTitle) + " " : "") + getString(groupNameId)) : "Unknown");

        return getString(R.string.FavoriteGroup) + " (" + groupName + ")";
    }

    // Add the device's mp3 files to the list
    final void loadDeviceMusic()
    {
        // The projection order fixes the column indexes read below: 0 is the title and 1 is the
        // file path.
        String[] projection = {"title", "_data"};
        Cursor cursor = getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "is_music != 0", null, "title");

        if (cursor != null)
        {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // adds nothing.
            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                String title = cursor.getString(0);
                String path = cursor.getString(1);

                // The extension is compared in lower case, so "MP3" is kept as well; rows with no
                // path are skipped.
                if (path != null && FilenameUtils.getExtension(path).toLowerCase(Locale.getDefault()).equals("mp3"))
                {
                    // The file's base name becomes the item name and the media title its subtitle,
                    // with a fixed text when the title is empty.
                    items.add(new MediaItem(this, FilenameUtils.getBaseName(path),
                            TextUtils.isEmpty(title) ? "(No Title)" : title, path, typeMusic));
                }

                cursor.moveToNext();
            }

            cursor.close();
        }
    }

    void playMedia(MediaItem item)
    {
        try
        {
            // A new player is made on each call; stopPlayback is what releases the last one.
            mediaPlayer = new MediaPlayer();

            // Album items are stored in the assets
            if (item.kind == typeAlbum)
            {
                // An asset may lie inside the app package at an offset, so the descriptor's start
                // offset and length are passed rather than a path.
                AssetFileDescriptor descriptor = getAssets().openFd(item.path);
                try
                {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                }
                finally
                {
                    // The finally block closes the descriptor even when setDataSource throws; the
                    // player has already taken the data source by then.
                    descriptor.close();
                }
            }
            else
            {
                mediaPlayer.setDataSource(item.path);
            }

            // prepare blocks until the player is ready, so start can follow it directly.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        }
        catch (Exception ex)
        {
            // Any failure while opening or starting releases the player and resets the icon, so a
            // broken file never leaves a half-built player behind.
            stopPlayback();
        }
    }

    // Add the edited m4a files to the list
    final void loadEditedMusic()
    {
        // listFiles returns null when the folder is missing or is not a directory, and the null
        // check then adds nothing.
        File[] files = new File(FileUtils.dubsManDir + "Edit Music").listFiles();

        if (files != null)
        {
            for (File file : files)
            {
                String path = file.getPath();

                if (FilenameUtils.getExtension(path).toLowerCase(Locale.getDefault()).equals("m4a"))
                {
                    // A file the retriever can't read is left out.
                    try
                    {
                        metadataRetriever.setDataSource(path);
                    }
                    catch (Exception unreadable)
                    {
                        continue;
                    }
                    // Duration is in milliseconds; parseIntSafe turns the retriever's string into
                    // an int for display.
                    int duration = ValueUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // Edited files get kind 4, which openMedia sends to the camera screen after a
                    // length check.
                    items.add(new MediaItem(this, FilenameUtils.getBaseName(path), "Length: " + ValueUtils.formatDurationInt(duration), path, 4));
                }
            }
        }
    }

    final void openMedia(MediaItem item)
    {
        if (item.kind == typeMusic)
        {
            // Device music goes to the editor with its path under the "M4aPath" key, even though
            // the files are mp3.
            Intent intent = new Intent(this, EditorActivity.class);
            intent.putExtra("M4aPath", item.path);
            startActivity(intent);
        }
        else if (item.kind == typeAlbum)
        {
            // Album items run AssetCopyTask on its own thread; what follows is up to that task.
            new Thread(new AssetCopyTask(this, item)).start();
        }
        else if (item.kind == 4)
        {
            metadataRetriever.setDataSource(item.path);

            // Edited music must be at least 10 seconds long
            if (ValueUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) < 10000)
            {
                Toaster.showWarning(R.string.EditMusicMinTime, Toast.LENGTH_SHORT);
            }
            else
            {
                Intent intent = new Intent(this, CameraView.class);
                intent.putExtra("M4aPath", item.path);
                startActivity(intent);
            }
        }
    }

    // Release the player and reset the playing item's icon
    final void stopPlayback()
    {
        // Both checks make this safe to call repeatedly, for example from onPause and again from
        // playMedia's error path.
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (statusIcon != null)
        {
            statusIcon.setImageDrawable(playDrawable);
            statusIcon = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Load view elements
        setContentView(R.layout.activity_list_media);

        backgroundLayout = (RelativeLayout)findViewById(R.id.list_media_laye_background);
        listView = (ListView)findViewById(R.id.list_media_listView);

        // A missing bundle or "Type" extra ends the activity at once, as the final else shows.
        Bundle bundle = getIntent().getExtras();

        // Init activity
        if (bundle != null && bundle.containsKey("Type"))
        {
            mediaType = bundle.getInt("Type");

            ActionBar actionBar = getActionBar();

            if (mediaType == typeMusic)
            {
                if (actionBar != null)
                {
                    actionBar.setIcon(R.drawable.ic_music);
                    actionBar.setTitle(R.string.ListMediaTitle);
                }
            }
            else if (mediaType == typeAlbum)
            {
                // An album list needs both "Title" and "Path" extras; without them the activity
                // finishes and returns before loading anything.
                if (bundle.containsKey("Title") && bundle.containsKey("Path"))
                {
                    if (actionBar != null)
                    {
                        actionBar.setTitle(bundle.getString("Title"));
                    }
                }
                else
                {
                    finish();
                    return;
                }
            }
            else if (mediaType == 3)
            {
                if (actionBar != null)
                {
                    actionBar.setIcon(R.drawable.ic_love);
                    actionBar.setTitle(R.string.FavoriteTitle);
                }
            }
            else if (mediaType == 4)
            {
                if (actionBar != null)
                {
                    actionBar.setIcon(R.drawable.ic_music_edit);
                    actionBar.setTitle(R.string.EditMusicTitle);
                }
            }
            else
            {
                finish();
                // Any unknown type finishes and returns, so no background or loading starts.
                return;
            }

            // Init background
            backgroundLayout.setBackground(TriangleBackground.createTriangleBackground(this));

            // Init play icon
            int tintColor = tintColors[App.randomInt(0, tintColors.length - 1)];
            // Wrapping through DrawableCompat lets setTint work on older platform versions.
            playDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_play));
            pauseDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_pause));

            // Tinting is skipped if either drawable could not be loaded; both are used in pairs.
            if (playDrawable != null && pauseDrawable != null)
            {
                DrawableCompat.setTint(playDrawable, tintColor);
                DrawableCompat.setTint(pauseDrawable, tintColor);
            }

            // Load data
            new Thread(new MediaLoadTask(this, bundle)).start();
        }
        else finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        ActionBar actionBar = getActionBar();

        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Shows the action bar's up arrow; the home item is then routed to onBackPressed.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Errors from release are ignored, so tearing down never fails because of the
            // retriever.
            metadataRetriever.release();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                onBackPressed();
                break;
            }

            default: break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Stop playback
        stopPlayback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Request 1 reloads the list and request 2 reloads the playlist, each on a new thread.
        // Only the first result is checked; a denial shows App.showPermissionDenied, and any other
        // request code is ignored.
        if (requestCode == 1)
        {
            // Recheck permission
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                new Thread(new ListRefreshTask(this)).start();
            }
            else
            {
                App.showPermissionDenied(this, permissions, grantResults);
            }
        }
        else if (requestCode == 2)
        {
            // Recheck permission
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                new Thread(new PlaylistRefreshTask(this)).start();
            }
            else
            {
                App.showPermissionDenied(this, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
