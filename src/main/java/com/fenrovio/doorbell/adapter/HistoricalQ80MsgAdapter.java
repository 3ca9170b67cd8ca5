/*
 * Binds HistoricalMsg records into item_historical2_q80_wifi_msg rows. Each row shows a label,
 * icon and time colour chosen by type and by accept == 1, an hour:minute:second time, a
 * Glide-loaded cover, an edit-mode check box, a highlight, a downloaded marker, a duration and a
 * download icon that reflects expiry. Check-box, row and download taps are passed to
 * OnItemClickCallBack, and row taps outside selectMode also highlight the record through
 * selectItem. The check-box and row handlers check that their captured position is still inside
 * the list; no tap is rate-limited.
 */
package com.fenrovio.doorbell.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.bean.TypeMode;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.roundimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoricalQ80MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null as far as
     * getItemCount is concerned.
     */
    private List<HistoricalMsg> messages = new ArrayList<>();

    /**
     * Read only by the row click handler: when true, a tap is forwarded without changing the
     * highlight.
     */
    private boolean selectMode = false;
    private boolean multiSelect = false;
    private boolean loaded = false;
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private OnItemClickCallBack callBack;

    public interface OnItemClickCallBack {
        void onDownloadClick(HistoricalMsg message);

        void onItemClick(HistoricalMsg message);
    }

    public HistoricalQ80MsgAdapter(Context context, List<HistoricalMsg> messages, OnItemClickCallBack callBack) {
        this.context = context;
        this.messages = messages;
        this.callBack = callBack;
    }


    /**
     * Looks up the record when the click happens, using the position captured at bind time.
     */
    private void onDownloadClick(int pos, View v) {
        callBack.onDownloadClick(messages.get(pos));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return messages != null ? messages.size() : 0;
    }

    /**
     * Leaves only the record at pos flagged hasClick, clears the rest, and then rebinds every row
     * so the backgrounds follow.
     */
    public void selectItem(int pos) {

        for (int i = 0; i < messages.size(); i++) {
            if (pos == i) {
                messages.get(i).setHasClick(true);
            } else {
                messages.get(i).setHasClick(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The 5 dp side and bottom margin is converted to pixels, while the first row's 60 top
        // margin is passed as raw pixels.
        int margin = EUtils.dpToPx(5, context.getResources());
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            lp.setMargins(margin, 60, margin, margin);
        } else {
            lp.setMargins(margin, margin, margin, margin);
        }
        // Rows are recycled, so both branches set all four margins; a view once bound at position
        // 0 would otherwise keep its 60 px top margin.
        holder.itemView.setLayoutParams(lp);
        MyViewHolder myViewHolder = ((MyViewHolder) holder);
        // PIR rows use a fixed icon and time colour; only the label text and colour depend on
        // accept.
        if (messages.get(position).getType() == TypeMode.PIR) {
            myViewHolder.typeText.setText(context.getResources().getString(messages.get(position).getAccept() == 1 ? R.string.message_accept_pir : R.string.message_missed_pir));
            myViewHolder.typeText.setTextColor(context.getResources().getColor(messages.get(position).getAccept() == 1 ? R.color.black : R.color.btn_red));
            myViewHolder.typeImage.setImageResource(R.mipmap.his_type_pir_rec2);
            myViewHolder.timeText.setTextColor(context.getResources().getColor(R.color.text_color_pir_rec2));
        } else if (messages.get(position).getType() == TypeMode.Phone) {
            myViewHolder.typeText.setText(R.string.message_wifi);
            myViewHolder.typeText.setTextColor(context.getResources().getColor(R.color.black));
            myViewHolder.typeImage.setImageResource(R.mipmap.his_type_phone2);
            myViewHolder.timeText.setTextColor(context.getResources().getColor(R.color.c_666666));
        } else {
            // Any type other than PIR or Phone is shown as an accepted or missed call, and accept
            // == 1 counts as accepted.
            myViewHolder.typeText.setText(context.getResources().getString(messages.get(position).getAccept() == 1 ? R.string.message_accept_call : R.string.message_missed_call));
            myViewHolder.typeText.setTextColor(context.getResources().getColor(messages.get(position).getAccept() == 1 ? R.color.black : R.color.btn_red));
            myViewHolder.typeImage.setImageResource(messages.get(position).getAccept() == 1 ? R.mipmap.his_type_doorbell_rec2 : R.mipmap.his_type_doorbell_un2);
            myViewHolder.timeText.setTextColor(messages.get(position).getAccept() == 1 ? context.getResources().getColor(R.color.text_color_pir_rec2) : context.getResources().getColor(R.color.text_color_pir_un));
        }
        // The numbers are joined without zero padding, e.g. hour 9, minute 5, second 3 shows
        // "9:5:3".
        myViewHolder.timeText.setText(messages.get(position).getHour() + ":" + messages.get(position).getMinute() + ":" + messages.get(position).getSecond());
        // Glide replaces any earlier load into this recycled view, so each row ends up showing its
        // own record's image data.
        Glide.with(context).load(messages.get(position).getImageData()).into(myViewHolder.coverImage);
        if (messages.get(position).isEditMode()) {
            myViewHolder.checkImage.setVisibility(View.VISIBLE);
            if (messages.get(position).isCheck()) {
                myViewHolder.checkImage.setImageResource(R.mipmap.his_item_check);
            } else {
                myViewHolder.checkImage.setImageResource(R.mipmap.his_item_uncheck);
            }
        } else {
            myViewHolder.checkImage.setVisibility(View.GONE);
        }

        myViewHolder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a list that has shrunk since this row was bound, because position
                // is fixed when the listener is created.
                if (messages.size() > 0 && messages.size() > position) {
                    callBack.onItemClick(messages.get(position));
                }
            }
        });

        //条目点击事件
        myViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messages.size() > 0 && messages.size() > position) {
                    // Both branches forward the tap; only outside selectMode is the record also
                    // made the highlighted one.
                    if (selectMode) {
                        callBack.onItemClick(messages.get(position));
                    } else {
                        callBack.onItemClick(messages.get(position));
                        selectItem(position);
                    }
                }
            }
        });

        //条目点击效果
        if (messages.get(position).isHasClick()) {
            myViewHolder.itemLayout.setBackgroundResource(R.drawable.billing_app_item_selected);
        } else {
            myViewHolder.itemLayout.setBackgroundResource(R.drawable.item_his_round_white);
        }

        if (messages.get(position).isHasDownload()) {
            myViewHolder.downloadedIcon.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.downloadedIcon.setVisibility(View.GONE);
        }

        // Duration is held in milliseconds and converted to seconds as a float, e.g. 12500 becomes
        // 12.5 before formatting.
        myViewHolder.durationText.setText(CommentUtils.formatDuration(((float) messages.get(position).getDuration()) / 1000));

        // Expired records get a separate download icon, but the click handler below is the same in
        // both cases.
        myViewHolder.downloadButton.setImageResource(messages.get(position).isExpire() ? R.mipmap.his_download_expire2 : R.mipmap.his_download2);
        myViewHolder.downloadButton.setOnClickListener(v -> onDownloadClick(position, v));

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout's root must be a RelativeLayout, or this cast throws.
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.item_historical2_q80_wifi_msg, parent, false);
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        //日期、
        TextView timeText;
        //昵称
        TextView nameText;
        //模式
        TextView typeText;
        //封面
        RoundedImageView coverImage;
        //选择框
        ImageView checkImage;

        ImageView typeImage;
        //时长
        TextView durationText;

        ImageView downloadedIcon;
        //点击整个item的库
        RelativeLayout contentViews;
        ImageButton downloadButton;
        ImageButton shareButton;
        ImageView lineImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The views id is the clickable, highlightable area of the row, not contentViews.
            itemLayout = itemView.findViewById(R.id.views);
            nameText = itemView.findViewById(R.id.name);
            timeText = itemView.findViewById(R.id.time);
            typeText = itemView.findViewById(R.id.type);
            coverImage = itemView.findViewById(R.id.cover);
            checkImage = itemView.findViewById(R.id.check);
            typeImage = itemView.findViewById(R.id.type_img);
            durationText = itemView.findViewById(R.id.duration);
            downloadedIcon = itemView.findViewById(R.id.has_download);
            contentViews = itemView.findViewById(R.id.content_views);
            downloadButton = itemView.findViewById(R.id.download);
            shareButton = itemView.findViewById(R.id.share);
            lineImage = itemView.findViewById(R.id.item_line_f_img);
        }
    }


}
