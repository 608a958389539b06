/*
 * Handles the callback from the inventory query that the market connect flow starts. It hides the
 * progress bar, shows either an error with a refresh button or the premium state, and always
 * releases billing afterwards.
 */
package ir.torretra.dubsman1.activity;

import android.view.View;

import ir.torretra.dubsman1.R;

class ShopMarketResponseListener implements com.a.a.a.o {

    final Shop shop;

    ShopMarketResponseListener(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void a(com.a.a.a.p result, com.a.a.a.q inventory) {
        shop.progressBar.setVisibility(View.GONE);
        // When result.d() is true, result.a() selects the message. Codes 1, 3, 4, 6, 7 and 8 have
        // their own strings; any other code shows result.b() in parentheses.
        if(result.d()) {
            shop.infoImage.setVisibility(View.VISIBLE);
            // The refresh button appears only on this error path, so the user can start the check
            // again.
            shop.refreshButton.setVisibility(View.VISIBLE);
            if(result.a() == 1) {
                shop.infoText.setText(R.string.ShopResponse1);
            } else if(result.a() == 3) {
                shop.infoText.setText(R.string.ShopResponse3);
            } else if(result.a() == 4) {
                shop.infoText.setText(R.string.ShopResponse4);
            } else if(result.a() == 6) {
                shop.infoText.setText(R.string.ShopResponse6);
            } else if(result.a() == 7) {
                shop.infoText.setText(R.string.ShopResponse7);
            } else if(result.a() == 8) {
                shop.infoText.setText(R.string.ShopResponse8);
            } else {
                shop.infoText.setText("(Error Message:" + result.b() + ")");
            }
        } else if(result.c() == true) {
            // When the inventory holds "Premium", the gem balance is zeroed and the premium button
            // state is turned on.
            if(inventory.a("Premium") == true) {
                // Already prem
                shop.gemCount = 0;
                shop.setPremButton(true);
            } else {
                // Can be prem
                shop.setPremButton(false);
            }
        }
        // Runs on every path, so ShopItemClickListener and ShopMarketCountDownTimer can create a
        // fresh helper later.
        shop.disposeBilling();
    }
}
