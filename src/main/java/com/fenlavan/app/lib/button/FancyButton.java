/*
 * A plain Button that adds only the inflation constructor, so layouts can declare it under this
 * class name.
 */
package com.fenlavan.app.lib.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮（验证码倒计时设置其文字和可用状态）
 */
public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
