/*
 * Checks the plug-in's replies to Unity, using the same command calls that UnityExample makes.
 * Each test captures standard output, where the replies are printed, after an Init with callback
 * id a. It then compares the JSON of the last reply with what is expected.
 */
package com.evvitra.socialconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class VkontakteSCTest {
	/**
	 * The end of a failed silent login's JSON, which goes after the callback_id pair.
	 */
	private static final String NO_SESSION = "\"loggedin\":false,\"error\":\"Non silence mode required for login\"}";
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream replies = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		// Autoflush puts each reply in the buffer as soon as it is printed.
		System.setOut(new PrintStream(replies, true));
		VkontakteSC.Init(5123, "a");
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
	}

	/** The last reply's JSON text; the replies read so far are cleared. */
	private String reply() {
		String all = replies.toString();
		replies.reset();
		// Replies are lines like "U.OnLoginComplete {...}"; cutting after the last " {" and
		// trimming the newline keeps "{...}".
		return all.substring(all.lastIndexOf(" {") + 1).trim();
	}

	@Test
	public void initAnswersWithItsCallbackId() {
		// Only Init's reply from setUp has been printed, so the whole buffer is compared.
		assertEquals("UnityVKSDKPlugin.OnInitComplete {\"callback_id\":\"a\",\"initialized\":true}\n", replies.toString());
	}

	@Test
	public void silentLoginWithoutSessionAnswersTheError() throws Exception {
		UnityExample.call("Login", "false", "friends", "b");
		assertEquals("{\"callback_id\":\"b\"," + NO_SESSION, reply());
	}

	@Test
	public void loginScreenSignsInUntilLogout() throws Exception {
		UnityExample.call("Login", "true", "friends,wall", "b");
		// recreated, as on rotation
		Robolectric.buildActivity(VkontakteSC.VKLoginActivity.class, UnityExample.login.getIntent()).setup(new android.os.Bundle());
		assertEquals(null, org.robolectric.Shadows.shadowOf(UnityPlayer.currentActivity).getNextStartedActivity());
		UnityExample.call("Login", "true", "friends", "c");
		assertEquals("{\"callback_id\":\"c\",\"loggedin\":false,\"error\":\"VK Login is already in progress\"}", reply());
		UnityExample.call("SignIn", "42");
		String signedIn = reply();
		// The access token is random, so only its word characters are checked.
		assertTrue(signedIn.matches("\\{\"callback_id\":\"b\",\"loggedin\":true,\"user_id\":\"42\",\"access_token\":\"\\w+\"}"));
		assertTrue(VkontakteSC.IsAuthorized());
		UnityExample.call("Login", "false", "friends", "d");
		// A silent login with a session gives the same answer, only with its own callback id.
		assertEquals(signedIn.replace("\"b\"", "\"d\""), reply());
		UnityExample.call("Logout");
		assertFalse(VkontakteSC.IsAuthorized());
		UnityExample.call("Login", "false", "friends", "e");
		assertEquals("{\"callback_id\":\"e\"," + NO_SESSION, reply());
	}

	@Test
	public void declineAnswersTheErrorAndTheScreenOpensAgain() throws Exception {
		UnityExample.call("Login", "true", "friends", "b");
		UnityExample.call("Decline");
		assertEquals("{\"callback_id\":\"b\",\"loggedin\":false,\"error\":\"VKError (Canceled)\"}", reply());
		UnityExample.call("Login", "true", "friends", "c");
		UnityExample.call("SignIn", "7");
		assertEquals("{\"callback_id\":\"c\",\"loggedin\":true,\"user_id\":\"7\"", reply().split(",\"access_token")[0]);
		UnityExample.call("Logout");
	}
}
