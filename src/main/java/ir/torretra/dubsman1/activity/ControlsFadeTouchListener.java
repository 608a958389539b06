/*
 * Shows PlayRec's play button on a touch-down and toggles PlayRec.autoHide, the flag that
 * PlaybackProgressUpdater checks before it counts idle ticks toward hiding the button again.
 */
package ir.torretra.dubsman1.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

class ControlsFadeTouchListener implements View.OnTouchListener {
    final PlayRec owner;

    ControlsFadeTouchListener(PlayRec owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A touch shows the play button again with a 150 ms fade-in and holds the countdown until
        // release. idleTicks is not reset here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.autoHide = false;

                // The fade-in runs only while the button is hidden, so repeated touches on a
                // visible button do not restart the animation.
                if (owner.playButton.getVisibility() != View.VISIBLE) {
                    Animation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setInterpolator(new DecelerateInterpolator());
                    fadeIn.setDuration(150);

                    owner.playButton.setVisibility(View.VISIBLE);
                    owner.playButton.setAnimation(fadeIn);
                }
                break;
            case MotionEvent.ACTION_UP:
                owner.autoHide = true;
                break;
        }

        // Returning true consumes the event, so the view's own onTouchEvent does not run and a
        // click listener on the same view does not fire from this touch.
        return true;
    }
}
