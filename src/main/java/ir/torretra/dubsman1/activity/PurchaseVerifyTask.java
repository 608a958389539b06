/*
 * Checks a completed gem purchase against a remote server and credits the gems only when the
 * server confirms it. The constructor shows a blocking progress dialog at once. doInBackground
 * posts the app package name, the purchase token and a market-prefixed SKU. onPostExecute reads
 * the JSON reply, adds the matching package's gem count to the balance, and then hands the
 * purchase back to shop.billingHelper. Every failure path shows an error and calls
 * shop.disposeBilling(), so billing stays open only on the success path.
 */
package ir.torretra.dubsman1.activity;

import android.os.AsyncTask;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.Network;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ThemedProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class PurchaseVerifyTask extends AsyncTask<Void, Void, String>  {

    final Shop shop;
    private ThemedProgressDialog dialog;
    private com.a.a.a.r purchase;

    /**
     * The dialog is created and shown here, so the task must be built on the UI thread before
     * execute() is called. setCancelable(false) keeps the user on this screen until onPostExecute
     * dismisses it.
     */
    public PurchaseVerifyTask(Shop shop, com.a.a.a.r purchse) {
        super();
        this.shop = shop;
        this.purchase = purchse;
        dialog = new ThemedProgressDialog(shop);
        dialog.setCancelable(false);
        dialog.setTitle(R.string.PleaseWait);
        dialog.setMessageResource(R.string.NetworkConnecting);
        dialog.show();
    }

    /**
     * Runs off the UI thread and returns the raw response text, which onPostExecute parses.
     */
    protected String doInBackground(Void... params) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("AppName", shop.getPackageName()));
        pairs.add(new BasicNameValuePair("Token", purchase.c()));
        // The SKU sent is Shop.market, a colon, then purchase.b().
        String sku = Shop.market + ":" + purchase.b();
        pairs.add(new BasicNameValuePair("SKU", sku));
        String result = Network.post("https://api.store-server.example/shop/", pairs);
        return result;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The dialog is closed first, so it goes away on every outcome, including the catch path.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            JSONObject object = new JSONObject(result);
            // Gems are credited only when isBuy is true and isUse is false. Any other combination
            // counts as a failed verification.
            if(object.getBoolean("isBuy") == true && object.getBoolean("isUse") == false) {
                // Buy and is free
                int count = 0;
                String id = purchase.b();
                // The package is chosen by a substring of purchase.b(). For example, an id
                // containing "DubsMan-Gem3000" adds gemPackages[1][0]. An id matching none leaves
                // count at 0, so the current balance is written back unchanged.
                if(id.contains("DubsMan-Gem1000") == true) {
                    count = shop.gemPackages[0][0];
                } else if(id.contains("DubsMan-Gem3000") == true) {
                    count = shop.gemPackages[1][0];
                } else if(id.contains("DubsMan-Gem5000") == true) {
                    count = shop.gemPackages[2][0];
                }
                // Save to setting
                if(Shop.writeGemCount(count + shop.gemCount) == true) {
                    shop.billingHelper.a(purchase, shop.inventoryListener);
                } else {
                    // Write failed
                    App.showErrorResource(shop, R.string.ShopError);
                    shop.disposeBilling();
                }
            } else {
                // Not buy or is used
                App.showErrorResource(shop, R.string.NetworkErrorConnect);
                shop.disposeBilling();
            }

        } catch (Exception ex) {
            // A null or malformed reply, or a missing isBuy or isUse key, throws here and is
            // reported as a network error.
            App.showErrorResource(shop, R.string.NetworkErrorConnect);
            shop.disposeBilling();
        }
    }
}
