// Plain stand-in of the iFlytek speech SDK: speech recognition is not available, so listening reports
// an error and no result, afterwards on the main thread as the SDK answers.
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return false;
    }

    public void startListening(final RecognizerListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(1, "speech recognition is not available");
            }
        });
    }

    public void cancel() {
    }

    public void destroy() {
    }
}
