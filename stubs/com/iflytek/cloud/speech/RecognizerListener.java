// Plain stand-in of the iFlytek speech SDK: receives the outcome of a recognition.
package com.iflytek.cloud.speech;

public interface RecognizerListener {
    void onError(int errorCode, String message);
}
