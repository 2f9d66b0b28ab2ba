package com.evvitra.socialconnect;

import static org.junit.Assert.assertEquals;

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
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream replies = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		System.setOut(new PrintStream(replies, true));
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
	}

	@Test
	public void initAnswersWithItsCallbackId() {
		VkontakteSC.Init(5123, "a");
		assertEquals("UnityVKSDKPlugin.OnInitComplete {\"callback_id\":\"a\",\"initialized\":true}\n", replies.toString());
	}

	@Test
	public void silentLoginWithoutSessionAnswersTheError() {
		VkontakteSC.Init(5123, "a");
		replies.reset();
		VkontakteSC.Login(false, "friends", "b");
		assertEquals("UnityVKSDKPlugin.OnLoginComplete {\"callback_id\":\"b\",\"loggedin\":false,"
				+ "\"error\":\"Non silence mode required for login\"}\n", replies.toString());
	}
}
