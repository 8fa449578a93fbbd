package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request (the SDK is not served): it carries nothing.
 */
public final class c_2 {

    public static final class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
