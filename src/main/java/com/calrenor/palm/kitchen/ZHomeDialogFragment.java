/*
 * Shows a popup built in code: a picture 280dp wide above a 44dp close button, on a transparent
 * window. onCreate reads the banner from the arguments before onCreateView builds the views, so
 * the picture is loaded and its tap jumps only when a banner was given. Tapping the picture jumps
 * through the banner helper and then dismisses; tapping the close button only dismisses.
 */
package com.calrenor.palm.kitchen;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;

/**
 * 首页弹框：显示后台配置的活动图（参数 BANNER_KEY 为 ZComBanner），点击图片按 banner 链接跳转，点击关闭按钮消失。
 */
public class ZHomeDialogFragment extends DialogFragment {

    /**
     * Null when the fragment has no arguments or nothing under "BANNER_KEY"; each use below checks
     * it first.
     */
    private ZComBanner mBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The caller must put the banner under this exact key; the cast throws
            // ClassCastException if some other serializable sits there.
            mBanner = (ZComBanner) getArguments().getSerializable("BANNER_KEY");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested here, before the dialog's content is set, because a window feature can't be
        // requested after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Clears the window's default background, so only the picture and the close button
            // show over the dimmed screen.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        int width = ZScreenUtil.dp2px(280);
        ImageView picture = new ImageView(getActivity());
        // With adjustViewBounds and a WRAP_CONTENT height, the picture's height follows the
        // image's aspect ratio inside the fixed width.
        picture.setAdjustViewBounds(true);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(picture, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView close = new TextView(getActivity());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        close.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ZScreenUtil.dp2px(44), ZScreenUtil.dp2px(44));
        // Sets the close button apart below the picture.
        closeParams.topMargin = ZScreenUtil.dp2px(16);
        root.addView(close, closeParams);

        if (mBanner != null) {
            ZFactoryImpl.newInstance().getImageLoader().loadNormalImage(mBanner.getBanner_picture(), picture);
        }
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBanner != null) {
                    // Jumps before dismissing, while getActivity() is still attached.
                    ZFactoryImpl.newInstance().getBannerHelper().doJump(getActivity(), mBanner);
                }
                // Allowing state loss means a tap that arrives after the host has saved its state
                // doesn't throw IllegalStateException.
                dismissAllowingStateLoss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return root;
    }
}
