package com.common.lib.netsdk.volley;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 表单Post请求，返回结果用Gson解析为调用方给出的类型
 * <p>
 * Code 0 is the only success; any other code reaches the listener as a ZBaseError with the
 * server's msg. onFinalizeResponse follows the last callback of a request.
 */
public class ZGsonRequest extends Request<ZBaseResult> {
    private static final Gson GSON = new Gson();
    /**
     * Marks a stored reply, so a reply read back from the cache is known as such.
     */
    private static final String CACHE_MARK = "Z-Cache";

    private final Map<String, String> mParams = new HashMap<>();
    private final Type mType;
    private final ZResponseListener mListener;
    /**
     * True once a cached result was delivered; a later network error then says so.
     */
    private boolean mCacheDelivered;

    public ZGsonRequest(String url, Map<String, String> params, Type type, ZResponseListener listener) {
        super(Method.POST, url, null);
        // Null values are dropped: the form encoder can't send them.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    mParams.put(e.getKey(), e.getValue());
                }
            }
        }
        mType = type;
        mListener = listener;
        setTag(params);
        setShouldCache(false);
        // A post is never repeated by the queue, so a write reaches the server once.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    /**
     * All posts share one url, so the params make the cache key.
     */
    @Override
    public String getCacheKey() {
        return getUrl() + "?" + new TreeMap<>(mParams);
    }

    @Override
    protected Response<ZBaseResult> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            L.d(mParams.get("methodName") + " <- " + json);
            ZBaseResult result = GSON.fromJson(json, mType);
            if (result == null) {
                return Response.error(new ParseError(response));
            }
            boolean fromCache = response.headers != null && response.headers.containsKey(CACHE_MARK);
            result.setCache(fromCache);
            if (result.getCode() != 0) {
                return Response.error(new ServerError(result.getCode(), result.getMsg()));
            }
            Cache.Entry entry = null;
            if (shouldCache() && !fromCache) {
                // Always due for refresh but never expired: the queue hands the stored reply
                // over first and then asks the network again.
                entry = new Cache.Entry();
                entry.data = response.data;
                entry.responseHeaders = new HashMap<>();
                if (response.headers != null) {
                    entry.responseHeaders.putAll(response.headers);
                }
                entry.responseHeaders.put(CACHE_MARK, "1");
                entry.softTtl = 0;
                entry.ttl = Long.MAX_VALUE;
            }
            return Response.success(result, entry);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ZBaseResult response) {
        if (mListener == null) {
            return;
        }
        mListener.onResponse(response);
        if (response.isCache()) {
            mCacheDelivered = true;
            return;
        }
        mListener.onFinalizeResponse();
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mListener == null) {
            return;
        }
        ZBaseError zError;
        if (error instanceof ServerError) {
            zError = new ZBaseError(((ServerError) error).code, error.getMessage(), mCacheDelivered);
        } else if (error instanceof ParseError) {
            zError = new ZBaseError(ZBaseError.ERROR_PARSE, "数据解析失败", mCacheDelivered);
        } else {
            zError = new ZBaseError(ZBaseError.ERROR_NET, "网络连接失败，请稍后重试", mCacheDelivered);
        }
        mListener.onErrorResponse(zError);
        mListener.onFinalizeResponse();
    }

    /**
     * 服务器返回的错误码
     */
    private static class ServerError extends VolleyError {
        final int code;

        ServerError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
