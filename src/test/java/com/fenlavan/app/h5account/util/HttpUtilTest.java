/*
 * Tests HttpUtil against the local account server. It covers calls by stored service name, failure
 * for an unknown name, an https call to the test server, and the result checks and error toasts.
 * Every call reports through one shared callback, which writes the success text, or "error " plus
 * the exception, into answer. answer() keeps the main looper running until that slot fills.
 */
package com.fenlavan.app.h5account.util;

import static com.fenlavan.app.h5account.TestSupport.startAccountServer;
import static com.fenlavan.app.h5account.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlavan.app.h5account.activity.MainActivity;
import com.fenlavan.app.h5account.callback.RequestCallBack;
import com.fenlavan.app.h5account.entify.HeaderPhoto;
import com.fenlavan.app.h5account.entify.ServiceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.ex.HttpException;

import java.io.File;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private static final String UPLOAD = "company/upload_company_logo.do";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-element array, so the anonymous callback can write to it; each test instance starts it
     * at null.
     */
    private final String[] answer = new String[1];
    private final RequestCallBack callback = new RequestCallBack() {
        @Override
        public void onSuccess(String result) {
            answer[0] = result;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Errors are recorded as text starting with "error", so tests tell failure from
            // success by that prefix.
            answer[0] = "error " + ex;
        }
    };
    private File logos;

    @Before
    public void setUp() throws Exception {
        logos = startAccountServer();
    }

    /**
     * Builds the JSON body that a logo upload sends, with a blank 8x8 bitmap as JPEG, so the
     * server gets a real image and stores it as comId.jpg.
     */
    private static String logo(String comId) {
        HeaderPhoto photo = new HeaderPhoto();
        photo.setComId(comId);
        photo.setComIcon(ImageUtil.bitmapToBase64(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 100));
        return JSON.toJSONString(photo);
    }

    private JSONObject answer() throws Exception {
        waitFor(() -> answer[0] != null);
        return JSON.parseObject(answer[0]);
    }

    @Test
    public void callByServiceNamePostsToTheStoredUrl() throws Exception {
        ServiceInfo info = new ServiceInfo();
        info.setServiceName("upload_company_logo");
        info.setCallPath(Constants.SERVER_HTTP + UPLOAD);
        new DBUtil().saveObj(info);
        MainActivity.comId = "by-name";

        // Looks up the saved row by service name and posts to its callPath; the answer echoes
        // comId back, and the logo file appears.
        HttpUtil.callService(context, "upload_company_logo", logo("by-name"), true, callback, true);
        assertEquals("by-name", answer().getString("comId"));
        assertTrue(new File(logos, "by-name.jpg").isFile());
    }

    @Test
    public void unknownServiceNameIsAnErrorAndUploadsNothing() throws Exception {
        // Both callService overloads get a name with no stored row, and each must end in onError.
        HttpUtil.callService(context, "no_such_service", logo("unknown"), callback, true);
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0].startsWith("error"));
        // Cleared so the second wait cannot pass on the first answer.
        answer[0] = null;
        HttpUtil.callService(context, "no_such_service", logo("unknown"), true, callback, true);
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0].startsWith("error"));
        // No file for comId "unknown" shows that neither call reached the server.
        assertFalse(new File(logos, "unknown.jpg").exists());
    }

    @Test
    public void httpsCallTrustsTheBundledCertificate() throws Exception {
        MainActivity.comId = "secure";
        URL http = new URL(Constants.SERVER_HTTP);
        // Same host and path as the http URL, but with the https scheme on port + 1, where the
        // test server listens; the call succeeds only if HttpUtil accepts that server's
        // certificate.
        URL https = new URL("https", http.getHost(), http.getPort() + 1, http.getPath() + UPLOAD);
        HttpUtil.callServiceUrl(context, https.toString(), logo("secure"), callback, true);
        // retCode 0 is the success code, as resultChecks shows.
        assertEquals(0, answer().getIntValue("retCode"));
        assertTrue(new File(logos, "secure.jpg").isFile());
    }

    @Test
    public void resultChecks() {
        // Both checks return true for retCode 0; a non-zero retCode returns false, and the toast
        // variant shows its retMsg.
        String ok = "{\"retCode\":0,\"retMsg\":\"上传成功\"}";
        assertTrue(HttpUtil.checkResult(context, ok));
        assertTrue(HttpUtil.checkResultToast(context, ok));

        String refused = "{\"retCode\":2,\"retMsg\":\"公司Logo不是图片\"}";
        assertFalse(HttpUtil.checkResult(context, refused));
        assertFalse(HttpUtil.checkResultToast(context, refused));
        assertEquals("公司Logo不是图片", ShadowToast.getTextOfLatestToast());

        // An empty body is false too, and gets a generic failure toast instead of a retMsg.
        assertFalse(HttpUtil.checkResult(context, ""));
        assertFalse(HttpUtil.checkResultToast(context, ""));
        assertEquals("请求失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestCallBackToastsErrors() {
        // An HttpException toasts the network message; any other exception toasts the generic
        // failure message.
        new RequestCallBack().onError(new HttpException(500, "Internal Server Error"), false);
        assertEquals("请求错误，请检查网络或稍后再试", ShadowToast.getTextOfLatestToast());
        new RequestCallBack().onError(new IllegalStateException("broken"), false);
        assertEquals("请求失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
