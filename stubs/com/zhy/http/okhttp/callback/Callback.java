// Working replacement of okhttputils (com.zhy.http.okhttp) for this build, with the called members only.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/** What a caller does with a reply: parse it off the main thread, then take the result or the error on it. */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);

    public void onAfter() {
    }
}
