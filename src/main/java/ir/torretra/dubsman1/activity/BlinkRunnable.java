/*
 * Toggles the recording indicator layout between visible and gone once a second, rescheduling
 * itself on the main thread only while the camera view still holds a non-null recorder.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.App;

class BlinkRunnable implements Runnable {

    final ReadyCountdownTimer timer;

    BlinkRunnable(ReadyCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (timer.view.recorder != null) {
            timer.view.recLayout.setVisibility(timer.view.recLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            App.postOnMainThreadDelayed(this, 1000L);
        }
    }

}
