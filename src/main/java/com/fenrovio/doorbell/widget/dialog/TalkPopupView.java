/*
 * Builds a fresh popup for each call: a horizontal LinearLayout of TextViews, one per item,
 * wrapped in a focusable PopupWindow placed from the anchor's window coordinates. Each item's
 * click dismisses the window and reports the item's index; the listener's showPopupList can veto
 * the popup before anything is built. The window field holds only the latest popup, which item
 * clicks dismiss.
 */
package com.fenrovio.doorbell.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The long-press menu of a chat row: its items side by side in a dark bar over the row (at the
 * row's end for the user's own messages, at its start for the others'), told to the listener by
 * their place.
 */
public class TalkPopupView {

    /** Told an item's click (onItemSelected and onPopupListClick) and long click; each list overrides the ones it uses. */
    public interface PopupListListener {
        default void onItemSelected(View contextView, int contextPosition, int itemPosition) {
        }

        default void onPopupListClick(View contextView, int contextPosition, int index) {
        }

        default boolean onItemLongClick(View adapterView, View contextView, int position) {
            return true;
        }

        /** Whether the list may show for this row. */
        default boolean showPopupList(View adapterView, View contextView, int contextPosition) {
            return true;
        }
    }

    private final Context context;
    private PopupWindow window;

    public TalkPopupView(Context context) {
        this.context = context;
    }

    /** Shows the items over anchor, moved by offsetX/offsetY; fromOthers puts the bar at the row's start. */
    public void showPopupListWindow(View anchor, int contextPosition, float offsetX, float offsetY,
                                    ArrayList<String> items, boolean fromOthers, PopupListListener listener) {
        // The anchor is passed as both the adapter view and the row.
        if (!listener.showPopupList(anchor, anchor, contextPosition)) return;
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#E0333333"));
        // 12dp in pixels; at density 2 items get 24 px left and right and 12 px top and bottom.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            final int index = i;
            item.setOnClickListener(v -> {
                // Dismissed first, then onItemSelected and onPopupListClick are called in that
                // order with the same index.
                window.dismiss();
                listener.onItemSelected(anchor, contextPosition, index);
                listener.onPopupListClick(anchor, contextPosition, index);
            });
            // The long-clicked item view is passed as adapterView; the listener's return value
            // decides whether the long click is consumed.
            item.setOnLongClickListener(v -> listener.onItemLongClick(v, anchor, contextPosition));
            bar.addView(item);
        }
        window = new PopupWindow(bar, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable plus outside touch let a tap outside the bar close the window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        // Measured before showing so its size is known for placement.
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        // For own messages the bar's right edge lines up with the anchor's, and its bottom sits on
        // the anchor's top; e.g. anchor at (100, 500), 600 wide, bar 300x80 gives x 400 (100 for
        // others) and y 420, before offsets.
        int x = fromOthers ? at[0] : at[0] + anchor.getWidth() - bar.getMeasuredWidth();
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x + (int) offsetX, at[1] - bar.getMeasuredHeight() + (int) offsetY);
    }
}
