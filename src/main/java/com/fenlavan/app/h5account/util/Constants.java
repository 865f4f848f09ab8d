/*
 * Holds app-wide settings read by other classes: the server base URL, the bundled certificate
 * asset name, cache and upload directories built on the external storage root, paging sizes and
 * the verification-code countdown length.
 */
package com.fenlavan.app.h5account.util;

import android.os.Environment;

/**
 * All fields are static finals fixed when the class loads. SDCARD_PATH queries external storage at
 * that moment, and SERVER_HTTP uses its fixed default only when the h5account.server system
 * property is unset.
 */
public class Constants {
    /**
     * 测试 true
     */
    public static final boolean DEBUG = true;
    /**
     * sdcard 路径
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();


    /**
     * 网络请求基本链接，可由系统属性 h5account.server 指定
     */
    public static final String SERVER_HTTP = System.getProperty("h5account.server", "http://203.0.113.10:9084/account/");
    /**
     * SSL 证书文件名称
     */
    public static final String SSL_FILE_NAME = "identify.crt";

    /**
     * 网络缓存时间
     */
    public static final int HTTPCACHETIME = 1000;

    /**
     * 缓存文件路径
     */
    public static final String FILE_CACHE = SDCARD_PATH + "/bsxm/";

    /**
     * 上传文件路径
     */
    public static final String UPLOAD_PATH = FILE_CACHE + "upload/";

    /**
     * 每页条数
     */
    public static final int PAGE_NUM = 10;

    public static final int SIGN_LIST_PAGE_NUM = 20;


    public static final int IMAGE_MAX_SIZE = 200;

    /**
     * 验证码倒计时60s
     */
    public static final int DOWN_TIME = 60;
}
