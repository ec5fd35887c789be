/*
 * Relays the result of an add-comment request. A failure hides the loading dialog and toasts the
 * server's error message. A success is passed unchanged to the callback given to setListener, and
 * the dialog is left open on that path. If no callback has been set, a success is silently
 * dropped.
 */
package com.calrenor.palm.kitchen.ui.comment;

import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;

public class ZAddCommentListener extends ZSimpleListener {
    private ZDialogUtil mZDialogUtil;
    private ZBaseActivity mContext;
    private OnAddCommentClickListener mListener;

    public ZAddCommentListener(ZBaseActivity mContext, ZDialogUtil mZDialogUtil) {
        this.mContext = mContext;
        this.mZDialogUtil = mZDialogUtil;
    }

    @Override
    public void onErrorResponse(ZBaseError error) {
        mZDialogUtil.hideDialog();
        mContext.showToast(error.getErrorMsg());
    }

    @Override
    public void onResponse(ZBaseResult response) {
        addComment(response);
    }

    /**
     * The raw result is handed to the callback as a comment result only through the generic
     * parameter; no type check of the payload happens here.
     */
    private void addComment(ZBaseResult<ZCardComment> response) {
        if (mListener != null) {
            mListener.onAddComment(response);
        }
    }

    /**
     * Can be set or replaced at any time before a response arrives; null disables delivery of
     * successes.
     */
    public void setListener(OnAddCommentClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnAddCommentClickListener {
        void onAddComment(ZBaseResult<ZCardComment> response);
    }
}
