/*
 * Sets the status bar's icon style and colour for an activity. Each call is guarded by the API
 * level that introduced the feature and does nothing on older devices.
 */
package com.fenlavan.app.h5account.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class StatusBarUtil {

    /**
     * 状态栏黑色图标
     */
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // The light-status-bar flag is OR-ed into the current flags, so system UI flags
            // already set stay in place.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 状态栏颜色
     *
     * @param colorId 颜色资源 id
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colour is resolved from a resource id, so callers pass R.color ids, not ARGB
            // values.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
    }
}
