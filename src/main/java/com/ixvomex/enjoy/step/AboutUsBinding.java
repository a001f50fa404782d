/*
 * Binds the about_us layout and looks up each field by id on construction, so a layout missing any
 * of these ids fails at bind time. inflate passes no parent, so the root's layout attributes are
 * not applied.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public final class AboutUsBinding extends BindingBase {
  public final View back, firstLink, secondLink;
  public final TextView versionText;
  private AboutUsBinding(View v) {
    super(v);
    back = req(R.id.back);
    versionText = req(R.id.version_text);
    firstLink = req(R.id.first_link);
    secondLink = req(R.id.second_link);
  }
  public static AboutUsBinding inflate(LayoutInflater i) { return bind(i.inflate(R.layout.about_us, null, false)); }
  public static AboutUsBinding bind(View v) { return new AboutUsBinding(v); }
}
