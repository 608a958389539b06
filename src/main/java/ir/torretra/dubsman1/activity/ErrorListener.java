/*
 * When playback fails, shows the VideoOnline error text in the loading layout with the progress
 * spinner hidden.
 */
package ir.torretra.dubsman1.activity;

import android.media.MediaPlayer;
import android.view.View;

import ir.torretra.dubsman1.R;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final VideoOnline videoOnline;

    ErrorListener(VideoOnline videoOnline) {
        this.videoOnline = videoOnline;
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        videoOnline.loadText.setText(R.string.VideoOnlineError);
        videoOnline.loadProgress.setVisibility(View.GONE);
        videoOnline.loadingLayout.setVisibility(View.VISIBLE);

        // Returning true marks the error as handled, so the player does not also report
        // completion.
        return true;
    }


}
