/*
 * Updates a row of indicator images as a ViewPager changes page. The selected position goes first
 * to an optional listener; then that position's indicator gets the selected background and every
 * other indicator the unselected one. The scroll callbacks do nothing.
 */
package com.fenrovio.doorbell.widget;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class PageIndicator implements ViewPager.OnPageChangeListener{

    private OnPageSelected listener;

    private int selectedResId; // 选中操作点资源图片
    private int unselectedResId; // 未选操作点资源图片
    private List<ImageView> indicators; // 存放操作点
    private int count;

    public interface OnPageSelected {
        void onPageSelected(int position);
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    public void onPageScrollStateChanged(int arg0) {

    }

    // 改变每一个操作点的图片
    public void onPageSelected(int pos) {
        if (listener != null) {
            listener.onPageSelected(pos);
        }
        for (int i = 0; i < count; i++) {
            // pos % count lets positions past the indicator count wrap around; for example pos 5
            // with count 3 highlights index 2.
            if (pos % count == i) {
                indicators.get(i).setBackgroundResource(selectedResId); // 将选中图片放置在该位置
            } else {
                indicators.get(i).setBackgroundResource(unselectedResId); // 将未选中图片放置在该位置
            }
        }

    }

}
