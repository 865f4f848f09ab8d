/*
 * Lets the user replace the avatar and the company logo. A press on either button opens the system
 * image picker, the picked image goes to ClipImageActivity for cropping, and the crop comes back
 * through onActivityResult. The request code names the target throughout: picker codes 1 and 2
 * become crop codes 3 and 4. A cropped avatar is only shown. A cropped logo is posted to the
 * server first and shown only once HttpUtil.checkResultToast accepts the answer. While the
 * START_MAIN flag in CacheUtils is false, the screen hands over to GuideActivity instead.
 */
package com.fenlavan.app.h5account.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.fenlavan.app.h5account.R;
import com.fenlavan.app.h5account.callback.RequestCallBack;
import com.fenlavan.app.h5account.entify.HeaderPhoto;
import com.fenlavan.app.h5account.upheadphoto.ClipImageActivity;
import com.fenlavan.app.h5account.util.CacheUtils;
import com.fenlavan.app.h5account.util.Constants;
import com.fenlavan.app.h5account.util.GlobalConstant;
import com.fenlavan.app.h5account.util.HttpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主界面：更换头像和公司Logo，首次启动时先进入引导页
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /**
     * Company id read from local storage in onCreate and sent with every logo upload. It is empty
     * when no factory_id is stored. Because it is static, it is shared by all instances and other
     * code can set it directly, as the tests do.
     */
    public static String comId = "";

    //选择图片 1：用户头像 2：公司logo，与剪切类型相同；剪切结果为选择 + 2
    private static final int PICK_AVATAR = 1;
    private static final int PICK_LOGO = 2;
    private static final int CLIP_AVATAR = 3;
    private static final int CLIP_LOGO = 4;
    //公司logo剪切框的宽高比
    private static final float LOGO_SCALE = 2;

    @ViewInject(R.id.iv_avatar)
    ImageView iv_avatar;
    @ViewInject(R.id.iv_logo)
    ImageView iv_logo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide check must come first: openActivity with true finishes this screen, as
        // GuideActivityTest sees, and the early return leaves comId unread on that path.
        if (!CacheUtils.getBoolean(this, GlobalConstant.START_MAIN, false)) {
            openActivity(GuideActivity.class, true);
            return;
        }
        comId = mLocalStorage.getString("factory_id", "");
    }

    @Event({R.id.btn_avatar, R.id.btn_logo})
    private void pickImage(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The pressed button picks the request code, so one picker serves both targets; only the
        // two ids listed in @Event reach this method.
        startActivityForResult(intent, view.getId() == R.id.btn_avatar ? PICK_AVATAR : PICK_LOGO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop, or one that returns no Intent, is ignored, so the current
        // images stay as they are.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case PICK_AVATAR:
            case PICK_LOGO:
                Bundle bundle = new Bundle();
                // The crop screen receives a file path, not the Uri, so getPath must resolve it
                // here.
                bundle.putString("imagePath", getPath(data.getData()));
                bundle.putInt("type", requestCode);
                // Only the logo gets a scale; the avatar crop stays square, which
                // ClipImageActivityTest checks for type 1.
                if (requestCode == PICK_LOGO) {
                    bundle.putFloat("scale", LOGO_SCALE);
                }
                // Adding 2 turns the pick code into the crop code, for example PICK_LOGO 2 into
                // CLIP_LOGO 4, so the crop result lands in the matching case below.
                openActivityForResult(ClipImageActivity.class, requestCode + 2, bundle, false);
                break;
            case CLIP_AVATAR:
                // The avatar is only shown locally, from the imgBase64Str extra; nothing is
                // uploaded on this path.
                iv_avatar.setImageBitmap(base64ToBitmap(data.getStringExtra("imgBase64Str")));
                break;
            case CLIP_LOGO:
                // The logo arrives under a different extra, avatarBase64, and reaches iv_logo only
                // after the server accepts it.
                uploadLogo(data.getStringExtra("avatarBase64"));
                break;
        }
    }

    /**
     * Posts a HeaderPhoto holding comId and the Base64 image as JSON, with the loading overlay up
     * for the whole call. avatarBase64 is final because the callback decodes it again once the
     * answer arrives.
     */
    private void uploadLogo(final String avatarBase64) {
        HeaderPhoto headerPhoto = new HeaderPhoto();
        headerPhoto.setComId(comId);
        headerPhoto.setComIcon(avatarBase64);
        showDialogLoadView("正在上传……");
        HttpUtil.callServiceUrl(this, Constants.SERVER_HTTP + "company/upload_company_logo.do", JSON.toJSONString(headerPhoto), new RequestCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // For a refused or unreadable answer, checkResultToast returns false and shows a
                // toast (see HttpUtilTest), so the old logo stays in place.
                if (HttpUtil.checkResultToast(mContext, result)) {
                    iv_logo.setImageBitmap(base64ToBitmap(avatarBase64));
                    toast("公司Logo已更新");
                }
            }

            @Override
            public void onFinished() {
                // The overlay goes whatever the answer was; the tests wait for loadingView to lose
                // its parent to know the upload is over.
                removeLoadView();
            }
        }, true);
    }

    /**
     * 选择的图片 Uri 转文件路径（file:// 和相册的 content://）
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the DATA column is requested, so column 0 is the file path. A null cursor or an
        // empty result leaves the path null.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * DEFAULT decoding also reads the unwrapped NO_WRAP strings that ImageUtil produces; the bytes
     * are then decoded as an image.
     */
    private static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
