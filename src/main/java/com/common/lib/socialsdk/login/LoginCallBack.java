/*
 * Events a login reports. LoginService calls onStart itself before handing control to the platform
 * login.
 */
package com.common.lib.socialsdk.login;

import java.util.Map;

/**
 * 第三方登录结果。onSuccess 的数据含 openid、nick、head_url、union_id（平台没有的项为空）
 */
public interface LoginCallBack {
    void onStart();

    void onError(int type, String errormsg);

    void onSuccess(Map<String, String> data);

    void onCancel();
}
