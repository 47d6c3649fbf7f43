/*
 * Bridges calls from Unity to Android ad views on the current Unity activity, doing all view work
 * on the UI thread through runOnUiThread. show lazily attaches one shared top-left container to
 * the activity and then builds a banner frame and an icon frame together. hide detaches both
 * frames but keeps the container for reuse. InterstitialView creates and loads one interstitial on
 * its first call, then reports the result to the Unity object "GameManager" through its listener
 * callbacks.
 */
package com.bellevio.unity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad_stir.icon.IconView;
import com.ad_stir.interstitial.BellevioInterstitial;
import com.ad_stir.webview.BellevioMraidView;
import com.unity3d.player.UnityPlayer;

public class BellevioPlugin {

    /**
     * Set and cleared together with iconFrame: show assigns both, hide nulls both.
     */
    private ViewGroup bannerFrame;
	/**
	 * Created once and added to the activity's content; it is never removed, so later banners
	 * reuse it.
	 */
	private ViewGroup adLayout;
	private BellevioInterstitial interstitial;
	private ViewGroup iconFrame;
	
	public void show(final String media, final int spot, final int x, final int y, final int w, final int h,
			final int icon_spot, final int icon_x, final int icon_y, final int icon_w, final int icon_h) {
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adLayout == null) {
					adLayout = new FrameLayout(activity);
					activity.addContentView(adLayout,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.WRAP_CONTENT,
									FrameLayout.LayoutParams.WRAP_CONTENT,
									Gravity.TOP | Gravity.LEFT));
				}
				
				// While a banner exists, further calls do nothing and their arguments are ignored;
				// hide clears bannerFrame so the next call rebuilds it.
				if (bannerFrame == null) {
					
					DisplayMetrics metrics = activity.getResources()
							.getDisplayMetrics();
					
					// Dividing by density and truncating before converting back to pixels rounds x
					// down to a step of the density: at density 2.0, x=101 gives (int)50.5=50,
					// then 100 px.
					int pxX = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, (int) (x / metrics.density),
							metrics);
					int pxY = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, y, metrics);
					int pxW = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, w, metrics);
					int pxH = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, h, metrics);
					bannerFrame = new FrameLayout(activity);
					
					int iconX = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, (int) (icon_x / metrics.density),
							metrics);
					int iconY = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, (int) (icon_y / metrics.density),
							metrics);
					int iconW = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, icon_w, metrics);
					int iconH = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, icon_h, metrics);
					iconFrame = new FrameLayout(activity);
					
					// the top margin uses the raw y value, not pxY
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							pxW, pxH, Gravity.TOP | Gravity.LEFT);
					// Subtracting half the width centres the banner on x: with x=100, w=320 and
					// density 2.0, pxW is 640, so the left margin is 100-320=-220.
					lp.setMargins(pxX - pxW / 2, y, 0, 0);
					bannerFrame.setLayoutParams(lp);
					
					FrameLayout.LayoutParams iconlp = new FrameLayout.LayoutParams(
							iconW, iconH, Gravity.TOP | Gravity.LEFT);
					iconlp.setMargins(iconX, iconY, 0, 0);
					iconFrame.setLayoutParams(iconlp);

					// The ad size gets the unconverted w and h, while the frame holding it uses
					// pixel sizes.
					BellevioMraidView adView = new BellevioMraidView(activity, media,
							spot, new BellevioMraidView.AdSize(w, h), 30L);
					adView.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT));
					bannerFrame.addView(adView);
					
					IconView iconView = new IconView(activity, media, icon_spot, 2);
					iconView.setInterval(25L);
					iconView.setCenter(false);
					iconFrame.addView(iconView);
					
					// The icon frame is added first, so the banner frame is drawn above it
					// wherever the two overlap.
					adLayout.addView(iconFrame);
					adLayout.addView(bannerFrame);
				}
			}
		});
	}
	public void hide() {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // If any of the three views is missing, nothing is removed; after removal, show
                // can build a new pair.
                if (adLayout != null && bannerFrame != null && iconFrame != null) {
                    adLayout.removeView(bannerFrame);
                    adLayout.removeView(iconFrame);
                    bannerFrame = null;
                    iconFrame = null;
                }
            }
        });
    }
	
	public void InterstitialView(final String media, final int spot) {
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Only the first call creates and loads the interstitial; later calls reuse it
				// without loading again.
				if(interstitial == null){
					interstitial = new BellevioInterstitial(media,spot);
					interstitial.load();
				}
				// Each call sets a fresh listener. Both callbacks send the same
				// "InterstitialClose" message, so Unity is notified whether or not the ad is
				// shown.
				interstitial.setListener(new BellevioInterstitial.BellevioInterstitialListener() {
				
					@Override
					public void onReceiveSetting() {
						interstitial.showTypeA(activity);
						UnityPlayer.UnitySendMessage("GameManager", "InterstitialClose", "show");
					}
					
					@Override
					public void onFailedToReceiveSetting() {
						UnityPlayer.UnitySendMessage("GameManager", "InterstitialClose", "show");
					}
				});
			}
		});
	}

}
