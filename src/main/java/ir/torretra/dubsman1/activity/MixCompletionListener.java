/*
 * Plays the mix list in a loop: when one video ends, it moves selectedIndex to the next item,
 * wrapping to the first, and plays it. An empty list clears the video and sets the index to -1.
 */
package ir.torretra.dubsman1.activity;

import android.media.MediaPlayer;

class MixCompletionListener implements MediaPlayer.OnCompletionListener {
    final Mix activity;

    MixCompletionListener(Mix activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (activity.items.isEmpty()) {
            activity.videoView.setVideoPath(null);
            activity.selectedIndex = -1;
        } else {
            // With 3 items, selectedIndex 2 wraps to 0 and selectedIndex 0 moves to 1.
            if (activity.items.size() - 1 == activity.selectedIndex)
                activity.selectedIndex = 0;
            else
                activity.selectedIndex++;
            activity.videoView.setVideoPath(activity.items.get(activity.selectedIndex).path);
            activity.videoView.play();
        }
    }
}
