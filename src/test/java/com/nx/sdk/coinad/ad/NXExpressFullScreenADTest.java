package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.nx.sdk.coinad.listener.NXADDownloadListener;
import com.nx.sdk.coinad.listener.NXADListener;
import com.zendeto.best.player.game.manager.Sid;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NXExpressFullScreenADTest {

    @Test
    public void fillsIntoTheContainerAndShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        Calls calls = new Calls();
        NXExpressFullScreenAD ad = new NXExpressFullScreenAD(activity, Sid.SID_EXPRESS, 360, "game");
        ad.setAdListener(calls.listener(NXADListener.class));
        ad.fill(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoadSuccess"), calls.names);

        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
    }

    @Test
    public void aFirstItemOnAnUnknownChannelLeavesNoController() throws Exception {
        Calls.config("mSites").put("19016", new JSONObject("{place: '1', enabled: true, items: [{id: 1, channel: 7}]}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXExpressFullScreenAD ad = new NXExpressFullScreenAD(activity, "19016", 360, "game");
        ad.setDownloadListener(new Calls().listener(NXADDownloadListener.class));
        ad.fill(new FrameLayout(activity));
        assertEquals(-1, ad.getType());
    }
}
