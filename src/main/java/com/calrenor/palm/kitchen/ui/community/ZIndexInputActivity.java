/*
 * Lets the user type a comment on a post, or a reply to an existing comment, and submits it with a
 * CommentInsert request. initIntent reads the post id and an optional comment being replied to.
 * The send button checks the text, shows a loading dialog and sends the request, and the outcome
 * comes back through mZReqInterface. On success a local ZCardComment is built from the returned id
 * and the current user and handed back to the caller as an OK result before the screen closes. The
 * back key, a tap on the outer view and a successful send all close the screen through finish,
 * which first hides the comment layout.
 */
package com.calrenor.palm.kitchen.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入评论的Activity
 */

public class ZIndexInputActivity extends ZBaseActivity {
    private static final String TAG = ZIndexInputActivity.class.getSimpleName();

    /**
     * Request callback for this screen; only CommentInsert is handled, and any other method falls
     * through to no action.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq mZReq) {
            switch (mZReq.mZReqMethond) {
                //评论
                case CommentInsert:
                    // respData is the raw response body; dealCommentInsertData parses it and ends
                    // the screen.
                    dealCommentInsertData(mZReq.respData);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq mZReq) {
            switch (mZReq.mZReqMethond) {
                case CommentInsert:
                    // token失效
                    if (mZReq.respCode == 10001) {
                        tokenErrorTips();
                    } else {
                        showToast(mZReq.respMsg);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq mZReq) {

        }

        @Override
        public void doFinally(ZReq mZReq) {
            // This is the only place the loading dialog opened in sendComment is hidden.
            switch (mZReq.mZReqMethond) {
                case CommentInsert:
                    mDialogUtil.hideDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private EditText mEdit;
    private TextView mSendBtn;
    private LinearLayout mCommentLayout;
    private View mOutView;

    /**
     * Comment being replied to; null when writing a top-level comment, and then a null parent id
     * is sent.
     */
    private ZCardComment mReplayComment;
    private ZDialogUtil mDialogUtil;
    /**
     * Text captured when send was pressed; dealCommentInsertData reuses it for the local comment,
     * so edits made after pressing send are not reflected.
     */
    private String mContent;
    private String mPostId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_input);

    }

    @Override
    public void initIntent() {
        super.initIntent();
        // The reply extra is optional; without it mReplayComment stays null.
        if (getIntent().hasExtra("intent_input_replay")) {
            mReplayComment = (ZCardComment) getIntent().getSerializableExtra(
                    "intent_input_replay");
        }
        mPostId = getIntent().getStringExtra("intent_input_post_id");
        ZLogUtil.i(TAG, "---mPostId=" + mPostId);
    }

    @Override
    public void initView() {
        mCommentLayout = (LinearLayout) findView(R.id.id_card_message_comment_layout);
        mEdit = (EditText) findView(R.id.id_edit_comment);
        mSendBtn = (TextView) findView(R.id.id_card_message_normal_btn);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContent = mEdit.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so text made only of
                // spaces is still sent.
                if (TextUtils.isEmpty(mContent)) {
                    showToast("输入内容不能为空~");
                } else {
                    ZLogUtil.i(TAG, "---mContent=" + mContent);
                    sendComment();
                }
            }
        });
        mOutView = findView(R.id.id_out_view);
        mOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Relies on initIntent having filled mReplayComment before this runs; the hint becomes "回复
        // " followed by that comment's nick.
        if (mReplayComment != null) {
            mEdit.setHint("回复 " + mReplayComment.getNick());
        }

    }

    @Override
    public void initData() {
        // Created here and used by sendComment and doFinally, so it must exist before the first
        // send.
        mDialogUtil = new ZDialogUtil(context);
    }

    /**
     * 发送评论
     */
    private void sendComment() {

        mDialogUtil.showLoadingDialog("正在提交,请稍等...");

        // The parent id argument is the replied comment's id, or null for a top-level comment; the
        // type argument is the numeric Community comment type turned into text.
        ZReq.build(ZReqMethod.CommentInsert, mZReqInterface)
                .param(ZReqParams.CommentInsert(mPostId,
                        mReplayComment != null ? mReplayComment.getId() : null,
                        String.valueOf(ZConstant.CommentType.Community.getTypeValue()),
                        mContent))
                .send();
    }


    /**
     * activity统一分发事件，返回键直接关闭
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent pEvent) {
        // Any back key event closes the screen and is consumed, so the default back handling does
        // not run.
        if (pEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(pEvent);
    }

    @Override
    public void finish() {
        // Hides the input panel before the activity closes; the back key, the outer view and a
        // successful send all end up here.
        mCommentLayout.setVisibility(View.GONE);
        super.finish();
    }

    private void dealCommentInsertData(String respData) {
        ZLogUtil.i(TAG, "---resp=" + respData);
        JsonParser parser = new JsonParser();
        // The body must be a JSON object with an "id" member; the cast and getAsString throw
        // otherwise.
        JsonObject o = (JsonObject) parser.parse(respData);
        JsonElement jsonElemnet = o.get("id");
        String id = jsonElemnet.getAsString();
        ZCardComment zCardComment = new ZCardComment();
        zCardComment.setContent(mContent);
        zCardComment.setUser_id(userManager.getUid());
        zCardComment.setNick(userManager.getUser().getNickname());
        zCardComment.setHead_img(userManager.getUser().getHeadphoto());
        // The new comment is shown as just posted, so its time is the display text "刚刚" rather
        // than a timestamp.
        zCardComment.setCreate_time("刚刚");
        zCardComment.setId(id);
        // For a reply, the comment carries the parent id and a one-item parents list holding the
        // replied comment.
        if (mReplayComment != null) {
            zCardComment.setParent_id(mReplayComment.getId());
            List<ZCardComment> list = new ArrayList<>();
            list.add(mReplayComment);
            zCardComment.setParents(list);
        }
        // The caller receives the comment under "intent_input_result" with RESULT_OK; an error or
        // a plain close sets no result here.
        Intent intent = new Intent();
        intent.putExtra("intent_input_result", zCardComment);
        setResult(Activity.RESULT_OK, intent);
        showToast("评论成功！");
        finish();
    }
}
