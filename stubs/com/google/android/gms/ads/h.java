package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point (the SDK is not served): initialising ads does nothing.
 */
public class h {

    public static void a(Context context, String appId) {
    }
}
