// Stand-in for the ad network's interstitial, which a game supplies at run time.
// load() fetches nothing: it logs the ad unit it stands for, and its result (failure when media is
// empty) reaches the listener on the main thread after the call returns, and a listener set once
// the result is known is told it too.
// showTypeA shows a plain dialog holding one solid colour, the placeholder for the ad.
package com.ad_stir.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class BellevioInterstitial {

	public interface BellevioInterstitialListener {
		void onReceiveSetting();

		void onFailedToReceiveSetting();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String media;
	private final int spot;
	private BellevioInterstitialListener listener;
	/** Null until load's result is known. */
	private Boolean received;

	public BellevioInterstitial(String media, int spot) {
		this.media = media;
		this.spot = spot;
	}

	public void load() {
		Log.i("BellevioInterstitial", "media " + media + " / spot " + spot);
		handler.post(new Runnable() {
			public void run() {
				received = media != null && !media.isEmpty();
				tell(listener);
			}
		});
	}

	public void setListener(final BellevioInterstitialListener listener) {
		this.listener = listener;
		if (received != null) {
			handler.post(new Runnable() {
				public void run() {
					tell(listener);
				}
			});
		}
	}

	private void tell(BellevioInterstitialListener listener) {
		if (listener == null) {
			return;
		}
		if (received) {
			listener.onReceiveSetting();
		} else {
			listener.onFailedToReceiveSetting();
		}
	}

	public void showTypeA(Activity activity) {
		View ad = new View(activity);
		ad.setBackgroundColor(Color.rgb(0x2E, 0x8B, 0x57));
		ad.setMinimumHeight((int) (250 * activity.getResources().getDisplayMetrics().density));
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(ad);
		dialog.show();
	}
}
