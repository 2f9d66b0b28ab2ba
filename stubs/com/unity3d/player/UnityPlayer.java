// Stand-in for the Unity engine's UnityPlayer, which no registry serves: it holds the activity that
// Unity runs in and prints each message that Unity would receive as one line.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println(gameObject + "." + method + " " + message);
	}
}
