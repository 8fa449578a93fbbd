package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener (the SDK is not served).
 */
public abstract class a_2 {
}
