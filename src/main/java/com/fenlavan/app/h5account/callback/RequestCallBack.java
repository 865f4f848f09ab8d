/*
 * Default xUtils request callback: it logs successful responses at verbose level and, on error,
 * shows a long toast through the application context, with a network message for HttpException and
 * a general one otherwise. Cancellation and completion do nothing.
 */
package com.fenlavan.app.h5account.callback;

import android.util.Log;
import android.widget.Toast;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class RequestCallBack implements Callback.CommonCallback<String> {

    @Override
    public void onSuccess(String result) {
        Log.v("RequestCallBack","返回结果---->"+result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (ex instanceof HttpException) { // 网络错误
            Toast.makeText(x.app(),"请求错误，请检查网络或稍后再试",Toast.LENGTH_LONG).show();
        } else { // 其他错误
            ex.printStackTrace();
            Toast.makeText(x.app(),"请求失败，请稍后再试",Toast.LENGTH_LONG).show();
        }

        // Non-HTTP errors reach this line after their trace was already printed in the else
        // branch.
        ex.printStackTrace();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
