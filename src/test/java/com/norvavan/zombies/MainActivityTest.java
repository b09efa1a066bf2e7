/*
 * Drives MainActivity under Robolectric as the Unity scene would: each test places an order or
 * asks to exit, idles the main looper so posted dialogs appear, then presses dialog buttons and
 * checks toasts and what reached Unity. Messages to Unity are read back from the log tag "Unity",
 * where UnityPlayer.UnitySendMessage writes objectName.methodName(message). Shown interstitials
 * are read from the tag "Ads". A fresh activity is built before every test.
 */
package com.norvavan.zombies;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume, so it can show dialogs at
		// once.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private AlertDialog order(String goodType, String objectName) {
		// Fee "0" and params "p"; a reward is then expected as
		// objectName.OnReward(goodType&amount&p).
		activity.OnOrder("0", goodType, objectName, "OnReward", "p");
		// Runs work posted to the main looper, so the prompt exists before it is fetched.
		shadowOf(getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String sum(AlertDialog prompt) {
		// Reads the two addends from the prompt's "a + b = ?" text; for "3 + 4 = ?" it returns
		// "7". The test fails here if the message holds no such sum.
		Matcher m = Pattern.compile("(\\d+) \\+ (\\d+) = \\?").matcher(shadowOf(prompt).getMessage());
		assertTrue(m.find());
		return String.valueOf(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2)));
	}

	static void click(AlertDialog dialog, int button, String answer) {
		// A null answer leaves the field alone, for buttons that take no input such as exit or
		// Show ADS; otherwise the dialog's view must be the EditText answer field.
		if (answer != null) {
			((EditText) shadowOf(dialog).getView()).setText(answer);
		}
		dialog.getButton(button).performClick();
		// Lets the click's posted work, such as toasts and Unity messages, run before anything is
		// asserted.
		shadowOf(getMainLooper()).idle();
	}

	private static List<String> unity() {
		List<String> received = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			received.add(item.msg);
		}
		return received;
	}

	private static String lastUnity() {
		List<String> received = unity();
		// Null when nothing reached Unity, so an expected message fails the assertion instead of
		// throwing.
		return received.isEmpty() ? null : received.get(received.size() - 1);
	}

	@Test
	public void rightAnswerSendsTypeAmountAndParams() {
		// Each row gives the good type, the amount expected in the reward and the expected toast;
		// null means no toast since the reset.
		String[][] cases = {
				{"Gold", "20000", "You get 20000 gold coins for free"},
				{"Diamond", "20", "You get 20 diamonds for free"},
				{"Gift1", "10000", null},
				{"Star", "1", null}};
		for (String[] c : cases) {
			ShadowToast.reset();
			AlertDialog prompt = order(c[0], "GameManager");
			click(prompt, AlertDialog.BUTTON_POSITIVE, sum(prompt));
			assertEquals("GameManager.OnReward(" + c[0] + "&" + c[1] + "&p)", lastUnity());
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void wrongOrEmptyAnswerReportsClose() {
		for (String answer : new String[] {"999", ""}) {
			// A wrong sum and an empty field must both be refused.
			click(order("Gold", "GameManager"), AlertDialog.BUTTON_POSITIVE, answer);
			assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
			assertEquals("GameManager.AndroidCloseOnOrding(Gold)", lastUnity());
		}
		// Exactly two messages prove neither attempt also sent a reward.
		assertEquals(2, unity().size());
	}

	@Test
	public void secondOrderIgnoredWhileOpenAndEmptyObjectSendsNothing() {
		AlertDialog prompt = order("Gold", "GameManager");
		// While a prompt is open, a second order returns the same dialog, and the reward keeps the
		// first order's type and object.
		assertSame(prompt, order("Diamond", "Other"));
		click(prompt, AlertDialog.BUTTON_POSITIVE, sum(prompt));
		assertEquals("GameManager.OnReward(Gold&20000&p)", lastUnity());

		// With an empty object name, even a right answer sends nothing, so only the earlier reward
		// stays logged.
		prompt = order("Gold", "");
		click(prompt, AlertDialog.BUTTON_POSITIVE, sum(prompt));
		assertEquals(1, unity().size());
	}

	@Test
	public void backKeyClosesPromptAndNextOrderOpensNew() {
		AlertDialog prompt = order("Gold", "GameManager");
		// Both the down and the up event are sent to cancel the dialog with back.
		prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		AlertDialog next = order("Gold", "GameManager");
		// After back, the next order opens a new prompt instead of the dismissed one.
		assertNotSame(prompt, next);
		assertTrue(next.isShowing());
	}

	@Test
	public void exitAsksAndOnlyYesFinishes() {
		activity.OnExit();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to quit?", shadowOf(exit).getTitle());
		// The negative button must leave the activity running, while the positive one finishes it.
		click(exit, AlertDialog.BUTTON_NEGATIVE, null);
		assertFalse(activity.isFinishing());
		activity.OnExit();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE, null);
		assertTrue(activity.isFinishing());
	}

	private void showAds() {
		// The negative button on an order prompt is Show ADS. Because InterstitialAd.loadAd calls
		// its listener before returning, the spinner is gone once the click's work has run.
		click(order("Diamond", "GameManager"), AlertDialog.BUTTON_NEGATIVE, null);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf((ProgressDialog) spinner).getMessage());
		assertFalse(spinner.isShowing());
	}

	@Test
	public void showAdsOnlineRewards() {
		showAds();
		assertEquals("GameManager.OnReward(Diamond&20&p)", lastUnity());
		// One "Ads" entry means show() ran once, after onAdLoaded.
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
	}

	@Test
	public void showAdsOfflineReportsClose() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, loadAd calls onAdFailedToLoad, so no ad shows and Unity gets the
		// close message instead of a reward.
		shadowOf(cm).setActiveNetworkInfo(null);
		showAds();
		assertEquals("GameManager.AndroidCloseOnOrding(Diamond)", lastUnity());
		assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
	}
}
