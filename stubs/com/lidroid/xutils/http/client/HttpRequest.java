// Working replacement of xUtils 2 (com.lidroid.xutils) for this build, with the called members only.
package com.lidroid.xutils.http.client;

/** Holds the request methods HttpUtils.send takes. */
public class HttpRequest {
    public enum HttpMethod { GET, POST }
}
