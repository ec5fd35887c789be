/*
 * Shows official messages in a ListView backed by mDataList, and each change to that list is
 * followed by notifyDataSetChanged. loadNetData requests one page from the server. dataTransform
 * turns a successful reply into ZPushMessage rows, which replace the list and take the unread
 * state of matching locally stored messages. Messages pushed while the screen is open are put at
 * the top by executeEvent. Tapping a row opens its URL, if it has one, and deletes the stored copy
 * by pushId.
 */
package com.calrenor.palm.kitchen.module.message;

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
import com.calrenor.palm.kitchen.module.push.ZPushMessage;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动消息Fragment
 */

public class ZPushMessageFragment extends ZBaseFragment implements  AdapterView.OnItemClickListener, ZNetHelper.OnReLoadListener,ZUIActionInterface {

    private static final String TAG = "ZPushMessageFragment";
    
    private ListView mListView;
    private ZDialogUtil mDialogUtil;
    private List<ZPushMessage> mDataList;
    private ZMessageAdapter mDAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This fragment is passed in as the listener, and it implements
        // ZNetHelper.OnReLoadListener, whose onReLoad clears the list and requests again.
        return createView(R.layout.activity_message,container,this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = findView(R.id.id_message_list);

        mDialogUtil = new ZDialogUtil(getActivity());

        // The list and adapter are created only here, so executeEvent called before the view
        // exists returns without doing anything.
        mDataList = new ArrayList<>();
        mDAdapter = new ZMessageAdapter(mDataList, getActivity());
        mListView.setAdapter(mDAdapter);
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        statistical.onEvent(getActivity(),"pushMsgInfoClick");
        ZPushMessage pushMessage = mDataList.get(position);

        // A row without a URL opens nothing, but its stored copy is still deleted below.
        if (!TextUtils.isEmpty(pushMessage.getUrl())) {
            ZJumpUtil.jumpSubjectWeb(getActivity(),pushMessage.getUrl(), pushMessage.getTitle());
        }
        updateDatabase(pushMessage);
        

    }

    private void updateDatabase(ZPushMessage pushMessage) {
        // Only the stored copy is removed; the row stays in mDataList and on screen.
        if (pushMessage == null) return;
        ZMessageManage.deletePushMessage(pushMessage.getPushId());
    }

    /**
     * ZSortMessageActivity calls this for each ZPushMessage event. Inserting at index 0 puts the
     * newest message first, matching the time-descending order of the local store.
     */
    public void executeEvent(ZPushMessage pushPayloadData) {

        if (mDataList == null || mDAdapter == null) {
            return;
        }
        ZPushMessage zPushMessage = pushPayloadData;
        mDataList.add(0, zPushMessage);
        mDAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadNetData() {
        // ZReqParams.OfficialMessage(1, 20) asks for page 1 with 20 items, and nothing here
        // requests later pages.
        mZNetHelper.showLoadingView();
        ZReq.build(ZReqMethod.OfficialMessage,mZReqInterface)
                .param(ZReqParams.OfficialMessage(1,20))
                .send();
    }

    @Override
    public void onReLoad() {
        // The list is emptied before the new request, and dataTransform clears it again before
        // refilling it on success.
        mDataList.clear();
        loadNetData();
    }


    private ZReqInterface mZReqInterface = new ZReqInterface() {

        @Override
        public void getData(ZReq reqData) {
            // The content view is shown for every successful reply. When the reply's data is null
            // or empty, the list keeps whatever rows it already has.
            mZNetHelper.showContentView();
            switch (reqData.mZReqMethond){
                case OfficialMessage:
                    // The reply is parsed into the raw ZPageData type, so Gson turns each item
                    // into a LinkedTreeMap that dataTransform reads by key.
                    ZPageData bean =  ZReq.gson().fromJson(reqData.respData,ZPageData.class);
                    if(bean !=null && bean.getData() !=null && !bean.getData().isEmpty()){
                        dataTransform(bean.getData());
                    }
                    break;
            }
        }

        @Override
        public void getErrorData(ZReq reqData) {
            switch (reqData.mZReqMethond){
                case OfficialMessage:
                    mZNetHelper.setNetError(reqData.respMsg);
                    mZNetHelper.showErrorView();
                    break;
            }
        }

        @Override
        public void getEmptyData(ZReq reqData) {
            switch (reqData.mZReqMethond){
                case OfficialMessage:
                    mZNetHelper.setEmptyError("暂时还没收到消息");
                    mZNetHelper.showEmptyView();
                    break;
            }
        }

        @Override
        public void doFinally(ZReq reqData) {

        }
    };

    /**
     * Rebuilds mDataList from the server maps. Each row gets a fixed title and isRead "1", and
     * then the local pass below marks rows with matching ids as unread.
     */
    private void dataTransform(List<LinkedTreeMap<String,String>> data){

        mDataList.clear();
        for (LinkedTreeMap<String,String> map:data) {
            ZPushMessage message = new ZPushMessage();
            message.setContent(map.get("official_content"));
            message.setUrl(map.get("msg_url"));
            message.setCreateTime(map.get("create_time"));
            // Integer.decode accepts decimal, "0x" hex and leading-zero octal, so "012" becomes
            // 10. A missing official_id throws NullPointerException, and a non-numeric one throws
            // NumberFormatException.
            message.setId(Integer.decode(map.get("official_id")));
            message.setIsRead("1");
            message.setTitle("掌厨");
            mDataList.add(message);
        }
        // For each local message still unread, every listed message whose id matches it is
        // set to "0".
        List<ZPushMessage> localMessages =  ZMessageManage.loadLocalPushMessage();
        if(localMessages !=null){
            for (ZPushMessage localMessage:localMessages) {
                if("0".equals(localMessage.getIsRead())){
                    for (ZPushMessage message:mDataList) {
                        if(localMessage.getId() == message.getId()){
                            message.setIsRead("0");
                        }
                    }
                }
            }
        }
        mDAdapter.notifyDataSetChanged();

    }

}
