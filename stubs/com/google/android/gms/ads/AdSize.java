/*
 * Offers one size instance, a, with no dimensions.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner sizes, which can't be had here; the app names the banner
 * size a.
 */
public class AdSize {

    public static final AdSize a = new AdSize();
}
