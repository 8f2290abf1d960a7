package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner sizes (play-services-ads).
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
