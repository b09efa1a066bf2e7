/*
 * Plays one order from start to finish as a console walkthrough: it builds the activity from the
 * package's launch intent, prints the prompt, then acts as the player. Order fields come from
 * system properties with defaults, and the outcome is printed as the last toast.
 */
package com.norvavan.zombies;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays Android's launcher, this plays the Unity scene and the player.
 * Run with -Dtest=UnitySceneExample; -Danswer=ads taps Show ADS, another -Danswer is typed and
 * submitted, and without one the sum shown is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitySceneExample {
	@Test
	public void play() {
		// Sends log output, including the Unity and Ads lines, to standard out so each step shows
		// in the console.
		ShadowLog.stream = System.out;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.norvavan.zombies");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		// Defaults are fee "0", Gold, GameManager, OnReward and empty params; for example,
		// -DgoodType=Diamond orders diamonds instead.
		activity.OnOrder(System.getProperty("fee", "0"), System.getProperty("goodType", "Gold"),
				System.getProperty("objectName", "GameManager"), System.getProperty("methodName", "OnReward"),
				System.getProperty("params", ""));
		shadowOf(getMainLooper()).idle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Prompt: " + shadowOf(prompt).getTitle() + "\n" + shadowOf(prompt).getMessage()
				+ "\n[" + prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
				+ prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");

		String answer = System.getProperty("answer");
		if ("ads".equals(answer)) {
			System.out.println("Player taps Show ADS");
			MainActivityTest.click(prompt, AlertDialog.BUTTON_NEGATIVE, null);
		} else {
			// Without -Danswer, the right sum is typed, for example "12" for "5 + 7 = ?".
			answer = answer == null ? MainActivityTest.sum(prompt) : answer;
			System.out.println("Player types \"" + answer + "\" and taps Submit");
			MainActivityTest.click(prompt, AlertDialog.BUTTON_POSITIVE, answer);
		}
		// Prints null when no toast appeared.
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}
}
