package ir.torretra.dubsman1.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.ValueUtils;

/**
 * Ticks on the main thread and reposts itself every 500 ms until the task is cancelled.
 */
class PlaybackProgressUpdater implements Runnable {
    final PlayRec owner;

    PlaybackProgressUpdater(PlayRec owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int position = owner.videoView.getCurrentPosition();

        // Skipped while the seek bar is held, so the thumb does not jump under the finger.
        if (!owner.seekBar.isPressed()) {
            owner.seekBar.setProgress(position);
        }

        owner.timeText.setText(ValueUtils.formatDurationInt(position) + " / " + owner.duration);

        // Fade out the play button after a few ticks without touch
        if (owner.autoHide) {
            // idleTicks counts ticks. Counts 0 to 3 increment it, and the fifth tick with
            // playing set (about 2.5 s) hides the button.
            if (owner.idleTicks == 4) {
                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setInterpolator(new DecelerateInterpolator());
                fadeOut.setDuration(150);

                owner.playButton.setVisibility(View.GONE);
                owner.playButton.setAnimation(fadeOut);

                owner.autoHide = false;
                owner.idleTicks = 0;
            } else {
                owner.idleTicks++;
            }
        }

        App.postOnMainThreadDelayed(this, 500);
    }
}
