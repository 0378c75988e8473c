/*
 * Shows one web page inside the app. A URL passed in the launch intent under "web_url" is loaded
 * into a WebView set up for JavaScript, storage and geolocation, with a progress bar and a title
 * bar above it. The chrome client drives the progress bar and asks the user about location
 * requests. The view client keeps ordinary links in the same WebView, hands mail and phone links
 * to other apps and copies each finished page's title into the title bar. The title-bar back
 * button and the hardware back key share one rule: step back through history unless the page shown
 * is the one the screen was opened with, and then close.
 */
package com.prinetix.BiaoQingShuoShuo.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseActivity;
import com.prinetix.BiaoQingShuoShuo.widget.commonTitleBar.TitleBarLayout;
import com.flyco.systembar.SystemBarHelper;

public class WebBrowserActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarLayout mTitleBar;
    @Bind(R.id.pb_web)
    ProgressBar mPbWeb;
    @Bind(R.id.wv_content)
    WebView mWvContent;
    /**
     * The URL from the launch intent, or null when none was passed; the back logic treats reaching
     * this URL as the start of history and closes the screen there.
     */
    private String currentUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Binding must come first, because every later call uses the annotated view fields, which
        // stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        // Adjusts the title bar for the transparent status bar requested on the line above.
        SystemBarHelper.setHeightAndPadding(this, mTitleBar);
        setupTitleBar();
        initWindow();
    }

    private void setupTitleBar() {
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: opened at page A, the user follows a link to B; at B history exists and
                // the URL differs from A, so this steps back to A; at A the URL matches
                // currentUrl, so the screen closes even though the WebView may still report
                // history.
                if (mWvContent.canGoBack() && !mWvContent.getUrl().equals(currentUrl)) {
                    mWvContent.goBackOrForward(-1);
                } else {
                    finish();
                }
            }
        });
    }

    public void initWindow() {
        currentUrl = getIntent().getStringExtra("web_url");
        WebSettings webSettings = mWvContent.getSettings();
        // Both client objects are field initializers, so they already exist by the time initData
        // reaches this method.
        mWvContent.setWebChromeClient(chromeClient);
        mWvContent.setWebViewClient(webViewClient);

        webSettings.setJavaScriptEnabled(true);

        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // With no URL extra the WebView stays empty, since nothing else in this class loads a
        // page.
        if (currentUrl != null) {
            mWvContent.loadUrl(currentUrl);
        }
    }

    /**
     * Of its overrides, only the geolocation prompt and the progress callback add behaviour; the
     * icon and title overrides just defer to the base class.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onGeolocationPermissionsHidePrompt() {
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Each of the three outcomes answers the callback: Allow grants, while Deny and
            // cancelling the dialog refuse. The final false in every call means the choice is not
            // retained, so the site is asked again on a later request.
            new AlertDialog.Builder(WebBrowserActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // Progress runs from 0 to 100; at 100 the bar is hidden, and any lower value
                // updates it and shows it again, so a new navigation brings the bar back.
                if (newProgress == 100) {
                    mPbWeb.setVisibility(View.GONE);
                } else {
                    mPbWeb.setProgress(newProgress);
                    mPbWeb.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error, loading is halted and whatever the view has drawn is cleared.
            view.stopLoading();
            view.clearView();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Example: "tel:123" becomes an ACTION_VIEW intent handled by whichever app accepts
            // phone links, while an http address is loaded here; returning true in both cases
            // tells the WebView not to load the URL itself.
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Uses the title of the page as it finished loading; any exception from setting it is
            // swallowed.
            String title = view.getTitle();
            try {
                mTitleBar.setTitleTxt(title);
            } catch (Exception e) {
            }

        }
    };

    /**
     * Entry point for other screens; the URL stored under "web_url" is what initWindow reads back
     * into currentUrl.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled, using the same history rule as the title bar's
        // left button; returning true consumes it so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWvContent.canGoBack() && !mWvContent.getUrl().equals(currentUrl)) {
                mWvContent.goBackOrForward(-1);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before the base class finishes and before
        // ButterKnife clears the field that holds it.
        if (mWvContent != null) {
            mWvContent.stopLoading();
            mWvContent.destroy();
        }
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
