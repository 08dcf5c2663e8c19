/*
 * Static helpers that forward to an interstitial ad load-config builder. One calls build_2 to
 * produce the load config, and the other passes a bid string to withBid_2 and returns the
 * resulting LoadConfigBuilder.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.internal.bench.Benchmark;

public final class InterstitialAdLoader {
    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadAdConfig buildLoadConfig(InterstitialAd.InterstitialAdLoadConfigBuilder interstitialAdLoadConfigBuilder) {
        return interstitialAdLoadConfigBuilder.build_2();
    }

    public static Ad.LoadConfigBuilder withBid(InterstitialAd.InterstitialAdLoadConfigBuilder interstitialAdLoadConfigBuilder, String bid) {
        return interstitialAdLoadConfigBuilder.withBid_2(bid);
    }
}
