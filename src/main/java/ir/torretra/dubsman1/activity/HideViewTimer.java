package ir.torretra.dubsman1.activity;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Hides the info text when the delay ends. Ticks are ignored.
 */
class HideViewTimer extends CountDownTimer {
    final Doble owner;

    HideViewTimer(Doble play, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = play;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        owner.infoText.setVisibility(View.GONE);
    }
}
