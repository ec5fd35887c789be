/*
 * Volley request that sends a form-parameter map and hands the raw response body, decoded as text,
 * to a ZCustomResponseListener. Volley calls getParams to build the body and parseNetworkResponse
 * on its network thread, then deliverResponse or deliverError. When a listener is set, both paths
 * end in onFinalizeResponse.
 */
package com.common.lib.netsdk.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.lib.netsdk.core.ZCustomResponseListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 自定义请求，返回原始字符串
 */
public class ZStringRequest extends Request<String> {
    private final Map<String, String> mParams;
    private final ZCustomResponseListener mListener;

    public ZStringRequest(int method, String url, Map<String, String> params, ZCustomResponseListener listener) {
        // No Volley error listener is passed, because deliverError is overridden below and reports
        // through mListener instead.
        super(method, url, null);
        mParams = params;
        mListener = listener;
        // Responses are never cached. The retry policy gives a 15-second timeout with zero
        // retries, so each request is sent once.
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and defaults to UTF-8 when the header
            // names none. The null cache entry keeps the result out of the cache.
            return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")), null);
        } catch (UnsupportedEncodingException e) {
            // If the JVM cannot decode the named charset, the platform default charset is used
            // instead.
            return Response.success(new String(response.data), null);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
            mListener.onFinalizeResponse();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mListener != null) {
            // Some VolleyError instances carry no message, so the error's toString is sent instead
            // of null.
            mListener.onErrorResponse(error.getMessage() == null ? String.valueOf(error) : error.getMessage());
            mListener.onFinalizeResponse();
        }
    }
}
