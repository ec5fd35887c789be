/*
 * Runs WeChat OAuth login in three hops. login sends a SendAuth request through the WeChat SDK,
 * onResp receives the one-time code, and two chained AsyncTasks trade the code for an access token
 * and then fetch the user profile. Both HTTP calls go through doHttpsGet, which builds a fresh
 * Apache HttpClient each time. Profile fields are stored in data and handed to
 * LoginCallBack.onSuccess. A failed auth ends in onCancel, and a failed fetch or parse ends in
 * onError. login must run before onNewIntent, since it sets activity and api.
 */
package com.common.lib.socialsdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.common.lib.socialsdk.Platform;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权登陆
 */

public class WXLogin implements ILogin, IWXAPIEventHandler {

    /**
     * Null until login runs; login rebuilds it each time from the platform's app key.
     */
    private IWXAPI api;

    /**
     * Filled only after a full profile parses, with keys openid, nick, head_url and union_id; the
     * same map is reused across logins and passed as is to onSuccess.
     */
    public Map<String, String> data;

    private LoginCallBack mLoginCallBack;
    private Activity activity;
    /**
     * Kept so getToken can read the app key and secret when the response arrives later.
     */
    private Platform mPlatform;
    /**
     * Milliseconds; doHttpsGet uses it for both the connect and the read timeout.
     */
    private static final int CONNECTION_TIMEOUT = 10000;

    public WXLogin(LoginCallBack loginCallBack) {
        this.mLoginCallBack = loginCallBack;
        data = new HashMap<String, String>();

    }


    /**
     * Stores the new intent on the activity saved by login and lets the SDK dispatch any auth
     * result in it to onReq or onResp.
     */
    public void onNewIntent(Intent intent) {
        activity.setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void login(Activity context, Platform platform) {
        mPlatform = platform;
        this.activity = context;
        SendAuth.Req req = new SendAuth.Req();
        // handleIntent sees the activity's current intent before the request goes out, so an SDK
        // payload it already carries is dispatched to this handler.
        api = WXAPIFactory.createWXAPI(context, platform.getAppKey(), true);
        api.handleIntent(context.getIntent(), this);
        api.registerApp(platform.getAppKey());
        req.scope = platform.getScope();
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from the WeChat client are ignored; only responses move the login forward.
        switch (req.getType()) {
            default:

                break;
        }
    }

    @Override
    public void onResp(BaseResp mBaseResp) {

        // Any nonzero errCode is reported as onCancel, never onError; a zero code is taken to be a
        // SendAuth.Resp carrying the code.
        if (mBaseResp.errCode == 0) {
            SendAuth.Resp resp = (SendAuth.Resp) mBaseResp;
            String code = resp.code;
            getToken(code);
        } else {
            if (null != mLoginCallBack) mLoginCallBack.onCancel();
        }
    }

    private void getToken(String code) {

        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + mPlatform.getAppKey() + "&secret=" + mPlatform.getSecret() + "&code=" + code + "&grant_type=authorization_code";

        //使用AsyncTask获取access_token
        new LoadTokenAnys().execute(url);

    }

    /**
     * doInBackground turns every exception from doHttpsGet, such as a timeout or a non-200 status,
     * into a null result.
     */
    private class LoadTokenAnys extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String str = params[0];

            try {
                return doHttpsGet(str);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed or empty response ends the flow here with onError(2).
            if (TextUtils.isEmpty(result)) {
                if (null != mLoginCallBack) mLoginCallBack.onError(2, "没有获取到access_token");
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws when a key is absent, as in an error body. The exception is
                // printed and reported as onError(1).
                String token = jsonObject.getString("access_token");
                String openId = jsonObject.getString("openid");
                // getUserInfo is started from onPostExecute, which runs on the main thread, so the
                // second AsyncTask is also created there.
                getUserInfo(token, openId);

            } catch (JSONException e) {
                e.printStackTrace();
                if (null != mLoginCallBack) mLoginCallBack.onError(1, e.getMessage());
            }
        }
    }

    public void getUserInfo(String access_token, String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        //使用AsyncTask得到微信用户的信息
        new LoadUserInfoAnys().execute(url);
    }

    private class LoadUserInfoAnys extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String str = params[0];

            try {

                return doHttpsGet(str);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // getString throws on a missing key, so a profile lacking any of the four fields, such
            // as unionid, ends in onError(1) before any put and leaves data as it was.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String unionid = jsonObject.getString("unionid");
                    String openid = jsonObject.getString("openid");
                    String nick_name = jsonObject.getString("nickname");
                    String head_img_url = jsonObject.getString("headimgurl");


                    data.put("openid", openid);
                    data.put("nick", nick_name);
                    data.put("head_url", head_img_url);
                    data.put("union_id", unionid);

                    mLoginCallBack.onSuccess(data);

                } catch (Exception e) {

                    e.printStackTrace();
                    mLoginCallBack.onError(1, e.getMessage());


                }
            } else {
                // Type 2 marks a fetch with no body, as in the token step; type 1 marks a parse
                // failure.
                mLoginCallBack.onError(2, "没有获取到用户详情");
            }
        }
    }


    /**
     * Blocking GET that returns the body as a string. UnknownHostException and SocketException are
     * rewrapped as plain Exception, other IO errors pass through, and any status other than 200
     * throws; for example, 404 gives "StatusCode is 404". The finally block shuts down this call's
     * own connection manager, so nothing is pooled between calls.
     */
    public static String doHttpsGet(String url) throws Exception {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params,
                CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, CONNECTION_TIMEOUT);
        HttpClient httpClient = initHttpClient(params);
        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Content-Type", "text/xml");
        httpGet.setParams(params);
        HttpResponse httpResponse = null;
        try {
            try {
                httpResponse = httpClient.execute(httpGet);
            } catch (UnknownHostException e) {
                throw new Exception("Unable to access " + e.getLocalizedMessage());
            } catch (SocketException e) {
                throw new Exception(e.getLocalizedMessage());
            }

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new Exception("StatusCode is " + statusCode);
            }
            // The body is read fully here, before finally shuts the connection manager down and
            // closes the stream.
            return EntityUtils.toString(httpResponse.getEntity());
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }


    /**
     * Sets HTTP/1.1 and UTF-8 on params, and registers http on port 80 and https on 443 via
     * SSLSocketFactoryImp under a thread-safe connection manager. If any step throws, it returns a
     * DefaultHttpClient on the same params, which carries the timeouts and any settings applied
     * before the failure.
     */
    public static HttpClient initHttpClient(HttpParams params) {
        try {
            KeyStore trustStore = KeyStore
                    .getInstance(KeyStore.getDefaultType());
            // Loading with a null stream makes an empty key store, which the superclass
            // constructor needs; sockets actually come from sslContext.
            trustStore.load(null, null);
            SSLSocketFactory sf = new SSLSocketFactoryImp(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", sf, 443));
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
                    params, schReg);
            return new DefaultHttpClient(cm, params);
        } catch (Exception e) {
            return new DefaultHttpClient(params);
        }
    }

    /**
     * Both createSocket overrides take sockets from its own SSLContext rather than from what the
     * superclass built out of the key store. The field initializer may throw
     * NoSuchAlgorithmException, which is why the constructor declares it.
     */
    public static class SSLSocketFactoryImp extends
            org.apache.http.conn.ssl.SSLSocketFactory {

        final SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryImp(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over an already connected socket, then checks host against the peer
            // certificate; verify throws IOException on a mismatch, so the socket is not returned.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
