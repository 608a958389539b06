/*
 * Toggles Doble's playback. While playing it pauses and stops progress updates, and with no video
 * chosen it asks for one. Otherwise it plays with sound, shows the pause icon and starts
 * ProgressUpdater after 100 ms.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;

class PlayClickListener implements View.OnClickListener {
    final Doble owner;

    PlayClickListener(Doble owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.videoView.isPlayingVideo()) {
            owner.videoView.pause();
            owner.playButton.setImageResource(R.drawable.ic_video_play);
            App.cancelMainThreadTask(owner.progressTask);
        } else if (owner.videoPath == null) {
            owner.pickVideo();
        } else {
            owner.videoView.play();
            // Unmuting is needed because starting a recording mutes the video view.
            owner.videoView.setMute(false);
            owner.playButton.setImageResource(R.drawable.ic_video_pause);
            App.postOnMainThreadDelayed(owner.progressTask, 100);
        }
    }
}
