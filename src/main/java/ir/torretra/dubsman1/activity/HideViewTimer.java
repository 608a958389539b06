/*
 * One-shot countdown for Doble that hides infoText when it expires; ticks do nothing, so the
 * constructor's duration is simply the delay before hiding.
 */
package ir.torretra.dubsman1.activity;

import android.os.CountDownTimer;
import android.view.View;

class HideViewTimer extends CountDownTimer {
    final Doble owner;

    HideViewTimer(Doble owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        owner.infoText.setVisibility(View.GONE);
    }
}
