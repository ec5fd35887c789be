/*
 * Builds and commits user-account requests: verification codes, phone, password and social
 * sign-in, password reset, profile updates, preference submission, user lookup and welcome data.
 * Each method gets a map named after the endpoint from the inherited createParams, adds its own
 * fields and builds a Gson TypeToken for the result wrapper. It passes both, with the listener, to
 * API.createPostRequest and then calls commit. Results go to the ZResponseListener handed in, and
 * the methods themselves return nothing or keep any state.
 */
package com.calrenor.palm.kitchen.api;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseAPI;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.entity.commen.ZCommenList;
import com.calrenor.palm.kitchen.entity.user.ZCheck;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.entity.user.ZUserExpend;
import com.calrenor.palm.kitchen.entity.user.ZVerify;
import com.calrenor.palm.kitchen.entity.user.ZVisitor;
import com.calrenor.palm.kitchen.utils.MD5Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 用户
 */

public class ZUserAPI extends ZBaseAPI {
    /**
     * Only calls commit on the inherited API object; unlike the overload below, it builds no
     * request and takes no listener.
     */
    public void login() {
        API.commit();
    }

    // 获取验证码
    public void getVerify(ZResponseListener responseListener) {
        Map params = createParams("UserVerify");
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the response
        // is described as ZBaseResult<ZVerify> rather than an erased raw type.
        Type type = new TypeToken<ZBaseResult<ZVerify>>() {
        }.getType();
        API.createPostRequest(params, type, responseListener);
        API.commit();
    }

    //获取验证码
    public void getCode(String mobile, String verify, String sessid, ZResponseListener responseListener) {
        // It posts mobile, verify and sessid under the UserLogin name, with the application's
        // JPush registration ID added as device_id.
        Map params = createParams("UserLogin");
        params.put("mobile", mobile);
        params.put("verify", verify);
        params.put("sessid", sessid);
        params.put("device_id", JPushInterface.getRegistrationID(ZApplication.getIns()));
        // No payload type is given here, unlike the ZUser or ZVerify results requested elsewhere.
        Type type = new TypeToken<ZBaseResult>() {
        }.getType();
        API.createPostRequest(params, type, responseListener);
        API.commit();
    }

    //验证码提交
    public void submitCode(String mobile, String code, ZResponseListener responseListener) {
        Map params = createParams("UserAuth");
        params.put("mobile", mobile);
        params.put("code", code);
        // Build is instantiated only to read MODEL, which is a static field, so the value is the
        // device model string either way.
        Build build = new Build();
        params.put("device", build.MODEL);
        Type type = new TypeToken<ZBaseResult<ZUser>>() {
        }.getType();
        API.createPostRequest(params, type, responseListener);
        API.commit();
    }

    //登录
    public void login(String tel, String password, ZResponseListener responseListener) {
        Map params = createParams("UserSignin");
        // device_type is fixed to android, and device_id and device_name identify the handset
        // alongside the credentials.
        params.put("device_id", JPushInterface.getRegistrationID(ZApplication.getIns()));
        params.put("device_type", "android");
        Build build = new Build();
        params.put("device_name", build.MODEL);
        params.put("mobile", tel);
        // The password goes into the map only after MD5Util.hexdigest, so the plain text is never
        // put in the parameters.
        params.put("password", MD5Util.hexdigest(password));
        Type type = new TypeToken<ZBaseResult<ZUser>>() {
        }.getType();
        API.createPostRequest(params, type, responseListener);
        API.commit();
    }

    //检查手机号是否可用
    public void checkTel(String tel, ZResponseListener responseListener) {
        Map params = createParams("UserCheck");
        params.put("mobile", tel);
        Type type = new TypeToken<ZBaseResult<ZCheck>>() {
        }.getType();
        API.createPostRequest(params, type, responseListener);
        API.commit();
    }

    //用户密码设置/重设
    public void resetPassword(String user_id, String token, String password, String nickname, ZResponseListener responseListener) {
        Map params = createParams("UserPwd");
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("password", MD5Util.hexdigest(password));
        // nickname is optional: a null or empty value leaves the key out entirely instead of
        // sending an empty string.
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        Type type = new TypeToken<ZBaseResult<ZUser>>() {
        }.getType();
        API.createPostRequest(params, type, responseListener);
        API.commit();
    }


    //第三方登录
    public void SocialLogin(String openid, String nickname, String headphoto, String gender, String unionid,
                            int loginWay, ZResponseListener responseListener) {
        Map params = null;
        // loginWay selects the endpoint: 1 is UserQQ, 2 is UserWeixin and 3 is UserWeibo. Any
        // other value leaves params null, so the openid put below throws NullPointerException, and
        // callers must pass 1 to 3.
        switch (loginWay) {
            case 1:
                params = createParams("UserQQ");
                break;
            case 2:
                params = createParams("UserWeixin");
                // unionid is added only for loginWay 2; the other two providers send without it.
                params.put("unionid", unionid);
                break;
            case 3:
                params = createParams("UserWeibo");
                break;
        }
        // These four fields are common to all three providers and are put even when null.
        params.put("openid", openid);
        params.put("nickname", nickname);
        params.put("headphoto", headphoto);
        params.put("gender", gender);


        Type type = new TypeToken<ZBaseResult<ZUser>>() {
        }.getType();
        API.createPostRequest(params, type, responseListener);
        API.commit();
    }

    //用户完善信息
    public void updateUserData(ZUser user, ZResponseListener responseListener) {
        Map params = createParams("UserPortray");
        // Each profile field is sent only when non-empty, so a ZUser with just a nickname set
        // posts only nickname and leaves the other keys out.
        if (!TextUtils.isEmpty(user.getUser_tag())) {
            params.put("user_tag", user.getUser_tag());
        }
        if (!TextUtils.isEmpty(user.getNickname())) {
            params.put("nickname", user.getNickname());
        }
        if (!TextUtils.isEmpty(user.getGender())) {
            params.put("gender", user.getGender());
        }
        if (!TextUtils.isEmpty(user.getPhone())) {
            // getPhone is sent under mobile and getHeadphoto under head_img, so these request keys
            // differ from the ZUser getter names.
            params.put("mobile", user.getPhone());
        }
        if (!TextUtils.isEmpty(user.getYear())) {
            params.put("year", user.getYear());
        }
        if (!TextUtils.isEmpty(user.getHeadphoto())) {
            params.put("head_img", user.getHeadphoto());
        }
        if (!TextUtils.isEmpty(user.getDeclaration())) {
            params.put("declaration", user.getDeclaration());
        }
        if (!TextUtils.isEmpty(user.getBackground())) {
            params.put("background", user.getBackground());
        }
        Type type = new TypeToken<ZBaseResult<ZUser>>() {
        }.getType();
        API.createPostRequest(params, type, responseListener);
        API.commit();
    }

    //画像提交
    public void userDraw(String taste, String like, String effect, String province, String city, String area, ZResponseListener responseListener) {
        Map params = createParams("UserDraw");
        // All six values are put without empty checks, so null arguments end up as null values in
        // the map.
        params.put("taste", taste);
        params.put("like", like);
        params.put("effect", effect);
        params.put("province", province);
        params.put("baidu_province", city);
        params.put("baidu_city", area);

        Type type = new TypeToken<ZBaseResult>() {
        }.getType();
        API.createPostRequest(params, type, responseListener);
        API.commit();
    }

    // 用户信息
    public void userInfo(String visitorId, ZResponseListener responseListener) {
        Map map = createParams("UserInfo");
        // visitorId is put as given, without the dealNullString step that ZReqParams.UserInfo
        // applies.
        map.put("visitor_id", visitorId);
        Type type = new TypeToken<ZBaseResult<ZVisitor>>() {
        }.getType();
        API.createPostRequest(map, type, responseListener);
        API.commit();
    }

    // 首页启动页
    public void userExpand(ZResponseListener responseListener) {
        Map params = createParams("UserWelcome");
        // appVersion is a fixed literal, so it is the same whatever build runs this code; the
        // result is read as a ZCommenList of ZUserExpend entries.
        params.put("appVersion", "4.91");
        Type type = new TypeToken<ZBaseResult<ZCommenList<ZUserExpend>>>() {
        }.getType();
        // Chains commit onto the value returned by createPostRequest, while the other methods call
        // API.commit as a separate statement.
        API.createPostRequest(params, type, responseListener).commit();
    }

}
