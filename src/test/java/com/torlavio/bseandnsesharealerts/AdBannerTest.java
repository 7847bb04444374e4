/*
 * Builds the inbox screen and checks that the ad banner pauses, resumes and is destroyed along
 * with the activity's lifecycle.
 */
package com.torlavio.bseandnsesharealerts;

import static org.junit.Assert.*;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void bannerSitsInTheScreenLayoutAndFollowsItsLifecycle() {
        ActivityController<InboxActivity> screen = Robolectric.buildActivity(InboxActivity.class).setup();
        RelativeLayout layout = screen.get().findViewById(R.id.activity_inbox);
        // Relies on the banner being the last child of the inbox layout; any view added after it
        // breaks this cast.
        AdView ad = (AdView) layout.getChildAt(layout.getChildCount() - 1);
        assertFalse(ad.isPaused());
        screen.pause();
        assertTrue(ad.isPaused());
        screen.resume();
        assertFalse(ad.isPaused());
        // An activity must be paused and stopped before it is destroyed, so the controller walks
        // each step in turn.
        screen.pause().stop().destroy();
        assertTrue(ad.isDestroyed());
    }
}
