/*
 * Wraps an underlying cause.
 */
package com.a.a.b;

/**
 * Stand-in for the Dropbox client's errors: reading the file or writing to the service failed.
 */
public class c extends a {

    public c(Throwable cause) {
        super(cause);
    }
}
