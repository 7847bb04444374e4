package com.a.a.b;

/**
 * Stand-in for the Dropbox client's errors: the service's answer could not be read.
 */
public class d extends a {
}
