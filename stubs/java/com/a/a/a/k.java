package com.a.a.a;

// Stand-in for the billing helper's consume-finished listener.
public interface k {
    void a(r purchase, p result);
}
