package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.zendeto.best.player.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NXCpuWebADTest {

    @Test
    public void loadsTheShippedPageAndBackGoesBackInIt() throws Exception {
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

        String page = "file:////android_asset/cpu.html";
        assertEquals(page, shadowOf(webAD.mWebView).getLastLoadedUrl());
        try (InputStream in = activity.getAssets().open("cpu.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("function onUrlChange(url)"));
        }

        // the page opens an item: the WebView's history gets it (the shadow keeps history by hand)
        shadowOf(webAD.mWebView).pushEntryToHistory(page);
        webAD.mWebView.loadUrl("https://cpu.example.com/news/1.html");
        shadowOf(webAD.mWebView).pushEntryToHistory("https://cpu.example.com/news/1.html");
        assertTrue(webAD.onBackPressed());
        assertEquals(1, shadowOf(webAD.mWebView).getGoBackInvocations());
        assertEquals(page, webAD.mWebView.getUrl());
        assertFalse(webAD.onBackPressed());
    }
}
