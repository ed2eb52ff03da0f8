/*
 * Shows the bundled page cpu.html in a WebView with JavaScript and DOM storage on, over a loading
 * image and text. The WebViewClient keeps every navigation inside the WebView and shows or hides
 * the loading overlay as pages start and finish. A main-frame failure swaps in a network-error
 * image, and each requested URL is passed to the page's onUrlChange script. The page loads in
 * onCreateView when connected, and onResume loads it again or shows the error when offline.
 * onBackPressed steps back through the WebView's history first.
 */
package com.nx.sdk.coinad.ad;

import app.text.TextBuilder;
import app.async.task.TaskScheduler;
import app.util.ScreenUtil;
import app.util.SystemUtil;
import app.res.drawable.DrawableIds;
import app.res.drawable.ViewIds;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeto.best.player.game.R;

public class NXCpuWebAD extends Fragment {

    /**
     * Set in onCreateView. loading, error and onResume all need them, so they must not run before
     * it.
     */
    public WebView mWebView;
    public TextView mLoadingText;
    public ImageView mLoadingImage;

    public static final String TAG = NXCpuWebAD.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.nx_cpu_webad, container, false);
        mLoadingImage = root.findViewById(ViewIds.cpu_ad_loading_image);
        mLoadingText = root.findViewById(ViewIds.cpu_ad_loading_text);
        mWebView = root.findViewById(ViewIds.cpu_webview);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the URL in this same WebView and returning true keeps every link inside
                // the fragment rather than handing it to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                loading(false);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Each resource load also hides the overlay, so it can disappear before the whole
                // page has finished.
                loading(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loading(true);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // WebView calls this hook off the UI thread, so the script call is posted to
                // TaskScheduler.handler instead of running here. For example, x'y becomes x\'y and
                // 100% becomes 100%25.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // escape the url so it stays inside the JS string literal after the javascript: url is decoded
                        String escapedUrl = String.valueOf(url).replace("%", "%25").replace("\\", "\\\\").replace("'", "\\'");
                        mWebView.loadUrl(TextBuilder.create("javascript:onUrlChange('").append(escapedUrl).append("')").toString());
                    }
                };
                TaskScheduler.handler.post(runnable);
                // Returns the default response, so the request goes ahead unchanged and this hook
                // only observes it.
                return super.shouldInterceptRequest(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing shows the error; a failed image or script does not.
                if (request.isForMainFrame()) {
                    error();
                }
            }
        };
        mWebView.setWebViewClient(webViewClient);
        // Offline at creation, nothing loads and no error shows yet; the following onResume shows
        // it.
        if (SystemUtil.isNetworkConnected(getContext()))
            mWebView.loadUrl("file:////android_asset/cpu.html");
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the page starts over each time the fragment returns.
        if (SystemUtil.isNetworkConnected(getContext()))
            mWebView.loadUrl("file:////android_asset/cpu.html");
        else
            error();
    }

    private void loading(boolean isLoading) {
        // After error() hid the WebView, only the next load's start takes its overlay away; the
        // failed load's own finish leaves it.
        if (!isLoading && mWebView.getVisibility() == View.GONE) return;
        // The spinner is 34 by 51 dp and centered, while error uses a larger 154 by 58 dp box for
        // its image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(getContext(), 34), ScreenUtil.dp2px(getContext(), 51));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingImage.setLayoutParams(params);
        if (isLoading) {
            // Making the WebView visible again here undoes error hiding it, once a new load
            // starts.
            mWebView.setVisibility(View.VISIBLE);
            mLoadingImage.setImageResource(DrawableIds.cpu_loading);
            mLoadingText.setText("加载中...");
        }
        mLoadingImage.setVisibility((isLoading) ? View.VISIBLE : View.GONE);
        mLoadingText.setVisibility((isLoading) ? View.VISIBLE : View.GONE);
    }

    private void error() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(getContext(), 154), ScreenUtil.dp2px(getContext(), 58));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingImage.setLayoutParams(params);
        mWebView.setVisibility(View.GONE);
        mLoadingImage.setImageResource(DrawableIds.disconnect);
        mLoadingText.setText("网络信号差，请重试");
        mLoadingImage.setVisibility(View.VISIBLE);
        mLoadingText.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the back press moved the WebView back a page. False leaves it to the host.
     */
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
