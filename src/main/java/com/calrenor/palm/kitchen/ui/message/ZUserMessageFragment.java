/*
 * Shows the logged-in user's personal messages from a local LitePal table that is refreshed from
 * the server. loadNetData, started by the hosting pager, requests the message list. On success,
 * dealMessageListData stores each received message under the current user and clears the user's
 * unread-message flag; on error, only the already stored messages are shown. Either way,
 * loadDatabaseMsg reads the newest stored rows into the list the RecyclerView adapter was built
 * on, and loadUserMsgData shows that list or an empty view. Tapping a message opens a screen
 * chosen by its type, and a long press deletes it from both the list and the table.
 */
package com.calrenor.palm.kitchen.ui.message;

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
import com.calrenor.palm.kitchen.entity.owermessage.ZExtra;
import com.calrenor.palm.kitchen.entity.owermessage.ZLocalMessage;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.ui.community.ZCardMessageDetailActivity;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 个人消息页面
 */
public class ZUserMessageFragment extends ZGeneralFragment implements ZUserMessageAdapter.ZMsgOnItemClickListener, ZUserMessageAdapter.ZMsgOnLongItemClickListener, ZUIActionInterface {
    private static final String TAG = ZUserMessageFragment.class.getSimpleName();
    private WrapRecyclerView mRecyclerView;
    private ZUserMessageAdapter mAdapter;

    /**
     * The same list instance is handed to the adapter in onViewCreated, so rows are added and
     * removed in place before the adapter is notified; a new list object would no longer be the
     * one displayed.
     */
    private List<ZLocalMessage> mMessageList;
    private ZDialogUtil mDialogUtil;
    private Gson mGson;
    /**
     * Set by loadNetData just before the request is sent; dealMessageListData uses it to stamp the
     * owner id on saved messages.
     */
    private ZUser user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDialogUtil = new ZDialogUtil(getActivity());
        DataSupport.count(ZLocalMessage.class);

        mRecyclerView = (WrapRecyclerView) findView(R.id.id_user_message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mMessageList = new ArrayList<>();
        mAdapter = new ZUserMessageAdapter(mMessageList, getActivity());
        mAdapter.setLongMsgClick(this);
        mAdapter.setMsgOnClick(this);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void loadDatabaseMsg(int page) {
        List<ZLocalMessage> oldList;
        // Reads up to 50 rows for the current user, newest push_time first; page 1 gives offset 0
        // and page 2 gives offset 50. The rows are appended to whatever mMessageList already
        // holds.
        oldList = DataSupport.where("user_id=?", userManager.getUser().getUser_id()).order("push_time desc").limit(50).offset((page - 1) * 50)
                .find(ZLocalMessage.class);

        if (oldList != null && !oldList.isEmpty()) {
            mMessageList.addAll(oldList);
        }
        // Called even when no rows were found, so that case ends on the empty view.
        loadUserMsgData();
    }



    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq req) {
            // Only the MessageList request is handled; responses for other methods are ignored.
            switch (req.mZReqMethond) {
                case MessageList:
                    dealMessageListData(req.respData);
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq req) {
            switch (req.mZReqMethond) {
                case MessageList:
                    // Errors are logged, then the messages already stored locally are shown.
                    ZLogUtil.i(TAG, "---errorMsg=" + req.respMsg);
                    loadDatabaseMsg(1);
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq req) {
            switch (req.mZReqMethond) {
                case MessageList:
                    // An empty server response shows the empty view directly, without reading
                    // stored messages.
                    mZNetHelper.setEmptyError("暂时还没收到消息");
                    mZNetHelper.showEmptyView();
                    break;
            }
        }

        @Override
        public void doFinally(ZReq req) {

        }
    };


    private void dealMessageListData(String data) {
        ZPageData<ZLocalMessage> pageData = new Gson().fromJson(data, new TypeToken<ZPageData<ZLocalMessage>>() {
        }.getType());
        // When the page is missing or empty, nothing is saved, but the unread flag is still
        // cleared and stored messages are still loaded below.
        if (pageData != null && pageData.getData() != null && !pageData.getData().isEmpty()) {
            //保存数据库
            List<ZLocalMessage> messageDatas = pageData.getData();
            List<ZLocalMessage> datas = new ArrayList<>();
            for (int i = 0; i < messageDatas.size(); i++) {
                // Each message carries its extras as a JSON string; image, video and relate_id are
                // copied from it onto the message, and are left as received when it parses to
                // null.
                ZExtra extra = new Gson().fromJson(messageDatas.get(i).getExtras(), ZExtra.class);
                ZLocalMessage localMessage = messageDatas.get(i);
                localMessage.setUser_id(user.getUser_id());
                localMessage.setIsRead(1);
                if (extra != null) {
                    localMessage.setImage(extra.getImage());
                    localMessage.setVideo(extra.getVideo());
                    localMessage.setRelate_id(extra.getRelate_id());
                }
                datas.add(localMessage);
            }

            // Stores the whole received batch in one call; loadDatabaseMsg then reads it back
            // together with older stored messages.
            DataSupport.saveAll(datas);
        }

        if (userManager.getUser() != null) {
            ZUser ZUser = userManager.getUser();
            //设置为无未读消息
            ZUser.setHasMsg(false);
            // Writes the user, now with hasMsg false, back through the user manager.
            userManager.setUser(ZUser);
        }
        loadDatabaseMsg(1);
    }

    private void loadUserMsgData() {
        ZLogUtil.d("zgx", "size===========" + mMessageList.size());
        if (mMessageList == null || mMessageList.isEmpty()) {
            mZNetHelper.setEmptyError("暂时还没收到消息");
            mZNetHelper.showEmptyView();
            return;
        }

        // The RecyclerView's adapter is mAdapter, built on mMessageList, so this redraws the rows
        // just appended.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mZNetHelper.showContentView();
    }


    public void deleteMessage(final int position) {
        // The position is captured now and read only when the dialog's listener runs.
        mDialogUtil.showTipDialog("", "确定要删除？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZLocalMessage messageData = mMessageList.get(position);
                mMessageList.remove(position);
                // Removes the row from the LitePal table as well, so it does not come back on the
                // next load from the database.
                messageData.delete();
                // Deleting the last message switches to the empty view instead of refreshing the
                // list.
                if (mMessageList.size() == 0) {
                    mZNetHelper.setEmptyError("暂时还没收到消息");
                    mZNetHelper.showEmptyView();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onMsgItemClick(int position) {
        ZLocalMessage messageData = mMessageList.get(position);
        ZLogUtil.d("zgx","type================"+messageData.getType());
        // Type 1 opens card detail by refer_key and title. Type 2 opens message detail with
        // refer_key and the comment flag. Type 3 opens the sender's visitor page. Type 4 opens
        // message detail by the relate_id copied from the extras. Any other type does nothing.
        if (messageData.getType().equals("1")) {
            ZJumpUtil.jumpCardDetailActivity(getContext(), messageData.getRefer_key(), messageData.getTitle());
        } else if (messageData.getType().equals("2")) {
            Intent intent = new Intent(getContext(), ZCardMessageDetailActivity.class);
            intent.putExtra("intent_card_message_detail_id", messageData.getRefer_key());
            intent.putExtra("intent_card_message_detail_comment", true);
            getContext().startActivity(intent);
        } else if (messageData.getType().equals("3")) {
            ZJumpUtil.jumpVisitorActivity(getContext(), messageData.getFrom_uid());
        }  else if (messageData.getType().equals("4")) {
            Intent intent = new Intent(getContext(), ZCardMessageDetailActivity.class);
            ZLogUtil.d("zgx", "relate_id=====" + messageData.getRelate_id());
            intent.putExtra("intent_card_message_detail_id", messageData.getRelate_id() + "");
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

    }

    @Override
    public void loadNetData() {
        // Needs both a stored user and a logged-in state; otherwise no request is sent and a login
        // prompt is shown as the empty view.
        if (userManager.getUser()!=null && userManager.isLogin()) {
            user = userManager.getUser();
            //用户消息
            ZReq.build(ZReqMethod.MessageList, mZReqInterface)
                    .param(ZReqParams.MessageList(1, 10))
                    .send();
        } else {
            mZNetHelper.setEmptyError("登录后才能查看个人消息");
            mZNetHelper.showEmptyView();
        }
    }
}
