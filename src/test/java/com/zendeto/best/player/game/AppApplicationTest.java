/*
 * Checks what the Application's onCreate leaves behind under Robolectric: the app in sApp,
 * preferences whose first start time is 0, a CoinAD instance, logging enabled, and the AppLog and
 * XH initialization entries.
 */
package com.zendeto.best.player.game;

import static com.nx.sdk.coinad.ad.Calls.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nx.sdk.coinad.CoinAD;
import com.zendeto.best.player.game.manager.PreferencesManager;

import app.util.AdLog;
import app.util.UidUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void onCreateStartsAppLogCoinAdAndXh() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertEquals(RuntimeEnvironment.getApplication(), AppApplication.sApp);
        assertNotNull(PreferencesManager.getInstance());
        assertEquals(0, PreferencesManager.getInstance().getFirstStartTime());
        assertNotNull(CoinAD.getInstance());
        assertTrue("debug follows Config.DEBUG", AdLog.enabled);
        assertTrue(logged("AppLog", "init appId=YOUR_DATARANGERS_APP_ID channel=datarangers"));
        assertTrue(logged("AppLog", "header {braingame=braingame}"));
        // The uid computed now must equal the one XH logged during onCreate, so getUid gives the
        // same 50-character value on each call.
        String uid = UidUtil.getUid(AppApplication.sApp);
        assertEquals(50, uid.length());
        assertTrue(logged("XH", "init user=" + uid));
    }
}
