// Plain stand-in of the ad SDK (com.evnotor): the image loader an ad banner is handed; it loads nothing.
package com.evnotor.ubk.sdk.base.net.volley.toolbox;

public class ImageLoader {
}
