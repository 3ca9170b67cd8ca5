/*
 * Renders a list of historical doorbell messages as rows showing device name, time, event type,
 * cover picture, duration and per-row download and share buttons. The adapter keeps the caller's
 * message list and reads each message's flags (type, accept, cover state, edit mode, check,
 * hasClick, hasDownload, expire) on every bind. Taps are turned into OnItemClickCallBack calls.
 * Row taps outside multi-select mode also move a single highlight through markSelected, which
 * rewrites hasClick on every message and rebinds the whole list. Cover files are read from disk
 * and decoded after skipping a fixed leading marker.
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

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.bean.TypeMode;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.widget.roundimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class HistoricalMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's own list object, not a copy, so changes the
     * caller makes show up after the next notify call.
     */
    private List<HistoricalMsg> messages = new ArrayList<>();
    private Context context;
    private OnItemClickCallBack callback;
    /**
     * When false, a row tap also moves the single highlight with markSelected; when true the tap
     * is only reported and highlight flags are left alone.
     */
    private boolean multiSelect = false;
    /**
     * Only decides whether the share button is shown; its click listener is attached either way.
     */
    private boolean showShare = false;
    /**
     * When true, both the download button and the duration text are hidden on every row.
     */
    private boolean hideDownload = false;
    // Cover files start with this marker, which is skipped before decoding
    byte[] headerBytes = new String("LiveHome").getBytes();

    public HistoricalMsgAdapter(Context context, List<HistoricalMsg> list, OnItemClickCallBack callback, boolean showShare, boolean hideDownload) {
        this.context = context;
        this.messages = list;
        this.callback = callback;
        this.showShare = showShare;
        this.hideDownload = hideDownload;
    }

    /**
     * The position is the one captured when the row was bound, so it indexes the list as it was at
     * that bind.
     */
    private void onDownloadClick(int position, View view) {
        callback.onDownload(messages.get(position));
    }

    private void onShareClick(int position, View view) {
        callback.onShare(messages.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is counted as empty so the RecyclerView draws no rows instead of failing.
        return messages != null ? messages.size() : 0;
    }

    /**
     * Keeps at most one message highlighted: for a four-item list and index 2, only item 2 gets
     * hasClick true and items 0, 1 and 3 get false. An index outside the list clears every flag. A
     * full rebind follows so the previously highlighted row repaints as well.
     */
    public void markSelected(int index) {
        for (int i = 0; i < messages.size(); i++) {
            if (index == i) {
                messages.get(i).setHasClick(true);
            } else {
                messages.get(i).setHasClick(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }


    /**
     * Implemented by the screen that owns the list; each method receives the message object from
     * the list, not its position.
     */
    public interface OnItemClickCallBack {
        void onDownload(HistoricalMsg msg);

        void onItemClick(HistoricalMsg msg);

        void onShare(HistoricalMsg msg);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MyViewHolder myViewHolder;
        myViewHolder = (MyViewHolder) holder;
        myViewHolder.nameText.setText(messages.get(position).getDeviceName());
        myViewHolder.timeText.setText(messages.get(position).getTimePopular());
        if (hideDownload) {
            myViewHolder.downloadButton.setVisibility(View.GONE);
            myViewHolder.durationText.setVisibility(View.GONE);
        } else {
            myViewHolder.downloadButton.setVisibility(View.VISIBLE);
            myViewHolder.durationText.setVisibility(View.VISIBLE);
        }
        // The line image is hidden only on the first row, so every later row shows it.
        if (position == 0) {
            myViewHolder.lineImage.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.lineImage.setVisibility(View.VISIBLE);
        }
        // Three styles are chosen by type: PIR, Phone, and any other type treated as a call. For
        // PIR and calls an accept value of 1 gives the accepted text and black type text, and any
        // other value gives the missed text in red.
        if (messages.get(position).getType() == TypeMode.PIR) {
            myViewHolder.typeText.setText(context.getResources().getString(messages.get(position).getAccept() == 1 ? R.string.message_accept_pir : R.string.message_missed_pir));
            myViewHolder.typeText.setTextColor(context.getResources().getColor(messages.get(position).getAccept() == 1 ? R.color.black : R.color.btn_red));
            myViewHolder.typeImage.setImageResource(messages.get(position).getAccept() == 1 ? R.mipmap.his_type_pir_rec2 : R.mipmap.his_type_pir_rec2);
            myViewHolder.timeText.setTextColor(context.getResources().getColor(messages.get(position).getAccept() == 1 ? R.color.text_color_pir_rec2 : R.color.text_color_pir_rec2));
        } else if (messages.get(position).getType() == TypeMode.Phone) {
            myViewHolder.typeText.setText(R.string.message_wifi);
            myViewHolder.typeText.setTextColor(context.getResources().getColor(R.color.black));
            myViewHolder.typeImage.setImageResource(R.mipmap.his_type_phone2);
            myViewHolder.timeText.setTextColor(context.getResources().getColor(R.color.black_color));
        } else {
            myViewHolder.typeText.setText(context.getResources().getString(messages.get(position).getAccept() == 1 ? R.string.message_accept_call : R.string.message_missed_call));
            myViewHolder.typeText.setTextColor(context.getResources().getColor(messages.get(position).getAccept() == 1 ? R.color.black : R.color.btn_red));
            myViewHolder.typeImage.setImageResource(messages.get(position).getAccept() == 1 ? R.mipmap.his_type_doorbell_rec2 : R.mipmap.his_type_doorbell_un2);
            myViewHolder.timeText.setTextColor(messages.get(position).getAccept() == 1 ? context.getResources().getColor(R.color.text_color_pir_rec2) : context.getResources().getColor(R.color.text_color_pir_un));
        }
        // Only a Downloaded cover is read from its path; the decode starts past the marker, so
        // with the eight-byte marker a 5 008-byte file is decoded from offset 8 for 5 000 bytes. A
        // null bitmap or any decode exception falls back to the default cover.
        if (messages.get(position).getCoverDownloadState() == CoverDownloadState.Downloaded) {
            byte[] data = CommentUtils.readFileBytes(messages.get(position).getCoverPicPath());
            if (data != null) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, headerBytes.length, data.length - headerBytes.length);
                    if (bitmap != null) {
                        myViewHolder.coverImage.setImageBitmap(bitmap);
                    } else {
                        myViewHolder.coverImage.setImageResource(R.mipmap.his_msg_cover_default);
                    }
                } catch (Exception e) {
                    myViewHolder.coverImage.setImageResource(R.mipmap.his_msg_cover_default);
                }
            }
        } else {
            myViewHolder.coverImage.setImageResource(R.mipmap.his_msg_cover_default);
        }
        // The check mark appears only in edit mode, and its image follows the message's check
        // flag.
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
        // Tapping the check mark only reports the item and does not touch the highlight; the size
        // checks skip the call if the list has shrunk below the bound position since binding.
        myViewHolder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messages.size() > 0) {
                    if (messages.size() > position) {
                        callback.onItemClick(messages.get(position));
                    }
                }
            }
        });
        // Row taps always report the item; outside multi-select mode they then move the highlight,
        // so the callback sees the message before its hasClick flags change.
        myViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messages.size() > 0) {
                    if (messages.size() > position) {
                        if (multiSelect) {
                            callback.onItemClick(messages.get(position));
                        } else {
                            callback.onItemClick(messages.get(position));
                            markSelected(position);
                        }
                    }
                }
            }
        });
        // The background reflects the hasClick flag that markSelected writes, so a rebind after
        // markSelected repaints every row to match.
        if (messages.get(position).isHasClick()) {
            myViewHolder.rootLayout.setBackgroundResource(R.drawable.billing_app_item_selected);
        } else {
            myViewHolder.rootLayout.setBackgroundResource(R.drawable.item_his_round_white);
        }
        if (messages.get(position).isHasDownload()) {
            myViewHolder.downloadedImage.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.downloadedImage.setVisibility(View.GONE);
        }
        // Duration is stored in milliseconds, which formatDuration takes: 65 400 ms shows as 01:05.
        myViewHolder.durationText.setText(CommentUtils.formatDuration(messages.get(position).getDuration()));
        // Expired messages get a different download icon, but the click still reaches onDownload.
        myViewHolder.downloadButton.setImageResource(messages.get(position).isExpire()?R.mipmap.his_download_expire2:R.mipmap.his_download2);
        // These lambdas capture the bind-time position, like the click listeners above.
        myViewHolder.downloadButton.setOnClickListener(view -> onDownloadClick(position, view));
        myViewHolder.shareButton.setVisibility(showShare?View.VISIBLE:View.GONE);
        myViewHolder.shareButton.setOnClickListener(view -> onShareClick(position, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_historical_msg, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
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
            rootLayout = itemView.findViewById(R.id.views);
            nameText = itemView.findViewById(R.id.name);
            timeText = itemView.findViewById(R.id.time);
            typeText = itemView.findViewById(R.id.type);
            coverImage = itemView.findViewById(R.id.cover);
            checkImage = itemView.findViewById(R.id.check);
            typeImage = itemView.findViewById(R.id.type_img);
            durationText = itemView.findViewById(R.id.duration);
            downloadedImage = itemView.findViewById(R.id.has_download);
            contentLayout = itemView.findViewById(R.id.content_views);
            downloadButton = itemView.findViewById(R.id.download);
            shareButton = itemView.findViewById(R.id.share);
            lineImage = itemView.findViewById(R.id.item_line_f_img);
        }
    }
}
