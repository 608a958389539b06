/*
 * Activity that collects videos picked through the system picker into items and shows them through
 * MixAdapter. One MediaMetadataRetriever reads each video's duration, frame size and bit rate. The
 * first video added becomes selectedIndex and starts playing in the TvView, and
 * MixCompletionListener is called when playback ends. Saving is handed to MixSaveClickListener.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ValueUtils;
import ir.torretra.dubsman1.ui.TvView;

import java.util.ArrayList;

/**
 * Lists picked videos, plays them one after another and saves them joined into one dub.
 */
public class Mix extends AppCompatActivity implements View.OnClickListener {
    ArrayList<MixItem> items = new ArrayList<MixItem>();
    /**
     * -1 means nothing is selected yet. onActivityResult uses this to start playback only for the
     * first video added.
     */
    int selectedIndex = -1;
    TvView videoView;
    MixAdapter adapter;
    /**
     * Created once in onCreate and reused for every picked file. Each setDataSource call replaces
     * the previous source.
     */
    MediaMetadataRetriever metadataRetriever;

    /**
     * The add button: opens the system's video picker.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // Request code 1 is the only one onActivityResult accepts.
        startActivityForResult(intent, 1);
    }

    /**
     * MixItem keeps length, frame size and bit rate in title, author and thumbnail, as MixAdapter
     * shows them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, any other request code and a missing result intent are all ignored.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) return;
        String path = Doble.getFilePath(this, data.getData());
        // A null path means the pick could not be turned into a file path, so nothing is added.
        if (path == null) return;
        metadataRetriever.setDataSource(path);
        // Each key goes through parseIntSafe because extractMetadata can return null when a key is
        // missing.
        int duration = ValueUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int width = ValueUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = ValueUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int bitRate = ValueUtils.parseIntSafe(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        // Bit rate is in bits per second and is divided with integer division. For example
        // 1,499,999 becomes "1499 kbps", and a 1920 by 1080 video gives "1920x1080".
        items.add(new MixItem(this, path, ValueUtils.formatDurationInt(duration), width + "x" + height, (bitRate / 1000) + " kbps"));
        // The list must be told about the append before it shows the new row.
        adapter.notifyDataSetChanged();
        if (selectedIndex == -1) {
            // The new item is the last one, so its index is size - 1. Later picks are only
            // appended and do not change the selection.
            selectedIndex = items.size() - 1;
            videoView.setVideoPath(path);
            videoView.play();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix);
        setTitle(R.string.MixTitle);
        metadataRetriever = new MediaMetadataRetriever();
        videoView = (TvView) findViewById(R.id.mix_tvView);
        videoView.setOnCompletionListener(new MixCompletionListener(this));
        adapter = new MixAdapter(this);
        ((ListView) findViewById(R.id.mix_listView)).setAdapter(adapter);
        findViewById(R.id.mix_button_add).setOnClickListener(this);
        findViewById(R.id.mix_button_save).setOnClickListener(new MixSaveClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 (MixSaveClickListener): on a grant the user taps save again.
        if (requestCode == 2) App.showPermissionDenied(this, permissions, grantResults);
    }
}
