/*
 * Lists the push messages stored in the local LitePal database, newest first, in a swipe list
 * where each row can be deleted or opened. initData builds the adapter over the shared mDataList,
 * attaches the delete menu through ZSwapHelper, registers for EventBus and loads the stored rows.
 * onEvent later puts incoming ZPushMessage objects at the top. Opening a row jumps to its url and
 * marks it read in memory and in the database, and finish tells page 2 through a ZEventBean
 * whether unread messages remain.
 */
package com.calrenor.palm.kitchen.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.module.message.ZMessageAdapter;
import com.calrenor.palm.kitchen.module.push.ZPushMessage;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.view.swiplistview.SwipeMenu;
import com.calrenor.palm.kitchen.view.swiplistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 消息中心
 */
public class ZMessageActivity extends ZNetToolBarActivity implements AdapterView.OnItemClickListener, ZSwapHelper.OnMenuItemClickListener {
    private ListView mListView;
    private ZMessageAdapter mDAdapter;
    /**
     * Handed to the adapter by reference, so every change to it is followed by
     * notifyDataSetChanged to keep the rows in step.
     */
    private List<ZPushMessage> mDataList;
    private Context mContext;
    private ZSwapHelper mSwapHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initView() {
        mListView = findView(R.id.id_message_list);
    }

    @Override
    public void initData() {
        mDataList = new ArrayList<>();
        mDAdapter = new ZMessageAdapter(mDataList, context);
        mListView.setAdapter(mDAdapter);
        mListView.setOnItemClickListener(this);
        // The cast requires the view found as id_message_list to be a SwipeMenuListView, or it
        // throws ClassCastException.
        mSwapHelper = new ZSwapHelper(context, (SwipeMenuListView) mListView);
        mSwapHelper.setOnMenuItemClickListener(this);
        // Registered only after mDataList and mDAdapter exist, so onEvent can add rows;
        // unregistered again in onDestroy.
        EventBus.getDefault().register(this);
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Reads every stored message sorted by the time column descending, so the latest one
        // becomes row 0.
        List<ZPushMessage> zPushTbs = DataSupport.order("time desc").find(ZPushMessage.class);
        Log.d("jPush", "pushTbs==" + zPushTbs.size());
        if (!zPushTbs.isEmpty()) {
            mDataList.addAll(zPushTbs);
            mDAdapter.notifyDataSetChanged();
            showContentView();
        } else {
            // With no stored rows the empty view shows; a message arriving later through onEvent
            // switches to the content view.
            showEmptyView();
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The row is removed from the list, the adapter is told at once, and the row is then
        // deleted from the database. A second refresh follows 160 ms later.
        ZPushMessage message = mDataList.get(position);
        // The message is read before this removal, because removing shifts the following rows down
        // by one and position would then point at the next one.
        mDataList.remove(position);
        mDAdapter.notifyDataSetChanged();
        message.delete();
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDAdapter.notifyDataSetChanged();
            }
        }, 160);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        statistical.onEvent(context, "pushMsgInfoClick");
        ZPushMessage data = mDataList.get(position);
        ZJumpUtil.jumpSubjectWeb(context, data.getUrl(), data.getTitle());
        update(data);
    }

    /**
     * 修改数据
     */
    private void update(ZPushMessage data) {
        // "1" marks the row read; isNew treats only "0" as unread.
        data.setIsRead("1");
        mDAdapter.notifyDataSetChanged();
        updateJpush(data.getPushId());
    }

    /**
     * 修改极光数据
     */
    private void updateJpush(int pushId) {
        // pushId is turned into a string for the placeholder; if several rows share it only the
        // first is updated, and with none nothing is saved.
        List<ZPushMessage> jpushDB = DataSupport.where("pushId = ?", "" + pushId).find(ZPushMessage.class);
        if (jpushDB != null && !jpushDB.isEmpty()) {
            ZPushMessage pushMessage = jpushDB.get(0);
            pushMessage.setIsRead("1");
            pushMessage.save();
        }
    }

    @Override
    public void finish() {
        ZEventBean zEventBean = new ZEventBean();
        zEventBean.setPage(2);
        // Status 9 when any listed message still has "0", otherwise 10; posted before
        // super.finish.
        zEventBean.setStatue(isNew() ? 9 : 10);
        EventBus.getDefault().post(zEventBean);
        super.finish();
    }

    /**
     * EventBus calls this for each posted ZPushMessage; inserting at index 0 keeps the
     * newest-first order of loadData. The message is only shown here, not saved.
     */
    public void onEvent(ZPushMessage data) {
        if (mDataList != null && mDAdapter != null) {
            mDataList.add(0, data);
            mDAdapter.notifyDataSetChanged();
            showContentView();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 是否有新的消息
     */
    private boolean isNew() {
        if (mDataList == null) {
            return false;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            // A row counts as new only when its flag is exactly "0"; the scan stops at the first
            // such row.
            if (mDataList.get(i).getIsRead().equals("0")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSuccessResponse(ZBaseResult result) {

    }

    @Override
    public void onFailResponse(ZBaseError error) {

    }
}
