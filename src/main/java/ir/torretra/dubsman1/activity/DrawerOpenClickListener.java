package ir.torretra.dubsman1.activity;

import android.view.View;

class DrawerOpenClickListener implements View.OnClickListener {
    final Main activity;

    DrawerOpenClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 3 is Gravity.LEFT, so the drawer on the left edge opens.
        activity.drawerLayout.openDrawer(3);
    }
}
