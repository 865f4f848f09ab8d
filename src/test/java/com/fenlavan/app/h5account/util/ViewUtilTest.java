/*
 * Checks under Robolectric that ViewUtil.countDown turns a TextView into a disabled countdown,
 * then restores the given label and enables it again when the countdown ends. The paused main
 * looper is moved forward by hand with idleFor, so no real time passes.
 */
package com.fenlavan.app.h5account.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {

    @Test
    public void countDownTicksDisabledThenEnables() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        ViewUtil.countDown(view, "重新获取");
        // After 1.5 simulated seconds, exactly one one-second tick has run, so the test expects
        // "59秒" and a view that is still disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("59秒", view.getText().toString());
        assertFalse(view.isEnabled());

        // With the earlier 1.5 seconds, this makes 61.5 seconds in all, past the end of a
        // countdown that showed 59 after its first tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", view.getText().toString());
        assertTrue(view.isEnabled());
    }
}
