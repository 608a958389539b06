/*
 * Runs right after the ready countdown. It blanks the timer text near its last tick. On finish it
 * blanks the text again, keeps the screen on, and re-enables the record button on the camera view.
 */
package ir.torretra.dubsman1.activity;

import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

class ClearTextTimer extends CountDownTimer {

    final ReadyCountdownTimer timer;

    ClearTextTimer(ReadyCountdownTimer timer, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.timer = timer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks are grouped into 200 ms buckets. With the 1000 ms length and 200 ms interval that
        // ReadyCountdownTimer passes, a millisUntilFinished of 200 to 399 gives tick 1, which
        // clears the "go" text shortly before the finish.
        long tick = millisUntilFinished / 200L;
        if (tick == 1L) {
            timer.view.timerText.setText("");
        }
    }

    @Override
    public void onFinish() {
        timer.view.timerText.setText("");

        Window window = timer.view.getWindow();
        if (window != null) {
            // Keep Screen On
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Enable Rec Button
        CameraView.setRecButtonEnabled(timer.view, true);
    }

}
