/*
 * Binds the permission-denied dialog's settings and cancel buttons, resolved on construction so a
 * missing id fails at bind time. PermissionDeniedDialog names this parent-taking inflate as its
 * bindingInflater.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DialogPermissionDeniedBinding extends BindingBase {
  public final View settingsButton, cancelButton;
  private DialogPermissionDeniedBinding(View v) {
    super(v);
    settingsButton = req(R.id.settings_button);
    cancelButton = req(R.id.cancel_button);
  }
  public static DialogPermissionDeniedBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
    return bind(inflateInto(i, R.layout.dialog_permission_denied, p, attach));
  }
  public static DialogPermissionDeniedBinding bind(View v) { return new DialogPermissionDeniedBinding(v); }
}
