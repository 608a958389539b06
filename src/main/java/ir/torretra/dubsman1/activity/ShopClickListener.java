/*
 * Opens the Shop activity and finishes the camera view, so the camera screen is removed from the
 * back stack rather than returned to.
 */
package ir.torretra.dubsman1.activity;

import android.content.Intent;
import android.view.View;

class ShopClickListener implements View.OnClickListener {

    final CameraView view;

    ShopClickListener(CameraView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent shopIntent = new Intent(view, Shop.class);
        view.startActivity(shopIntent);
        // Close View
        view.finish();
    }

}
