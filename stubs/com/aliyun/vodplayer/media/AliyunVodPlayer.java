// Plain stand-in of the Aliyun VOD player SDK: names the stand-in as the SDK version.
package com.aliyun.vodplayer.media;

public class AliyunVodPlayer {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
