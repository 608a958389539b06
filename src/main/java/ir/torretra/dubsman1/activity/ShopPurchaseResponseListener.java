/*
 * Handles the result of a purchase. Errors are shown and billing is released. A premium purchase
 * switches the shop into premium state at once, while a gem purchase goes to PurchaseVerifyTask
 * before any gems are credited.
 */
package ir.torretra.dubsman1.activity;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;

class ShopPurchaseResponseListener implements com.a.a.a.m {

    final Shop shop;

    ShopPurchaseResponseListener(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void a(com.a.a.a.p result, com.a.a.a.r purchase) {
        // The error text uses the same mapping as ShopBalanceResponseListener: codes 1, 3, 4 and 6
        // have their own strings, and anything else shows result.b().
        if(result.d()) {
            String message = shop.getString(R.string.ShopError) + "\n";
            if(result.a() == 1) {
                message +=shop.getString(R.string.ShopResponse1);
            } else if(result.a() == 3) {
                message +=shop.getString(R.string.ShopResponse3);
            } else if(result.a() == 4) {
                message +=shop.getString(R.string.ShopResponse4);
            } else if(result.a() == 6) {
                message +=shop.getString(R.string.ShopResponse6);
            } else {
                message += result.b();
            }
            App.showErrorMessage(shop, message);
            shop.disposeBilling();
        } else if(result.c() == true) {
            // The product is told apart by whether purchase.b() contains "Premium".
            if(purchase.b().contains("Premium") == true) {
                // Premium
                shop.gemCount = 0;
                shop.setPremButton(true);
                shop.disposeBilling();
            } else {
                // Gem
                new PurchaseVerifyTask(shop, purchase).execute();
            }
        }
    }
}
