/*
 * One-shot timer that CameraView starts after stopping a recording. When the countdown ends, it
 * re-enables the record button through onCountdownFinished(true).
 */
package ir.torretra.dubsman1.activity;

import android.os.CountDownTimer;

/**
 * Calls view.onCountdownFinished(true) once when the countdown ends. Ticks are ignored.
 */
class CameraRecordResetTimer extends CountDownTimer {
    final CameraView view;

    CameraRecordResetTimer(CameraView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onFinish() {
        view.onCountdownFinished(true);
    }

    /**
     * Left empty because only the end of the interval matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
