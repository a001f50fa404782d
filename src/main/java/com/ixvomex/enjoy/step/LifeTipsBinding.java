/*
 * Binds the life_tips screen's back view and RecyclerView on construction. inflate uses no parent,
 * so the root's layout attributes are not applied.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class LifeTipsBinding extends BindingBase {
  public final View back;
  public final RecyclerView list;
  private LifeTipsBinding(View v) {
    super(v);
    back = req(R.id.back);
    list = req(R.id.list);
  }
  public static LifeTipsBinding inflate(LayoutInflater i) { return bind(i.inflate(R.layout.life_tips, null, false)); }
  public static LifeTipsBinding bind(View v) { return new LifeTipsBinding(v); }
}
