/*
 * Binds the privacy-policy dialog's agree and reject buttons on construction. inflate takes a
 * parent for layout params and adds the view only when attach is true. PrivacyPolicyDialog names
 * it as its bindingInflater.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DialogPrivacyPolicyBinding extends BindingBase {
  public final View agreeButton, rejectButton;
  private DialogPrivacyPolicyBinding(View v) {
    super(v);
    agreeButton = req(R.id.agree_button);
    rejectButton = req(R.id.reject_button);
  }
  public static DialogPrivacyPolicyBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
    return bind(inflateInto(i, R.layout.dialog_privacy_policy, p, attach));
  }
  public static DialogPrivacyPolicyBinding bind(View v) { return new DialogPrivacyPolicyBinding(v); }
}
