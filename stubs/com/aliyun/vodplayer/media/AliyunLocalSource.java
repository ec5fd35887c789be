// Plain stand-in of the Aliyun VOD player SDK: a local video file to play.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {

    AliyunLocalSource() {
    }

    public static class AliyunLocalSourceBuilder {
        public void setSource(String source) {
        }

        public void setTitle(String title) {
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource();
        }
    }
}
