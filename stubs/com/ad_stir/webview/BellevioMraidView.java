// Stand-in for the ad network's MRAID banner view, which a game supplies at run time.
// It fetches no ad: it takes the size of its AdSize in dp and paints one solid colour.
package com.ad_stir.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class BellevioMraidView extends View {

	public static class AdSize {
		private final int width;
		private final int height;

		public AdSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	private final AdSize size;

	public BellevioMraidView(Context context, String media, int spot, AdSize size, long interval) {
		super(context);
		this.size = size;
		setBackgroundColor(Color.rgb(0x1E, 0x63, 0xC8));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
				resolveSize((int) (size.height * density), heightMeasureSpec));
	}
}
