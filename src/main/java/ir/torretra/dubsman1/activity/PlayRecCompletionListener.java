/*
 * Completion handler for PlayRec's video. It stops progress updates, resets the seek bar and the
 * player position, and shows the play icon.
 */
package ir.torretra.dubsman1.activity;

import android.media.MediaPlayer;
import android.view.View;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;

class PlayRecCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayRec owner;

    PlayRecCompletionListener(PlayRec owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Stops the progress ticks so they cannot overwrite the reset bar.
        App.cancelMainThreadTask(owner.progressRunnable);

        // A bar the user is still dragging is left alone, so the reset does not jump under the
        // finger.
        if (!owner.seekBar.isPressed()) {
            owner.seekBar.setProgress(0);
        }

        // Rewinds to the start and shows the play icon so the next tap replays.
        owner.videoView.seekTo(1);

        // Visibility is set as well, so the icon shows whatever state the button was left in.
        owner.playButton.setImageResource(R.drawable.ic_video_play);
        owner.playButton.setVisibility(View.VISIBLE);
    }
}
