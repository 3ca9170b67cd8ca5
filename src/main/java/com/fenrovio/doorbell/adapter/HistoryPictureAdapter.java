/*
 * Shows a list of bitmaps as pages of a ViewPager, looping without end when there is more than
 * one. Each page position is mapped onto the list by the remainder, and Glide loads the bitmap
 * into a freshly inflated page over a default image. Returning POSITION_NONE makes every page be
 * rebuilt after notifyDataSetChanged.
 */
package com.fenrovio.doorbell.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrovio.doorbell.R;

import java.util.List;

/**
 * Description : 图片轮播
 */
public class HistoryPictureAdapter extends PagerAdapter {
    private List<Bitmap> bitmaps;
    private LayoutInflater inflater;

    RequestOptions requestOptions;
    Context context;

    public HistoryPictureAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.inflater = LayoutInflater.from(context);
        this.requestOptions = new RequestOptions();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // Removes exactly the view that instantiateItem returned as the page object.
        viewGroup.removeView((View) object);
    }

    /**
     * With two or more bitmaps the count is Integer.MAX_VALUE so paging can go on in both
     * directions; with one or none it is 1.
     */
    @Override
    public int getCount() {
        //有多张图片时进行无限循环
        return bitmaps.size() > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //加载布局
        RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(
                R.layout.item_history_simple_pager, null);
        // Shows the default picture first, so it stays visible if the list is empty or until Glide
        // finishes.
        ImageView imageView = itemLayout.findViewById(R.id.ad_img);
        imageView.setImageResource(R.mipmap.view_default);
        //设置图片
        if (bitmaps != null && bitmaps.size() > 0) {
            // Maps the large virtual position onto the list, e.g. with 3 bitmaps position 7 uses
            // index 1.
            int pos = position % bitmaps.size();
            Glide.with(context).load(bitmaps.get(pos)).apply(requestOptions).into(imageView);
            // The page is only added to the container when there is a bitmap to show.
            container.addView(itemLayout);
        }
        return itemLayout;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matching by identity works because instantiateItem returns the page view itself as its
        // key.
        return object == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
