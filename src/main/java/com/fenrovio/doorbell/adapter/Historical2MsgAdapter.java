/*
 * Binds a list of HistoricalMsg records to RecyclerView rows inflated from a plain layout, with
 * views found once per holder. Each row shows the device name, the time of day, the event type,
 * one cover image, a duration, and download and share buttons. The adapter reads the caller's list
 * by reference on every bind, so the item flags for edit mode, check, hasClick, hasDownload and
 * expire set each row's look. Row and check taps report the item through
 * OnItemClickCallBack.onItemSelect. In single-select mode a row tap also calls selectItem, which
 * highlights one row and rebinds the whole list.
 */
package com.fenrovio.doorbell.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.bean.TypeMode;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DensityUtils;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.doorbell.widget.roundimageview.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Historical2MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnItemClickCallBack callBack;

    /**
     * Replaced by the caller's list in the constructor, not copied. getItemCount treats null as
     * empty, but selectItem indexes the list directly and needs it non-null.
     */
    private List<HistoricalMsg> messages = new ArrayList<>();

    /**
     * When false, a row tap also moves the single highlight. When true, it only reports the item.
     */
    private boolean multiSelect = false;

    /**
     * Fixed at construction. Each bind uses it to show or hide the share button.
     */
    private boolean showShare = false;

    /**
     * Fixed at construction. When true, every row hides the download button and the duration text
     * together.
     */
    private boolean hideDownload = false;

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Parses the stored time string. timeFormat then keeps only hours, minutes and seconds, so a
     * stored time ending in 09:15:02 shows as 09:15:02.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * The bytes of the text LiveHome, eight long. Only the length is used, as the offset where
     * cover decoding starts.
     */
    byte[] coverPrefix = new String("LiveHome").getBytes();

    public Historical2MsgAdapter(Context context, List<HistoricalMsg> messages, OnItemClickCallBack callBack, boolean showShare,boolean hideDownload) {
        this.context = context;
        this.messages = messages;
        this.callBack = callBack;
        this.showShare = showShare;
        this.hideDownload = hideDownload;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    /**
     * Sets hasClick on the item at index and clears it on all others, leaving at most one
     * highlighted. An out-of-range index clears every item. notifyDataSetChanged then rebinds all
     * rows so the backgrounds match.
     */
    public void selectItem(int index) {
        for (int i = 0; i < messages.size(); i++) {
            if (index == i) {
                messages.get(i).setHasClick(true);
            } else {
                messages.get(i).setHasClick(false);
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Margins are 5 dp, converted by DensityUtils. The first row's top margin is instead a raw
        // 60 pixels, not scaled by density.
        int margin= DensityUtils.dp2px(context, 5f);
        RecyclerView.LayoutParams params=(RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
        if(position==0) {
            params.setMargins(margin, 60, margin, margin);
        }else{
            params.setMargins(margin, margin, margin, margin);
        }
        holder.itemView.setLayoutParams(params);
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.nameText.setText(messages.get(position).getDeviceName());
        try {
            // A time not matching yyyy-MM-dd HH:mm:ss is rethrown unchecked, which stops the bind.
            Date now = dateTimeFormat.parse(messages.get(position).getTime());
            String time = timeFormat.format(now.getTime());
            viewHolder.timeText.setText(time);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        if(hideDownload){
            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.durationText.setVisibility(View.GONE);
        }else{
            viewHolder.downloadButton.setVisibility(View.VISIBLE);
            viewHolder.durationText.setVisibility(View.VISIBLE);
        }

        // On the first row the line image is INVISIBLE, so it keeps its layout space while hidden.
        if(position==0){
            viewHolder.lineImage.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.lineImage.setVisibility(View.VISIBLE);
        }

        // PIR events show the accepted text in black when accept == 1, otherwise the missed text
        // in red. The icon and time colour do not change.
        if (messages.get(position).getType() == TypeMode.PIR) {
            viewHolder.typeText.setText(context.getResources().getString(messages.get(position).getAccept() == 1 ? R.string.message_accept_pir : R.string.message_missed_pir));
            viewHolder.typeText.setTextColor(context.getResources().getColor(messages.get(position).getAccept() == 1 ? R.color.black : R.color.btn_red));
            viewHolder.typeImage.setImageResource(R.mipmap.his_type_pir_rec2);
            viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.text_color_pir_rec2));
        } else {
            // Phone events use one fixed label, icon and grey time colour regardless of accept.
            if (messages.get(position).getType() == TypeMode.Phone) {
                viewHolder.typeText.setText(R.string.message_wifi);
                viewHolder.typeText.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.typeImage.setImageResource(R.mipmap.his_type_phone2);
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.c_666666));
            } else {
                // Every other type is shown as a call. accept == 1 selects the accepted text, icon
                // and time colour; anything else selects the missed ones.
                viewHolder.typeText.setText(context.getResources().getString(messages.get(position).getAccept() == 1 ? R.string.message_accept_call : R.string.message_missed_call));
                viewHolder.typeText.setTextColor(context.getResources().getColor(messages.get(position).getAccept() == 1 ? R.color.black : R.color.btn_red));
                viewHolder.typeImage.setImageResource(messages.get(position).getAccept() == 1 ? R.mipmap.his_type_doorbell_rec2 : R.mipmap.his_type_doorbell_un2);
                viewHolder.timeText.setTextColor(messages.get(position).getAccept() == 1 ? context.getResources().getColor(R.color.text_color_pir_rec2) : context.getResources().getColor(R.color.text_color_pir_un));
            }
        }
        // The cover file is read only when its state is Downloaded, and decoding starts after the
        // prefix. A file shorter than eight bytes gives a negative length, so decodeByteArray
        // throws and the catch shows the default. Undecodable bytes return null and fall back too.
        if (messages.get(position).getCoverDownloadState() == CoverDownloadState.Downloaded) {
            byte[] coverBytes = CommentUtils.readFileBytes(messages.get(position).getCoverPicPath());
            if (coverBytes != null) {
                try {
                    Bitmap sourceBitmap = BitmapFactory.decodeByteArray(coverBytes, coverPrefix.length, coverBytes.length - coverPrefix.length);
                    if (sourceBitmap != null) {
                        viewHolder.coverImage.setImageBitmap(sourceBitmap);
                    } else {
                        viewHolder.coverImage.setImageResource(R.mipmap.his_msg_cover_default);
                    }
                } catch (Exception ex) {
                    viewHolder.coverImage.setImageResource(R.mipmap.his_msg_cover_default);
                }
            }
        }else{
            viewHolder.coverImage.setImageResource(R.mipmap.his_msg_cover_default);
        }
            // In edit mode the check image is shown with the item's check state. Outside edit mode
            // it is removed from layout.
            if (messages.get(position).isEditMode()) {
                viewHolder.checkImage.setVisibility(View.VISIBLE);
                if (messages.get(position).isCheck()) {
                    viewHolder.checkImage.setImageResource(R.mipmap.his_item_check);
                } else {
                    viewHolder.checkImage.setImageResource(R.mipmap.his_item_uncheck);
                }
            } else {
                viewHolder.checkImage.setVisibility(View.GONE);
            }
        // Both listeners are set again on every bind and capture this bind's position. The size
        // check skips the callback when the list no longer reaches that position.
        viewHolder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(messages.size()>0&&messages.size()>position){
                    callBack.onItemSelect(messages.get(position));
                }
            }
        });
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(messages.size()>0&&messages.size()>position){
                    // Both branches report the item. Only single-select also highlights it through
                    // selectItem.
                    if (multiSelect) {
                        callBack.onItemSelect(messages.get(position));
                    }else {
                        callBack.onItemSelect(messages.get(position));
                        selectItem(position);
                    }
                }
            }
        });
        // The background follows hasClick, which selectItem maintains.
        if (messages.get(position).isHasClick()) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.billing_app_item_selected);
        } else {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.item_his_round_white);
        }
        // The downloaded marker is shown only for items flagged hasDownload and removed from
        // layout otherwise.
        if (messages.get(position).isHasDownload()) {
            viewHolder.downloadedImage.setVisibility(View.VISIBLE);
        }else{
            viewHolder.downloadedImage.setVisibility(View.GONE);
        }
        // Duration is stored in milliseconds, which formatDuration takes: 65,500 shows as 01:05.
        viewHolder.durationText.setText(CommentUtils.formatDuration(messages.get(position).getDuration()));

        // Expired items get another download icon, but a tap still calls onDownload.
        viewHolder.downloadButton.setImageResource(messages.get(position).isExpire() ? R.mipmap.his_download_expire2 : R.mipmap.his_download2);
        // The download and share handlers pass the item at the position captured in this bind.
        viewHolder.downloadButton.setOnClickListener((View v) -> this.onDownloadClick(position, v));

        viewHolder.shareButton.setVisibility(this.showShare? View.VISIBLE: View.GONE);
        viewHolder.shareButton.setOnClickListener((View v) -> this.onShareClick(position, v));
    }

    /**
     * Looks up each child view once when the holder is created, so rebinding a recycled row needs
     * no further searches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        TextView nameText;
        TextView timeText;
        TextView typeText;
        RoundedImageView coverImage;
        ImageView checkImage;
        ImageView typeImage;
        TextView durationText;
        ImageView downloadedImage;
        RelativeLayout contentLayout;
        ImageButton downloadButton;
        ImageButton shareButton;
        ImageView lineImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_historical2_msg. The explicit casts also require
            // matching view types, or the holder fails on creation.
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.views);
            nameText = (TextView) itemView.findViewById(R.id.name);
            timeText = (TextView) itemView.findViewById(R.id.time);
            typeText = (TextView) itemView.findViewById(R.id.type);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.cover);
            checkImage = (ImageView) itemView.findViewById(R.id.check);
            typeImage = (ImageView) itemView.findViewById(R.id.type_img);
            durationText = (TextView) itemView.findViewById(R.id.duration);
            downloadedImage = (ImageView) itemView.findViewById(R.id.has_download);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_views);
            downloadButton = itemView.findViewById(R.id.download);
            shareButton = itemView.findViewById(R.id.share);
            lineImage=itemView.findViewById(R.id.item_line_f_img);
        }
    }

    // 创建ViewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout's root must be a RelativeLayout for this cast to succeed. attachToRoot is
        // false because RecyclerView attaches the row itself.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_historical2_msg, parent, false);
        return new MyViewHolder(view);
    }

    private void onDownloadClick(int position, View view) {
        this.callBack.onDownload(messages.get(position));
    }

    private void onShareClick(int position, View view) {
        this.callBack.onShare(messages.get(position));
    }

    /**
     * Implemented by the owning screen. Every method receives the HistoricalMsg of the tapped row.
     */
    public interface OnItemClickCallBack {
        void onItemSelect(HistoricalMsg item);

        void onDownload(HistoricalMsg item);

        void onShare(HistoricalMsg item);
    }
}
