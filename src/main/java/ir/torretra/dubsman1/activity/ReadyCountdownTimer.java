/*
 * Drives the three-two-one countdown shown before recording. When it finishes, it starts the
 * recorder and the player in the same callback, switches the button to the stop icon, and marks
 * the view as recording. It then hands off to ClearTextTimer, which clears the text, and
 * BlinkRunnable, which blinks the indicator.
 */
package ir.torretra.dubsman1.activity;

import android.os.CountDownTimer;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;

class ReadyCountdownTimer extends CountDownTimer {

    final CameraView view;

    ReadyCountdownTimer(CameraView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // millisUntilFinished is grouped into 200 ms steps. For example, 2500 gives 12 and shows
        // 3, 1500 gives 7 and shows 2, and 500 gives 2 and shows 1. Other steps leave the text
        // unchanged, and which steps are hit depends on the length and interval the caller passes.
        long tick = millisUntilFinished / 200L;
        if (tick == 12L) {
            view.timerText.setText(view.getString(R.string.CameraReady) + " 3…");
        } else if (tick == 7L) {
            view.timerText.setText(view.getString(R.string.CameraReady) + " 2…");
        } else if (tick == 2L) {
            view.timerText.setText(view.getString(R.string.CameraReady) + " 1…");
        }
    }

    @Override
    public void onFinish() {
        // The blink starts 500 ms after this callback and then repeats every second. It stops by
        // itself once the view's recorder is null.
        view.timerText.setText(R.string.CameraGo);
        // Start Recorder
        view.recorder.start();
        // Start Player
        view.player.start();
        // Update Button Icon
        view.recButton.setImageResource(R.drawable.ic_rec_stop);
        // Update Recording State
        view.recording = true;
        // Set Text Timer
        new ClearTextTimer(this, 1000L, 200L).start();
        // Blink Recording Symbol
        App.postOnMainThreadDelayed(new BlinkRunnable(this), 500L);
    }

}
