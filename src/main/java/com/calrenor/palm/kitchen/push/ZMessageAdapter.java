/*
 * Fills each row of the message-centre list from a ZPushMessage. Each row shows the title, the
 * content, a time and a read flag. The view holder looks up the four views once, and
 * onBindViewHolder sets their values for each position.
 */
package com.calrenor.palm.kitchen.push;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseAdapter;
import com.calrenor.palm.kitchen.utils.ZTimeUtil;

import java.util.List;

/**
 * 文件描述：消息中心adapter
 */

public class ZMessageAdapter extends ZBaseAdapter<ZPushMessage, ZMessageAdapter.MessageViewHolder> {
    public ZMessageAdapter(List<ZPushMessage> list, Context context) {
        super(list, context);
    }

    @Override
    public MessageViewHolder createViewHolder(LayoutInflater layoutInflater, int i) {
        return new MessageViewHolder(layoutInflater.inflate(R.layout.activity_message_item, null));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder messageViewHolder, ZPushMessage zPushMessage, int i) {
        messageViewHolder.msgTitle.setText(zPushMessage.getTitle());
        messageViewHolder.msgDesc.setText(zPushMessage.getContent());
        if (!TextUtils.isEmpty(zPushMessage.getCreateTime())) {
            messageViewHolder.msgTime.setText(zPushMessage.getCreateTime());
        } else {
            // With no createTime string, the numeric time field is turned into a string and parsed
            // back to a long for ZTimeUtil. The receiver stores this value in seconds, for example
            // 1700000000.
            messageViewHolder.msgTime.setText(ZTimeUtil.getIns().collectedTime(Long.parseLong("" + zPushMessage.getTime())));
        }
        // Only "0" counts as unread. Any other value, including null, selects the flag.
        if ("0".equals(zPushMessage.getIsRead())) {
            messageViewHolder.readFlag.setSelected(false);
        } else {
            messageViewHolder.readFlag.setSelected(true);
        }
    }

    public class MessageViewHolder extends BaseViewHolder {
        TextView msgTitle;
        TextView msgDesc;
        TextView msgTime;
        ImageView readFlag;

        public MessageViewHolder(View itemView) {
            super(itemView);
            msgTitle = (TextView) findView(R.id.id_message_title);
            msgDesc = (TextView) findView(R.id.id_message_desc);
            msgTime = (TextView) findView(R.id.id_message_create_time);
            readFlag = (ImageView) findView(R.id.id_message_read_flag);
        }
    }
}
