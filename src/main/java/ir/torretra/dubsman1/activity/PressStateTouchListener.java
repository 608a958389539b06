/*
 * Pauses the play button's auto-hide countdown while a finger is down and resumes it on release.
 * Unlike ControlsFadeTouchListener, it does not show the button.
 */
package ir.torretra.dubsman1.activity;

import android.view.MotionEvent;
import android.view.View;

class PressStateTouchListener implements View.OnTouchListener {
    final PlayRec owner;

    PressStateTouchListener(PlayRec owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.autoHide = false;
                break;
            case MotionEvent.ACTION_UP:
                owner.autoHide = true;
                break;
        }

        // Returning false leaves the event to the view, so the view's own touch handling, such as
        // dragging or clicking, still runs.
        return false;
    }
}
