// Plain stand-in of the Tencent Weibo SDK: its sign-in token; no sign-in ever yields one.
package com.tencent.weibo.oauthv2;

import java.io.Serializable;

public class OAuthV2 implements Serializable {
}
