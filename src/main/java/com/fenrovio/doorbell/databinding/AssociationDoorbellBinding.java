/*
 * Exposes the views of the association_doorbell layout as final fields that a subclass fills once
 * in its constructor. These include a RecyclerView, a button, image views, text views and nested
 * layouts. The static inflate methods build the layout with no parent and return the binding,
 * whose root view the caller must place on screen. Nothing in this class sets text, adapters or
 * listeners; that is left to the code that holds the binding.
 */
package com.fenrovio.doorbell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovio.doorbell.R;

public abstract class AssociationDoorbellBinding extends ViewDataBinding {
  @NonNull
  public final TextView activityContent1;

  @NonNull
  public final TextView activityContent2;

  @NonNull
  public final LinearLayout activityContentLt;

  @NonNull
  public final TextView activityName;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final Button associationBtn;

  @NonNull
  public final ImageView associationN;

  @NonNull
  public final RelativeLayout associationNLt;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvAssociation;

  @NonNull
  public final TextView tvEditor;

  /**
   * Stores each view argument in the same-named field. Five TextView parameters appear in this
   * list, so a swap among them still compiles but binds the wrong views.
   */
  protected AssociationDoorbellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityContent1, TextView activityContent2, LinearLayout activityContentLt,
      TextView activityName, TextView tvHint, Button associationBtn, ImageView associationN,
      RelativeLayout associationNLt, ImageView ivBack, RecyclerView rvAssociation,
      TextView tvEditor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityContent1 = activityContent1;
    this.activityContent2 = activityContent2;
    this.activityContentLt = activityContentLt;
    this.activityName = activityName;
    this.tvHint = tvHint;
    this.associationBtn = associationBtn;
    this.associationN = associationN;
    this.associationNLt = associationNLt;
    this.ivBack = ivBack;
    this.rvAssociation = rvAssociation;
    this.tvEditor = tvEditor;
  }

  @NonNull
  public static AssociationDoorbellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil's default component to the two-argument overload. That overload is
    // the only path in this class that reaches inflateInternal.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AssociationDoorbellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root belongs to no view group until
    // the caller adds it, for example with setContentView.
    return ViewDataBinding.inflateInternal(inflater, R.layout.association_doorbell, null, false, component);
  }
}
