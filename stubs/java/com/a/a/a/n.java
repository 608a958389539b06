package com.a.a.a;

// Stand-in for the billing helper's setup-finished listener.
public interface n {
    void a(p result);
}
