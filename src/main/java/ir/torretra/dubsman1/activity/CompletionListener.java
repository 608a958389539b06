/*
 * Reacts to the end of video playback in Doble. If a recording was running, it stops it through
 * the record click listener and asks for a save name, and that name starts building the dub.
 * Otherwise it stops progress updates and rewinds. Either way the seek bar goes back to zero
 * unless the user is holding it.
 */
package ir.torretra.dubsman1.activity;

import android.media.MediaPlayer;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;

    class CompletionListener implements MediaPlayer.OnCompletionListener {
        final Doble owner;

        CompletionListener(Doble owner) {
            this.owner = owner;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (owner.recording) {
                owner.setRecButtonEnabled(false);
                // Passing null works because RecordClickListener.onClick ignores its view
                // argument; the call stops the recorder and schedules its own re-enable of the
                // record button.
                owner.recClickListener.onClick(null);
                PathCallback fileNameReadyCallback = new FileNameCallback(this);
                // FileNameCallback starts CreateDubTask with owner.videoPath and whatever path it
                // receives.
                new RenameDialog(owner, R.string.DobleSaveTitle, owner.videoPath, fileNameReadyCallback);
                owner.setRecButtonEnabled(true);
            } else {
                App.cancelMainThreadTask(owner.progressTask);
                owner.videoView.resetPlayback();
                owner.playButton.setImageResource(R.drawable.ic_video_play);
            }
            // The reset is skipped while the bar is pressed so the thumb stays under the user's
            // finger.
            if (!owner.seekBar.isPressed()) {
                owner.seekBar.setProgress(0);
            }
        }
    }
