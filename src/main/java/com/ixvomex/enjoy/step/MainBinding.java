package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainBinding extends BindingBase {
  public final BottomNavigationView f;
  public final ViewPager2 g;
  private MainBinding(View v) {
    super(v);
    f = req(R.id.bottom_nav);
    g = req(R.id.view_pager);
  }
  public View a() { return getRoot(); }
  public static MainBinding d(LayoutInflater i) { return bind(i.inflate(R.layout.main, null, false)); }
  public static MainBinding bind(View v) { return new MainBinding(v); }
}
