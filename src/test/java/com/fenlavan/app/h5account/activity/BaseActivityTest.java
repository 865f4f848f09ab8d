/*
 * Exercises the shared base-activity behaviour (loading overlay, login check, header bar) through
 * ClipImageActivity, which is built with no extras.
 */
package com.fenlavan.app.h5account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlavan.app.h5account.R;
import com.fenlavan.app.h5account.upheadphoto.ClipImageActivity;
import com.fenlavan.app.h5account.util.LocalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private ClipImageActivity activity;

    @Before
    public void setUp() {
        // setup() runs the lifecycle through resume, so the layout and the header exist before
        // each test.
        activity = Robolectric.buildActivity(ClipImageActivity.class).setup().get();
    }

    @Test
    public void loadingOverlayShowsItsLabelThenGoes() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay counts as one extra child of the content frame, so this count is the
        // baseline for both checks.
        int children = content.getChildCount();
        activity.showDialogLoadView("加载中");
        assertEquals(children + 1, content.getChildCount());
        TextView label = activity.loadingView.findViewById(R.id.loadingTV);
        assertEquals("加载中", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());

        activity.removeLoadView();
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void isLoginNeedsAllFourValues() {
        SharedPreferences preferences = activity.getSharedPreferences(LocalStorage.NAME, Context.MODE_PRIVATE);
        // commit writes at once, so isLogin sees the four values straight away; emptying just
        // user_password is enough to make it false.
        preferences.edit().putString("user_id", "7").putString("user_password", "secret")
                .putString("user_phone", "13800000000").putString("factory_id", "42").commit();
        assertTrue(activity.isLogin());
        preferences.edit().putString("user_password", "").commit();
        assertFalse(activity.isLogin());
    }

    @Test
    public void headerBackButtonClosesTheScreen() {
        // On this screen the header title is 裁切 and the right button is hidden; the left button
        // finishes the activity.
        assertEquals("裁切", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rightButton).getVisibility());
        activity.findViewById(R.id.leftButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
