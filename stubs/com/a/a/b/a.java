/*
 * Root exception with message and cause constructors.
 */
package com.a.a.b;

/**
 * Stand-in for the Dropbox client's errors: the base of them all.
 */
public class a extends Exception {

    public a() {
    }

    public a(String message) {
        super(message);
    }

    public a(Throwable cause) {
        super(cause);
    }
}
