/*
 * Binds the privacy-retain dialog's agree and exit buttons on construction, failing at bind time
 * if either id is missing. PrivacyRetainDialog names this inflate as its bindingInflater.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DialogPrivacyRetainBinding extends BindingBase {
  public final View agreeButton, exitButton;
  private DialogPrivacyRetainBinding(View v) {
    super(v);
    agreeButton = req(R.id.agree_button);
    exitButton = req(R.id.exit_button);
  }
  public static DialogPrivacyRetainBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
    return bind(inflateInto(i, R.layout.dialog_privacy_retain, p, attach));
  }
  public static DialogPrivacyRetainBinding bind(View v) { return new DialogPrivacyRetainBinding(v); }
}
