/*
 * Popup menu with a scan entry and a post entry, shown below an anchor view, that dims the host
 * window while it is open. The context must be an Activity, since the window dimming casts it. The
 * window is dimmed at construction and again in showAtBottom, and the dismiss listener sets the
 * alpha back to 1. Callers attach click actions through the two listener setters.
 */
package com.calrenor.palm.kitchen.ui.mall;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calrenor.palm.kitchen.R;

/**
 * 弹出菜单，包含扫描二维码和发布信息两个入口
 */
public class ZPopupWindow extends PopupWindow {

    private Context context;
    private View mScanQrCode;
    private View mSendPost;

    /**
     * 构造器，
     * @param context 上下文
     */
    public ZPopupWindow(Context context) {
        super(context);
        this.context = context;
        initalize();
    }

    /**
     * 初始化
     */
    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_zpopup_window, null);
        mScanQrCode = view.findViewById(R.id.id_scan_qr_code);
        mSendPost = view.findViewById(R.id.id_send_post);
        this.setContentView(view);
        initWindow();
    }

    private void initWindow() {
        context.getResources().getDisplayMetrics();
        setFocusable(true);
        // With the background drawable set below, a focusable, outside-touchable popup is
        // dismissed by a tap outside it.
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        backgroundAlpha((Activity)context, 0.8f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity)context, 1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha)
    {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // 0.8 draws the host window at 80% opacity and 1 restores it; FLAG_DIM_BEHIND is added on
        // every call and is not cleared here.
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

    }

    /**
     * 显示的位置
     * @param parent
     */
    public void showAtBottom(View parent){
        backgroundAlpha((Activity)context, 0.8f);
        // Example: an anchor 200 px wide puts the popup 100 px right of the anchor's left edge and
        // 35 px below its bottom.
        int offsetX =  Math.abs(parent.getWidth()/2);
        int offsetY = 35;
        showAsDropDown(parent,offsetX,offsetY);
    }

    /**
     * 设置扫描二维码监听器
     * @param listener
     */
    public void setScanQrCodeListener(View.OnClickListener listener) {
        // A null listener is ignored, leaving any listener already set on the view in place.
        if (listener != null) {
            mScanQrCode.setOnClickListener(listener);
        }
    }

    /**
     * 设置信息发布监听器
     * @param listener
     */
    public void setSendPostListener(View.OnClickListener listener) {
        if (listener != null) {
            mSendPost.setOnClickListener(listener);
        }
    }
}
