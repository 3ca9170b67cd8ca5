/*
 * Lists MenuChildBean entries, each as an image and a name, for a ListView. Every getView call
 * inflates a new row, loads the child's image URL with Glide, and sets the name. Taps on the image
 * report the row position through ClickDeviceCallBack.
 */
package com.fenrovio.doorbell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrovio.doorbell.R;
import com.ellelin.meituandemo.bean.MenuChildBean;

import java.util.List;

/**
 * Description : 菜单右侧ListView的适配器，展示子菜单项
 */
public class MenuRightDeviceAdapter extends BaseAdapter {

    private List<MenuChildBean> menuChildren;
    private Context context;
    LayoutInflater inflater;
    ClickDeviceCallBack clickCallBack;

    /**
     * Sets nothing, so the list, inflater and callback stay null; only the three-argument
     * constructor provides what getView needs.
     */
    public MenuRightDeviceAdapter() {
    }

    public MenuRightDeviceAdapter(Context context, List<MenuChildBean> menuChildren, ClickDeviceCallBack clickCallBack) {
        this.context = context;
        this.menuChildren = menuChildren;
        this.clickCallBack = clickCallBack;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MenuChildBean getItem(int position) {
        return menuChildren.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }
    @Override
    public int getCount() {
        return menuChildren.size();
    }

    //方法会在屏幕卷动时不断循环调用
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row on every call instead of reusing convertView, so scrolling builds
        // new views each time.
        convertView = inflater.inflate(R.layout.item_shop_details_menu_right, null);
        ImageView mImage = (ImageView) convertView.findViewById(R.id.iv_child_device);
        TextView mTextView = (TextView) convertView.findViewById(R.id.iv_child_name);
        //Glide 加载图片
        Glide.with(context).c().load(menuChildren.get(position).getImageUrl()).i().override(300, 474).into(mImage);
        mTextView.setText(menuChildren.get(position).getName());
        // Only the image responds to taps, and it reports the position captured when the row was
        // built.
        mImage.setOnClickListener(v -> dispatchDeviceClick(position, v));
        return convertView;

    }

    private void dispatchDeviceClick(int position, View view){
        clickCallBack.onDeviceSelected(position);
    }

    public interface ClickDeviceCallBack{
        void onDeviceSelected(int pos);
    }
}
