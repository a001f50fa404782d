/*
 * Binds the home fragment layout: the step count, a permission card with title and description,
 * the water, BMI and life-tips entries, and the step panel. Eight views are resolved on
 * construction, and inflate takes the fragment's container so the root's layout params apply.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class FragmentHomeBinding extends BindingBase {
  public final TextView stepCount, permissionTitle, permissionDescription;
  public final View permissionCard, waterEntry, bmiEntry, lifeTipsEntry, stepPanel;
  private FragmentHomeBinding(View v) {
    super(v);
    stepCount = req(R.id.step_count);
    permissionCard = req(R.id.permission_card);
    permissionTitle = req(R.id.permission_title);
    permissionDescription = req(R.id.permission_description);
    waterEntry = req(R.id.water_entry);
    bmiEntry = req(R.id.bmi_entry);
    lifeTipsEntry = req(R.id.life_tips_entry);
    stepPanel = req(R.id.step_panel);
  }
  public static FragmentHomeBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
    return bind(inflateInto(i, R.layout.fragment_home, p, attach));
  }
  public static FragmentHomeBinding bind(View v) { return new FragmentHomeBinding(v); }
}
