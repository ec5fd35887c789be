package com.calrenor.palm.kitchen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.ui.chat.HXDialog;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

/**
 * The messages of one chat, a row each: the text, and a note when sending failed. A long press
 * opens HXDialog for the message (copy, delete, and resend for a failed one); the chat screen
 * takes its result under request code 100.
 */
public class ChatMessageAdapter extends ZBaseRecyclerAdapter<EMMessage, ChatMessageAdapter.MessageHolder>
        implements ZBaseRecyclerAdapter.OnItemLongClickListener {

    public ChatMessageAdapter(List<EMMessage> messages, Context context) {
        super(messages, context);
        setOnItemLongClickListener(this);
    }

    @Override
    public MessageHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        return new MessageHolder(inflater.inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position, EMMessage message) {
        holder.text.setText(((TextMessageBody) message.getBody()).getMessage());
        holder.state.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onItemLongClick(View view, int position, long id) {
        // Type 0 keeps the dialog's resend button, which only a failed message needs.
        Intent intent = new Intent(getContext(), HXDialog.class);
        intent.putExtra("position", position);
        intent.putExtra("type", getDataList().get(position).status == EMMessage.Status.FAIL ? 0 : 1);
        ((Activity) getContext()).startActivityForResult(intent, 100);
        return true;
    }

    public static class MessageHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder {
        TextView text;
        TextView state;

        public MessageHolder(View view) {
            super(view);
            text = findView(R.id.id_chat_text);
            state = findView(R.id.id_chat_state);
        }
    }
}
