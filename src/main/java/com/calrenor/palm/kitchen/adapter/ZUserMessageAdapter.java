/*
 * Binds user notification messages into recycler rows showing the sender's avatar, a title, the
 * push time and, for some message types, a thumbnail with an optional play icon. The title is the
 * sender's nick followed by text chosen from the message type code. Row clicks and long clicks
 * pass the bound position to listeners supplied through the two setters. Tapping the avatar opens
 * the sender's visitor page.
 */
package com.calrenor.palm.kitchen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.module.message.ZUserMessage;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

import java.util.List;

public class ZUserMessageAdapter extends ZBaseRecyclerAdapter<ZUserMessage,ZUserMessageAdapter.UserMessageViewHolder>{
    
    /**
     * Null until setMsgOnClick is called; while it is null, row taps do nothing.
     */
    public ZMsgOnItemClickListener mMsgOnClick;

    /**
     * Null until setLongMsgClick is called; while it is null, long presses are still consumed but
     * nothing is reported.
     */
    public ZMsgOnLongItemClickListener mLongMsgClick;
    
    public ZUserMessageAdapter(List<ZUserMessage> data, Context context) {
        super(data, context);
    }

    public interface ZMsgOnItemClickListener{
        void onMsgItemClick(int position);
    }

    public void setMsgOnClick(ZMsgOnItemClickListener onItemClickListener){
        mMsgOnClick = onItemClickListener;
    }

    public interface ZMsgOnLongItemClickListener{
        void onLongMsgItemClick(int position);
    }

    public void setLongMsgClick(ZMsgOnLongItemClickListener onLongItemClickListener){
        mLongMsgClick = onLongItemClickListener;
    }

    @Override
    public void onBindViewHolder(final UserMessageViewHolder holder, final int position, final ZUserMessage data) {
        // The default head icon is set first so a recycled row never shows the previous sender's
        // avatar; an empty head_img leaves the default in place.
        holder.headIcon.setImageResource(R.drawable.default_head_icon);
        if(!TextUtils.isEmpty(data.getHead_img())){
            holder.headIcon.setImageResource(R.drawable.default_head_icon);
            imageLoader.loadCircleImage(data.getHead_img(), holder.headIcon);
        }
        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZJumpUtil.jumpVisitorActivity(getContext(),data.getFrom_uid());
            }
        });

        // Type "1" uses one string resource and "3" uses another; "2" and "4" put a fixed prefix
        // before the message content; any other or empty type leaves this empty, so the title is
        // only the nick.
        String msgTitle = "";
        if(!TextUtils.isEmpty(data.getType())){
            if(data.getType().equals("1")){
                msgTitle = getContext().getResources().getString(R.string.zan_str);
            }else if(data.getType().equals("2")){
                msgTitle = "评论你：" + data.getContent();
            }else if(data.getType().equals("3")){
                msgTitle = getContext().getResources().getString(R.string.attent_str);
            }else if(data.getType().equals("4")){
                msgTitle = "回复你：" + data.getContent();
            }
        }

        // The thumbnail and play icon are cleared and hidden on every bind because holders are
        // recycled, and only the branch below shows them again.
        holder.readFlag.setImageBitmap(null);
        holder.msgTime.setText(data.getPush_time());
        holder.readFlag.setVisibility(View.GONE);
        holder.mPlay.setVisibility(View.GONE);

        // A thumbnail appears only when extras is non-empty and the type is neither "3" nor "4";
        // for example, type "2" with extras shows it. The picture comes from getImage, not from
        // extras.
        if(!TextUtils.isEmpty(data.getExtras()) && !"3".equals(data.getType())){
            if(!"4".equals(data.getType())){
                final String imagePath = data.getImage();
                holder.readFlag.setVisibility(View.VISIBLE);
                holder.readFlag.setImageResource(R.drawable.default_list_load);
                ZLogUtil.d("zgx","iamgePath========" + imagePath);
                // Loading is deferred until the view is measured so the crop suffix fits its size;
                // this listener returns true, so the draw pass goes ahead.
                holder.readFlag.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        holder.readFlag.getViewTreeObserver().removeOnPreDrawListener(this);
                        imageLoader.loadNormalImage(imagePath +ZBitmapUtil.cropImg(holder.readFlag.getMeasuredWidth(),holder.readFlag.getMeasuredHeight()), holder.readFlag);
                        return true;
                    }
                });
                // The play icon appears only when a thumbnail is shown and the message has a
                // non-empty video.
                if(!TextUtils.isEmpty(data.getVideo())){
                    holder.mPlay.setVisibility(View.VISIBLE);
                }
            }
        }
        // The nick and the type text are joined directly with no separator.
        holder.msgTitle.setText(data.getNick() + msgTitle);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mMsgOnClick != null){
                    // Reports the position captured at bind time, not a lookup made at tap time.
                    mMsgOnClick.onMsgItemClick(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mLongMsgClick != null){
                    mLongMsgClick.onLongMsgItemClick(position);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public UserMessageViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new UserMessageViewHolder(inflater.inflate(R.layout.activity_owner_message_item,null));
    }


    public class UserMessageViewHolder extends ZBaseRecyclerAdapter.BaseRecyclerViewHolder{

        TextView msgTitle;

        TextView msgTime;

        ImageView headIcon, playIcon;

        ImageView readFlag;

        ImageView mPlay;

        public UserMessageViewHolder(View itemView) {
            super(itemView);

            msgTitle = (TextView) findView(R.id.id_message_title);
            msgTime = (TextView) findView(R.id.id_message_create_time);
            headIcon = (ImageView) findView(R.id.id_comment_msg_post);
            playIcon = (ImageView) findView(R.id.id_play_btn);
            readFlag = (ImageView) findView(R.id.id_message_read_flag);
            mPlay = (ImageView) findView(R.id.id_play_message);
        }
    }
}
