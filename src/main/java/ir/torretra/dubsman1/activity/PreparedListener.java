/*
 * Once the stream is prepared, clears the placeholder thumbnail, hides the loading layout and
 * spinner, starts playback and shows the controls.
 */
package ir.torretra.dubsman1.activity;

import android.media.MediaPlayer;
import android.view.View;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoOnline videoOnline;

    PreparedListener(VideoOnline videoOnline) {
        this.videoOnline = videoOnline;
    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoOnline.thumbImage.setImageDrawable(null);
        videoOnline.loadingLayout.setVisibility(View.GONE);
        videoOnline.loadProgress.setVisibility(View.GONE);

        videoOnline.videoView.start();
        videoOnline.mediaController.show();
    }


}
