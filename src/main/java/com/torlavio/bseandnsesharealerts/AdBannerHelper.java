/*
 * Wraps a single banner AdView that is created with the helper, placed full-width at the top or
 * bottom of a RelativeLayout, and then loaded with a default ad request. The owning activity
 * passes its pause, resume and destroy callbacks to the matching methods, which do nothing while
 * no view exists.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdBannerHelper {

    /**
     * There is one view per helper, so only one of the two load methods should be called, and only
     * once, because a view that already has a parent cannot be added to another layout.
     */
    private AdView adView;

    public AdBannerHelper(Context context) {
        this.adView = null;
        adView = new AdView(context);
    }

    public void destroy() {
        if (adView != null)
            adView.destroy();
    }

    public void pause() {
        if (adView != null)
            adView.pause();
    }


    public void resume() {
        if (adView != null)
            adView.resume();
    }

    /**
     * The context must be the Activity that holds layoutId, and that view must be a
     * RelativeLayout; adUnitId is a string resource id that is resolved to the unit id.
     */
    public void loadTopBanner(Context context, int layoutId, int adUnitId) {
        adView.setAdUnitId(context.getResources().getString(adUnitId));
        adView.setAdSize(AdSize.a);

        RelativeLayout layout = ((Activity) context)
                .findViewById(layoutId);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(adView, bannerParams);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);  // Start loading the ad.
    }


    public void loadBottomBanner(Context context, int layoutId, int adUnitId) {
        adView.setAdUnitId(context.getResources().getString(adUnitId));
        adView.setAdSize(AdSize.a);


        RelativeLayout layout = ((Activity) context)
                .findViewById(layoutId);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(adView, bannerParams);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);  // Start loading the ad.
    }


}
