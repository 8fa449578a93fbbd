package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (the SDK is not served): it writes to the Android log.
 */
public final class jn {

    public static void b(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
