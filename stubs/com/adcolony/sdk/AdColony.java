/*
 * Stand-in for the AdColony SDK: no ad network here. configure() keeps the activity, and a banner
 * request fills on the main thread's next turn with a plain AdColonyAdView.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    private static Activity activity;

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        AdColony.activity = activity;
        return true;
    }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return configure(activity, appId, zoneIds);
    }

    /**
     * The zone, size and options are ignored here, unlike AdColony, which requests an ad for them.
     */
    public static boolean requestAdView(String zoneId, final AdColonyAdViewListener listener, AdColonyAdSize size, AdColonyAdOptions options) {
        final Activity host = activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (host == null) {
                    listener.onRequestNotFilled(new AdColonyZone());
                } else {
                    listener.onRequestFilled(new AdColonyAdView(host));
                }
            }
        });
        return true;
    }
}
