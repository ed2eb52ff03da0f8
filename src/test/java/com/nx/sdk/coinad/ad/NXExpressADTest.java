package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Arrays;

import com.nx.sdk.coinad.listener.NXADListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NXExpressAD on slot 10000013 (serial) as DialogUtils uses it: fill, show, destory when the dialog goes. */
@RunWith(RobolectricTestRunner.class)
public class NXExpressADTest {

    @Test
    public void fillShowAndDestory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Calls calls = new Calls();
        NXExpressAD express = new NXExpressAD(activity, "10000013", 326, "showDialog");
        express.setAdListener(calls.listener(NXADListener.class));

        express.fill(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoadSuccess"), calls.names);
        assertTrue(express.cached());

        express.show();
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
        assertEquals(1, container.getChildCount());

        express.destory();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void anAdBuiltOnTheApplicationContextShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        Calls calls = new Calls();
        NXExpressAD express = new NXExpressAD(RuntimeEnvironment.getApplication(), "10000013", 326, "scenes");
        express.setAdListener(calls.listener(NXADListener.class));
        express.fill(container);
        shadowOf(Looper.getMainLooper()).idle();
        express.show();
        assertEquals(Arrays.asList("onLoadSuccess", "onAdShow"), calls.names);
        assertEquals(1, container.getChildCount());
    }
}
