/*
 * Shows the paged comments for one dish, whose id comes from the intent, and lets the user post a
 * new comment or report an existing one. All three server calls go through ZReq with the shared
 * mZReqInterface callback, which switches on the request method. List pages are appended to
 * mCommentList before the adapter is refreshed, and an inserted comment is built locally and put
 * at the top. Posting and reporting first check the text and the login state. When login
 * interrupts them, onActivityResult resumes the pending action from fields saved earlier, and
 * onReLoad resets paging and starts again from page one.
 */
package com.calrenor.palm.kitchen.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZListCommentAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.base.ZToolBarActivity;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZCommentActivity extends ZToolBarActivity implements ZNetHelper.OnReLoadListener {
    private static final String TAG = ZCommentActivity.class.getSimpleName();
    private Context mContext;
    private String mDishesId;
    private ZDialogUtil mZDialogUtil;
    private TextView mAddCommentTv;
    private WrapRecyclerView mRecyclerView;
    private String mContent, mCommentId, mReportContent;
    private EditText mAddCommentContentEt;
    private LinearLayout mErrorLl;
    private List<ZCardComment> mCommentList;
    private ZListCommentAdapter mAdapter;
    /**
     * Request codes handed to the login flow so onActivityResult can tell which pending action to
     * resume.
     */
    private final int ACT_REQUEST_CODE_REPORT_COMMENT = 17;
    private final int ACT_REQUEST_CODE_INSERT_COMMENT = 18;
    /**
     * One-based index of the last requested page; mTotalPages stays 0 until the first list
     * response, which blocks any further page load until then.
     */
    private int mCurPageIndex = 1;
    private int mTotalPages = 0;
    /**
     * Page size sent with each list request and used to derive mTotalPages.
     */
    private final int mSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidOreoStatusbarAdpter();
        addOpenPageDataLoadProgressbar(inflater.inflate(R.layout.activity_zcomment, null, false), this);

    }

    @Override
    public void initIntent() {
        super.initIntent();
        // Dish whose comments are listed and to which new comments are attached; null if the extra
        // is absent.
        mDishesId = getIntent().getStringExtra("intent_list_dish_id");
    }

    @Override
    public void initView() {
        mErrorLl = (LinearLayout) findView(R.id.error_ll);
        mErrorLl.setVisibility(View.GONE);
        mRecyclerView = (WrapRecyclerView) findView(R.id.id_list_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAddCommentTv = (TextView) findView(R.id.id_send_btn);
        mAddCommentTv.setOnClickListener(mOnClickListener);
        mAddCommentContentEt = (EditText) findView(R.id.id_edit_text);

        mCommentList = new ArrayList<>();
        mAdapter = new ZListCommentAdapter(mCommentList, context);
        // A report tap on an item opens the reason dialog through mOnItemReportClickListener.
        mAdapter.setListener(mOnItemReportClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // mContext and the dialog helper are first set here, so the report dialog and loading
        // dialogs work only after this runs; this method also uses mRecyclerView, which initView
        // must already have created.
        mContext = this;
        mZDialogUtil = new ZDialogUtil(mContext);
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Loads another page only while pages remain: with 23 comments mTotalPages is 3,
                // so pages 2 and 3 are requested and later scroll callbacks do nothing.
                if (mCurPageIndex < mTotalPages) {
                    mCurPageIndex++;
                    loadCommentData();
                }
            }
        }));
        mZNetHelper.setEmptyError("赶快来抢沙发吧~");
        loadCommentData();
    }

    private void loadCommentData() {
        // Requests page mCurPageIndex of size mSize for the dish comment type; the reply arrives
        // in mZReqInterface under CommentList.
        ZReq.build(ZReqMethod.CommentList, mZReqInterface).param(ZReqParams.CommentList(mDishesId, ZConstant.CommentType.Dish.getTypeValue(), mCurPageIndex, mSize)).send();
    }


    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq response) {
            switch (response.mZReqMethond) {
                case CommentList:

                    ZPageData<ZCardComment> mPageData = new Gson().fromJson(response.respData, new TypeToken<ZPageData<ZCardComment>>() {
                    }.getType());

                    // A missing body, missing data or a non-positive total leaves the list
                    // untouched and just reveals the content view; the total is a string, so
                    // Integer.decode throws NumberFormatException if it is not numeric.
                    if ((mPageData == null) || (mPageData.getData() == null) || (Integer.decode(mPageData.getTotal()) <= 0)) {
                        mZNetHelper.showContentView();
                        return;
                    }

                    int count = Integer.decode(mPageData.getTotal());
                    // Ceiling division: a total of 23 with mSize 10 gives 2 + 1 = 3 pages, while
                    // 20 gives exactly 2.
                    mTotalPages = count / mSize + (count % mSize == 0 ? 0 : 1);
                        // Each page is appended to the end, so the list grows in request order.
                        mCommentList.addAll(mPageData.getData());
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                            mZNetHelper.showContentView();
                    break;
                case CommentInsert:

                    dealCommentInsertData(response.respData);
                    break;
                case CommentReport:

                    hideInputMethod();
                    showToast("举报成功！");
                    break;
                default:
                    break;
            }

        }

        @Override
        public void getErrorData(ZReq response) {
            switch (response.mZReqMethond) {
                case CommentList:
                    // Only a list failure replaces the page with the error view; insert and report
                    // failures just toast the server message.
                    mZNetHelper.showErrorView();
                    break;
                case CommentInsert:
                    showToast(response.respMsg);
                    break;
                case CommentReport:
                    showToast(response.respMsg);
                default:
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq response) {
            // Fires for any request method, so an empty reply to any call shows the page's empty
            // view.
            mZNetHelper.showEmptyView();

        }

        @Override
        public void doFinally(ZReq response) {
            // Only insert and report open the loading dialog, so only they close it here, on
            // success and failure alike; list loading uses the page views instead.
            switch (response.mZReqMethond) {
                case CommentInsert:
                case CommentReport:
                    mZDialogUtil.hideDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_send_btn:
                    sendComment();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes the action that waited on login: a report is resent with the comment id and
        // reason saved before login, while an insert reruns sendComment, which rereads the text
        // box.
        if (requestCode == ACT_REQUEST_CODE_REPORT_COMMENT && resultCode == RESULT_OK) {
            sendReport(mCommentId, mReportContent);
        } else if (requestCode == ACT_REQUEST_CODE_INSERT_COMMENT && resultCode == RESULT_OK) {
            sendComment();
        }
    }

    public void showEditTextDialog(String commentId) {
        // Saved so that a report interrupted by login can be resent from onActivityResult.
        mCommentId = commentId;
        View view = LayoutInflater.from(this).inflate(R.layout.comment_edit, null);
        final EditText txt = (EditText) view.findViewById(R.id.editText1);
        ZDialogUtil.showEditDialog("请输入举报原因", mContext, view, new ZDialogUtil.onDialogClickListener() {
            @Override
            public void clickOk() {
                // Trimmed, so a reason made only of spaces counts as empty and is rejected; it is
                // kept in a field for the resend after login.
                mReportContent = txt.getText().toString().trim();

                //举报内容不能为空
                if (TextUtils.isEmpty(mReportContent)) {
                    showToast("举报内容不能为空或者全部空格！");
                    return;
                }
                // If this returns false the report stops here and is resent only when
                // onActivityResult gets this request code with RESULT_OK.
                if (!userManager.isLoginAndLogin(ZCommentActivity.this, ACT_REQUEST_CODE_REPORT_COMMENT)) {
                    return;
                }
                sendReport(commentId, mReportContent);
            }
        });
    }

    private void sendReport(String commentId, String reportContent) {
        // The dialog opened here is closed in doFinally for CommentReport.
        mZDialogUtil.showLoadingDialog("提交中...");
        ZReq.build(ZReqMethod.CommentReport, mZReqInterface)
                .param(ZReqParams.CommentReport(commentId, String.valueOf(ZConstant.ReportType.ReportComment.getTypeValue()), reportContent)).send();
    }

    private ZListCommentAdapter.OnItemReportClickListener mOnItemReportClickListener = new ZListCommentAdapter.OnItemReportClickListener() {
        @Override
        public void onItemReportClick(String commentId) {
            ZLogUtil.d(TAG, userManager.isLogin() + "");
            showEditTextDialog(commentId);
        }
    };


    private void sendComment() {
        // Kept in mContent because dealCommentInsertData builds the local comment from it after
        // the server replies.
        mContent = mAddCommentContentEt.getText().toString().trim();
        //评论内容不能为空
        if (TextUtils.isEmpty(mContent)) {
            showToast("评论内容不能为空或者全部空格！");
            return;
        }
        // If this returns false the comment is not sent now; onActivityResult calls this method
        // again on RESULT_OK for the insert request code.
        if (!userManager.isLoginAndLogin(ZCommentActivity.this, ACT_REQUEST_CODE_INSERT_COMMENT)) {
            return;
        }
        mZDialogUtil.showLoadingDialog("提交中...");
        ZReq.build(ZReqMethod.CommentInsert, mZReqInterface)
                .param(ZReqParams.CommentInsert(mDishesId, null, ZConstant.CommentType.Dish.getTypeValue() + "", mContent)).send();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void dealCommentInsertData(String data) {
        // The reply must be a JSON object with an id: any other body fails the cast, and a missing
        // id makes get return null so getAsString throws.
        JsonObject object = (JsonObject) new JsonParser().parse(data);
        String id = object.get("id").getAsString();
        // The new item is built locally from the sent text and the logged-in user rather than
        // fetched again, with a fixed display label in place of a timestamp.
        ZCardComment comment = new ZCardComment();
        comment.setContent(mContent);
        comment.setUser_id(userManager.getUid());
        comment.setNick(userManager.getUser().getNickname());
        comment.setHead_img(userManager.getUser().getHeadphoto());
        comment.setCreate_time("刚刚");
        comment.setId(id);

        // Inserted at index 0 and scrolled to, so the new comment shows above all loaded pages.
        mCommentList.add(0, comment);
        ZLogUtil.d(TAG, "size" + mCommentList.size());
        ZLogUtil.d(TAG, "mCommentList" + mCommentList.get(0).getContent());

        mRecyclerView.getAdapter().notifyDataSetChanged();
        mRecyclerView.getLayoutManager().scrollToPosition(0);
        mZDialogUtil.hideDialog();
        showToast("评论成功！");
        // The error layout is hidden again now that at least one comment exists, and the text box
        // is emptied for the next comment.
        mErrorLl.setVisibility(View.GONE);
        hideInputMethod();
        mAddCommentContentEt.setText("");
    }

    @Override
    public void onReLoad() {
        // Resets paging and empties the list before fetching page one, so the reloaded pages are
        // not appended after stale ones.
        mCurPageIndex = 1;
        mTotalPages = 0;
        mCommentList.clear();
        mZNetHelper.showLoadingView();
        loadCommentData();
    }
}
