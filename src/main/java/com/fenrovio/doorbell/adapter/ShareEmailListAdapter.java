/*
 * Passes the email list to ShareDeviceAdapter and keeps its own reference to it, so getEmailList
 * returns the very list the rows are built from, including later changes to it.
 */
package com.fenrovio.doorbell.adapter;

import android.content.Context;

import com.fenrovio.doorbell.bean.ShareEmail;

import java.util.List;

/**
 * The share list of ShareDeviceActivity: the rows of ShareDeviceAdapter, with the list they show.
 */
public class ShareEmailListAdapter extends ShareDeviceAdapter {
    private final List<ShareEmail> emailList;

    public ShareEmailListAdapter(Context context, List<ShareEmail> emails, ClickEmailCallBack clickCallBack) {
        super(context, emails, clickCallBack);
        emailList = emails;
    }

    public List<ShareEmail> getEmailList() {
        return emailList;
    }
}
