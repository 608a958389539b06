package com.a.a.a;

import java.util.HashMap;

// Stand-in for the billing helper's inventory: the purchases owned, by SKU.
public class q {

    private final HashMap<String, r> purchases;

    q(HashMap<String, r> purchases) {
        this.purchases = purchases;
    }

    public boolean a(String sku) {
        return purchases.containsKey(sku);
    }
}
