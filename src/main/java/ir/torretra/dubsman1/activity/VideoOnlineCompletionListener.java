/*
 * Completion handler for VideoOnline's player. It rewinds the view but does not start playback
 * again.
 */
package ir.torretra.dubsman1.activity;

import android.media.MediaPlayer;

class VideoOnlineCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * Only its videoView is used.
     */
    final VideoOnline videoOnline;

    VideoOnlineCompletionListener(VideoOnline videoOnline) {
        this.videoOnline = videoOnline;
    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Seeking to 1 ms brings the first frame back after playback ends.
        videoOnline.videoView.seekTo(1);
    }


}
