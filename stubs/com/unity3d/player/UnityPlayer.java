// Stand-in for the Unity engine's player class, which a game supplies at run time.
// It holds only the members that BellevioPlugin uses; messages to the game go to Android's log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	private static final String TAG = "UnityPlayer";

	/** The game's activity; set by whoever plays Unity's part. */
	public static Activity currentActivity;

	/** In a game this calls method on the named object in C#; here it logs the three values. */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + " / " + method + " / " + message);
	}
}
