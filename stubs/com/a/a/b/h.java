/*
 * Keeps the status and both messages. The first message is also the exception's message.
 */
package com.a.a.b;

/**
 * Stand-in for the Dropbox client's errors: the service refused the request with status b; a holds
 * its error, a for the developer and b for the user (either may be null).
 */
public class h extends a {

    public final int b;
    public final Error a;

    public h(int status, String message, String userMessage) {
        super(message);
        b = status;
        a = new Error(message, userMessage);
    }

    public static class Error {
        public final String a, b;

        Error(String message, String userMessage) {
            a = message;
            b = userMessage;
        }
    }
}
