package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.util.AdLog;

@RunWith(RobolectricTestRunner.class)
public class NXKSContentADTest {

    @Test
    public void takesItsAppIdFromKscontent() {
        AdLog.enabled = true;
        new NXKSContentAD(RuntimeEnvironment.getApplication());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CoinADSDK")) {
            logged |= item.msg.contains("KSCONTENT Channel APPID: 90010001");
        }
        assertTrue(logged);
    }
}
