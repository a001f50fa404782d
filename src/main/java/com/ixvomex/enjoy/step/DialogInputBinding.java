/*
 * Binds the dialog_input layout's text field and its cancel and confirm buttons, resolved on
 * construction. inflate uses no parent, so the root's layout attributes are not applied.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public final class DialogInputBinding extends BindingBase {
  public final EditText input;
  public final View cancelButton, confirmButton;
  private DialogInputBinding(View v) {
    super(v);
    input = req(R.id.input);
    cancelButton = req(R.id.cancel_button);
    confirmButton = req(R.id.confirm_button);
  }
  public static DialogInputBinding inflate(LayoutInflater i) { return bind(i.inflate(R.layout.dialog_input, null, false)); }
  public static DialogInputBinding bind(View v) { return new DialogInputBinding(v); }
}
