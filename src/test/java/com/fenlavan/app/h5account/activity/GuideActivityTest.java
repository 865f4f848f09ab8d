/*
 * Follows the whole first launch in one test. A MainActivity without the START_MAIN flag finishes
 * and starts GuideActivity. The guide's start button becomes visible at page 3, and pressing it
 * finishes the guide and starts MainActivity. A later MainActivity then stays open, which depends
 * on the guide having stored the flag, since preferences persist within the test.
 */
package com.fenlavan.app.h5account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenlavan.app.h5account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void firstLaunchGoesThroughTheGuideOnce() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // Hidden on the first page.
        View start = activity.findViewById(R.id.btn_guide_start);
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) activity.findViewById(R.id.vp_guide)).setCurrentItem(3, false);
        assertEquals(View.VISIBLE, start.getVisibility());
        View point = activity.findViewById(R.id.iv_red_point);
        // three gaps of 20dp at mdpi
        assertEquals(60, ((RelativeLayout.LayoutParams) point.getLayoutParams()).leftMargin);

        // The start button finishes the guide and starts MainActivity.
        start.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // No flag is set here, so this MainActivity runs with whatever the guide stored.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
