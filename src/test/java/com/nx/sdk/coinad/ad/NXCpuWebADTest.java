/*
 * Checks NXCpuWebAD, the fragment that shows a page from the app's assets in a WebView. It loads
 * cpu.html; back goes back in the WebView's history before letting the activity handle it; and its
 * WebViewClient shows the error text only when the main page fails, not when a sub-resource does.
 * webAD() hosts the fragment in a themed activity and idles, so the first load has been issued.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zendeto.best.player.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NXCpuWebADTest {
    /**
     * The URL of the shipped asset, as the fragment loads it; both tests compare against it.
     */
    private final String page = "file:////android_asset/cpu.html";

    /** The web page fragment, shown in an activity. */
    private static NXCpuWebAD webAD() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        FrameLayout root = new FrameLayout(activity);
        root.setId(android.R.id.content + 1);
        activity.setContentView(root);
        NXCpuWebAD webAD = new NXCpuWebAD();
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), webAD).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return webAD;
    }

    @Test
    public void loadsTheShippedPageAndBackGoesBackInIt() throws Exception {
        NXCpuWebAD webAD = webAD();
        assertEquals(page, shadowOf(webAD.mWebView).getLastLoadedUrl());
        // The asset must exist and hold the function onUrlChange(url); a Scanner with the \A
        // delimiter reads the whole stream as one token.
        try (InputStream in = webAD.getActivity().getAssets().open("cpu.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("function onUrlChange(url)"));
        }

        // the page opens an item: the WebView's history gets it (the shadow keeps history by hand)
        shadowOf(webAD.mWebView).pushEntryToHistory(page);
        webAD.mWebView.loadUrl("https://cpu.example.com/news/1.html");
        shadowOf(webAD.mWebView).pushEntryToHistory("https://cpu.example.com/news/1.html");
        // With an item open, back is taken and calls goBack once, returning to the start page; a
        // second back finds no history and returns false.
        assertTrue(webAD.onBackPressed());
        assertEquals(1, shadowOf(webAD.mWebView).getGoBackInvocations());
        assertEquals(page, webAD.mWebView.getUrl());
        assertFalse(webAD.onBackPressed());
    }

    /**
     * A GET request for url with no headers; page says whether it is for the main frame, which is
     * what separates a page failure from a resource failure below.
     */
    private static WebResourceRequest request(final String url, final boolean page) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return page; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void onlyAFailedPageShowsTheErrorAndItsFinishLeavesIt() {
        NXCpuWebAD webAD = webAD();
        WebView web = webAD.mWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };

        // an image of the page fails
        client.onPageStarted(web, page, null);
        // An image fails (not the main frame): after finish the WebView stays visible and the
        // loading text is hidden.
        client.onReceivedError(web, request("https://cpu.example.com/1/large.jpg", false), error);
        client.onPageFinished(web, page);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, webAD.mLoadingText.getVisibility());

        // the page fails
        client.onPageStarted(web, page, null);
        // The main-frame request fails: after finish the WebView is gone and the loading text
        // shows the network error message.
        client.onReceivedError(web, request(page, true), error);
        client.onPageFinished(web, page);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("网络信号差，请重试", webAD.mLoadingText.getText().toString());
        assertEquals(View.VISIBLE, webAD.mLoadingText.getVisibility());
    }
}
