/*
 * Each click flips a stored timer flag, which defaults to on (unlike the flash flag). The timer
 * button icon is updated to show the new value.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.R;

class TimerToggleListener implements View.OnClickListener {

    final CameraView view;

    TimerToggleListener(CameraView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (Setting.getBoolean("Tsd10etv==", true)) {
            view.timerButton.setImageResource(R.drawable.ic_camera_timer_off);
            Setting.putBoolean("Tsd10etv==", false);
        } else {
            view.timerButton.setImageResource(R.drawable.ic_camera_timer);
            Setting.putBoolean("Tsd10etv==", true);
        }
    }

}
