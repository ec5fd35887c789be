// Plain stand-in of the iFlytek speech SDK: receives the outcome of signing in to the speech service.
package com.iflytek.cloud.speech;

public interface SpeechListener {
    void onError(int errorCode, String message);
}
