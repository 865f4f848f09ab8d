/*
 * Shared base for the app's activities. onCreate sets the context, creates a LocalStorage and runs
 * xUtils injection, and subclasses then use the helpers for login checks, launching screens,
 * status bar styling, a loading overlay, toasts and a title header. The loading overlay keeps
 * state across calls: showLoadView stores the content container and the inflated view in decorView
 * and loadingView, and removeLoadView later takes that same view back out, so a show must come
 * before a remove for the removal to do anything.
 */
package com.fenlavan.app.h5account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlavan.app.h5account.R;
import com.fenlavan.app.h5account.util.LocalStorage;
import com.fenlavan.app.h5account.util.StatusBarUtil;
import com.fenlavan.app.h5account.util.Utils;
import com.fenlavan.app.lib.spinkit.SpinKitView;

import org.xutils.x;

public class BaseActivity extends FragmentActivity {
    /**
     * Set to this in onCreate; toast reads it, so toast only works after onCreate has run.
     */
    public Context mContext;
    public LocalStorage mLocalStorage;

    public ViewGroup decorView;
    public  ViewGroup loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Injection comes next: xUtils processes annotations such as @ContentView and @ViewInject
        // here, so a subclass's injected fields are filled once super.onCreate returns.
        mLocalStorage=new LocalStorage(this);

        //注入框架的使用，必须加上
        x.view().inject(this);
    }

    public boolean isLogin(){
        String user_id = mLocalStorage.getString("user_id", "");
        String user_password = mLocalStorage.getString("user_password", "");
        String user_phone = mLocalStorage.getString("user_phone", "");
        String factory_id = mLocalStorage.getString("factory_id", "");
        // Each of the four stored values defaults to an empty string when absent, and the result
        // of Utils.checkNull on the array is returned unchanged.
        return Utils.checkNull(new String[]{user_id,user_password,user_phone,factory_id});
    }

    /**
     * 活动切换
     * */
    public void openActivity(Class<?> cls, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        // finish runs after startActivity, so the new screen is launched first and back navigation
        // will not return to this one.
        if (isFinish) {
            finish();
        }
    }

    public void openActivity(Class<?> cls,Bundle bundle,boolean isFinish) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    public void openActivityForResult(Class<?> cls,int requestCode,boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivityForResult(intent,requestCode);
        // Passing true finishes this activity right after the launch, so it will not be around to
        // receive the result for requestCode.
        if (isFinish) {
            finish();
        }
    }

    public void openActivityForResult(Class<?> cls,int requestCode,Bundle bundle,boolean isFinish) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivityForResult(intent,requestCode);
        if (isFinish) {
            finish();
        }
    }

    /**
     * 状态栏设置
     * */
    protected void initStatusBar(Activity activity, int color, boolean isLight) {

        // Light mode is applied only when isLight, and before the colour; the colour is a resource
        // id handed to StatusBarUtil for this activity.
        if(isLight){
            StatusBarUtil.StatusBarLightMode(this);//黑色图标
        }
        StatusBarUtil.setStatusBarColor(this, color);
    }
    
    /**
     * 显示/关闭加载界面
     **/
    public void showLoadView(int color, String loadStr, boolean isDialog) {
        // The content frame is looked up on every call, and removeLoadView removes from the
        // container found by the latest show.
        decorView = getWindow().getDecorView().findViewById(android.R.id.content);

        if (isDialog) {
            loadingView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_dialog_loading, decorView, false);
        } else {
            loadingView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_loading, decorView, false);
        }

        // A colour of 0 keeps the spinner colour from the layout; any other value is a colour
        // resource id resolved through ContextCompat.
        if (color != 0) {
            SpinKitView spinKitView = loadingView.findViewById(R.id.spinKitView);
            spinKitView.setColor(ContextCompat.getColor(this, color));
        }

        // The label is made visible only for text that Utils.isNull rejects; otherwise the
        // layout's own visibility stands.
        if (!Utils.isNull(loadStr)) {
            TextView loadingTV = loadingView.findViewById(R.id.loadingTV);
            loadingTV.setText(loadStr);
            loadingTV.setVisibility(View.VISIBLE);
        }

        // Each call inflates and adds a new overlay and overwrites loadingView, so two shows in a
        // row leave the first overlay attached after one removeLoadView.
        decorView.addView(loadingView);
    }

    public void showLoadView() {
        showLoadView(0, "", false);
    }

    public void showLoadView(String loadStr) {
        showLoadView(0, loadStr, false);
    }

    public void showDialogLoadView() {
        showLoadView(0, "", true);
    }

    public void showDialogLoadView(String loadStr) {
        showLoadView(0, loadStr, true);
    }

    public void removeLoadView() {
        // loadingView is null until the first show; the reference is not cleared afterwards, so
        // later calls target the same view again.
        if (null != loadingView)
            decorView.removeView(loadingView);
    }

    public void toast(String msg){
        Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
    }

    public void initHeader(String title, boolean isShowRightButton) {
        // The current layout must contain title_text, leftButton and rightButton; findViewById
        // returns null otherwise and the setter that follows throws.
        TextView title_text = findViewById(R.id.title_text);
        title_text.setText(title);
        ImageButton leftButton = findViewById(R.id.leftButton);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only visibility is set here; the right button gets no click listener from this method.
        ImageButton rightButton = findViewById(R.id.rightButton);
        if (!isShowRightButton) {
            rightButton.setVisibility(View.GONE);
        }else {
            rightButton.setVisibility(View.VISIBLE);
        }

    }
}
