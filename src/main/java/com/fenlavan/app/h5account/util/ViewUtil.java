/*
 * Small view helpers: applying a color resource to a TextView, and running a 60-second
 * verification-code countdown on a TextView or a FancyButton.
 */
package com.fenlavan.app.h5account.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.fenlavan.app.lib.button.FancyButton;

public class ViewUtil {

    /**
     *
     * textview变色(android.support.v4包中的方法)
     *
     * @param context
     * @param textview
     * @param colorId
     */
    public static void setTextColor( Context context, TextView textview, int colorId) {
        // Resolves the color resource id to a color int through ContextCompat before applying it.
        textview.setTextColor(ContextCompat.getColor(context, colorId));
    }
    /**
     * 验证码倒计时（TextView）
     *
     * @param view user control
     */
    public static void countDown(final TextView view, final String finishStr) {
        // Runs 60000 ms in total with a tick every 1000 ms. The 60 matches Constants.DOWN_TIME but
        // is written out here rather than read from that field.
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Shows whole seconds left by integer division, e.g. 59400 ms displays "59秒"; the
                // view stays disabled on every tick.
                view.setText(millisUntilFinished / 1000 + "秒");
                view.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Restores the caller's label and re-enables the view so that a new code can be
                // requested.
                view.setText(finishStr);
                view.setEnabled(true);
            }
        }.start();
    }

    /**
     * 验证码倒计时（FancyButton）
     *
     * @param view user control
     */
    public static void countDown(final FancyButton view, final String finishStr) {
        // Same countdown and labels as the TextView version, applied to a FancyButton.
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                view.setText(millisUntilFinished / 1000 + "秒");
                view.setEnabled(false);
            }

            @Override
            public void onFinish() {
                view.setText(finishStr);
                view.setEnabled(true);
            }
        }.start();
    }

}
