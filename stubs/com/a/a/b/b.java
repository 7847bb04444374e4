package com.a.a.b;

/**
 * Stand-in for the Dropbox client's errors: the file is larger than the service takes in one upload.
 */
public class b extends a {
}
