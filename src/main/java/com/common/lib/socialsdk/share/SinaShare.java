/*
 * Posts a Weibo status with an image through StatusesAPI. share reads the stored OAuth2 token.
 * Without one, login runs LoginService type 3 with scope all and calls share again on success.
 * With a token, a local image file is uploaded as a bitmap, and anything else is sent as an image
 * URL. The outcome is shown only as toasts from mListener.
 */
package com.common.lib.socialsdk.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.lib.socialsdk.SinaAccessTokenKeeper;
import com.common.lib.socialsdk.login.LoginCallBack;
import com.common.lib.socialsdk.login.LoginService;
import com.common.lib.socialsdk.sinaopenapi.StatusesAPI;
import com.common.lib.socialsdk.sinaopenapi.models.ErrorInfo;
import com.common.lib.socialsdk.sinaopenapi.models.Status;
import com.common.lib.socialsdk.sinaopenapi.models.StatusList;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.File;
import java.util.Map;

public class SinaShare implements ShareInterface {

    private Activity context;
    private String appkey;

    public SinaShare(Activity context, String appkey) {
        this.context = context;
        this.appkey = appkey;
    }

    /**
     * Leaves context and appkey null; the toasts in mListener check context for null.
     */
    protected SinaShare() {

    }

    private LoginService mloginService;

    @Override
    public void share(String title,
                      String content,
                      String imgurl, String targeturl,
                      ShareCallBack shareCallBack) {
        Oauth2AccessToken accessToken = SinaAccessTokenKeeper
                .readAccessToken(context);
        // There is no attempt counter here, unlike QQShare; each successful login re-enters share
        // once.
        if (accessToken == null) {
            login(appkey, title, content, imgurl, targeturl, shareCallBack);
        } else {
            StatusesAPI statusesAPI = new StatusesAPI(accessToken);
            // A null imgurl posts nothing. If imgurl names an existing file, only content is
            // posted with the decoded bitmap. Otherwise imgurl is treated as a remote image, and
            // the text is content with targeturl appended directly; for example, content "Hi" and
            // targeturl "/x" give "Hi/x".
            if (imgurl != null) {
                File file = new File(imgurl);
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imgurl);
                    statusesAPI.upload(content, bitmap, null, null,
                            mListener);
                } else {
                    statusesAPI.uploadUrlText(content + targeturl, imgurl, null, null, null,
                            mListener);
                }
            }
        }
    }

    public void login(final String appkey, final String title,
                      final String content, final String imgurl,
                      final String targeturl, final ShareCallBack shareCallBack) {

        // Stored in a field so getMloginService can hand it out after login has started.
        mloginService = new LoginService();

        mloginService.supportSINALogin(appkey, "all");
        mloginService.login(3, context,
                new LoginCallBack() {

                    @Override
                    public void onSuccess(Map<String, String> data) {
                        share(title, content, imgurl, targeturl, shareCallBack);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(int type, String errormsg) {
                    }

                    @Override
                    public void onCancel() {
                    }

                });
    }

    /**
     * 微博 OpenAPI 回调接口。
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                // Responses are told apart by their first JSON key. A status list starts with
                // statuses; a single posted status starts with created_at and gets the success
                // toast; any other body is shown raw.
                if (response.startsWith("{\"statuses\"")) {
                    // 调用 StatusList#parse 解析字符串成微博列表对象
                    StatusList statuses = StatusList.parse(response);
                    if (statuses != null) {
                        int total_number = statuses.total_number;
                    }
                } else if (response.startsWith("{\"created_at\"")) {
                    // 调用 Status#parse 解析字符串成微博对象
                    Status status = Status.parse(response);
                    if (context != null)
                        Toast.makeText(context, "分享成功", Toast.LENGTH_LONG)
                                .show();

                } else {
                    if (context != null)
                        Toast.makeText(context, response, Toast.LENGTH_LONG)
                                .show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {

            if (context != null) {
                // The exception message is parsed as a Weibo error body, and its toString is
                // shown.
                ErrorInfo info = ErrorInfo.parse(e.getMessage());
                Toast.makeText(context, info.toString(), Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    /**
     * Null until login has run.
     */
    public LoginService getMloginService() {
        return mloginService;
    }

}
