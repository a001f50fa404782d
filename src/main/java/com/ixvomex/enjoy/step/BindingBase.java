/*
 * Base for the view bindings: it keeps the root view and resolves required children by id.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;

public abstract class BindingBase implements ViewBinding {
  private final View root;
  BindingBase(View root) { this.root = root; }
  @Override public View getRoot() { return root; }
  <T extends View> T req(int id) {
    T v = root.findViewById(id);
    // The exception message ends with the missing id's resource name, so the failing layout child
    // is named.
    if (v == null) throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{})
        .concat(root.getResources().getResourceName(id)));
    return v;
  }
  static View inflateInto(LayoutInflater i, int layout, ViewGroup p, boolean attach) {
    // The parent supplies layout params. The view is added only when attach is true, and in that
    // case the parent must be non-null.
    View v = i.inflate(layout, p, false);
    if (attach) p.addView(v);
    return v;
  }
}
