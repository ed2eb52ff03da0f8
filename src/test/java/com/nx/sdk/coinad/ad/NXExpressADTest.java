package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NXExpressAD on slot 10000013 (serial) as DialogUtils uses it: fill, show, destory when the dialog goes. */
@RunWith(RobolectricTestRunner.class)
public class NXExpressADTest {

    @Test
    public void fillShowAndDestory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Events events = new Events();
        NXExpressAD express = new NXExpressAD(activity, "10000013", 326, "showDialog");
        express.setAdListener(events);

        express.fill(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loadSuccess"), events.heard);
        assertTrue(express.cached());

        express.show();
        assertEquals(Arrays.asList("loadSuccess", "show"), events.heard);
        assertEquals(1, container.getChildCount());

        express.destory();
        assertEquals(0, container.getChildCount());
    }
}
