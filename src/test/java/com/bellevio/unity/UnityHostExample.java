/*
 * Prints, rather than asserts, what a game would see from one banner show, a hide and an
 * interstitial, so the output can be read on the console. Each call is followed by idling the main
 * looper, since posted work only runs then.
 */
package com.bellevio.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part, which is not on this machine: makes an activity the current one, creates the
 * plug-in and calls it as a game script would. Run with {@code mvn test -Dtest=UnityHostExample}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class UnityHostExample {

	@Test
	public void run() {
		// Echoes every android.util.Log call to the console, so the stubs' ad-unit lines and the
		// close message to GameManager appear in the output.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		BellevioPlugin plugin = new BellevioPlugin();

		// At density 2 the banner frame prints as 640x100 px with left 160 (481 becomes 480, less
		// half of 640) and top 40. The icon frame prints as 120x120 px at 150, 200.
		plugin.show("MEDIA-1", 1, 481, 40, 320, 50, 2, 151, 201, 60, 60);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The newest child of the content frame is the plugin's container, with the icon frame
		// first and the banner frame second.
		ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		print("icon frame", container.getChildAt(0));
		print("banner frame", container.getChildAt(1));

		plugin.hide();
		shadowOf(Looper.getMainLooper()).idle();
		// Hide empties the container but leaves it in place, so this prints 0.
		System.out.println("after hide the container holds " + container.getChildCount() + " views");

		plugin.InterstitialView("MEDIA-1", 3);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(String name, View frame) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
		System.out.println(name + ": " + lp.width + "x" + lp.height + " px, margins left "
				+ lp.leftMargin + " top " + lp.topMargin);
	}
}
