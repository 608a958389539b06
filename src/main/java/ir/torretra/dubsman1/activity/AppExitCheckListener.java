/*
 * Saves the app-exit checkbox state from the settings list under the boolean key that
 * SettingAdapter reads back, with true as its default.
 */
package ir.torretra.dubsman1.activity;

import android.widget.CompoundButton;

class AppExitCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingAdapter adapter;

    AppExitCheckListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean exitConf) {
        Setting.putBoolean("th4fhumf2dr4==", exitConf);
    }
}
