/*
 * Toggles voice recording over Doble's video, which stays muted while recording. On API 23 and up,
 * starting first checks storage and microphone permissions; if either is missing it requests both
 * with request code 2 and does nothing else. Otherwise it sets up a MediaRecorder writing to
 * ListMedia.RECORDING_PATH, locks the seek bar and play button, and starts the video and the
 * recorder together. Stopping unlocks the UI, pauses the video and releases the recorder. Every
 * click disables the record button, and RecordResetTimer re-enables it a second later.
 */
package ir.torretra.dubsman1.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;

class RecordClickListener implements View.OnClickListener {
    final Doble owner;

    RecordClickListener(Doble owner) {
        this.owner = owner;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // Disabling first keeps a quick second tap from re-entering while the recorder is being
        // set up or stopped.
        owner.setRecButtonEnabled(false);
        if (owner.recording) {
            // mutate gives the thumb drawable its own state, so the alpha change does not reach
            // other users of the same drawable.
            owner.seekBar.getThumb().mutate().setAlpha(255);
            owner.seekBar.setEnabled(true);
            owner.recButton.setImageResource(R.drawable.ic_rec);
            owner.playButton.setEnabled(true);
            owner.playButton.setAlpha(1.0f);
            owner.playButton.setImageResource(R.drawable.ic_video_play);
            owner.videoView.setMute(false);
            owner.videoView.pause();
            App.cancelMainThreadTask(owner.progressTask);
            // The recorder is stopped before releaseRecorder, and the recording flag is cleared
            // only after both.
            owner.recorder.stop();
            owner.releaseRecorder();
            owner.recording = false;
        } else {
            if (owner.videoView.isPlayingVideo()) {
                owner.videoView.pause();
                owner.playButton.setImageResource(R.drawable.ic_video_play);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (owner.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || owner.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
                // The request is asynchronous and this click ends here, so the user has to tap
                // record again after granting.
                owner.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 2);
            } else {
                try {
                    owner.recorder = new MediaRecorder();
                    owner.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    owner.recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                    owner.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    owner.recorder.setOutputFile(ListMedia.RECORDING_PATH);
                    // prepare comes after source, format, encoder and output file are set; if it
                    // throws, control reaches the catch before any view has been changed.
                    owner.recorder.prepare();
                    owner.playButton.setEnabled(false);
                    owner.playButton.setAlpha(0.5f);
                    owner.playButton.setImageResource(R.drawable.ic_video_pause);
                    owner.recButton.setImageResource(R.drawable.ic_rec_stop);
                    owner.seekBar.getThumb().mutate().setAlpha(0);
                    owner.seekBar.setEnabled(false);
                    owner.videoView.setMute(true);
                    // The video is restarted near its beginning so the voice lines up with the
                    // clip from the start.
                    owner.videoView.seekToPosition(1);
                    owner.videoView.play();
                    // The recorder starts right after playback so both begin at about the same
                    // moment.
                    owner.recorder.start();
                    App.postOnMainThreadDelayed(owner.progressTask, 100);
                    owner.recording = true;
                } catch (Exception x) {
                    Toaster.showWarning("Can't Recorder Sound!", Toast.LENGTH_SHORT);
                    owner.releaseRecorder();
                }
            }
        }
        // The timer is started on every path: stop, start, permission request and failure.
        new RecordResetTimer(this, 1000, 1000).start();
    }
}
