/*
 * Keeps no timer: platform and limitTime are only stored and logged, and banner calls only count
 * and log, so tests read bannerShows to see how often AdManager showed a banner.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Unity Ads SDK boundary, which is not rebuilt: it shows no real ad and reaches no
 * network. It logs each call and counts loads and shows so that what AdManager asks for can be seen.
 * A load makes one interstitial ready; a show uses it up, or, when none is ready, loads one instead.
 */
public class UnityAdLoader {
    private static final String TAG = "WALL_kimetsulive#UnityAdLoader";
    public final String appId;
    public final String interstitialId;
    public final String bannerId;
    public String platform;
    public long limitTime;
    public boolean interstitialReady;
    public int interstitialLoads;
    public int interstitialShows;
    public int bannerLoads;
    public int bannerShows;

    public UnityAdLoader(String appId, String interstitialId, String bannerId) {
        this.appId = appId;
        this.interstitialId = interstitialId;
        this.bannerId = bannerId;
    }

    public void init(Context context, String platform, long limitTime) {
        this.platform = platform;
        this.limitTime = limitTime;
        Log.d(TAG, "init - appId: " + appId + " - platform: " + platform + " - limitTime: " + limitTime);
        loadInterstitial();
    }

    public void loadInterstitial() {
        interstitialLoads++;
        interstitialReady = true;
        Log.d(TAG, "loadInterstitial - " + interstitialId);
    }

    /** Returns whether an interstitial was shown. */
    public boolean showInterstitial(Activity activity) {
        if (!interstitialReady) {
            loadInterstitial();
            return false;
        }
        interstitialReady = false;
        interstitialShows++;
        Log.d(TAG, "showInterstitial - " + interstitialId + " - " + activity.getClass().getSimpleName());
        return true;
    }

    public void loadBanner() {
        bannerLoads++;
        Log.d(TAG, "loadBanner - " + bannerId);
    }

    public void showBanner(Activity activity) {
        bannerShows++;
        Log.d(TAG, "showBanner - " + bannerId + " - " + activity.getClass().getSimpleName());
    }
}
