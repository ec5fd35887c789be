// Plain stand-in of the Tencent QQ SDK: a sign-in token; no sign-in ever succeeds, so it holds nothing.
package com.tencent.connect.auth;

public class QQToken {
}
