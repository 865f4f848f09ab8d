/*
 * Sends POST requests through xUtils to backend services whose URLs are looked up by name in the
 * local ServiceInfo table. callService resolves the name through DBUtil. A missing service is
 * reported to the callback with onError and then onFinished; otherwise the URL is passed to
 * callServiceUrl. callServiceUrl attaches the app package, version and device, adds authorization
 * parameters on request, and adds the JSON payload. HTTPS URLs get a socket factory from a TLS
 * context that trusts only the bundled certificate; this context is built once and cached.
 * checkResult and checkResultToast read the server's retCode/retMsg JSON reply.
 */
package com.fenlavan.app.h5account.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlavan.app.h5account.activity.MainActivity;
import com.fenlavan.app.h5account.callback.RequestCallBack;
import com.fenlavan.app.h5account.entify.ServiceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {
    /**
     * Requests send comCode from this class but take comId from MainActivity.comId.
     */
    public static String comId = "";
    public static String comCode = "";

    /**
     * Set on the first successful certificate load and reused by every later HTTPS request. It
     * stays null while loading fails, so the next call tries again.
     */
    private static SSLContext cachedSslContext = null;

    /**
     * 获取ssl上下文证书
     *
     * @param context
     * @return
     */
    private static SSLContext getSSLContext(Context context) {
        SSLContext sslContext = null;
        if (cachedSslContext != null) {
            return cachedSslContext;
        }
        try {
            // Reads the X.509 certificate from the assets file named by Constants.SSL_FILE_NAME.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream inputStream = context.getAssets().open(Constants.SSL_FILE_NAME);
            Certificate ca = cf.generateCertificate(inputStream);
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // The keystore starts empty and holds only that certificate, so the trust manager
            // accepts only servers whose chain leads to it, not the system CAs.
            keystore.load(null, null);
            keystore.setCertificateEntry("trust", ca);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keystore);
            cachedSslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented.
            cachedSslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            sslContext = cachedSslContext;
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null whenever any step above threw.
        return sslContext;
    }


    /**
     * http 请求.
     *
     * @param context            the context
     * @param service_url        地址
     * @param paramsJson         json格式的参数
     * @param callback           访问返回数据 实现success, onError 方法
     * @param isSendAuthorization 是否传送权限信息
     */
    public static <T> void callServiceUrl(Context context, String service_url,
                                          String paramsJson, RequestCallBack callback, boolean isSendAuthorization) {
        Log.e("TAGcallService", "2");

        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // Version name and code are read from the installed package and sent with every
            // request.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pi.versionName;
        int versionCode = pi.versionCode;
        String clientId = "123456";
        // Every parameter, including the JSON payload under "in", goes in the URL query string of
        // this POST.
        RequestParams entity = new RequestParams(service_url);
        entity.addQueryStringParameter("app_package", context.getPackageName());
        entity.addQueryStringParameter("app_sign", clientId);
        entity.addQueryStringParameter("version", "v" + versionName);
        entity.addQueryStringParameter("versionCode", String.valueOf(versionCode));
        entity.addQueryStringParameter("device", "Android");
        // comId and comCode are added only when isSendAuthorization is true.
        if (isSendAuthorization) {
            entity.addQueryStringParameter("comId", MainActivity.comId);
            entity.addQueryStringParameter("comCode", comCode);
        }

        // A null or empty payload (per Utils.isNull) sends no "in" parameter.
        if (!Utils.isNull(paramsJson)) {
            entity.addQueryStringParameter("in", paramsJson);
        }

        // Any URL containing "https" anywhere, not only as its scheme, takes this branch.
        if (service_url.indexOf("https") > -1) {
            SSLContext sslContext = getSSLContext(context);
            if (sslContext == null) {
                Log.i("callServiceUrl", "证书为空");
            }
            entity.setSslSocketFactory(sslContext.getSocketFactory());
        }
        Log.e("TAG", "" + entity);
        Log.e("TAGcallService", "3");
        // Asynchronous: the method returns at once, and the result arrives later on the callback.
        x.http().request(HttpMethod.POST, entity, callback);
    }

    /**
     * http 请求.
     *
     * @param context            the context
     * @param service_url        地址
     * @param paramsJson         json格式的参数
     * @param isUpload           是否是上传文件
     * @param callback           访问返回数据 实现success, onError 方法
     * @param isSendAuthorization 是否传送权限信息
     */
    public static <T>
    void callServiceUrl(Context context, String service_url,
                        String paramsJson, boolean isUpload ,RequestCallBack callback, boolean isSendAuthorization) {

        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pi.versionName;
        int versionCode = pi.versionCode;
        String clientId = "123456";
        RequestParams entity = new RequestParams(service_url);
        entity.addQueryStringParameter("app_package", context.getPackageName());
        entity.addQueryStringParameter("app_sign", clientId);
        entity.addQueryStringParameter("version", "v" + versionName);
        entity.addQueryStringParameter("versionCode", String.valueOf(versionCode));
        entity.addQueryStringParameter("device", "Android");
        if (isSendAuthorization) {
            entity.addQueryStringParameter("comId", MainActivity.comId);
            entity.addQueryStringParameter("comCode", comCode);
        }

        // Unlike the other overload, the payload goes in a multipart body, while the metadata
        // stays in the query string. isUpload is only logged.
        if (!Utils.isNull(paramsJson)) {
            Log.i("callServiceUrl","上传文件"+isUpload);
            entity.setMultipart(true);
            entity.addBodyParameter("in", paramsJson);
        }

        if (service_url.indexOf("https") > -1) {
            SSLContext sslContext = getSSLContext(context);
            if (sslContext == null) {
                Log.i("callServiceUrl", "证书为空");
            }
            entity.setSslSocketFactory(sslContext.getSocketFactory());
        }
        x.http().request(HttpMethod.POST, entity, callback);
    }


    /**
     * http 请求.
     *
     * @param context            the context
     * @param service_url        地址
     * @param paramMap           请求参数
     * @param callback           访问返回数据 实现success, onError 方法
     * @param needAuthorization 是否传送权限信息
     */
    private static <T> void  callServiceUrl(Context context, String service_url,
                                            Map<String, String> paramMap, RequestCallBack callback, boolean needAuthorization) {
        // Serializes the map to a JSON object string, e.g. {"page":"1"} for a one-entry map, and
        // passes it to the query-string overload.
        String paramsJson = JSON.toJSONString(paramMap);
        callServiceUrl(context, service_url, paramsJson, callback, needAuthorization);

    }

    /**
     * http 请求.
     *
     * @param context            the context
     * @param serviceName        the service name
     * @param paramsJson         the paramsJson
     * @param callback           the callback
     * @param isSendAuthorization  the Authorization
     */
    public static <T> void callService(Context context, String serviceName,
                                       String paramsJson, RequestCallBack callback, boolean isSendAuthorization) {
        Log.e("TAGcallService", "1");

        // A fresh DBUtil per call opens the database handle and fetches the first row whose
        // service_name equals serviceName.
        ServiceInfo info = (ServiceInfo) new DBUtil().findObj(ServiceInfo.class, "service_name", "=", serviceName);
        if (info == null) {
            // No request is sent here, so onFinished is called explicitly to give the callback the
            // same end notice a completed request would.
            callback.onError(new IllegalArgumentException("未找到服务：" + serviceName), false);
            callback.onFinished();
            return;
        }
        // The stored call path is used as the full request URL.
        String service_url = info.getCallPath();
        callServiceUrl(context, service_url, paramsJson, callback, isSendAuthorization);
    }

    /**
     * http 请求.
     *
     * @param context            the context
     * @param serviceName        the service name
     * @param paramsJson         the paramsJson
     * @param isUpload           是否是上传文件
     * @param callback           the callback
     * @param isSendAuthorization  the Authorization
     */
    public static <T> void callService(Context context, String serviceName, String paramsJson,
                                       boolean isUpload,RequestCallBack callback, boolean isSendAuthorization) {
        DBUtil dbUtil=new DBUtil();
        ServiceInfo info = (ServiceInfo) dbUtil.findObj(ServiceInfo.class, "service_name", "=", serviceName);
        if (info == null) {
            callback.onError(new IllegalArgumentException("未找到服务：" + serviceName), false);
            callback.onFinished();
            return;
        }
        String service_url = info.getCallPath();
        Log.v("callService", "service_url--->" + service_url);
        // Forwards isUpload so that the multipart overload handles the payload.
        callServiceUrl(context, service_url, paramsJson,isUpload, callback, isSendAuthorization);
    }

    /**
     * http 请求.
     *
     * @param context            the context
     * @param serviceName        the service name
     * @param paramMap           请求参数
     * @param callback           访问返回数据 实现success, onError 方法
     * @param isSendAuthorization  false 不发送权限信息(comId,comCode)
     */
    public static <T> void callService(Context context, String serviceName,
                                       Map<String, Object> paramMap, RequestCallBack callback, boolean isSendAuthorization) {
        // fastjson serializes the Object values into a JSON string, which then follows the same
        // lookup path as a string payload.
        String paramsJson = JSON.toJSONString(paramMap);
        Log.e("TAG", paramsJson);
        callService(context, serviceName, paramsJson, callback, isSendAuthorization);
    }


    /**
     * 检查请求结果.
     *
     * @param context the context
     * @param result the result
     * @return true, 成功
     */
    public static boolean checkResultToast(Context context, String result) {
        // Returns true only when the reply is JSON with retCode 0. Otherwise it shows retMsg in a
        // long Toast, or a generic failure message if the reply is empty.
        boolean res = false;
        if (!Utils.isNull(result)) {
            JSONObject object = JSON.parseObject(result);
            int retCode = object.getInteger("retCode");
            String retMsg = object.getString("retMsg");
            if (retCode == 0) {
                res = true;
            } else {
                Toast.makeText(context, retMsg, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "请求失败，请稍后再试", Toast.LENGTH_LONG).show();
        }
        return res;
    }

/**
 * 检查请求结果.
 *
 * @param context the context
 * @param result the result
 * @return true, 成功
 */
    public static boolean checkResult (Context context, String result){
        // Applies the same success test as checkResultToast but shows nothing; the code and
        // message are only printed to stdout.
        boolean res = false;
        if (!Utils.isNull(result)) {
            JSONObject object = JSON.parseObject(result);
            // getIntValue gives 0 when retCode is absent, and this method reads 0 as success.
            int retCode = object.getIntValue("retCode");
            String retMsg = object.getString("retMsg");
            System.out.println("retCode=" + retCode + ";retmsg=" + retMsg);
            if (retCode == 0) {
                res = true;
            }
        }
        return res;
    }
}
