/*
 * Checks the plug-in's banner, icon and interstitial behaviour in Robolectric, with the stubs
 * standing in for the ad network and Unity. Their log lines are the evidence of which ad views
 * were made and what reached the game. Each test calls the plug-in's public methods and drains the
 * main looper. It then inspects the views under the activity's content frame or counts log lines.
 * Banner tests pin the frame geometry, the no-op repeat show and the hide-then-show cycle.
 * Interstitial tests pin that the game hears of the close whether or not an ad appeared.
 */
package com.bellevio.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad_stir.icon.IconView;
import com.ad_stir.webview.BellevioMraidView;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The xhdpi qualifier fixes display density at 2, so every dp argument doubles in the px figures
 * asserted below: a 60 dp icon width becomes 120 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class BellevioPluginTest {

	private ViewGroup content;
	/**
	 * JUnit makes a new test object for each test method, so each test gets its own plugin with no
	 * frames or interstitials left from another test.
	 */
	private final BellevioPlugin plugin = new BellevioPlugin();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before any plugin call, since the plugin reaches its activity through this field;
		// the content frame fetched next has no children yet, so the plugin's container lands at
		// index 0.
		UnityPlayer.currentActivity = activity;
		content = activity.findViewById(android.R.id.content);
	}

	private void idle() {
		// Robolectric holds work posted to the main looper until it is idled, such as the stub
		// interstitial's load result, so asserting before this would see the old state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ViewGroup show(int x, int y, int w, int iconX, int iconY, int iconW, int iconH) {
		// Banner height is fixed at 50 dp, and the 2 is the spot that the IconView log reports;
		// the returned view is the container the plugin put into the content frame.
		plugin.show("MEDIA", 1, x, y, w, 50, 2, iconX, iconY, iconW, iconH);
		idle();
		return (ViewGroup) content.getChildAt(0);
	}

	private static void assertFrame(View frame, int width, int height, int left, int top) {
		// Reads layout parameters rather than measured bounds, so position comes from the margins;
		// the cast throws unless the frame was added with FrameLayout parameters.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame.getLayoutParams();
		assertEquals(width, lp.width);
		assertEquals(height, lp.height);
		assertEquals(left, lp.leftMargin);
		assertEquals(top, lp.topMargin);
	}

	private static int logged(String tag, String message) {
		int count = 0;
		// Counts exact message matches under one tag, from the android.util.Log calls that
		// ShadowLog captured during the test.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(message)) {
				count++;
			}
		}
		return count;
	}

	private static int messagesToGame() {
		// The stub UnityPlayer logs gameObject / method / message, so this counts UnitySendMessage
		// calls telling GameManager that the interstitial closed.
		return logged("UnityPlayer", "GameManager / InterstitialClose / show");
	}

	@Test
	public void showAddsContainerWithIconFrameThenBannerFrame() {
		ViewGroup container = show(301, 40, 100, 151, 201, 60, 70);

		assertEquals(1, content.getChildCount());
		assertEquals(2, container.getChildCount());
		ViewGroup icon = (ViewGroup) container.getChildAt(0);
		ViewGroup banner = (ViewGroup) container.getChildAt(1);
		// x=301 snaps to 300 px, less half of 200 px; the top margin is the raw y; h=50 dp is 100 px.
		assertFrame(banner, 200, 100, 200, 40);
		// The icon's 151 and 201 become margins 150 and 200, as the banner's x does; its 60x70 dp
		// become 120x140 px.
		assertFrame(icon, 120, 140, 150, 200);
		assertTrue(banner.getChildAt(0) instanceof BellevioMraidView);
		assertTrue(icon.getChildAt(0) instanceof IconView);
		// Exactly one icon ad view was made, and it was made for spot 2.
		assertEquals(1, logged("IconView", "media MEDIA / spot 2"));
	}

	@Test
	public void showWhileBannerExistsChangesNothing() {
		ViewGroup container = show(301, 40, 100, 151, 201, 60, 70);
		View icon = container.getChildAt(0);
		View banner = container.getChildAt(1);

		// These arguments would give other frames, so the unchanged frames show that nothing
		// applies while a banner is shown.
		show(601, 90, 200, 11, 21, 30, 30);

		assertEquals(2, container.getChildCount());
		assertSame(icon, container.getChildAt(0));
		assertSame(banner, container.getChildAt(1));
		assertFrame(banner, 200, 100, 200, 40);
		assertFrame(icon, 120, 140, 150, 200);
	}

	@Test
	public void hideRemovesFramesAndNextShowBuildsThemAnew() {
		ViewGroup container = show(301, 40, 100, 151, 201, 60, 70);
		View banner = container.getChildAt(1);

		plugin.hide();
		idle();
		assertEquals(0, container.getChildCount());
		// The container stays, empty, in the content frame, and the next show reuses it rather
		// than adding a second one.
		assertSame(container, content.getChildAt(0));

		assertSame(container, show(601, 90, 200, 11, 21, 30, 30));
		assertEquals(1, content.getChildCount());
		assertEquals(2, container.getChildCount());
		assertNotSame(banner, container.getChildAt(1));
		// 601 gives 600 less half of 400 px; the icon's 11, 21 and 30 dp give margins 10 and 20
		// and a 60 px square.
		assertFrame(container.getChildAt(1), 400, 100, 400, 90);
		assertFrame(container.getChildAt(0), 60, 60, 10, 20);
	}

	@Test
	public void interstitialShowsAdAndResumesGameOnEachCall() {
		plugin.InterstitialView("MEDIA", 7);
		idle();
		assertEquals(1, logged("BellevioInterstitial", "media MEDIA / spot 7"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The close message is already counted while the dialog is still showing, so the game
		// hears of it without any dismissal.
		assertEquals(1, messagesToGame());

		plugin.InterstitialView("MEDIA", 4);
		idle();
		// A second call opens a second dialog and sends a second close message, so repeat
		// interstitials are not suppressed.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(2, messagesToGame());
	}

	@Test
	public void interstitialThatFailsStillResumesGameAndIsLoadedOnce() {
		// Empty media makes the stub's load fail, so no dialog appears, yet the game still gets
		// the close message.
		plugin.InterstitialView("", 4);
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(1, messagesToGame());

		// This media would load in a new interstitial, so a null dialog here shows that the failed
		// one for spot 4 is reused rather than loaded again.
		plugin.InterstitialView("MEDIA", 4);
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(2, messagesToGame());
	}
}
