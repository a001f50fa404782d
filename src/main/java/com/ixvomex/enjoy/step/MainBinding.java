/*
 * Binds the main layout's bottom navigation and ViewPager2, resolved by id on construction.
 * inflate passes no parent, so the root's layout attributes are not applied.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainBinding extends BindingBase {
  public final BottomNavigationView bottomNav;
  public final ViewPager2 viewPager;
  private MainBinding(View v) {
    super(v);
    bottomNav = req(R.id.bottom_nav);
    viewPager = req(R.id.view_pager);
  }
  public static MainBinding inflate(LayoutInflater i) { return bind(i.inflate(R.layout.main, null, false)); }
  public static MainBinding bind(View v) { return new MainBinding(v); }
}
