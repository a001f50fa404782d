/*
 * Wraps one inflated setting-row layout and keeps direct references to its icon, four
 * RadiusFrameLayout frames, content area and switch, so callers skip repeated lookups. Callers
 * either inflate the layout through inflate, which hands the new view to bind, or pass an existing
 * view straight to bind. bind resolves each child id in a fixed order and fails on the first one
 * that is absent.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.aries.ui.view.radius.RadiusFrameLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RadiusFrameLayout frameFirst;

  @NonNull
  public final RadiusFrameLayout frameSecond;

  @NonNull
  public final RadiusFrameLayout frameThird;

  @NonNull
  public final RadiusFrameLayout frameFourth;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final SwitchMaterial toggle;

  /**
   * Stores the views as bind found them and does no lookup or checking of its own.
   */
  public SettingItemBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView icon,
      @NonNull RadiusFrameLayout frameFirst, @NonNull RadiusFrameLayout frameSecond,
      @NonNull RadiusFrameLayout frameThird, @NonNull RadiusFrameLayout frameFourth,
      @NonNull RelativeLayout contentLayout, @NonNull SwitchMaterial toggle,
      @NonNull LinearLayout extraLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.frameFirst = frameFirst;
    this.frameSecond = frameSecond;
    this.frameThird = frameThird;
    this.frameFourth = frameFourth;
    this.contentLayout = contentLayout;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters in R.layout.t6 are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, because inflating with true
    // would return the parent instead of the row's own root, which bind needs. Passing parent
    // still lets the root's layout parameters be built for it.
    View root = inflater.inflate(R.layout.t6, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when the block is left early it holds the id of the view
    // that was not found.
    int id;
    // Success returns from inside this labeled block, so breaking out of it is the only way to
    // reach the exception below.
    missingId: {
      id = R.id.dg;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.cx;
      RadiusFrameLayout frameFirst = rootView.findViewById(id);
      if (frameFirst == null) {
        break missingId;
      }

      id = R.id.cf;
      RadiusFrameLayout frameSecond = rootView.findViewById(id);
      if (frameSecond == null) {
        break missingId;
      }

      id = R.id.cl;
      RadiusFrameLayout frameThird = rootView.findViewById(id);
      if (frameThird == null) {
        break missingId;
      }

      id = R.id.c1;
      RadiusFrameLayout frameFourth = rootView.findViewById(id);
      if (frameFourth == null) {
        break missingId;
      }

      id = R.id.cn;
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.az;
      SwitchMaterial toggle = rootView.findViewById(id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.ym;
      LinearLayout extraLayout = rootView.findViewById(id);
      if (extraLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayoutCompat; any other root type throws
      // ClassCastException here rather than the NullPointerException below.
      return new SettingItemBinding((LinearLayoutCompat) rootView, icon, frameFirst, frameSecond,
          frameThird, frameFourth, contentLayout, toggle, extraLayout);
    }
    // getResourceName turns the failing id into a name of the form package:id/entry, and that name
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{})
        .concat(missingId));
  }
}
