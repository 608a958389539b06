package com.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;

// Stand-in for the market's in-app billing helper (also serves com.billing.iab.util.BillingHelper).
// Answers on the main thread. Setup succeeds, a purchase flow ends unpaid (response 1, user canceled)
// unless a test called setPurchase for that SKU; the inventory holds the purchases made and not consumed.
// A test may make the next inventory query fail (setFailure) and forget every purchase (reset).
public class d {

    private static final HashMap<String, r> owned = new HashMap<String, r>();
    private static final HashMap<String, r> next = new HashMap<String, r>();
    private static int failure;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public d(Context context, String key) {
    }

    // Tests only: the next purchase flow for this SKU succeeds with a purchase carrying this token.
    public static void setPurchase(String sku, String token) {
        next.put(sku, new r(sku, token));
    }

    // Tests only: the next inventory query answers with this response code.
    public static void setFailure(int response) {
        failure = response;
    }

    // Tests only: no purchase owned or pending, no failure set.
    public static void reset() {
        owned.clear();
        next.clear();
        failure = 0;
    }

    public void a(final n listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.a(new p(0, "Setup successful."));
            }
        });
    }

    public void a(boolean querySkuDetails, List<String> moreSkus, final o listener) {
        final q inventory = new q(new HashMap<String, r>(owned));
        final int response = failure;
        failure = 0;
        handler.post(new Runnable() {
            public void run() {
                listener.a(new p(response, response == 0 ? "Inventory refresh successful." : "Error refreshing inventory."), inventory);
            }
        });
    }

    /**
     * The listener is called from here with no activity started; the in-app billing helper instead
     * opens the market's purchase screen and reports only after handleActivityResult passes it the
     * result.
     */
    public void a(Activity activity, String sku, int requestCode, final m listener, String payload) {
        final r purchase = next.remove(sku);
        if (purchase != null) {
            owned.put(sku, purchase);
        }
        handler.post(new Runnable() {
            public void run() {
                if (purchase == null) {
                    listener.a(new p(1, "User canceled."), null);
                } else {
                    listener.a(new p(0, "Success"), purchase);
                }
            }
        });
    }

    public void a(final r purchase, final k listener) {
        owned.remove(purchase.b());
        handler.post(new Runnable() {
            public void run() {
                listener.a(purchase, new p(0, "Successful consume of sku " + purchase.b()));
            }
        });
    }

    public void dispose() {
    }
}
