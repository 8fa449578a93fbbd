package com.google.android.gms.internal;

/**
 * Stand-in for the ad SDK's marker annotation (the SDK is not served).
 */
public @interface ayw {
}
