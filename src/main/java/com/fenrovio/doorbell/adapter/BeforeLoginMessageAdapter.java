/*
 * Lists the chat messages between the user and support, one row per BeforeLoginMessage in the list
 * handed in. The list is held by reference, so the caller changes it and notifies the adapter
 * itself. Each bind aligns the row by role, prints the send time, and shows either a text bubble
 * or a Glide-loaded image. The view that is not used is always hidden, because holders are reused
 * between rows.
 */
package com.fenrovio.doorbell.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.BeforeLoginMessage;

import java.util.List;

/**
 * Description : 登录前客服消息
 */
public class BeforeLoginMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BeforeLoginMessage> messages;
    private Context context;

    public BeforeLoginMessageAdapter(List<BeforeLoginMessage> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a MyViewHolder, so the cast holds.
        MyViewHolder mViewHolder = (MyViewHolder) holder;
        BeforeLoginMessage message = messages.get(position);
        //客服(role 1)的消息靠左,本人的消息靠右
        boolean fromService = message.getRole() == 1;
        mViewHolder.itemViews.setGravity(fromService ? Gravity.START : Gravity.END);
        mViewHolder.dateText.setText(message.getSendTime());
        String content = message.getMsgContent();
        //图片消息形如 img[url]
        if (content.startsWith("img[")) {
            mViewHolder.talkText.setVisibility(View.GONE);
            mViewHolder.talkImage.setVisibility(View.VISIBLE);
            // Every "img[" and every "]" in the string is removed, not only the ones at the ends,
            // so "img[pic.png]" becomes "pic.png". The placeholder shows until the image has
            // loaded.
            Glide.with(context).load(content.replace("img[", "").replace("]", ""))
                    .placeholder(R.drawable.placeholder_image).into(mViewHolder.talkImage);
        } else {
            mViewHolder.talkImage.setVisibility(View.GONE);
            mViewHolder.talkText.setVisibility(View.VISIBLE);
            mViewHolder.talkText.setText(content);
            // Only text bubbles get a background chosen by role; image rows keep the layout's own
            // look.
            mViewHolder.talkText.setBackgroundResource(fromService ? R.drawable.round_talk_other_bg : R.drawable.round_talk_myself_bg);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BeforeLoginMessageAdapter.MyViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_before_login_message, parent, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemViews;
        TextView talkText, dateText;
        ImageView talkImage;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemViews = itemView.findViewById(R.id.item_views);
            talkText = itemView.findViewById(R.id.talk_txt);
            dateText = itemView.findViewById(R.id.talks_date);
            talkImage = itemView.findViewById(R.id.talk_image);
        }
    }
}
