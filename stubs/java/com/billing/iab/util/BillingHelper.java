package com.billing.iab.util;

import android.content.Context;

import com.a.a.a.d;
import com.a.a.a.n;

// Stand-in for the market's in-app billing helper under its other name: com.a.a.a.d with startSetup.
public class BillingHelper extends d {

    public BillingHelper(Context context, String key) {
        super(context, key);
    }

    public void startSetup(n listener) {
        a(listener);
    }
}
