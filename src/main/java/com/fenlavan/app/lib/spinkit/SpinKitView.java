/*
 * Draws a 270° arc that spins without end. Each frame takes its start angle from the uptime clock,
 * and onDraw asks for the next frame itself. The colour comes from the spinColor layout attribute,
 * grey by default, or from setColor.
 */
package com.fenlavan.app.lib.spinkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.fenlavan.app.h5account.R;
import com.fenlavan.app.h5account.util.DensityUtil;

/**
 * 加载中的旋转圆弧，颜色取自布局的 spinColor 或 setColor
 */
public class SpinKitView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinKitView);
        paint.setColor(a.getColor(R.styleable.SpinKitView_spinColor, Color.GRAY));
        // The styled attributes are recycled as soon as the colour is read; a TypedArray must not
        // be used after recycle.
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 4f));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke width keeps the whole stroke inside the view's
        // bounds.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // 每秒转一圈
        canvas.drawArc(oval, SystemClock.uptimeMillis() % 1000 * 0.36f, 270, false, paint);
        // Requesting another frame from onDraw keeps the arc moving for as long as the view is
        // drawn; the start angle is uptime mod 1000 ms times 0.36, so 250 ms gives 90°.
        postInvalidateOnAnimation();
    }
}
