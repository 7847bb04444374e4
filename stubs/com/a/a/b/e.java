/*
 * Carries the file name as its message.
 */
package com.a.a.b;

/**
 * Stand-in for the Dropbox client's errors: fewer bytes were sent than the file holds, or the upload was aborted.
 */
public class e extends a {

    public e(String fileName) {
        super(fileName);
    }
}
