/*
 * Shows a web page from the "URL" extra in a WebView. Payment scheme links are handed to
 * PayUrlWebViewClient, and load progress goes to ProgressWebChromeClient. start() and
 * startWithType() differ only in the optional "type" extra. That extra changes how the back
 * control behaves. The title is changed only when the URL equals one particular string resource.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;

public class WebViewActivity extends WhiteStatusBarActivity {

    /**
     * Never null after onCreate: a missing or empty extra becomes "", so the equalsIgnoreCase call
     * in the back handler is always safe to make.
     */
    private String type = "";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    private void configureWebView(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Unlike IndoorNavigationActivity, this view never allows mixed content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setAllowContentAccess(true);
        settings.setDisplayZoomControls(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427407);
        WebView webView = (WebView) findViewById(2131231373);
        configureWebView(webView);
        // Replaced by setupProgressBar at the end of onCreate, so ProgressWebChromeClient is the
        // chrome client that stays active.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PayUrlWebViewClient(this));
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        webView.loadUrl(getIntent().getStringExtra("URL"));
        findViewById(2131230810).setOnClickListener(view -> {
            // Without WebView history the back control always finishes; with history, it steps
            // back unless the type says otherwise.
            if (webView.canGoBack()) {
                // WeChat pay pages close instead of navigating back
                if (type.equalsIgnoreCase("WEB_TYPE_WE_CHAT_PAY")) {
                    finish();
                } else {
                    webView.goBack();
                }
            } else {
                finish();
            }
        });
        // Compares the URL extra with a string resource and changes the title only on an exact
        // match.
        if (getString(2131558764).equals(getIntent().getStringExtra("URL"))) {
            ((TextView) findViewById(R.id.title)).setText(2131558766);
        }
        setupProgressBar(webView);
    }

    /**
     * Sets the same URL extra as start() plus the "type" extra that onCreate reads into the type
     * field.
     */
    public static void startWithType(Context context, String url, String type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void setupProgressBar(WebView view) {
        ProgressBar progressBar = (ProgressBar) findViewById(2131231132);
        view.setWebChromeClient(new ProgressWebChromeClient(this, progressBar));
    }
}
