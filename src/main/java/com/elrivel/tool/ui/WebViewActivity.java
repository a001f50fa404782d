/*
 * Shows a web page full-screen under a title bar. The static start method packs a URL, title and
 * data string into the intent. onCreate reads the URL and title, sets the title text and loads the
 * URL. The back key steps back through the WebView's history before falling through to the normal
 * back handling.
 */
package com.elrivel.tool.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixvomex.enjoy.step.ActivityWebViewBinding;
import com.ixvomex.enjoy.step.BytesDecoder;
import com.ixvomex.enjoy.step.StatusBarUtils;
import com.ixvomex.enjoy.step.BaseActivity;

public class WebViewActivity extends BaseActivity {

    /**
     * Intent keys shared by start, which writes them, and onCreate, which reads them.
     */
    public static final String EXTRA_URL = BytesDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_TITLE = BytesDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_DATA = BytesDecoder.decode(new byte[]{}, new byte[]{});
    public ActivityWebViewBinding binding;
    public String url;

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Builds the intent with all three extras and starts it from the given context.
     */
    public static void start(Context context, String url, String title, String data) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DATA, data);
        context.startActivity(intent);
    }

    /**
     * Expects binding and url to be set already, so it runs last in onCreate. JavaScript is on,
     * form and password saving and zoom are off, and LOAD_NO_CACHE makes each load go to the
     * network.
     */
    public final void setupWebView() {
        binding.webView.setVerticalScrollbarOverlay(true);
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        binding.webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate( getLayoutInflater());
        setContentView(binding.getRoot());

        StatusBarUtils.setStatusBar( this, true, false);

        // Null when the extra is absent. It is passed to loadUrl unchanged.
        url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        binding.titleBar.titleText.setText(title);

        binding.titleBar.backButton.setOnClickListener(this::onBackClicked);
        setupWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history to go back to. Otherwise the default
        // key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebView webView = binding.webView;
            if (webView != null && webView.canGoBack()) {
                binding.webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
