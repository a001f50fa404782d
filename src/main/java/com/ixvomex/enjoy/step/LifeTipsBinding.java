package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class LifeTipsBinding extends BindingBase {
  public final View f;
  public final RecyclerView g;
  private LifeTipsBinding(View v) {
    super(v);
    f = req(R.id.back);
    g = req(R.id.list);
  }
  public View a() { return getRoot(); }
  public static LifeTipsBinding d(LayoutInflater i) { return bind(i.inflate(R.layout.life_tips, null, false)); }
  public static LifeTipsBinding bind(View v) { return new LifeTipsBinding(v); }
}
