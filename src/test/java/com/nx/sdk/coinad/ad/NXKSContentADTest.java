/*
 * Checks that NXKSContentAD takes its app id 90010001 from the kscontent config and logs it under
 * the CoinADSDK tag when it is built. It also checks that its fragment, once attached to an
 * activity, shows that id in a TextView.
 */
package com.nx.sdk.coinad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AdLog;

@RunWith(RobolectricTestRunner.class)
public class NXKSContentADTest {

    @Test
    public void takesItsAppIdFromKscontentAndShowsItsContentPage() {
        // AdLog only writes when enabled, and the constructor's log line is what the first
        // assertion looks for.
        AdLog.enabled = true;
        NXKSContentAD contentAD = new NXKSContentAD(RuntimeEnvironment.getApplication());
        assertTrue(Calls.logged("CoinADSDK", "KSCONTENT Channel APPID: 90010001"));

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment page = contentAD.getFragment();
        // commitNow attaches the fragment at once, so page.getView() is already created for the
        // assertion.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("90010001", ((TextView) page.getView()).getText().toString());
    }
}
