package com.google.android.gms.ads;

/**
 * Stand-in for a Google Mobile Ads request (play-services-ads).
 */
public final class AdRequest {
    /** The ad network had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
