package com.a.a.a;

// Stand-in for the billing helper's result: a response code (0 = OK) and a message.
public class p {

    private final int response;
    private final String message;

    p(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int a() {
        return response;
    }

    public String b() {
        return message;
    }

    public boolean c() {
        return response == 0;
    }

    public boolean d() {
        return !c();
    }
}
