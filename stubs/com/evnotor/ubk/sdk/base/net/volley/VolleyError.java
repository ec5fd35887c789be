// Plain stand-in of the ad SDK (com.evnotor): the error its image loading reports.
package com.evnotor.ubk.sdk.base.net.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }
}
