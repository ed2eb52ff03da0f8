package app.ads.express;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.nx.sdk.coinad.listener.NXADListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpressBannerAdTest {

    @Test
    public void destroyStopsTheRotation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        ExpressBannerAd banner = new ExpressBannerAd(activity, 30000, "");
        banner.setListener(new NXADListener() {
            public void onADReady() { events.add("ready"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdShow() { events.add("show"); }
            public void onError(int code, String message) { events.add("error " + code); }
            public void onLoadFail() { events.add("loadFail"); }
            public void onLoadSuccess() { events.add("loaded"); }
        });
        banner.show(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, show]", events.toString());

        banner.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("[loaded, show]", events.toString());
    }
}
