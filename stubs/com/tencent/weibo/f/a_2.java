// Plain stand-in of the Tencent Weibo SDK (obfuscated sign-in token class); no sign-in ever yields one.
package com.tencent.weibo.f;

import java.io.Serializable;

public class a_2 implements Serializable {
}
