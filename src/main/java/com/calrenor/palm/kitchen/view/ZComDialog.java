/*
 * Shows a dialog from its own layout with a title, a close icon, a cancel button and a confirm
 * button. The views are looked up in onCreate. All three buttons share one click handler, which
 * first reports the click to the OnZComDialogInterface listener, if there is one, and then
 * dismisses the dialog.
 */
package com.calrenor.palm.kitchen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;

/**
 * 基础的Dialog
 */

public class ZComDialog extends Dialog{

    private Context context;
    //标题 取消  确认
    private ImageView closeDialog;

    private TextView titleDialog;
    private TextView cancleDialog;
    private TextView confirmDialog;

    private OnZComDialogInterface clickListener;

    public void setClickListener(OnZComDialogInterface clickListener) {
        this.clickListener = clickListener;
    }

    public ZComDialog(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * titleDialog is set only once onCreate has run, so a title set before the dialog is first
     * shown is dropped.
     */
    public void setDialogTitle(String title){
        if (titleDialog != null){
            titleDialog.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the setContentView call in init, or requesting the feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        init();
    }

    /**
     * 初始化
     */
    private void init(){
        setContentView(R.layout.layout_zcom_dialog);
        closeDialog = (ImageView) findViewById(R.id.id_zcom_dialog_cancle_iv);
        titleDialog = (TextView) findViewById(R.id.id_zcom_dialog_title);
        cancleDialog = (TextView) findViewById(R.id.id_zcom_dialog_cancle_tv);
        confirmDialog = (TextView) findViewById(R.id.id_zcom_dialog_confirm_tv);

        closeDialog.setOnClickListener(mOnClickListener);
        cancleDialog.setOnClickListener(mOnClickListener);
        confirmDialog.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The close icon and the cancel text both map to onCancel.
            switch (view.getId()){
                case R.id.id_zcom_dialog_cancle_iv:
                case R.id.id_zcom_dialog_cancle_tv:
                    if (clickListener != null){
                        clickListener.onCancel(view);
                    }
                    // The listener runs before dismiss, while the dialog is still showing.
                    toCancleDialog();
                    break;
                case R.id.id_zcom_dialog_confirm_tv:
                    if (clickListener != null){
                        clickListener.onConfirm(view);
                    }
                    toCancleDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 取消Dialog
     */
    private void toCancleDialog(){
        dismiss();
    }

    /**
     * 点击事件
     */
    public interface OnZComDialogInterface{
        /**
         * Both callbacks receive the clicked view, so onCancel can tell the icon from the text by
         * its id.
         */
        void onCancel(View view);
        void onConfirm(View view);
    }
}
