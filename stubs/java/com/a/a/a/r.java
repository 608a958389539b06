package com.a.a.a;

// Stand-in for the billing helper's purchase: product id (SKU) and purchase token.
public class r {

    private final String sku;
    private final String token;

    r(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String b() {
        return sku;
    }

    public String c() {
        return token;
    }
}
