/*
 * Binds the web view screen: a WebView and an included title bar, whose own binding is built from
 * the title bar's root view. Both bindings resolve their ids on construction, so the layout must
 * contain every id.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public final class ActivityWebViewBinding extends BindingBase {
  public final WebView webView;
  public final TitleBarBinding titleBar;
  private ActivityWebViewBinding(View v) {
    super(v);
    webView = req(R.id.web_view);
    // The title bar's ids are searched only inside this sub-view, not across the whole screen.
    titleBar = TitleBarBinding.bind(req(R.id.title_bar));
  }
  public static ActivityWebViewBinding inflate(LayoutInflater i) { return bind(i.inflate(R.layout.activity_web_view, null, false)); }
  public static ActivityWebViewBinding bind(View v) { return new ActivityWebViewBinding(v); }

  public static final class TitleBarBinding extends BindingBase {
    public final TextView titleText;
    public final View backButton;
    private TitleBarBinding(View v) {
      super(v);
      titleText = req(R.id.title_text);
      backButton = req(R.id.back_button);
    }
    public static TitleBarBinding bind(View v) { return new TitleBarBinding(v); }
  }
}
