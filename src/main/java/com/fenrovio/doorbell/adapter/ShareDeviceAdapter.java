/*
 * Lists ShareEmail entries, each row showing the email, a time, a two-digit running number taken
 * from its position, and an icon chosen by isCheck. Row taps report the position through
 * ClickEmailCallBack. itemCounter is overwritten on every bind, and resetCounter sets it to 0 and
 * rebinds all rows.
 */
package com.fenrovio.doorbell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.ShareEmail;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 分享设备
 */
public class ShareDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ShareEmail> emails = new ArrayList<>();
    private Context context;
    ClickEmailCallBack clickCallBack;

    public ShareDeviceAdapter(Context context, List<ShareEmail> emails,ClickEmailCallBack clickCallBack){
        this.context=context;
        // Keeps the caller's list itself, so a change to it shows only after a notify call.
        this.emails=emails;
        this.clickCallBack=clickCallBack;
        itemCounter = 0;
    }

    public interface ClickEmailCallBack{
        void onEmailSelected(int pos);
    }

    private void dispatchEmailClick(int position, View view){
        clickCallBack.onEmailSelected(position);
    }

    /**
     * Rebinding sets itemCounter again from each row's position, so the numbers shown stay the
     * same.
     */
    public void resetCounter(){
        itemCounter = 0;
        notifyDataSetChanged();
    }

    /**
     * Holds the number last shown, taken from the bound row's position, so rebinding a row
     * gives it the same number. resetCounter restarts it at 0 and redraws.
     */
    int itemCounter = 0;

    @Override
    public int getItemCount() {
        return emails.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mViewHolder=(MyViewHolder) holder;
        mViewHolder.emailText.setText(emails.get(position).getEmail());
        mViewHolder.timeText.setText(emails.get(position).getTime());
        // Numbers count from 1. For example, position 0 gives "01" and position 9 gives "10",
        // while position 99 gives 100, which is shown as "99+".
        itemCounter = position + 1;
        String numStr;
        if(itemCounter<10){
            numStr = "0"+itemCounter;
        }else if(itemCounter>99){
            numStr = "99+";
        }else{
            numStr = String.valueOf(itemCounter);
        }
        mViewHolder.shareNumText.setText(numStr);

        // Checked entries show the delete icon and all others the transfer icon; both branches set
        // one because rows are recycled.
        if (emails.get(position).isCheck()){
            mViewHolder.checkImage.setImageResource(R.mipmap.share_item_del);
        }else {
            mViewHolder.checkImage.setImageResource(R.mipmap.share_transter_item);
        }

        // Reports the position captured at bind time, which stays valid only while the list is
        // unchanged or has been notified.
        mViewHolder.mainLayout.setOnClickListener(v -> dispatchEmailClick(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params without attaching; RecyclerView adds
        // the view.
        return new ShareDeviceAdapter.MyViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_share_device, parent, false));
    }

    /**
     * Holds each row's child views, looked up once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView emailText,timeText,shareNumText;
        ImageView checkImage;
        RelativeLayout mainLayout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            emailText=itemView.findViewById(R.id.email);
            timeText=itemView.findViewById(R.id.time);
            shareNumText=itemView.findViewById(R.id.share_num_txt);
            checkImage=itemView.findViewById(R.id.check);
            mainLayout=itemView.findViewById(R.id.main);
        }
    }
}
