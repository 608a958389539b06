/*
 * Keeps the Back key from being swallowed by the playback controls. Back goes to the owning
 * VideoOnline's onBackPressed, and every other key gets the standard MediaController handling.
 */
package ir.torretra.dubsman1.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

class BackAwareMediaController extends MediaController {

    final VideoOnline videoOnline;

    BackAwareMediaController(VideoOnline videoOnline, Context context) {
        super(context);
        this.videoOnline = videoOnline;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back returns true once onBackPressed has run, so the key event goes no further.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            videoOnline.onBackPressed();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }


}
