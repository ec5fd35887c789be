// Plain stand-in of the Umeng social SDK: a share or sign-in service; it offers nothing.
package com.umeng.socialize.controller;

public class UMSocialService {
    UMSocialService() {
    }
}
