/*
 * Each click flips a stored flash flag, which defaults to off. The flash button icon is set to
 * match the new value, so the icon and the setting stay in step.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.R;

class FlashToggleListener implements View.OnClickListener {

    final CameraView view;

    FlashToggleListener(CameraView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (Setting.getBoolean("thSDFlde==", false)) {
            view.flashButton.setImageResource(R.drawable.ic_camera_flash_off);
            Setting.putBoolean("thSDFlde==", false);
        } else {
            view.flashButton.setImageResource(R.drawable.ic_camera_flash_on);
            Setting.putBoolean("thSDFlde==", true);
        }
    }

}
