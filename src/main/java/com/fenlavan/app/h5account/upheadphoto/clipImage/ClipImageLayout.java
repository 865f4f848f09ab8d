/*
 * Draws a crop frame centred in the view, with the picked image scaled to cover it, and renders
 * the covered part into a new bitmap on request. frame() and imageRect() derive both rectangles
 * from the current size and settings on every call, so onDraw and clip() always agree on what lies
 * inside the frame. The setters only store a value and invalidate. clip() therefore depends on the
 * view having been laid out.
 */
package com.fenlavan.app.h5account.upheadphoto.clipImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.fenlavan.app.h5account.util.DensityUtil;

/**
 * 剪切图片：居中的剪切框，图片铺满剪切框居中显示，clip() 取出框内的部分
 */
public class ClipImageLayout extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    //剪切框左右边距
    private int horizontalPadding;
    //true 时剪切框宽高比为 imageScale，否则为正方形
    private boolean custom;
    /**
     * Frame width divided by height, used only when custom is true; the default 1 keeps even a
     * custom frame square until a scale is set.
     */
    private float imageScale = 1;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding and stroke are given in dp and converted to pixels for the screen density; for
        // example, 20dp is 60px at density 3.
        horizontalPadding = DensityUtil.dip2px(context, 20f);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(DensityUtil.dip2px(context, 2f));
    }

    public void setImage(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        invalidate();
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
        invalidate();
    }

    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;
        invalidate();
    }

    private RectF frame() {
        // Width is the view width minus both paddings, and the height equals it unless custom is
        // set. Example: a 1080px view with 60px padding gives 960; with imageScale 2 the frame is
        // 960 by 480, centred vertically.
        float width = getWidth() - 2 * horizontalPadding;
        float height = custom ? width / imageScale : width;
        float left = horizontalPadding;
        float top = (getHeight() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    /**
     * 图片铺满剪切框、居中时所占的区域
     */
    private RectF imageRect(RectF frame) {
        // The larger of the two factors makes the image cover the frame on both axes and trims the
        // overflow evenly on each side. Example: a 300x100 image in a 960x960 frame scales by
        // max(3.2, 9.6) = 9.6 to 2880x960, so only the middle third shows. bitmap must not be
        // null; both callers check it first.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        float halfWidth = bitmap.getWidth() * scale / 2;
        float halfHeight = bitmap.getHeight() * scale / 2;
        return new RectF(frame.centerX() - halfWidth, frame.centerY() - halfHeight,
                frame.centerX() + halfWidth, frame.centerY() + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF frame = frame();
        if (bitmap != null) {
            // With no image, the shade and the border are still drawn.
            canvas.drawBitmap(bitmap, null, imageRect(frame), paint);
        }
        canvas.save();
        // Clipping to the difference shades only the area outside the frame, so the framed image
        // keeps full brightness. The save and restore drop that clip before the border is drawn
        // over the frame edge.
        canvas.clipRect(frame, Region.Op.DIFFERENCE);
        canvas.drawColor(0x99000000);
        canvas.restore();
        canvas.drawRect(frame, framePaint);
    }

    /**
     * 剪切框内的图片，未加载图片时为 null
     */
    public Bitmap clip() {
        if (bitmap == null) {
            return null;
        }
        RectF frame = frame();
        // The result has the frame's size in view pixels, rounded, whatever the source resolution:
        // a 960x480 frame yields a 960x480 bitmap.
        Bitmap clipped = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        // Shifting by the frame's top-left moves the frame to the bitmap's origin, so drawing the
        // image at its on-screen rect copies just the framed part.
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, null, imageRect(frame), paint);
        return clipped;
    }
}
