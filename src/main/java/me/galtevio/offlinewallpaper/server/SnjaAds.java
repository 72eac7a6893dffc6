/*
 * Shows AdMob banner and interstitial ads, with a StartApp interstitial as the fallback, and
 * spaces interstitials out by a minimum interval. The constructor initializes both SDKs and
 * preloads an interstitial. show() measures the time since the last showing, which is also stored
 * in SharedPreferences, and banner() fills a container with an ad.
 */
package me.galtevio.offlinewallpaper.server;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Date;

import me.galtevio.offlinewallpaper.ConfigApp;

public class SnjaAds {

	Context context;
	SharedPreferences prefs;
	// minimum number of seconds between two interstitials
	private int interval;
	private long lastShowing;
	InterstitialAd interstitialAd;

	public SnjaAds(Context context){
		this.context = context;

		prefs = context.getSharedPreferences("adstimer", Context.MODE_PRIVATE);
		restart();
	}
	private void restart() {
		lastShowing = prefs.getLong("ads", new Date().getTime());
		interval = ConfigApp.DELAY_ADS;
		// Sets a fixed past time, so the first show() call passes the interval check.
		lastShowing = new Date("01/01/2018").getTime();

		prefs.edit().putLong("ads", lastShowing).apply();

		MobileAds.initialize(context);

		if(!"YOUR_ADMOB_INTERSTITIAL_UNIT_ID".trim().isEmpty()) {
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}

		if(!"YOUR_STARTAPP_APP_ID".trim().isEmpty()) {
			// The context must be an Activity, or this cast throws ClassCastException.
			StartAppSDK.init((Activity) context, "YOUR_STARTAPP_APP_ID");
		}
	}


	public void banner(ViewGroup viewGroup) {
		banner(viewGroup, AdSize.SMART_BANNER);
	}
	public void banner(final ViewGroup viewGroup, AdSize adSize) {
		if("YOUR_ADMOB_BANNER_UNIT_ID".trim().isEmpty())
			return;

		// Clearing first keeps one banner per container on repeated calls, and the listener clears
		// it again if loading fails.
		viewGroup.removeAllViews();

		AdView adView = new AdView(context);
		adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		adView.setAdSize(adSize);
		viewGroup.addView(adView);
		adView.setAdListener(new AdListener(){
			@Override
			public void onAdFailedToLoad(int i) {
				viewGroup.removeAllViews();
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void show() {
		Date currentDate = new Date();
		Date lastDate = new Date(lastShowing);

		// The gap is in seconds. For example, with an interval of 60, showings 90,000 ms apart
		// give 90 > 60 and show an ad, while exactly 60 does not.
		long diff = (currentDate.getTime() - lastDate.getTime()) / 1000;
		if(diff > interval) {
			lastShowing = currentDate.getTime();
			prefs.edit().putLong("ads", lastShowing).apply();

			// fall back to StartApp when no AdMob interstitial was shown
			boolean showTime = true;
			if(!"YOUR_ADMOB_INTERSTITIAL_UNIT_ID".trim().isEmpty()) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					showTime = false;
				}
				// Reloads after each attempt so an ad is ready for the next call.
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}

			if(!"YOUR_STARTAPP_APP_ID".trim().isEmpty()) {
				if (showTime)
					StartAppAd.showAd(context);
			}
		}
	}
}
