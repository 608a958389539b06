/*
 * Starts a purchase when a shop row is clicked, by creating a billing helper and connecting with
 * the row's position.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

class ShopItemClickListener implements View.OnClickListener {

    final ShopAdapter adapter;
    private final int position;

    ShopItemClickListener(ShopAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Check bill helper
        if(adapter.shop.billingHelper == null && Shop.isMarketInstalled() == true) {
            // Check is prem (single)
            if (Setting.getBoolean("Premium", false) == true) {
                // Is prem
            } else {
                // Can be prem
                Shop.playGemSound();
                // The helper is stored on the shop first, so later listeners and disposeBilling
                // reach the same instance.
                adapter.shop.billingHelper = new com.a.a.a.d(adapter.shop, Shop.getLicenseKey());
                // The position travels to ShopPurchaseConnectListener, which turns it into a
                // product id.
                adapter.shop.billingHelper.a(new ShopPurchaseConnectListener(this, position));
            }
        }
    }
}
