/*
 * Shows the logged-in user's personal messages in a RecyclerView, ten per page. loadNetData sends
 * a request for mCurPageIndex only when a user is logged in. Each reply is parsed into
 * ZUserMessage items, filled in from their JSON extras and appended to mMessageList, and then the
 * screen shows either the list or an empty state. The scroll listener requests the next page while
 * no request is in flight and pages remain, and a failed next-page request steps mCurPageIndex
 * back. Tapping opens a screen chosen by message type, and a long press asks whether to delete the
 * message.
 */
package com.calrenor.palm.kitchen.module.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZUserMessageAdapter;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.api.ZUIActionInterface;
import com.calrenor.palm.kitchen.base.ZGeneralFragment;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.page.ZScrollPageLoadImpl;
import com.calrenor.palm.kitchen.ui.community.ZCardMessageDetailActivity;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息的Fragment
 */

public class ZUserMessageFragment extends ZGeneralFragment
        implements ZUserMessageAdapter.ZMsgOnItemClickListener, ZUserMessageAdapter.ZMsgOnLongItemClickListener,ZUIActionInterface {

    private static final String TAG = ZUserMessageFragment.class.getSimpleName();

    private WrapRecyclerView mRecyclerView;
    private List<ZUserMessage> mMessageList;
    private ZUserMessageAdapter mAdapter;
    private ZDialogUtil mDialogUtil;
    /**
     * Set from the reply's total in dealMessageListData and 0 until then, so no next page can be
     * requested before the first reply arrives.
     */
    private int mTotalPage = 0; //总的页数
    private int mCurPageIndex = 1; //当前页
    private int mSize = 10;
    /**
     * Set when a next-page request is sent, and cleared in doFinally and in getErrorData, so the
     * scroll listener does not send overlapping requests.
     */
    private boolean mLoading = false;

    /**
     * Assigned in loadNetData before the request is sent, and dealMessageListData copies its user
     * id into every message.
     */
    private ZUser user;




    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq reqData) {
            switch (reqData.mZReqMethond){
                case MessageList:
                    dealMessageListData(reqData.respData);
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq reqData) {
            switch (reqData.mZReqMethond){
                case MessageList:
                    ZLogUtil.i(TAG,"---errorMsg="+reqData.respMsg);
                    mLoading = false;
                    // When a later page fails, only the index is rolled back and the rows already
                    // shown stay. The error view replaces the content only when page 1 fails.
                    if (mCurPageIndex > 1) {
                        mCurPageIndex--;
                    } else {
                        mZNetHelper.setNetError(reqData.respMsg);
                        mZNetHelper.showErrorView();
                    }
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq reqData) {
            switch (reqData.mZReqMethond){
                // This runs for any page, so an empty reply to a later page also switches to the
                // empty view.
                case MessageList:
                    mZNetHelper.setEmptyError("暂时还没收到消息");
                    mZNetHelper.showEmptyView();
                    break;
            }
        }

        @Override
        public void doFinally(ZReq reqData) {
            mLoading = false;
        }
    };

    private void dealMessageListData(String data){


        ZPageData<ZUserMessage> mZPageData= ZReq.gson().fromJson(data,
                new TypeToken<ZPageData<ZUserMessage>>() {}.getType());


        if (mZPageData !=null && mZPageData.getData() != null && !mZPageData.getData().isEmpty()) {

            List<ZUserMessage> mList = mZPageData.getData();

            List<ZUserMessage> tpList = new ArrayList<>();

            // Rounds the page count up. A total of 25 with mSize 10 gives 25 / 10 = 2, plus 1 for
            // the remainder 5, so mTotalPage is 3. A total of 20 gives exactly 2.
            int totalMsgCount = Integer.decode(mZPageData.getTotal());
            mTotalPage = totalMsgCount / mSize + (totalMsgCount % mSize == 0 ? 0 : 1);


            for (int i = 0; i < mList.size(); i++) {

                // Each message's extras string is parsed as its own JSON object. Gson returns null
                // for a null or empty string, and in that case image, video and relate id keep the
                // values from the reply.
                ZExtra extra =  ZReq.gson().fromJson(mList.get(i).getExtras(),ZExtra.class);
                ZUserMessage message = mList.get(i);
                // Every fetched message is marked read and stamped with the current user's id.
                message.setUser_id(user.getUser_id());
                message.setIsRead(1);
                if (extra != null) {
                    message.setImage(extra.getImage());
                    message.setVideo(extra.getVideo());
                    message.setRelate_id(extra.getRelate_id());
                }
                tpList.add(message);
            }

            // Appending keeps the earlier pages; only onReLoad clears the list.
            mMessageList.addAll(tpList);
        }

        // Runs even when the reply had no items, clearing the stored user's has-message flag once
        // any list reply arrives.
        if(userManager.getUser() !=null){
            ZUser temp = userManager.getUser();
            temp.setHasMsg(false);
            userManager.setUser(temp);
        }

        // If mMessageList is empty here, the empty view is shown; otherwise the adapter is
        // refreshed and the content view shown.
        loadUserMsgData();


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_user_message, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDialogUtil = new ZDialogUtil(getActivity());

        mRecyclerView = findView(R.id.id_user_message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The list is created only here, and SortMessageAdapter waits for this fragment's view
        // before calling loadNetData, so the list exists by the time a reply arrives.
        mMessageList = new ArrayList<>();
        mAdapter = new ZUserMessageAdapter(mMessageList, getActivity());
        mAdapter.setMsgOnClick(this);
        mAdapter.setLongMsgClick(this);
        mRecyclerView.setAdapter(mAdapter);

        // With mTotalPage 3, successive triggers request pages 2 and 3 and then stop, because
        // mCurPageIndex is no longer below mTotalPage.
        mRecyclerView.addOnScrollListener(new ZScrollPageLoadImpl(new ZScrollPageLoadImpl.ZScrollLoadListener() {
            @Override
            public void loadNextPageData() {
                // Increments before sending; a failed request moves the page index back.
                if (mCurPageIndex < mTotalPage && !mLoading) {
                    mCurPageIndex++;
                    mLoading = true;
                    ZReq.build(ZReqMethod.MessageList,mZReqInterface)
                            .param(ZReqParams.MessageList(mCurPageIndex,mSize))
                            .send();
                }
            }
        }));
    }

    private void loadUserMsgData() {

        ZLogUtil.d(TAG, "---size=" + mMessageList.size());
        if (mMessageList != null && !mMessageList.isEmpty()) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mZNetHelper.showContentView();
        } else {
            mZNetHelper.setEmptyError("暂时还没收到消息");
            mZNetHelper.showEmptyView();
        }


    }

    /**
     * The row is removed only after the user confirms in the dialog. The position is captured when
     * the dialog opens, so it must still point at the same row when confirm is pressed.
     */
    public void deleteMessage(final int position) {
        mDialogUtil.showTipDialog("", "确定要删除？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZUserMessage userMessage = mMessageList.get(position);
                mMessageList.remove(position);
                userMessage.delete();
                // When the last message is removed, the empty view replaces the list and the
                // adapter is not notified.
                if (mMessageList.size() == 0) {
                    mZNetHelper.setEmptyError("暂时还没收到消息");
                    mZNetHelper.showEmptyView();
                    return;
                }

                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onMsgItemClick(int position) {
        ZUserMessage bean = mMessageList.get(position);
        ZLogUtil.d("zgx", "type================" + bean.getType());
        // getType() must not be null, because equals is called on it. A type other than "1" to "4"
        // does nothing.
        if (bean.getType().equals("1")) {//跳转卡片详情页面
            ZJumpUtil.jumpCardDetailActivity(getContext(), bean.getRefer_key(), bean.getTitle());
        } else if (bean.getType().equals("2")) {//跳转卡片互动消息详情页面
            Intent intent = new Intent(getContext(), ZCardMessageDetailActivity.class);
            intent.putExtra("intent_card_message_detail_id", bean.getRefer_key());
            intent.putExtra("intent_card_message_detail_comment", true);
            getContext().startActivity(intent);
        } else if (bean.getType().equals("3")) {//跳转访客页面
            ZJumpUtil.jumpVisitorActivity(getContext(), bean.getFrom_uid());
        } else if (bean.getType().equals("4")) {//跳转卡片互动消息详情页面
            Intent intent = new Intent(getContext(), ZCardMessageDetailActivity.class);
            ZLogUtil.d("zgx", "relate_id=====" + bean.getRelate_id());
            // Unlike type 2, which sends refer_key, type 4 sends the relate id taken from the
            // extras in dealMessageListData, turned into a string.
            intent.putExtra("intent_card_message_detail_id", bean.getRelate_id() + "");
            intent.putExtra("intent_card_message_detail_comment", true);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onLongMsgItemClick(int position) {
        deleteMessage(position);
    }

    @Override
    public void onReLoad() {
        // Resets paging so that the next reply recomputes mTotalPage and the list starts again
        // from page 1.
        mCurPageIndex = 1;
        mTotalPage = 0;
        mMessageList.clear();
        mZNetHelper.showLoadingView();
        loadNetData();
    }

    @Override
    public void loadNetData() {
        // Without a logged-in user, no request is sent and the empty view shows a login prompt.
        // This request does not set mLoading, but the scroll listener cannot send anything until a
        // reply has set mTotalPage.
        if(userManager.getUser() !=null && userManager.isLogin()){
            user = userManager.getUser();
            ZReq.build(ZReqMethod.MessageList, mZReqInterface)
                    .param(ZReqParams.MessageList(mCurPageIndex, mSize))
                    .send();
        }else{
            mZNetHelper.setEmptyError("登录后才能查看个人消息");
            mZNetHelper.showEmptyView();
        }

    }

}
