// Stand-in for com.aries.ui.view.radius.RadiusFrameLayout (not served here): a plain FrameLayout.
package com.aries.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadiusFrameLayout extends FrameLayout {
  public RadiusFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
