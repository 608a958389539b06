/*
 * Toggles PlayRec playback. Pausing switches the icon to play and cancels the pending
 * progressRunnable. Starting resets idleTicks, switches to the pause icon, and schedules
 * progressRunnable after 100 ms.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;

class PlayPauseClickListener implements View.OnClickListener {
    final PlayRec owner;

    PlayPauseClickListener(PlayRec owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.videoView.isPlaying()) {
            owner.videoView.pause();
            owner.playButton.setImageResource(R.drawable.ic_video_play);
            App.cancelMainThreadTask(owner.progressRunnable);
        } else {
            // Resetting the counter gives the play button the full idle countdown before the
            // updater hides it again.
            owner.idleTicks = 0;
            owner.videoView.start();
            owner.playButton.setImageResource(R.drawable.ic_video_pause);
            App.postOnMainThreadDelayed(owner.progressRunnable, 100);
        }
    }
}
