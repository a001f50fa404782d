/*
 * Binds the check-in layout: a progress bar with its text, step count, status and other texts, a
 * timer button, a rotate button and a pulse view. All ten views are resolved on construction, so
 * any missing id fails at bind time.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class CheckInBinding extends BindingBase {
  public final View container, rotateButton, pulseView;
  public final ProgressBar progressBar;
  public final TextView progressText, dialogValueText, stepCountText, statusText, randomText;
  public final Button startTimerButton;
  private CheckInBinding(View v) {
    super(v);
    container = req(R.id.container);
    progressBar = req(R.id.progress_bar);
    progressText = req(R.id.progress_text);
    dialogValueText = req(R.id.dialog_value_text);
    stepCountText = req(R.id.step_count_text);
    startTimerButton = req(R.id.start_timer_button);
    rotateButton = req(R.id.rotate_button);
    statusText = req(R.id.status_text);
    randomText = req(R.id.random_text);
    pulseView = req(R.id.pulse_view);
  }
  /**
   * Unlike the parentless inflate methods of the other bindings, this one takes a parent, so the
   * root's layout params come from it.
   */
  public static CheckInBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
    return bind(inflateInto(i, R.layout.check_in, p, attach));
  }
  public static CheckInBinding bind(View v) { return new CheckInBinding(v); }
}
