/*
 * Single share entry point that each platform sharer implements.
 */
package com.common.lib.socialsdk.share;

public interface ShareInterface {

    public void share(String title, String content, String imgurl,
                      String targeturl, ShareCallBack shareCallBack);
}
