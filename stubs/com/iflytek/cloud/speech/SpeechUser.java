// Plain stand-in of the iFlytek speech SDK: the speech service is not available, so signing in reports
// an error.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {
    private static final SpeechUser USER = new SpeechUser();

    public static SpeechUser getUser() {
        return USER;
    }

    public void login(Context context, String user, String password, String params, SpeechListener listener) {
        listener.onError(1, "speech service is not available");
    }
}
