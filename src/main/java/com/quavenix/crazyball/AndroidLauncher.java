/*
 * Starts the game on Android inside a layout with two frames: one holds the libGDX game view and
 * the other holds a banner ad. The game receives an AdHandler that switches the ad frame's
 * visibility, which lets it hide the banner during play. The banner's listener only logs its
 * events, and the ad is requested once, at the end of startup.
 */
package com.quavenix.crazyball;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.quavenix.funkyball.R;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_layout);

		final FrameLayout gameFrame = findViewById(R.id.game_view);
		final FrameLayout adFrame = findViewById(R.id.ad_view);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		AdHandler adHandler = new AdHandler() {
			@Override
			public void showAd(final boolean isShow) {
				// The game calls showAd from its own rendering thread, but Android views may only
				// be changed on the UI thread, so the visibility change is posted there.
				runOnUiThread(new Runnable() {
					public void run() {
						adFrame.setVisibility(isShow ? View.VISIBLE : View.GONE);
					}
				});
			}
		};
		// The handler must exist before this call because the game receives it through its
		// constructor.
		View game = initializeForView(new CrazyBall(adHandler), config);

		final AdView ad = new AdView(this);
		// A smart banner adapts its size to the screen width.
		ad.setAdSize(AdSize.SMART_BANNER);
		ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		ad.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		gameFrame.addView(game);
		adFrame.addView(ad);

		ad.setAdListener(new AdListener(){

			@Override
			public void onAdClosed() {
				Log.d("crazyball", "onAdClosed");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("crazyball", "onAdFailedToLoad " + errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				Log.d("crazyball", "onAdLeftApplication");
			}

			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdOpened() {
				Log.d("crazyball", "onAdOpened");
			}
		});

		// Loading starts only after the ad view is in the layout and its listener is set, so load
		// events reach the listener.
		ad.loadAd(new AdRequest.Builder().build());
	}
}
