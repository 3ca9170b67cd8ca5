/*
 * Declares public final handles to the views of a header item: three ImageViews, a
 * ConstraintLayout, a FrameLayout, seven TextViews and a WebView. A generated subclass finds these
 * views in the inflated tree and passes them to the protected constructor, which assigns each
 * field exactly once. Callers then reach the views directly through the fields, with no lookup by
 * id.
 */
package com.fenrovio.doorbell.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemDeviceFamilyHeaderBinding extends ViewDataBinding {

    @NonNull
    public final ImageView adsCloseImage;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final ImageView h5CloseImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout familyBucketRoot;
    @NonNull
    public final FrameLayout nativeAdLayout;

    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView downloadVideoText;
    @NonNull
    public final TextView recordingText;
    @NonNull
    public final TextView reviewVideoText;
    @NonNull
    public final TextView storageVideoText;
    @NonNull
    public final TextView subscribeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final WebView webView;


    /**
     * Parameters arrive in this fixed order from the subclass, which picks each view by its slot
     * index. Reordering or adding parameters here needs the same change in the subclass's super
     * call, or views would land in the wrong fields or fail their casts. localFieldCount goes
     * straight to ViewDataBinding.
     */
    protected ItemDeviceFamilyHeaderBinding(Object bindingComponent, View root, int localFieldCount, ImageView adsCloseImage, ImageView closeImage, ImageView h5CloseImage,
                                            androidx.constraintlayout.widget.ConstraintLayout familyBucketRoot,
                                            FrameLayout nativeAdLayout, TextView descText,
                                            TextView downloadVideoText,
                                            TextView recordingText, TextView reviewVideoText,
                                            TextView storageVideoText, TextView subscribeText, TextView titleText, WebView webView) {
        super(bindingComponent, root, localFieldCount);

        this.adsCloseImage = adsCloseImage;
        this.closeImage = closeImage;
        this.h5CloseImage = h5CloseImage;
        this.familyBucketRoot = familyBucketRoot;

        this.nativeAdLayout = nativeAdLayout;

        this.descText = descText;
        this.downloadVideoText = downloadVideoText;
        this.recordingText = recordingText;
        this.reviewVideoText = reviewVideoText;
        this.storageVideoText = storageVideoText;
        this.subscribeText = subscribeText;
        this.titleText = titleText;
        this.webView = webView;
    }
}
