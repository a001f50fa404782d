/*
 * Binds the activity_splash layout's progress bar and its label, resolving both on construction so
 * a missing id fails at once. inflate attaches to no parent, so the root's layout attributes are
 * not applied.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ActivitySplashBinding extends BindingBase {
  public final ProgressBar progressBar;
  public final TextView progressLabel;
  private ActivitySplashBinding(View v) {
    super(v);
    progressBar = req(R.id.progress_bar);
    progressLabel = req(R.id.progress_label);
  }
  public static ActivitySplashBinding inflate(LayoutInflater i) { return bind(i.inflate(R.layout.activity_splash, null, false)); }
  public static ActivitySplashBinding bind(View v) { return new ActivitySplashBinding(v); }
}
