/*
 * Keeps the unit, size and lifecycle flags. Unlike the library's AdView, which is a ViewGroup,
 * this is a plain View.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the banner ad view of the ad service, which can't be had here: a plain, empty view
 * that loads nothing. It keeps what the app hands it and the state the screen's lifecycle sets.
 */
public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private boolean paused, destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        // Nothing is fetched: the stand-in shows no ad.
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
