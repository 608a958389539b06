package com.a.a.a;

// Stand-in for the billing helper's inventory-queried listener.
public interface o {
    void a(p result, q inventory);
}
