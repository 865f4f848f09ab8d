/*
 * Bitmap helpers that return 0 or an empty string for null. bitmapToBase64 turns a bitmap into
 * JPEG bytes and then into one Base64 line, the form HttpUtilTest sends as a logo.
 */
package com.fenlavan.app.h5account.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /**
     * 图片占用的字节数，null 为 0
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    /**
     * 图片压缩为 JPEG 后转 Base64，null 为空字符串
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // NO_WRAP leaves out line breaks, so the string fits a JSON field as one value.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
