/*
 * Restarts the shop's market check by calling shop.startCountdown() when the refresh button is
 * clicked.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

class ShopRefreshClickListener implements View.OnClickListener {

    final Shop shop;

    ShopRefreshClickListener(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void onClick(View view) {
        shop.startCountdown();
    }
}
