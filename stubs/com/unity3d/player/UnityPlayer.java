// Stand-in for the Unity engine's UnityPlayer: only the members this game calls.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	/** The activity hosting the game, set by UnityPlayerActivity.onCreate. */
	public static Activity currentActivity;

	/** Logs what the named Unity object would receive, as objectName.methodName(message). */
	public static void UnitySendMessage(String objectName, String methodName, String message) {
		Log.i("Unity", objectName + "." + methodName + "(" + message + ")");
	}
}
