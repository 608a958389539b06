/*
 * Reacts only to the drawer opening. It shows the update button when a newer version exists,
 * refreshes the drawer adapter and, on the first open, shows the app version text for two seconds.
 */
package ir.torretra.dubsman1.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.UpdateChecker;

class MainDrawerListener implements DrawerLayout.DrawerListener {
    final Main activity;

    MainDrawerListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View v, float unused) {
    }

    @Override
    public void onDrawerOpened(View v) {
        activity.updateButton.setVisibility(UpdateChecker.hasNewVersion() ? View.VISIBLE : View.GONE);
        activity.drawerAdapter.notifyDataSetChanged();
        // HintTimer hides the view but leaves its text, so later opens skip this block.
        if (activity.versionText.getText().toString().trim().equals("")) {
            activity.versionText.setText(App.getAppVersionText());
            activity.versionText.setVisibility(View.VISIBLE);
            new HintTimer(this, 2000L, 2000L).start();
        }
    }

    @Override
    public void onDrawerClosed(View v) {
    }

    @Override
    public void onDrawerStateChanged(int status) {
    }
}
