/*
 * Wraps Android dialogs around one Context: a single reusable ProgressDialog for loading messages,
 * and AlertDialogs built on each call for confirmations, choice lists, tips and custom views. The
 * progress dialog is created lazily by showLoadingDialog, so hideDialog, showDialog(),
 * setLoadingMsg and isShowing do nothing or return false until that has run. showSelectDialog,
 * showTipDialog, showDoubleDialog and showOnlyTipDialog store their dialog in a shared field,
 * which dismissSelectDialog closes. The showDialog overloads that take a Context and the static
 * methods use the passed context and keep no reference. Confirm clicks reach callers through
 * onDialogClickListener.
 */
package com.calrenor.palm.kitchen.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

public class ZDialogUtil
{
    private Context mContext;
    /**
     * The one progress dialog reused across calls. It stays null until the first showLoadingDialog
     * and is always built on mContext.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the last alert from the four storing methods. Each of those calls overwrites it, so
     * dismissSelectDialog can only reach the newest one.
     */
    private AlertDialog dialog;

    public ZDialogUtil(Context context)
    {
        this.mContext = context;
    }

    /**
     * @param msg 转圈提示信息
     */
    public void showLoadingDialog(String msg)
    {
        // The dialog is created once and then reused, so repeated calls update the message instead
        // of stacking new dialogs.
        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog(mContext);

        mProgressDialog.setMessage(msg);
        // The isShowing guard skips show on a visible dialog. The new message set above still
        // applies to it.
        if (!mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏
     */
    public void hideDialog()
    {
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Re-shows the existing progress dialog with its last message. It does nothing if
     * showLoadingDialog has never run.
     */
    public void showDialog()
    {
        if (mProgressDialog != null && !mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }

    /**
     * Changes the text without showing the dialog. It has no effect before the first
     * showLoadingDialog.
     */
    public void setLoadingMsg(String msg)
    {
        if (mProgressDialog != null)
            mProgressDialog.setMessage(msg);
    }

    public boolean isShowing()
    {
        if (mProgressDialog != null)
            return mProgressDialog.isShowing();
        return false;
    }

    /**
     * @param msg              提示信息
     * @param cxt
     * @param positiveListener 确认点击
     */
    public void showDialog(String msg, Context cxt, String positiveTxt, final onDialogClickListener positiveListener)
    {
        // Single-button variant. It is built on cxt rather than mContext and has no negative
        // button.
        AlertDialog.Builder build = new AlertDialog.Builder(cxt);
        AlertDialog dialog = build
                .setMessage(msg)
                .setPositiveButton(positiveTxt, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // positiveListener must be non-null for this overload because it is called
                        // here without a check.
                        positiveListener.clickOk();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * @param msg              提示信息
     * @param cxt
     * @param positiveListener 确认点击
     */
    public void showDialog(String msg, Context cxt, final onDialogClickListener positiveListener)
    {
        // Two-button confirm with fixed labels. The negative button only dismisses. The positive
        // button dismisses and then calls the listener if it is non-null.
        AlertDialog.Builder build = new AlertDialog.Builder(cxt);
        AlertDialog dialog = build
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        if (positiveListener != null)
                            positiveListener.clickOk();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * @param msg              提示信息
     * @param cxt
     * @param positiveListener 确认点击
     */
    public void showDialog(String msg, Context cxt, String negativeTxt, String positiveTxt, final onDialogClickListener positiveListener)
    {
        // Same as the fixed-label overload, but the caller supplies both button labels.
        AlertDialog.Builder build = new AlertDialog.Builder(cxt);
        AlertDialog dialog = build
                .setMessage(msg)
                .setNegativeButton(negativeTxt, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).setPositiveButton(positiveTxt, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        if (positiveListener != null)
                            positiveListener.clickOk();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Built on mContext. The listener receives the clicked position in items. The dialog is stored
     * so dismissSelectDialog can close it.
     */
    public void showSelectDialog(String[] items, DialogInterface.OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(items, onClickListener);
        dialog = builder.create();
        dialog.show();

    }

    /**
     * 关闭选择类的弹窗
     */
    public void dismissSelectDialog()
    {
        // One of showSelectDialog, showTipDialog, showDoubleDialog or showOnlyTipDialog must have
        // run first, otherwise dialog is still null here.
        dialog.dismiss();
    }

    /**
     * The negative button only dismisses, and the positive button gets the caller's listener. If
     * the message is null or empty it is not set, so only the title shows.
     */
    public void showTipDialog(String title, String message, final String negativeTxt, String positiveTxt, DialogInterface.OnClickListener onClickListener)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);
        dialog.setNegativeButton(negativeTxt, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
            }
        });
        dialog.setPositiveButton(positiveTxt, onClickListener);
        this.dialog = dialog.create();
        this.dialog.show();
    }

    /**
     * 必须跟进的窗口
     *
     * @param title
     * @param message
     * @param negativeTxt
     * @param positiveTxt
     * @param negativeListener
     * @param positiveListener
     */
    public void showForceTipDialog(String title, String message, final String negativeTxt, String positiveTxt, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener)
    {
        // With no context it returns silently and no dialog appears.
        if (mContext == null)
            return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);
        dialog.setNegativeButton(negativeTxt, negativeListener);
        dialog.setPositiveButton(positiveTxt, positiveListener);
        dialog.create();
        AlertDialog alert = dialog.show();
        // Made non-cancelable after showing, so the back key and outside taps do not close it and
        // a button must be pressed. It is not stored in this.dialog, so dismissSelectDialog cannot
        // close it.
        alert.setCancelable(false);
    }

    /**
     * Like showForceTipDialog, but it stays cancelable and is stored so dismissSelectDialog can
     * close it.
     */
    public void showDoubleDialog(String title, String message, final String negativeTxt, String positiveTxt, DialogInterface.OnClickListener negativeListener,
                                 DialogInterface.OnClickListener positiveListener)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);
        dialog.setNegativeButton(negativeTxt, negativeListener);
        dialog.setPositiveButton(positiveTxt, positiveListener);
        this.dialog = dialog.create();
        this.dialog.show();
    }

    /**
     * 显示一个 不能操作返回键的提示
     *
     * @param title
     * @param message
     * @param negativeTxt
     */
    public void showOnlyTipDialog(String title, String message, String negativeTxt)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(title);
        if (!TextUtils.isEmpty(message))
            dialog.setMessage(message);

        dialog.setNegativeButton(negativeTxt, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
            }
        });

        this.dialog = dialog.create();
        // Non-cancelable, so the negative button is the only way the user can close it.
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    /**
     * @param title
     * @param cxt
     * @param view
     * @param listener
     */
    public static void showEditDialog(String title, Context cxt, View view, final onDialogClickListener listener)
    {
        // Static and built on cxt. clickOk gets no arguments, so any input in view has to be read
        // from view by the caller.
        AlertDialog.Builder build = new AlertDialog.Builder(cxt);
        AlertDialog dialog = build
                .setTitle(title)
                .setView(view)
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        if (null != listener)
                            listener.clickOk();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 显示自定义视图的弹窗
     *
     * @param cxt
     * @param view
     */
    public static void showCustomDialog(Context cxt, View view)
    {
        // It has no buttons and the dialog reference is not returned. The caller cannot dismiss it
        // in code, so only the dialog's default cancel behaviour closes it.
        AlertDialog.Builder build = new AlertDialog.Builder(cxt);
        AlertDialog dialog = build
                .setView(view)
                .create();
        dialog.show();
    }


    /**
     * Callback for positive-button clicks in the showDialog overloads and showEditDialog. It
     * carries no arguments.
     */
    public interface onDialogClickListener
    {
        void clickOk();
    }
}
