/*
 * Receives share progress: start, success, cancel, or an error with a numeric type and message.
 */
package com.common.lib.socialsdk.share;

public interface ShareCallBack {

    public void onStart();

    public void onSuccess();

    public void onCancel();

    public void onError(int type, String errormsg);

}
