/*
 * Handles the callback from shop.billingHelper that follows purchase verification. It shows an
 * error or refreshes the gem balance, then always releases billing.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.Toaster;

class ShopBalanceResponseListener implements com.a.a.a.k {

    final Shop shop;

    ShopBalanceResponseListener(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void a(com.a.a.a.r purchase, com.a.a.a.p result) {
        // When result.d() is true, the message is ShopError plus a line chosen by result.a().
        // Codes 1, 3, 4 and 6 have their own strings; any other code shows result.b().
        if (result.d()) {
            String message = shop.getString(R.string.ShopError) + "\n";
            if (result.a() == 1) {
                message += shop.getString(R.string.ShopResponse1);
            } else if (result.a() == 3) {
                message += shop.getString(R.string.ShopResponse3);
            } else if (result.a() == 4) {
                message += shop.getString(R.string.ShopResponse4);
            } else if (result.a() == 6) {
                message += shop.getString(R.string.ShopResponse6);
            } else {
                message += result.b();
            }
            App.showErrorMessage(shop, message);
        } else if (result.c() == true) {
            // The balance is re-read from storage, which by now holds the value PurchaseVerifyTask
            // wrote. Setting the text also triggers ShopPriceTextWatcher's animation.
            shop.gemCount = Shop.readGemCount();
            shop.gemCountText.setText(shop.gemCount + "");
            Toaster.showInfo(R.string.ShopTanks, 1);
        }
        // Runs on every path, so the next purchase starts with no billing helper.
        shop.disposeBilling();
    }
}
