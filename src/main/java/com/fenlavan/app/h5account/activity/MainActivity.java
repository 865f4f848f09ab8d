package com.fenlavan.app.h5account.activity;

import android.os.Bundle;

import com.fenlavan.app.h5account.util.CacheUtils;
import com.fenlavan.app.h5account.util.GlobalConstant;

/**
 * 主界面，首次启动时先进入引导页
 */
public class MainActivity extends BaseActivity {
    public static String comId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CacheUtils.getBoolean(this, GlobalConstant.START_MAIN, false)) {
            openActivity(GuideActivity.class, true);
            return;
        }
    }
}
