/*
 * Counts down once and then hides the main activity's version text; MainDrawerListener starts it
 * with 2000 ms after showing that text.
 */
package ir.torretra.dubsman1.activity;

import android.os.CountDownTimer;
import android.view.View;

class HintTimer extends CountDownTimer {
    final MainDrawerListener parent;

    HintTimer(MainDrawerListener parent, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.parent = parent;
    }

    @Override
    public void onFinish() {
        parent.activity.versionText.setVisibility(View.GONE);
    }

    /**
     * Only the end of the countdown matters, so ticks do nothing.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
