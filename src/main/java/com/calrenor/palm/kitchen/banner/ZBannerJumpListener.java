/*
 * Callback contract for opening the page that a banner points at, given a context, the banner and
 * its route type.
 */
package com.calrenor.palm.kitchen.banner;

import android.content.Context;

import com.calrenor.palm.kitchen.entity.index.ZComBanner;

/**
 * 描述:banner跳转回调
 */

public interface ZBannerJumpListener {
    void JumpListener(Context context,ZComBanner comBanner,String type);
}
