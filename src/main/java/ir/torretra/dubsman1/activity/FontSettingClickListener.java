/*
 * Opens a FontDialog for the Setting activity held by the adapter when its row is clicked.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

class FontSettingClickListener implements View.OnClickListener {

    final SettingAdapter adapter;

    FontSettingClickListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        new FontDialog(adapter.setting);
    }
}
