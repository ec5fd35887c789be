/*
 * Handles the result of a comment report request. A failure hides the loading dialog and shows the
 * server's error message as a toast. A success hides the dialog, closes the soft keyboard and
 * shows a fixed success toast. Both paths act on the activity and dialog helper passed to the
 * constructor.
 */
package com.calrenor.palm.kitchen.ui.comment;

import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.entity.comment.ZComment;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;

public class PostReportListener extends ZSimpleListener<ZComment> {
    private ZDialogUtil mZDialogUtil;
    private ZBaseActivity mContext;


    public PostReportListener(ZBaseActivity mContext, ZDialogUtil mZDialogUtil) {
        this.mContext = mContext;
        this.mZDialogUtil = mZDialogUtil;
    }

    @Override
    public void onErrorResponse(ZBaseError error) {
        mZDialogUtil.hideDialog();
        mContext.showToast(error.getErrorMsg());
    }

    @Override
    public void onResponse(ZBaseResult<ZComment> response) {
        addReport();
    }

    private void addReport() {
        mZDialogUtil.hideDialog();

        mContext.hideInputMethod();
        mContext.showToast("举报成功！");

    }
}
