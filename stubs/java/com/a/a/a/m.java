package com.a.a.a;

// Stand-in for the billing helper's purchase-finished listener.
public interface m {
    void a(p result, r purchase);
}
