package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner listener (play-services-ads): what a banner tells of
 * its ads.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
