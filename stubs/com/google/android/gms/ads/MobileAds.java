// Stand-in for Google Mobile Ads (no ad server is reached). Initialization completes at once
// with one built-in adapter that is READY; loads then serve plain test ads (see AdLoader and
// RewardedAd).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MobileAds {
    /** Adapter name the stand-in reports for the ads it serves. */
    static final String ADAPTER = "com.google.android.gms.ads.StandInAdapter";

    private static volatile boolean initialized;

    private MobileAds() { }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) listener.onInitializationComplete(getInitializationStatus());
    }

    public static InitializationStatus getInitializationStatus() {
        final boolean ready = initialized;
        return () -> {
            Map<String, AdapterStatus> map = new HashMap<>();
            map.put(ADAPTER, new AdapterStatus() {
                @Override public State getInitializationState() { return ready ? State.READY : State.NOT_READY; }
            });
            return Collections.unmodifiableMap(map);
        };
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) { }

}
