/*
 * Declares public final handles to the views of a history message item with two channels. It holds
 * selection and share check images, download and share buttons, time, state, name, type and
 * duration texts, two cover images and two type images, plus the item's containers. A generated
 * subclass pulls each view from the mapped bindings array and passes it to the protected
 * constructor, which assigns every field once. Code that fills the list row reads and changes
 * these views directly through the fields instead of looking them up by id.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ItemHistorical2ChannelMsgBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView checkBox;
    @NonNull
    public final android.widget.ImageView checkShareBox;
    @NonNull
    public final android.widget.RelativeLayout contentLayout;
    /**
     * coverImage and coverTwoImage share the ShapeableImageView type, so swapping their arguments
     * would compile and silently show content in the wrong image.
     */
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView coverImage;
    @NonNull
    public final android.widget.ImageButton downloadButton;
    @NonNull
    public final android.widget.TextView durationText;
    @NonNull
    public final android.widget.ImageView hasDownloadIcon;
    @NonNull
    public final android.widget.LinearLayout itemLeftLayout;
    @NonNull
    public final android.widget.ImageView itemLineFImage;
    @NonNull
    public final android.widget.LinearLayout itemLineLayout;
    @NonNull
    public final ShapeableImageView coverTwoImage;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.ImageButton shareButton;
    @NonNull
    public final android.widget.TextView stateText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView typeText;
    /**
     * typeImage and typeImage2 are both ImageViews and are told apart only by their position in
     * the constructor arguments.
     */
    @NonNull
    public final android.widget.ImageView typeImage;
    @NonNull
    public final android.widget.ImageView typeImage2;
    /**
     * Unlike the other layouts here, this abstract class exposes the root itself; the subclass
     * passes slot 0 for it.
     */
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    /**
     * The subclass calls this constructor with views in exactly this parameter order. Any change
     * to the list must be mirrored in its super call, or views of the same type would land in the
     * wrong field with no error.
     */
    protected ItemHistorical2ChannelMsgBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView checkBox
        , android.widget.ImageView checkShareBox
        , android.widget.RelativeLayout contentLayout
        , com.google.android.material.imageview.ShapeableImageView coverImage
        , android.widget.ImageButton downloadButton
        , android.widget.TextView durationText
        , android.widget.ImageView hasDownloadIcon
        , android.widget.LinearLayout itemLeftLayout
        , android.widget.ImageView itemLineFImage
        , android.widget.LinearLayout itemLineLayout
        , ShapeableImageView coverTwoImage
        , android.widget.TextView nameText
        , android.widget.ImageButton shareButton
        , android.widget.TextView stateText
        , android.widget.TextView timeText
        , android.widget.TextView typeText
        , android.widget.ImageView typeImage
        , android.widget.ImageView typeImage2
        , android.widget.RelativeLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.checkShareBox = checkShareBox;
        this.contentLayout = contentLayout;
        this.coverImage = coverImage;
        this.downloadButton = downloadButton;
        this.durationText = durationText;
        this.hasDownloadIcon = hasDownloadIcon;
        this.itemLeftLayout = itemLeftLayout;
        this.itemLineFImage = itemLineFImage;
        this.itemLineLayout = itemLineLayout;
        this.coverTwoImage = coverTwoImage;
        this.nameText = nameText;
        this.shareButton = shareButton;
        this.stateText = stateText;
        this.timeText = timeText;
        this.typeText = typeText;
        this.typeImage = typeImage;
        this.typeImage2 = typeImage2;
        this.rootLayout = rootLayout;
    }

}
