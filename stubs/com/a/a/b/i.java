package com.a.a.b;

/**
 * Stand-in for the Dropbox client's errors: the account is not linked.
 */
public class i extends a {
}
