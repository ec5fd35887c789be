// Plain stand-in of the ad SDK (com.evnotor): its constants.
package com.evnotor.ubk.sdk.constant;

public class AdConstants {
    public static final String closeImage = "closeImage";
}
