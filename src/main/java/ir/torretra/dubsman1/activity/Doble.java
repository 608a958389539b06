/*
 * Activity that lets the user pick a video, plays it in a TvView with a seek bar and time text,
 * and records over it. pickVideo launches a content picker with request code 1. onActivityResult
 * resolves the result to a file path, reads its duration, sets up the seek bar and starts playback
 * by simulating a play tap. Listeners hold the activity and share its fields, including recorder,
 * recording and progressTask. onDestroy cancels the pending progress update and releases the
 * recorder.
 */
package ir.torretra.dubsman1.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ValueUtils;
import ir.torretra.dubsman1.ui.TvView;

/**
 * Re-voices a picked video: plays it muted while the microphone records, then CreateDubTask
 * joins the picture with the recording.
 */
public class Doble extends AppCompatActivity {
    boolean recording;
    String videoPath;
    /**
     * Shown after the slash in the time text; it stays 00:00 until a video is picked.
     */
    String durationText = "00:00";
    MediaRecorder recorder;
    TvView videoView;
    ImageView playButton, recButton;
    SeekBar seekBar;
    TextView timeText;
    View infoText;
    /**
     * Kept in a field so onDestroy can cancel the same instance that was posted.
     */
    Runnable progressTask = new ProgressUpdater(this);
    /**
     * The same instance is set on recButton in onCreate.
     */
    View.OnClickListener recClickListener = new RecordClickListener(this);

    /**
     * A file Uri gives its path; a content Uri the MediaStore DATA column, or null.
     */
    static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        // A null cursor or one with no rows leaves path null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) path = cursor.getString(0);
            // The cursor is closed whether or not a row was read.
            cursor.close();
        }
        return path;
    }

    void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, 1);
    }

    void setRecButtonEnabled(boolean enabled) {
        recButton.setEnabled(enabled);
        recButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and empty results are ignored.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) return;
        String path = getFilePath(this, data.getData());
        // A Uri with no resolvable file path is dropped, and the current video stays loaded.
        if (path == null) return;
        videoPath = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // The duration metadata is text in milliseconds, turned into an int by parseIntSafe.
        int duration = ValueUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        durationText = ValueUtils.formatDurationInt(duration);
        // Seek bar units are therefore milliseconds, matching the player position.
        seekBar.setMax(duration);
        seekBar.setProgress(0);
        timeText.setText("00:00 / " + durationText);
        videoView.setVideoPath(path);
        // performClick runs the play listener as if tapped, so the new video starts playing.
        playButton.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doble);
        setTitle(R.string.DobleTitle);
        videoView = (TvView) findViewById(R.id.doble_tvView);
        playButton = (ImageView) findViewById(R.id.doble_button_play);
        recButton = (ImageView) findViewById(R.id.doble_button_rec);
        seekBar = (SeekBar) findViewById(R.id.doble_seekBar);
        timeText = (TextView) findViewById(R.id.doble_text_time);
        infoText = findViewById(R.id.doble_text_info);
        videoView.setOnCompletionListener(new CompletionListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        recButton.setOnClickListener(recClickListener);
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
        // Started with a 5000 ms span and a 1000 ms interval.
        new HideViewTimer(this, 5000, 1000).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending progress update so it cannot run after the activity is gone.
        App.cancelMainThreadTask(progressTask);
        releaseRecorder();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 (RecordClickListener): on a grant the user taps record again.
        if (requestCode == 2) App.showPermissionDenied(this, permissions, grantResults);
    }
}
