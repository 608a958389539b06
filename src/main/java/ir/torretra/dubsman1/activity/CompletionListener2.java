package ir.torretra.dubsman1.activity;

import android.media.MediaPlayer;

class CompletionListener2 implements MediaPlayer.OnCompletionListener {

    final VideoOnline videoOnline;

    CompletionListener2(VideoOnline videoOnline) {
        this.videoOnline = videoOnline;
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Seeking to 1 ms brings the first frame back after playback ends.
        videoOnline.videoView.seekTo(1);
    }


}
