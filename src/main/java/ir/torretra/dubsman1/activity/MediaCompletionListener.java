/*
 * Releases the MediaPlayer given at construction once playback completes; the player passed to the
 * callback is ignored.
 */
package ir.torretra.dubsman1.activity;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    private final MediaPlayer player;

    MediaCompletionListener(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        player.release();
    }
}
