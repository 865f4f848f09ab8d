/*
 * Shared string key and Handler message codes used across the app.
 */
package com.fenlavan.app.h5account.util;

/*
 *
 * 公共静态变量的定义
 *
 */
public class GlobalConstant {
    public final static String START_MAIN = "start_main";
    //handler处理消息常量
    public final static int SPLASH_FINISH = 0X01;
    public final static int EXIT_APP = 0X02;

}
