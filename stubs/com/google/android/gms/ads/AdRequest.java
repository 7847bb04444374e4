/*
 * Builder yields an empty request.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request, which can't be had here: it carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
