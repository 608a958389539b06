/*
 * Activity that plays the file from the "Path" extra in a VideoView, with a play/pause button, a
 * seek bar and a time label. All of them are driven by helper listeners that share this activity's
 * fields. onCreate reads the length once to size the seek bar and build the label, and
 * progressRunnable refreshes both while the video plays. Back asks whether to save. Yes goes
 * through SaveConfirmListener and no through FinishActivityListener, and trySave opens
 * RenameDialog with PlayRecSaveCallback.
 */
package ir.torretra.dubsman1.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ValueUtils;
import ir.torretra.dubsman1.ui.SafeAlertBuilder;

/**
 * Plays the merged dub from the "Path" extra and saves it under a name into Dubs.
 */
public class PlayRec extends AppCompatActivity {
    String path;
    /**
     * The formatted total length, set in onCreate. The default is used only before the metadata is
     * read.
     */
    String duration = "00:00";
    int idleTicks;
    boolean autoHide = true;
    VideoView videoView;
    ImageView playButton;
    SeekBar seekBar;
    TextView timeText;
    /**
     * Created with the field so that the same instance is posted, and later cancelled on
     * completion and in onDestroy.
     */
    Runnable progressRunnable = new PlaybackProgressUpdater(this);

    void trySave() {
        // The dialog works on path and calls PlayRecSaveCallback with the final path.
        new RenameDialog(this, R.string.PlayRecSaveTitle, path, new PlayRecSaveCallback(this));
    }

    @Override
    public void onBackPressed() {
        SafeAlertBuilder builder = new SafeAlertBuilder(this);
        builder.setIcon(R.drawable.ic_warning);
        builder.setTitle(R.string.PlayRecSaveTitle);
        builder.setMessage(R.string.PlayRecSaveMsg);
        builder.setPositiveButton(R.string.Yes, new SaveConfirmListener(this));
        builder.setNegativeButton(R.string.No, new FinishActivityListener(this));
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_rec);
        videoView = (VideoView) findViewById(R.id.play_rec_video);
        playButton = (ImageView) findViewById(R.id.play_rec_button_play);
        seekBar = (SeekBar) findViewById(R.id.play_rec_seekBar);
        timeText = (TextView) findViewById(R.id.play_rec_text_time);
        path = getIntent().getStringExtra("Path");

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        int length = ValueUtils.parseIntSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        duration = ValueUtils.formatDurationInt(length);
        // Max is the length in milliseconds, so seek bar progress and playback position use the
        // same scale.
        seekBar.setMax(length);
        timeText.setText("00:00 / " + duration);

        // One PressStateTouchListener instance is shared by the play button and the seek bar.
        PressStateTouchListener pressListener = new PressStateTouchListener(this);
        videoView.setOnCompletionListener(new PlayRecCompletionListener(this));
        videoView.setOnTouchListener(new ControlsFadeTouchListener(this));
        playButton.setOnTouchListener(pressListener);
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        seekBar.setOnTouchListener(pressListener);
        seekBar.setOnSeekBarChangeListener(new SeekTrackingListener(this));
        findViewById(R.id.play_rec_button_menu).setOnClickListener(new PlayRecMenuClickListener(this));

        videoView.setVideoPath(path);
        // performClick runs PlayPauseClickListener, so playback starts as if the user had tapped
        // play.
        playButton.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending progress tick so it does not run against a finished activity.
        App.cancelMainThreadTask(progressRunnable);
    }
}
