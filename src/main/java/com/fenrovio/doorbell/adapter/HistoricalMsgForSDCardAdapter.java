/*
 * Binds SD-card history records into item_historical_event rows. Each row shows the device name, a
 * reformatted time, the duration, a type icon and label chosen by record type and whether the call
 * was received, an edit-mode check box, an optional cover read from a file, and a downloaded
 * marker. Row and check-box taps go to OnItemClickCallBack, and row taps also make that record the
 * single highlighted one through selectItem. Row taps and download taps share lastClickTime, so
 * outside edit mode a tap within 2000 ms of the last accepted tap from either is dropped.
 */
package com.fenrovio.doorbell.adapter;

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
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.bean.HistoricalMsgForSDCard;
import com.fenrovio.doorbell.bean.TypeMode;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.widget.roundimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class HistoricalMsgForSDCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HistoricalMsgForSDCard> messages;

    /**
     * When true, row taps bypass the 2000 ms gate; check-box visibility does not read this flag
     * but each record's own isEditMode.
     */
    private boolean editMode;

    /**
     * Sets hasClick on the record at pos and clears it on all others; a pos outside 0..size-1
     * clears every flag. The whole list is then notified, so each visible row rebinds and takes
     * its background from the flag.
     */
    public void selectItem(int pos) {

        for (int i = 0; i < messages.size(); i++){
            if (pos == i){
                messages.get(i).setHasClick(true);
            }else {
                messages.get(i).setHasClick(false);
            }
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickCallBack {
        void onItemClick(HistoricalMsgForSDCard message);
        void onDownloadClick(HistoricalMsgForSDCard message);
    }

    /**
     * Every click listener calls this without a null check, so the constructor must receive a
     * non-null callback.
     */
    OnItemClickCallBack callBack;

    Device device;

    //时间格式化
    SimpleDateFormat parseFormat;
    /**
     * Used only as a pair in onBindViewHolder: parseFormat reads the record's time string and this
     * one formats the parsed date for display.
     */
    SimpleDateFormat displayFormat;

    /**
     * When false every cover view is hidden and no cover file is read.
     */
    private boolean showCover;

    /**
     * Only its length is used: that many leading bytes of each cover file are skipped before
     * decoding, e.g. a length of 4 on a 1000-byte file decodes bytes 4 to 999.
     */
    byte[] prefixBytes;

    /**
     * Keeps the caller's list itself, so hasClick changes made by selectItem are visible to the
     * caller and later list changes need a notify call.
     */
    public HistoricalMsgForSDCardAdapter(Context context, List<HistoricalMsgForSDCard> messages, Device device, OnItemClickCallBack callBack) {
        this.context = context;
        this.messages = messages;
        this.device = device;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Time in ms of the last accepted row or download tap; it starts at 0, so the first tap always
     * passes the 2000 ms check.
     */
    long lastClickTime;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder myViewHolder = ((MyViewHolder) holder);

        //名字
        myViewHolder.nameText.setText(device.getName());

        //时间
        String timeStr = "";
        // Any failure to parse or format is caught, and the time text is then set to an empty
        // string instead.
        try {
            timeStr = displayFormat.format(parseFormat.parse(messages.get(position).getTime()));
        } catch (Exception e) {
        }
        myViewHolder.timeText.setText(timeStr);

        //时长
        myViewHolder.durationText.setText(CommentUtils.formatDuration(messages.get(position).getDuration()));

        //方式
        if (messages.get(position).getType() == TypeMode.Phone) {
            myViewHolder.typeImage.setImageResource(R.mipmap.his_type_phone);
        } else if (messages.get(position).getType() == TypeMode.Doorbell) {
            myViewHolder.typeImage.setImageResource(R.mipmap.his_type_doorbell_rec);
        } else if (messages.get(position).getType() == TypeMode.PIR) {
            myViewHolder.typeImage.setImageResource(R.mipmap.his_type_pir_rec);
        }

        // This block sets the final label, label colour, icon and time colour, so it overrides the
        // icon picked just above.
        if (messages.get(position).getType() == TypeMode.PIR) {
            myViewHolder.typeText.setText(context.getResources().getString(messages.get(position).isHasReceive() ? R.string.message_accept_pir : R.string.message_missed_pir));
            myViewHolder.typeText.setTextColor(context.getResources().getColor(messages.get(position).isHasReceive() ? R.color.black : R.color.btn_red));
            myViewHolder.typeImage.setImageResource(messages.get(position).isHasReceive() ? R.mipmap.his_type_pir_rec : R.mipmap.his_type_pir_un);
            myViewHolder.timeText.setTextColor(messages.get(position).isHasReceive() ? context.getResources().getColor(R.color.text_color_pir_rec) : context.getResources().getColor(R.color.text_color_pir_un));
        } else if (messages.get(position).getType() == TypeMode.Phone) {
            myViewHolder.typeText.setText(R.string.message_wifi);
            myViewHolder.typeText.setTextColor(context.getResources().getColor(R.color.black));
            myViewHolder.typeImage.setImageResource(R.mipmap.his_type_phone);
            myViewHolder.timeText.setTextColor(context.getResources().getColor(R.color.black_color));
        } else {
            // Reached by Doorbell and by any type other than PIR or Phone, all shown as accepted
            // or missed calls.
            myViewHolder.typeText.setText(context.getResources().getString(messages.get(position).isHasReceive() ? R.string.message_accept_call : R.string.message_missed_call));
            myViewHolder.typeText.setTextColor(context.getResources().getColor(messages.get(position).isHasReceive() ? R.color.black : R.color.btn_red));
            myViewHolder.typeImage.setImageResource(messages.get(position).isHasReceive() ? R.mipmap.his_type_doorbell_rec : R.mipmap.his_type_doorbell_un);
            myViewHolder.timeText.setTextColor(messages.get(position).isHasReceive() ? context.getResources().getColor(R.color.text_color_pir_rec) : context.getResources().getColor(R.color.text_color_pir_un));
        }

        //选择框状态设置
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

        //选择框点击事件
        myViewHolder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; it stays correct because every list
                // change made here goes through notifyDataSetChanged, which rebinds the rows.
                callBack.onItemClick(messages.get(position));
            }
        });

        //条目点击事件
        myViewHolder.contentViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode every tap is forwarded and still stamps lastClickTime, so a
                // download tap within 2000 ms afterwards is ignored.
                if (editMode) {
                    callBack.onItemClick(messages.get(position));
                    selectItem(position);
                    lastClickTime = System.currentTimeMillis();
                } else {
                    long currentTime=System.currentTimeMillis();
                    // Example: with the last accepted tap at 10000 ms, a tap at 11500 gives 1500,
                    // which is not over 2000, so it is dropped; a tap at 12001 is accepted.
                    if ((currentTime-lastClickTime)>2000){
                        callBack.onItemClick(messages.get(position));
                        selectItem(position);
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            }
        });

        //条目点击效果
        if (messages.get(position).isHasClick()){
            // Rows are recycled, so both branches must set a background, or a row would keep an
            // earlier row's highlight.
            myViewHolder.contentViews.setBackgroundResource(R.drawable.item_his_round_gray);
        }else {
            myViewHolder.contentViews.setBackgroundResource(R.drawable.item_his_round_selector);
        }
        //显示封面
        if (showCover) {
            myViewHolder.coverImage.setVisibility(View.VISIBLE);
            // Only a Downloaded cover is read from disk; any other state shows the default cover
            // picture.
            if (messages.get(position).getCoverDownloadState() == CoverDownloadState.Downloaded) {
                byte[] jpegBytes = CommentUtils.readBytes(messages.get(position).getCoverPicPath());
                if (jpegBytes != null) {
                    // Decodes from offset prefixBytes.length for the remaining length, so the file
                    // must be at least that many bytes long.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, prefixBytes.length, jpegBytes.length - prefixBytes.length);
                    if (bitmap != null) {
                        myViewHolder.coverImage.setImageBitmap(bitmap);
                    }
                }
            } else {
                myViewHolder.coverImage.setImageResource(R.mipmap.his_msg_cover_default);
            }
        } else {
            myViewHolder.coverImage.setVisibility(View.GONE);
        }

        //下载标记
        if (messages.get(position).isHasDownload()) {
            myViewHolder.downloadedIcon.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.downloadedIcon.setVisibility(View.GONE);
        }

        // This listener shares lastClickTime with row taps and, unlike them, has no edit-mode
        // bypass.
        myViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime=System.currentTimeMillis();
                if ((currentTime-lastClickTime)>2000){
                    callBack.onDownloadClick(messages.get(position));
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params but does not attach; RecyclerView adds
        // the view itself.
        return new MyViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_historical_event, parent, false));
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values on cached views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        //日期、
        TextView timeText;
        //图标
        ImageView typeImage;
        //时长
        TextView durationText;
        //昵称
        TextView nameText;
        //模式
        TextView typeText;
        //选择框
        ImageView checkImage;
        //封面
        RoundedImageView coverImage;
        //点击整个item的库
        RelativeLayout contentViews;

        ImageView downloadedIcon;
        ImageButton downloadButton;


        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            timeText = itemView.findViewById(R.id.time);
            typeImage = itemView.findViewById(R.id.type_img);
            durationText = itemView.findViewById(R.id.duration);
            nameText = itemView.findViewById(R.id.name);
            typeText = itemView.findViewById(R.id.type);
            checkImage = itemView.findViewById(R.id.check);
            coverImage = itemView.findViewById(R.id.cover);
            contentViews = itemView.findViewById(R.id.content_views);
            downloadedIcon = itemView.findViewById(R.id.has_download);
            downloadButton = itemView.findViewById(R.id.download);
        }
    }
}
