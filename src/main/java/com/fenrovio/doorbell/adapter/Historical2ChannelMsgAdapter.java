/*
 * Binds a list of HistoricalMsg records to RecyclerView rows built from a data-binding layout.
 * Each row shows the device name, the time of day, the event type, up to two cover images, a
 * duration, and download and share buttons. The list passed in is kept by reference and read on
 * every bind, so each item's flags (edit mode, check, hasClick, hasDownload, expire) decide how
 * its row looks. Row and checkbox taps go to OnItemClickCallBack.onItemSelect. In single-select
 * mode a row tap also calls selectItem, which moves the highlight and rebinds all rows. The
 * download and share buttons hand the bound item to the callback.
 */
package com.fenrovio.doorbell.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.bean.TypeMode;
import com.fenrovio.doorbell.databinding.ItemHistorical2ChannelMsgBinding;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.widget.EUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Historical2ChannelMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnItemClickCallBack callBack;

    /**
     * Replaced by the caller's list in the constructor, not copied. getItemCount treats null as
     * empty, but selectItem indexes the list directly and needs it non-null.
     */
    private List<HistoricalMsg> messages = new ArrayList<>();

    /**
     * When true, a row tap only reports the item. When false, the tap also makes that row the
     * single highlighted one.
     */
    private boolean multiSelect = false;

    /**
     * Fixed at construction. Each bind uses it to show or hide the share button.
     */
    private boolean showShare = false;

    /**
     * Fixed at construction. When true, every row hides both the download button and the duration
     * text.
     */
    private boolean hideDownload = false;

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Parses the stored time string. timeFormat then keeps only the clock part, so a stored time
     * ending in 14:03:27 shows as 14:03:27 and the date is dropped.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * The bytes of the text LiveHome, eight of them. Only the length is used: cover files are
     * decoded from that offset, so a 8,008-byte file hands 8,000 bytes to the decoder.
     */
    byte[] coverPrefix = new String("LiveHome").getBytes();

    public Historical2ChannelMsgAdapter(Context context, List<HistoricalMsg> messages, OnItemClickCallBack callBack, boolean showShare,boolean hideDownload) {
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
     * Sets hasClick on the item at index and clears it on every other item, so at most one row is
     * highlighted. An index outside the list clears them all. notifyDataSetChanged then rebinds
     * every row so the backgrounds follow the new flags.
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
        // Every row gets a 5 dp margin on each side. The first row's top margin is instead a raw
        // 60 pixels, which is not scaled by density.
        int margin = EUtils.dp2px(5f, context.getResources());
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            params.setMargins(margin, 60, margin, margin);
        } else {
            params.setMargins(margin, margin, margin, margin);
        }
        holder.itemView.setLayoutParams(params);
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.binding.nameText.setText(messages.get(position).getDeviceName());
        try {
            // A time that does not match yyyy-MM-dd HH:mm:ss is rethrown as an unchecked
            // exception, so it stops the bind rather than leaving the field blank.
            Date now = dateTimeFormat.parse(messages.get(position).getTime());
            String time = timeFormat.format(now.getTime());
            viewHolder.binding.timeText.setText(time);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        if(hideDownload){
            viewHolder.binding.downloadButton.setVisibility(View.GONE);
            viewHolder.binding.durationText.setVisibility(View.GONE);
        }else{
            viewHolder.binding.downloadButton.setVisibility(View.VISIBLE);
            viewHolder.binding.durationText.setVisibility(View.VISIBLE);
        }
        // On the first row the line image is INVISIBLE, so it keeps its layout space while hidden.
        // Every later row shows it.
        if (position == 0) {
            viewHolder.binding.itemLineFImage.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.binding.itemLineFImage.setVisibility(View.VISIBLE);
        }
        // A null or empty mark sets empty text, so a recycled row never keeps the previous item's
        // mark.
        if (TextUtils.isEmpty(messages.get(position).getMark())) {
            viewHolder.binding.stateText.setText("");
        } else {
            viewHolder.binding.stateText.setText(messages.get(position).getMark());
        }

        // PIR events use accept == 1 for the accepted text in black. Any other value gives the
        // missed text in red. The icon and time colour are the same either way.
        if (messages.get(position).getType() == TypeMode.PIR) {
            viewHolder.binding.typeText.setText(context.getResources().getString(messages.get(position).getAccept() == 1 ? R.string.message_accept_pir : R.string.message_missed_pir));
            viewHolder.binding.typeText.setTextColor(context.getResources().getColor(messages.get(position).getAccept() == 1 ? R.color.black : R.color.btn_red));
            viewHolder.binding.typeImage.setImageResource(R.mipmap.his_type_pir_rec2);
            viewHolder.binding.timeText.setTextColor(context.getResources().getColor(R.color.text_color_pir_rec2));
        } else {
            // Phone events get a fixed label, icon and grey time, whatever the accept value.
            if (messages.get(position).getType() == TypeMode.Phone) {
                viewHolder.binding.typeText.setText(R.string.message_wifi);
                viewHolder.binding.typeText.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.binding.typeImage.setImageResource(R.mipmap.his_type_phone2);
                viewHolder.binding.timeText.setTextColor(context.getResources().getColor(R.color.c_666666));
            } else {
                // Every other type is treated as a call. accept == 1 gives the accepted text,
                // doorbell icon and time colour; any other value gives the missed variants.
                viewHolder.binding.typeText.setText(context.getResources().getString(messages.get(position).getAccept() == 1 ? R.string.message_accept_call : R.string.message_missed_call));
                viewHolder.binding.typeText.setTextColor(context.getResources().getColor(messages.get(position).getAccept() == 1 ? R.color.black : R.color.btn_red));
                viewHolder.binding.typeImage.setImageResource(messages.get(position).getAccept() == 1 ? R.mipmap.his_type_doorbell_rec2 : R.mipmap.his_type_doorbell_un2);
                viewHolder.binding.timeText.setTextColor(messages.get(position).getAccept() == 1 ? context.getResources().getColor(R.color.text_color_pir_rec2) : context.getResources().getColor(R.color.text_color_pir_un));
            }
        }

        // Cover files are read only when the state is Downloaded, and each file is decoded past
        // the prefix. A file shorter than the prefix gives a negative length, decodeByteArray
        // throws, and the catch shows the default image. Bytes that are not an image decode to
        // null and fall back the same way.
        if (messages.get(position).getCoverDownloadState() == CoverDownloadState.Downloaded) {
            byte[] coverBytes = CommentUtils.readFileBytes(messages.get(position).getCoverPicPath());
            if (coverBytes != null) {
                try {
                    Bitmap sourceBitmap = BitmapFactory.decodeByteArray(coverBytes, coverPrefix.length, coverBytes.length - coverPrefix.length);
                    if (sourceBitmap != null) {
                        viewHolder.binding.coverImage.setImageBitmap(sourceBitmap);
                    } else {
                        viewHolder.binding.coverImage.setImageResource(R.mipmap.his_msg_cover_default);
                    }
                } catch (Exception ex) {
                    viewHolder.binding.coverImage.setImageResource(R.mipmap.his_msg_cover_default);
                }
            }
            // The second cover follows the same rules independently, so one image can show while
            // the other falls back.
            byte[] cover2Bytes = CommentUtils.readFileBytes(messages.get(position).getCover2PicPath());
            if (cover2Bytes != null) {
                try {
                    Bitmap sourceBitmap = BitmapFactory.decodeByteArray(cover2Bytes, coverPrefix.length, cover2Bytes.length - coverPrefix.length);
                    if (sourceBitmap != null) {
                        viewHolder.binding.coverTwoImage.setImageBitmap(sourceBitmap);
                    } else {
                        viewHolder.binding.coverTwoImage.setImageResource(R.mipmap.his_msg_cover_default);
                    }
                } catch (Exception ex) {
                    viewHolder.binding.coverTwoImage.setImageResource(R.mipmap.his_msg_cover_default);
                }
            }
        } else {
            viewHolder.binding.coverImage.setImageResource(R.mipmap.his_msg_cover_default);
            viewHolder.binding.coverTwoImage.setImageResource(R.mipmap.his_msg_cover_default);
        }
        // In edit mode the box shows the item's check state. Outside it, the icon is reset to
        // unchecked and the box removed from layout.
        if (messages.get(position).isEditMode()) {
            if (messages.get(position).isCheck()) {
                viewHolder.binding.checkBox.setImageResource(R.mipmap.his_item_check);
            } else {
                viewHolder.binding.checkBox.setImageResource(R.mipmap.his_item_uncheck);
            }
            viewHolder.binding.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.binding.checkBox.setImageResource(R.mipmap.his_item_uncheck);
            viewHolder.binding.checkBox.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind and capture this bind's position. The size check
        // skips the callback if the list has since shrunk to that position or below.
        viewHolder.binding.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messages.size() > 0 && messages.size() > position) {
                    callBack.onItemSelect(messages.get(position));
                }
            }
        });
        viewHolder.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messages.size() > 0 && messages.size() > position) {
                    // Both branches report the item. Only single-select also moves the highlight
                    // through selectItem.
                    if (multiSelect) {
                        callBack.onItemSelect(messages.get(position));
                    } else {
                        callBack.onItemSelect(messages.get(position));
                        selectItem(position);
                    }
                }
            }
        });

        // The highlighted background follows hasClick, which selectItem sets.
        if (messages.get(position).isHasClick()) {
            viewHolder.binding.rootLayout.setBackgroundResource(R.drawable.billing_app_item_selected);
        } else {
            viewHolder.binding.rootLayout.setBackgroundResource(R.drawable.item_his_round_white);
        }
        viewHolder.binding.timeText.setTypeface(Typeface.DEFAULT_BOLD);
        if (messages.get(position).isHasDownload()) {
            viewHolder.binding.hasDownloadIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.binding.hasDownloadIcon.setVisibility(View.GONE);
        }
        // The stored duration is divided by 1000 before formatDuration formats it.
        viewHolder.binding.durationText.setText(CommentUtils.formatDuration(messages.get(position).getDuration() / 1000));

        // Expired items get a different download icon, but the click still reaches onDownload.
        viewHolder.binding.downloadButton.setImageResource(messages.get(position).isExpire() ? R.mipmap.his_download_expire2 : R.mipmap.his_download2);
        // The download and share handlers pass the item at the position captured in this bind.
        viewHolder.binding.downloadButton.setOnClickListener((View v) -> this.onDownloadClick(position, v));

        viewHolder.binding.shareButton.setVisibility(this.showShare ? View.VISIBLE : View.GONE);
        viewHolder.binding.shareButton.setOnClickListener((View v) -> this.onShareClick(position, v));
    }

    /**
     * Holds the generated binding, so binding code reaches each view through its field without
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        ItemHistorical2ChannelMsgBinding binding;

        public MyViewHolder(final ItemHistorical2ChannelMsgBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    // 创建ViewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        ItemHistorical2ChannelMsgBinding view = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.item_historical2_channel_msg, parent, false
        );
        return new MyViewHolder(view);
    }

    private void onDownloadClick(int position, View view) {
        this.callBack.onDownload(messages.get(position));
    }

    private void onShareClick(int position, View view) {
        this.callBack.onShare(messages.get(position));
    }

    /**
     * Implemented by the screen that owns the list. Each method receives the HistoricalMsg of the
     * row that was tapped.
     */
    public interface OnItemClickCallBack {
        void onItemSelect(HistoricalMsg item);

        void onDownload(HistoricalMsg item);

        void onShare(HistoricalMsg item);
    }
}
