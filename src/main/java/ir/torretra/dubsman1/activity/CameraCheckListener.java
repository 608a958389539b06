/*
 * Saves the camera checkbox state from the settings list under the key that SettingAdapter reads
 * back, with false as its default.
 */
package ir.torretra.dubsman1.activity;

import android.widget.CompoundButton;

class CameraCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingAdapter adapter;

    CameraCheckListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        Setting.putBoolean("FMwqzX4Q==", checked);
    }
}
