// Plain stand-in of the ad SDK (com.evnotor): the ad wall its page listener reports to; it shows and
// reports nothing.
package com.evnotor.ubk.sdk.ui.component;

import android.content.Context;

import java.util.List;

class OriginalWall {
    static int currentPosition;
    Context context;
    List<?> list;

    void setDotShapeColor(Context context, List<?> list, int position) {
    }

    void reportWallImageShow(int position) {
    }
}
