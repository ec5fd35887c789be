// Plain stand-in of the Alibaba Baichuan trade SDK: sign-in is not available, so no one is ever signed
// in and a sign-out reports failure.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public void logout(AlibcLoginCallback callback) {
        callback.onFailure(-1, "not signed in");
    }
}
