/*
 * Screen that loads an image from the path in its extras into a ClipImageLayout, crops it when the
 * header button is tapped and returns the crop as a Base64 string through setResult. The type
 * extra picks the path: 1 runs uploadAvatar with a progress dialog and result key imgBase64Str,
 * and 2 runs clipFactoryIcon with key avatarBase64. Both encode on an xUtils background task into
 * the shared avatarBase64 field, which onSuccess then reads, and both finish the activity on
 * success or failure.
 */
package com.fenlavan.app.h5account.upheadphoto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fenlavan.app.h5account.R;
import com.fenlavan.app.h5account.activity.BaseActivity;
import com.fenlavan.app.h5account.activity.MainActivity;
import com.fenlavan.app.h5account.upheadphoto.clipImage.ClipImageLayout;
import com.fenlavan.app.h5account.util.ImageUtil;
import com.fenlavan.app.h5account.util.Utils;
import com.fenlavan.app.h5account.util.ViewUtil;

import org.xutils.common.task.AbsTask;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_clipimage)
public class ClipImageActivity extends BaseActivity {

    /**
     * Filled by xUtils injection during super.onCreate, so both views can be used right after that
     * call.
     */
    @ViewInject(R.id.clipImageLayout)
    ClipImageLayout clipImageLayout;//剪切的内容
    @ViewInject(R.id.textButton)
    Button textButton;//上传按钮

    String imagePath = "";
    Drawable drawable;
    ProgressDialog progressDialog;
    /**
     * Written by the background step of a task and read by that task's onSuccess.
     */
    String avatarBase64;
    //剪切类型 1：用户头像 2：公司logo
    private int typeClip;

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The starting value 1 matters: with no extras, scale stays 1 and custom mode is enabled,
     * while extras without a scale key give 0 from getFloat and skip it.
     */
    private float scale=1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(this, R.color.white, true);
        initHeader("裁切", false);
        textButton.setVisibility(View.VISIBLE);
        textButton.setText("上传");
        ViewUtil.setTextColor(this,textButton,R.color.blue);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imagePath = bundle.getString("imagePath");
            typeClip= bundle.getInt("type");
            scale = bundle.getFloat("scale");
            Log.e("scale","传入"+ scale);
        }

        // A nonzero scale such as 1.5 switches the layout to custom mode with that ratio and
        // relabels the button; 0 keeps the default crop.
        if (scale!=0.0) {
            textButton.setText("确定");
            Log.e("scale","布局设置"+ scale);

            clipImageLayout.setCustom(true);
            clipImageLayout.setImageScale(scale);
        }

        clipImageLayout.setImage(imagePath);
        clipImageLayout.setHorizontalPadding(0);


        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clipImage();
            }
        });
    }

    /**
     * 裁切图片
     */
    private void clipImage() {
        Bitmap bmp;
        // Values other than 1 and 2 match no case, so a tap leaves the screen open with nothing
        // done.
        switch (typeClip) {
            case 1://头像裁切
                bmp = clipImageLayout.clip();
                uploadAvatar(bmp);
                break;
            case 2://公司icon裁切
                bmp = clipImageLayout.clip();
                clipFactoryIcon(bmp);
                break;
        }

    }

    private void uploadAvatar(final Bitmap bitmap) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传头像……");
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        x.task().start(new AbsTask<String>() {
            @Override
            protected String doBackground() throws Throwable {
                // Quality drops with the size reported by ImageUtil.getBitmapSize: 2000000 gives
                // 30, 800000 gives 50 and 500000 keeps 100.
                int quality=100;
                if(ImageUtil.getBitmapSize(bitmap)>1024000){
                    quality=30;
                }else if (ImageUtil.getBitmapSize(bitmap)>512000){
                    quality=50;
                }
                // The returned empty string is ignored; onSuccess checks this field instead.
                avatarBase64 = ImageUtil.bitmapToBase64(bitmap,quality);

                return "";
            }

            @Override
            protected void onSuccess(String result) {
                // A null or empty encoding counts as failure: the dialog is dismissed, a toast is
                // shown and the activity finishes without setting a result, so the caller gets
                // RESULT_CANCELED.
                if (!Utils.isNull(avatarBase64)) {
                    progressDialog.dismiss();
                    // The MainActivity component launches nothing here; setResult only passes the
                    // intent back to whichever activity started this one for a result.
                    Intent intent = new Intent(ClipImageActivity.this, MainActivity.class);
                    intent.putExtra("imgBase64Str", avatarBase64);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(mContext, "上传头像失败", Toast.LENGTH_LONG).show();
                    finish();
                }

            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                // Exceptions thrown in doBackground end up here, and the dialog is dismissed
                // before the screen closes.
                progressDialog.dismiss();
                Toast.makeText(mContext, "上传头像失败", Toast.LENGTH_LONG).show();
                finish();
            }
        });


    }

    /**
     * Same encoding as uploadAvatar but without a progress dialog, and the result key is
     * avatarBase64, so callers must read the key that matches the type they passed.
     */
    private void clipFactoryIcon(final Bitmap bitmap) {

        x.task().start(new AbsTask<String>() {

            @Override
            protected String doBackground() throws Throwable {
                int quality=100;
                if(ImageUtil.getBitmapSize(bitmap)>1024000){
                    quality=30;
                }else if (ImageUtil.getBitmapSize(bitmap)>512000){
                    quality=50;
                }
                avatarBase64 = ImageUtil.bitmapToBase64(bitmap,quality);
                return "";
            }

            @Override
            protected void onSuccess(String result) {
                if (!Utils.isNull(avatarBase64)) {


                    Intent intent=new Intent();
                    intent.putExtra("avatarBase64",avatarBase64);
                    setResult(RESULT_OK,intent);
                    finish();

                } else {
                    Toast.makeText(mContext, "图片获取失败", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                Toast.makeText(mContext, "图片获取失败", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

}
