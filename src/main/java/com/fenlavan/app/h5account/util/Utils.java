/*
 * String emptiness checks. checkNull is true only when every element is non-null and non-empty; an
 * empty array gives true.
 */
package com.fenlavan.app.h5account.util;

public class Utils {

    /**
     * null 或空字符串
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 全部不为空时返回 true
     */
    public static boolean checkNull(String[] strs) {
        for (String str : strs) {
            if (isNull(str)) {
                return false;
            }
        }
        return true;
    }
}
