// Plain stand-in of the iFlytek speech SDK: speech recognition is not available, so listening reports
// an error and no result.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return false;
    }

    public void startListening(RecognizerListener listener) {
        listener.onError(1, "speech recognition is not available");
    }
}
