/*
 * Picks the playback source at start-up and wires the player. A cached mp4 counts as complete only
 * when its size equals the length stored under "l" plus the id in the VideoOnline preferences.
 * Otherwise the "nC6Hm3Lh9oQ==" setting chooses between VideoDownloadTask and streaming. Star
 * state is read from "s" plus the id. A running download is cancelled on back or destroy.
 */
package ir.torretra.dubsman1.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.gc.materialdesign.views.ProgressBar;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.FileUtils;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ValueUtils;
import ir.torretra.dubsman1.ui.Toaster;

import java.io.File;

/**
 * Plays one video chosen from VideoListFragment.videos by the "Column" extra. Uses a cached file
 * when it is complete, otherwise downloads or streams it.
 */
public class VideoOnline extends AppCompatActivity {

    /**
     * Cache directory holding v<id>.mp4 videos and v<id>.jpg thumbnails.
     */
    public static final String videoDirPath = FileUtils.filesDirPath + "VideoOnline";
    /**
     * Static preferences shared by every instance, keyed by "l"+id for the expected file length
     * and "s"+id for the star state.
     */
    public static SharedPreferences prefs = App.appContext.getSharedPreferences("VideoOnline", Context.MODE_PRIVATE);
    public static SharedPreferences.Editor prefsEditor = prefs.edit();
    public static boolean starsChanged = false;
    MediaController mediaController;
    VideoView videoView;
    RelativeLayout loadingLayout;
    TextView starText;
    TextView loadText;
    ImageView thumbImage;
    CheckBox starCheckBox;
    ProgressBar starProgress;
    ProgressBar loadProgress;
    VideoDownloadTask downloadTask;
    VideoItem item;
    /**
     * Index into VideoListFragment.videos taken from the "Column" extra; 0 until read.
     */
    int columnIndex = 0;

    /**
     * Flips the star checkbox and shows the given message, but does nothing once the activity is
     * finishing.
     */
    final void toggleFavorite(int messageId) {
        if (!isFinishing()) {
            starCheckBox.setChecked(!starCheckBox.isChecked());
            Toaster.showWarning(messageId, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBackPressed() {
        // The field is cleared after cancelling so onDestroy does not cancel the same task again.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoonline);
        videoView = (VideoView) findViewById(R.id.videoonline_video);
        thumbImage = (ImageView) findViewById(R.id.videoonline_image_thum);
        loadingLayout = (RelativeLayout) findViewById(R.id.videoonline_laye_loading);
        starCheckBox = (CheckBox) findViewById(R.id.videoonline_checkBox);
        starProgress = (ProgressBar) findViewById(R.id.videoonline_progressBar_star);
        loadProgress = (ProgressBar) findViewById(R.id.videoonline_progressBar_load);
        starText = (TextView) findViewById(R.id.videoonline_text_star);
        loadText = (TextView) findViewById(R.id.videoonline_text_load);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("Column")) {
            columnIndex = extras.getInt("Column");
            // The item comes from the shared static list, which must still hold an entry at this
            // index.
            item = VideoListFragment.videos.get(columnIndex);
            starText.setText(ValueUtils.formatThousands(item.stars));
            // The thumbnail is shown only if it is already cached; otherwise the layout's default
            // image stays.
            File thumbFile = new File(videoDirPath, "v" + item.videoId + ".jpg");
            if (thumbFile.exists()) {
                thumbImage.setImageDrawable(Drawable.createFromPath(thumbFile.getPath()));
            }
            mediaController = new BackAwareMediaController(this, new ContextThemeWrapper(this, R.style.AppTheme));
            videoView.setMediaController(mediaController);
            videoView.setOnPreparedListener(new PreparedListener(this));
            videoView.setOnCompletionListener(new VideoOnlineCompletionListener(this));
            videoView.setOnErrorListener(new ErrorListener(this));
            File videoFile = new File(videoDirPath, "v" + item.videoId + ".mp4");
            // A stored length that is absent reads as -1, which no file size equals, so a cached
            // file is used only once its length has been recorded. For example, a stored 5242880
            // and a file of 5242880 bytes play locally.
            if (videoFile.exists() && videoFile.length() == prefs.getLong("l" + item.videoId, -1L)) {
                videoView.setVideoPath(videoFile.getPath());
            } else {
                // When the setting is on, VideoDownloadTask is given the target cache file; when
                // it is off, the video streams over HTTP.
                if (Setting.getBoolean("nC6Hm3Lh9oQ==", false)) {
                    downloadTask = new VideoDownloadTask(this);
                    downloadTask.execute(videoFile);
                } else {
                    videoView.setVideoURI(Uri.parse("http://api.dubs-host.example/dubsman/dubs/" + "v" + item.videoId + ".mp4"));
                }
            }
            // Star state defaults to unchecked when nothing is stored for this id.
            starCheckBox.setChecked(prefs.getBoolean("s" + item.videoId, false));
            starCheckBox.setOnClickListener(new StarClickListener(this));
        } else {
            // Without the extra there is nothing to play, so the activity closes at once.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a download still running when the activity is destroyed some other way than
        // through back.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
