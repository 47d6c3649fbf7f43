// Stand-in for the ad network's icon ad view, which a game supplies at run time.
// It fetches no ad: it logs the ad unit it stands for and paints one solid colour; its setters
// keep their value and nothing more.
package com.ad_stir.icon;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class IconView extends View {

	private long interval;
	private boolean center;

	public IconView(Context context, String media, int spot, int count) {
		super(context);
		Log.i("IconView", "media " + media + " / spot " + spot);
		setBackgroundColor(Color.rgb(0xF0, 0x8C, 0x1E));
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCenter(boolean center) {
		this.center = center;
	}
}
