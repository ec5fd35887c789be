// Plain stand-in of the Umeng social SDK (obfuscated share-platform type).
package com.umeng.socialize.bean;

public enum d {
    SINA, TENCENT, QQ, WEIXIN_CIRCLE
}
