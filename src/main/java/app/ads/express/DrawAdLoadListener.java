/*
 * Receives draw-ad load results for one DrawAdCache: a non-empty result is rendered into the
 * cache, and an empty result or an error counts as a failure. Both paths clear the cache's loading
 * flag and report the outcome.
 */
package app.ads.express;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.nx.sdk.coinad.ad.draw.DrawADData;
import com.nx.sdk.coinad.report.AdReporter;

import java.util.List;

import app.text.TextBuilder;
import app.util.AdLog;

public class DrawAdLoadListener implements TTAdNative.NativeExpressAdListener {

    public final DrawAdCache owner;

    public DrawAdLoadListener(DrawAdCache owner) {
        this.owner = owner;
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            AdLog.error(DrawAdCache.getTag(), "ERROR: AD LIST IS EMPTY");
            // An empty answer is a failed request: it clears loading and counts toward the limit.
            onError(1001, "AD LIST IS EMPTY");
            return;
        }

        AdLog.debug(DrawAdCache.getTag(), TextBuilder.create("CACHE AD SIZE: ").append(ads.size()).toString());

        for (int i = 0; i < ads.size(); i++) {
            // Each ad is rendered and stored with the current time, and takeAd measures its
            // twenty-minute freshness from that time.
            ads.get(i).render();
            DrawADData item = new DrawADData(null, ads.get(i),
                    System.currentTimeMillis());
            owner.cache.add(item);
        }

        // A success resets the count, so the limit only stops requests after ten failures in a
        // row.
        owner.failCount = 0;
        DrawAdCache.setLoading(owner, false);
        AdReporter.reportAdRequestSuccess(owner.context, 0,
                9);
    }

    @Override
    public void onError(int code, String message) {
        AdLog.error(DrawAdCache.getTag(), "ERROR CODE: " + code + "       MSG: " + message);
        // This is where lastLoadTime is written, so the three-minute wait in DrawAdCache counts
        // from the latest failure.
        owner.lastLoadTime = System.currentTimeMillis();
        owner.failCount++;
        DrawAdCache.setLoading(owner, false);
        AdReporter.reportAdRequestFailed(owner.context, 0,
                9);
    }
}
