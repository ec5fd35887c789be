// Plain stand-in of the Umeng feedback SDK: the feedback service is not available, so no feedback
// screen opens.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
