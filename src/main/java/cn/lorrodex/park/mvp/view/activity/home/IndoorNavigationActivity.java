/*
 * Shows an indoor navigation page in a WebView and links it to a JsBridge. start() puts the page
 * address in the "URL" extra. onCreate sets up the view, wires the back control, and hands the
 * permission request to IndoorPermissionHelper. loadPage reads that extra and then builds the
 * bridge over the same view. The helper also receives permission results, and showRationale offers
 * it a confirm or cancel dialog. onDestroy stops the bridge only if loadPage ran and created it.
 */
package cn.lorrodex.park.mvp.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.lorrodex.park.R;

import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.widget.dialog.DialogUtil;
import cn.midaza.h5calllibpalmap.JsBridge;

import permissions.dispatcher.PermissionRequest;

public class IndoorNavigationActivity extends WhiteStatusBarActivity {

    private WebView webView;
    private JsBridge bridge;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, IndoorNavigationActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    /**
     * The chrome client set here is later replaced by setupProgressBar, which onCreate calls after
     * this method; the IndoorWebViewClient stays in place.
     */
    private void configureWebView(WebView view) {
        view.setWebChromeClient(new WebChromeClient());
        view.setWebViewClient(new IndoorWebViewClient(this));
        WebSettings settings = view.getSettings();
        // The indoor map page and its bridge run on JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setAllowContentAccess(true);
    }

    /**
     * The bridge is created after loading starts and is bound to the same WebView, so webView must
     * already be set by onCreate.
     */
    void loadPage() {
        webView.loadUrl(getIntent().getStringExtra("URL"));
        bridge = new JsBridge(this, webView, 1);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427368);
        webView = (WebView) findViewById(2131231373);
        configureWebView(webView);
        // The back control simply finishes the activity; it does not step back through the WebView
        // history.
        findViewById(2131230810).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.title)).setText(2131558735);
        // Requested before setupProgressBar runs; results come back through
        // onRequestPermissionsResult below.
        IndoorPermissionHelper.requestPermissions(this);
        setupProgressBar(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bridge is null when loadPage never ran, for example when the activity closes before
        // the helper calls it.
        if (bridge != null) {
            bridge.stopAll();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant results are forwarded unchanged; the helper decides what
        // follows, such as calling loadPage.
        IndoorPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Installs IndoorWebChromeClient with the layout's progress bar, replacing the plain
     * WebChromeClient set in configureWebView.
     */
    private void setupProgressBar(WebView view) {
        ProgressBar progressBar = (ProgressBar) findViewById(2131231132);
        view.setWebChromeClient(new IndoorWebChromeClient(this, progressBar));
    }

    /**
     * The dialog's confirm action calls request.proceed and its cancel action calls
     * request.cancel, so either choice settles the pending permission request.
     */
    void showRationale(PermissionRequest request) {
        DialogUtil.showMessageWithCancel(this, getString(2131558577), request::proceed, request::cancel);
    }
}
