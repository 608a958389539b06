/*
 * Opens the main activity's navigation drawer from the left edge when the attached view is
 * clicked.
 */
package ir.torretra.dubsman1.activity;

import android.view.Gravity;
import android.view.View;

class DrawerOpenClickListener implements View.OnClickListener {
    final Main activity;

    DrawerOpenClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(Gravity.LEFT);
    }
}
