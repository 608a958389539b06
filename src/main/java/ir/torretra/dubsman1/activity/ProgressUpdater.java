/*
 * Self-rescheduling main-thread task that copies Doble's playback position into the seek bar and
 * the "position / duration" label. It re-posts itself every 500 ms until App.cancelMainThreadTask
 * removes it.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.ValueUtils;

class ProgressUpdater implements Runnable {
    final Doble owner;

    ProgressUpdater(Doble owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int progress = owner.videoView.getCurrentPosition();
        // A pressed bar is left alone so updates do not fight the user's drag.
        if (!owner.seekBar.isPressed()) {
            owner.seekBar.setProgress(progress);
        }
        owner.timeText.setText(ValueUtils.formatDurationInt(progress) + " / " + owner.durationText);
        App.postOnMainThreadDelayed(this, 500);
    }
}
