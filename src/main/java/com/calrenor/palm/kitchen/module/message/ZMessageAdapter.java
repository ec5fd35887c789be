/*
 * Binds push messages to ListView rows. createViewHolder inflates one row layout and wraps it in
 * MessageViewHolder, which looks up the title, description, time and read-flag views once.
 * onBindViewHolder then fills those views from a ZPushMessage.
 */
package com.calrenor.palm.kitchen.module.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.module.push.ZPushMessage;
import com.calrenor.palm.kitchen.utils.ZTimeUtil;

import java.util.List;

public class ZMessageAdapter extends ZBaseAdapter<ZPushMessage,ZMessageAdapter.MessageViewHolder> {

    public ZMessageAdapter(List<ZPushMessage> datas, Context context) {
        super(datas, context);
    }

    @Override
    public MessageViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        View view = inflater.inflate(R.layout.activity_message_item,null);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, ZPushMessage model, int position) {
        holder.msgTitle.setText(model.getTitle());
        holder.msgDesc.setText(model.getContent());
        // A non-empty createTime is shown as is. Otherwise the time field is turned into a string,
        // parsed back with Long.parseLong and formatted by ZTimeUtil.collectedTime, so a time that
        // does not parse as a long throws NumberFormatException.
        if(!TextUtils.isEmpty(model.getCreateTime())){
            holder.msgTime.setText(model.getCreateTime());
        }else{
            holder.msgTime.setText(ZTimeUtil.getIns().collectedTime(Long.parseLong(model.getTime()+"")));
        }

        // An isRead of "0" means unread, the same value ZMessageManage counts as unread, and
        // clears the selected state. Any other value, null included, selects the flag.
        if ("0".equals(model.getIsRead())) {
            holder.readFlag.setSelected(false);
        } else {
            holder.readFlag.setSelected(true);
        }
    }


    public class MessageViewHolder extends ZBaseAdapter.BaseViewHolder{
        TextView msgTitle;
        TextView msgDesc;
        TextView msgTime;
        ImageView readFlag;

        public MessageViewHolder(View itemView) {
            super(itemView);
            msgTitle = findView(R.id.id_message_title);
            msgDesc = findView(R.id.id_message_desc);
            msgTime = findView(R.id.id_message_create_time);
            readFlag = findView(R.id.id_message_read_flag);
        }
    }
}
