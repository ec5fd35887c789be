// Plain stand-in of the Aliyun VOD player SDK: what identifies a VOD video to play or download.
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {
    private String vid;
    private String quality;
    private String format;

    public String getVid() {
        return vid;
    }

    public String getQuality() {
        return quality;
    }

    public String getFormat() {
        return format;
    }

    public static class AliyunPlayAuthBuilder {
        private final AliyunPlayAuth auth = new AliyunPlayAuth();

        public void setVid(String vid) {
            auth.vid = vid;
        }

        /**
         * Unlike the SDK's builder, this one drops the play auth, title and encryption flag.
         */
        public void setPlayAuth(String playAuth) {
        }

        public void setTitle(String title) {
        }

        public void setQuality(String quality) {
            auth.quality = quality;
        }

        public void setFormat(String format) {
            auth.format = format;
        }

        public void setIsEncripted(int encrypted) {
        }

        public AliyunPlayAuth build() {
            return auth;
        }
    }
}
