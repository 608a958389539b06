/*
 * Saves the online-video checkbox state under the key that SettingAdapter reads back, with false
 * as its default.
 */
package ir.torretra.dubsman1.activity;

import android.widget.CompoundButton;

class VideoOnlineCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingAdapter adapter;

    VideoOnlineCheckListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean online) {
        Setting.putBoolean("nC6Hm3Lh9oQ==", online);
    }
}
