/*
 * Shows the message centre. loadNetData requests official messages through ZReq. On success,
 * dataTransform rebuilds mDataList from the server rows, marking each as read, then marks as
 * unread those whose id matches an unread message stored locally. mDataList is the same list the
 * adapter holds, so every change here is followed by notifyDataSetChanged. A tap opens the message
 * URL and removes its stored copy. A long press deletes the message after confirmation, and
 * executeEvent puts a new message at the top.
 */
package com.calrenor.palm.kitchen.ui.message;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.api.ZUIActionInterface;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZNetHelper;
import com.calrenor.palm.kitchen.push.ZMessageAdapter;
import com.calrenor.palm.kitchen.push.ZPushMessage;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 文件描述：消息中心
 */

public class ZPushMessageFragment extends ZBaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ZNetHelper.OnReLoadListener, ZUIActionInterface {
    private static final String TAG = "ZPushMessageFragment";
    private ListView mListView;
    private ZMessageAdapter mDAdapter;
    private List<ZPushMessage> mDataList;
    private ZDialogUtil mDialogUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.activity_message, container, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) findView(R.id.id_message_list);
        mDialogUtil = new ZDialogUtil(getActivity());
        // The adapter receives this same list object, so later changes to mDataList appear after a
        // notify.
        mDataList = new ArrayList<>();
        mDAdapter = new ZMessageAdapter(mDataList, getActivity());
        mListView.setAdapter(mDAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    private List<ZPushMessage> loadLocalData() {
        // Newest first by time. An empty result is returned as null, and the caller checks for
        // null.
        List<ZPushMessage> zPushMessageList = DataSupport.order("time desc").find(ZPushMessage.class);
        if (!zPushMessageList.isEmpty()) {
            return zPushMessageList;
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        statistical.onEvent(getActivity(), "pushMsgInfoClick");
        ZPushMessage message = mDataList.get(position);
        if (!TextUtils.isEmpty(message.getUrl())) {
            ZJumpUtil.jumpSubjectWeb(getActivity(), message.getUrl(), message.getTitle());
        }
        // Runs whether or not a URL was opened; the item stays in mDataList.
        updateDatabase(message);
    }

    private void updateDatabase(ZPushMessage message) {
        // Only a positive pushId triggers removal. Every stored row with that pushId is deleted.
        if (message.getPushId() > 0) {
            DataSupport.deleteAll(ZPushMessage.class, "pushId = ?", "" + message.getPushId());
        }
    }

    /**
     * 显示通知标志：前40条中是否有未读消息
     *
     * @return
     */
    public boolean isNew() {
        // Checks at most the first 40 items. With 25 items, the loop checks all 25.
        if (mDataList != null && !mDataList.isEmpty()) {
            int count = 40;
            if (mDataList.size() < 40) {
                count = mDataList.size();
            }
            for (int i = 0; i < count; i++) {
                if (mDataList.get(i).getIsRead().equals("0")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        deleteMessage(position);
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    /**
     * 删除消息
     *
     * @param position
     */
    public void deleteMessage(final int position) {
        final ZPushMessage message = mDataList.get(position);
        mDialogUtil.showTipDialog("", "确定要删除？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // message is the one captured when the dialog opened. The item is removed from
                // both the list and the database before the view refreshes.
                mDataList.remove(message);
                message.delete();
                // When the last item is deleted, the empty message is set and the adapter is
                // notified at once.
                if (mDataList.size() == 0) {
                    mZNetHelper.setEmptyError("暂时还没收到消息");
                    mDAdapter.notifyDataSetChanged();
                } else {
                    // With items left, the refresh runs 160 ms later on the list view's handler.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDAdapter.notifyDataSetChanged();
                        }
                    }, 160);
                }
            }
        });
    }

    /**
     * 接收消息
     *
     * @param message
     */
    public void executeEvent(ZPushMessage message) {
        // An event that arrives before onViewCreated is dropped. Inserting at index 0 keeps newest
        // first.
        if (mDataList != null && mDAdapter != null) {
            mDataList.add(0, message);
            mDAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadNetData() {
        mZNetHelper.showLoadingView();
        ZReq.build(ZReqMethod.OfficialMessage, mZReqInterface)
                .param(ZReqParams.OfficialMessage(1, 20))
                .send();
    }


    @Override
    public void onReLoad() {
        // The list is emptied before the request, but the adapter is not notified until data
        // arrives.
        mDataList.clear();
        loadNetData();
    }

    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData(ZReq zReq) {
            // The content view is shown first. A null or empty page then leaves the list as it
            // was.
            mZNetHelper.showContentView();
            switch (zReq.mZReqMethond) {
                case OfficialMessage:
                    ZPageData zPageData = ZReq.gson().fromJson(zReq.respData, ZPageData.class);
                    if (zPageData != null && zPageData.getData() != null && !zPageData.getData().isEmpty()) {
                        dataTransform(zPageData.getData());
                    }
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                case OfficialMessage:
                    mZNetHelper.setNetError(zReq.respMsg);
                    mZNetHelper.showErrorView();
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq zReq) {
            switch (zReq.mZReqMethond) {
                case OfficialMessage:
                    mZNetHelper.setEmptyError("暂时还没收到消息");
                    mZNetHelper.showEmptyView();
                    break;
            }
        }

        @Override
        public void doFinally(ZReq zReq) {

        }
    };

    /**
     * Replaces the whole list with the server rows, each with a fixed title and isRead "1". A
     * missing or non-numeric official_id makes Integer.decode throw, which leaves the list partly
     * filled and not yet notified.
     */
    private void dataTransform(List<LinkedTreeMap<String, String>> data) {
        mDataList.clear();
        for (LinkedTreeMap<String, String> row : data) {
            ZPushMessage message = new ZPushMessage();
            message.setContent(row.get("official_content"));
            message.setUrl(row.get("msg_url"));
            message.setCreateTime(row.get("create_time"));
            message.setId(Integer.decode(row.get("official_id")));
            message.setIsRead("1");
            message.setTitle("掌厨");
            mDataList.add(message);
        }
        List<ZPushMessage> localPushMessage = loadLocalData();
        if (localPushMessage != null) {
            // Only unread local messages matter, and they are never added to the list themselves;
            // they only relabel server entries.
            for (ZPushMessage local : localPushMessage) {
                if ("0".equals(local.getIsRead())) {
                    for (ZPushMessage serverMessage : mDataList) {
                        // Each unread stored message marks the server entry with the same id
                        // as unread. For example, one unread stored message with id 7 marks only
                        // the entry with id 7.
                        if (local.getId() == serverMessage.getId()) {
                            serverMessage.setIsRead("0");
                        }
                    }
                }
            }
        }
        // A single notify after the merge shows the server rows and the unread marks together.
        mDAdapter.notifyDataSetChanged();
    }

}
