/*
 * Initialises xUtils with the application context and its debug switch once, when the process
 * starts and before any activity runs, so every x.* call made elsewhere finds it ready.
 */
package com.fenlavan.app.h5account;

import android.app.Application;

import com.fenlavan.app.h5account.util.Constants;

import org.xutils.x;

/**
 * 初始化xUtils：x.view(), x.http(), x.getDb(), x.task() 和 x.app() 都需要它
 */
public class H5AccountApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        x.Ext.setDebug(Constants.DEBUG);
    }
}
