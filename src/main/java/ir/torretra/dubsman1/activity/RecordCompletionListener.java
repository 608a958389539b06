/*
 * When the MediaPlayer completes while CameraView is recording, calls onClickRec and then starts a
 * MergeTask. A completion while not recording is ignored.
 */
package ir.torretra.dubsman1.activity;

import android.media.MediaPlayer;

class RecordCompletionListener implements MediaPlayer.OnCompletionListener {
    final CameraView owner;

    RecordCompletionListener(CameraView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (owner.recording) {
            owner.onClickRec();
            new MergeTask(owner).execute();
        }
    }
}
