/*
 * Progress callback with a report interval.
 */
package com.a.a;

/**
 * Stand-in for the Dropbox client's progress listener: a(sent, total) is told of the bytes sent,
 * at most once every a() milliseconds.
 */
public interface b_2 {

    void a(long bytesSent, long bytesTotal);

    long a();
}
