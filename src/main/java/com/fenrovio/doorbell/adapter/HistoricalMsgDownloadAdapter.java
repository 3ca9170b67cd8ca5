/*
 * Renders a progress list for messages being downloaded, one row per message with time, type icon,
 * cover picture, duration and a progress bar with a percentage label. The adapter holds the
 * caller's list and has no click handling; progress changes appear only when the caller updates
 * the messages and notifies the adapter.
 */
package com.fenrovio.doorbell.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.CoverDownloadState;
import com.fenrovio.doorbell.bean.HistoricalMsg;
import com.fenrovio.doorbell.bean.TypeMode;
import com.fenrovio.doorbell.sth.CommentUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoricalMsgDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's own list object, so its download progress values
     * are read directly on each bind.
     */
    private List<HistoricalMsg> messages = new ArrayList<>();
    private Context context;
    // Cover files start with this marker, which is skipped before decoding
    byte[] headerBytes = new String("LiveHome").getBytes();

    public HistoricalMsgDownloadAdapter(Context context, List<HistoricalMsg> list) {
        this.context = context;
        this.messages = list;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder;
        myViewHolder = (MyViewHolder) holder;
        myViewHolder.timeText.setText(messages.get(position).getTimePopular());
        // Same type split as the main message list but with the non-"2" icon set; PIR and call
        // rows use one icon and time color for accept value 1 and another for any other value.
        if (messages.get(position).getType() == TypeMode.PIR) {
            myViewHolder.typeImage.setImageResource(messages.get(position).getAccept() == 1 ? R.mipmap.his_type_pir_rec : R.mipmap.his_type_pir_un);
            myViewHolder.timeText.setTextColor(messages.get(position).getAccept() == 1 ? context.getResources().getColor(R.color.text_color_pir_rec) : context.getResources().getColor(R.color.text_color_pir_un));
        } else if (messages.get(position).getType() == TypeMode.Phone) {
            myViewHolder.typeImage.setImageResource(R.mipmap.his_type_phone);
            myViewHolder.timeText.setTextColor(context.getResources().getColor(R.color.black_color));
        } else {
            myViewHolder.typeImage.setImageResource(messages.get(position).getAccept() == 1 ? R.mipmap.his_type_doorbell_rec : R.mipmap.his_type_doorbell_un);
            myViewHolder.timeText.setTextColor(messages.get(position).getAccept() == 1 ? context.getResources().getColor(R.color.text_color_pir_rec) : context.getResources().getColor(R.color.text_color_pir_un));
        }
        // A Downloaded cover is decoded after skipping the marker bytes, for example bytes 8
        // onward of the file with the eight-byte marker; a cover in any other state shows the
        // default image.
        if (messages.get(position).getCoverDownloadState() == CoverDownloadState.Downloaded) {
            byte[] data = CommentUtils.readFileBytes(messages.get(position).getCoverPicPath());
            if (data != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, headerBytes.length, data.length - headerBytes.length);
                if (bitmap != null) {
                    myViewHolder.coverImage.setImageBitmap(bitmap);
                }
            }
        } else {
            myViewHolder.coverImage.setImageResource(R.mipmap.his_msg_cover_default);
        }
        // Duration is stored in milliseconds, which formatDuration takes: 9 999 ms shows as 00:09.
        myViewHolder.durationText.setText(CommentUtils.formatDuration(messages.get(position).getDuration()));
        // The same progress value drives the bar and the label, so a value of 42 fills the bar to
        // 42 and shows "42%".
        myViewHolder.progressBar.setProgress(messages.get(position).getDownloadPro());
        myViewHolder.progressText.setText(messages.get(position).getDownloadPro() + "%");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_historical_msg_download, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        ImageView coverImage;
        ImageView typeImage;
        TextView durationText;
        TextView progressText;
        ProgressBar progressBar;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.time);
            coverImage = itemView.findViewById(R.id.cover);
            typeImage = itemView.findViewById(R.id.type_img);
            durationText = itemView.findViewById(R.id.duration);
            progressText = itemView.findViewById(R.id.progress_tv);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
