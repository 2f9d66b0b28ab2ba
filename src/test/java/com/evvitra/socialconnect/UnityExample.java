/*
 * Drives the plug-in from text commands. main runs this class's single test through JUnit, prints
 * any failure traces and exits with 0 only on success. run reads standard input line by line and
 * hands each line's words to call. call makes the matching plug-in or sign-in call, then lets
 * android start whatever activities that call asked for. The login and service fields carry those
 * activities from one call to the next, and VkontakteSCTest reads login too.
 */
package com.evvitra.socialconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.vk.oauth.VKSignInServer;

import net.calravex.unitynotification.NotificationData;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/**
 * The plug-in's start: does Unity's part under Robolectric. Reads Unity's calls from standard input,
 * one a line, makes them, and does the part of Android that Robolectric leaves to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	/**
	 * Set by android: login keeps the last VKLoginActivity started and is never cleared; service
	 * holds the other activity until it finishes.
	 */
	static Activity login, service;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(UnityExample.class);
		for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			// Outer blanks are dropped and runs of spaces split words, so "Login  true friends b"
			// gives Login, true, friends, b.
			call(line.trim().split(" +"));
		}
	}

	/**
	 * a[0] picks the call and the rest are its arguments as text; a word matching no case makes no
	 * call, but android still runs.
	 */
	static void call(String... a) throws Exception {
		switch (a[0]) {
		case "Init": VkontakteSC.Init(Integer.parseInt(a[1]), a[2]); break;
		case "IsAuthorized": System.out.println("IsAuthorized " + VkontakteSC.IsAuthorized()); break;
		case "Login": VkontakteSC.Login(Boolean.parseBoolean(a[1]), a[2], a[3]); break;
		case "Logout": VkontakteSC.Logout(); break;
		case "SignIn": VKSignInServer.signIn(a[1]); break;
		case "Decline": VKSignInServer.decline(); break;
		case "Notification": notification(a); break;
		}
		android();
	}

	/** Starts each activity that was asked for and hands VKServiceActivity's result back, as the system would. */
	static void android() throws Exception {
		// Runs the tasks posted to the main thread first, so any activity starts they make are
		// queued before the loop reads them.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent started; (started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity()) != null; ) {
			Class<?> type = Class.forName(started.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), started).setup().get();
			if (activity instanceof VkontakteSC.VKLoginActivity) login = activity; else service = activity;
		}
		// An unfinished service waits for a later call; a finished one's result goes to login, and
		// service is cleared so it is passed on once.
		if (service != null && service.isFinishing()) {
			shadowOf(login).receiveResult(service.getIntent(), shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
			service = null;
		}
	}

	/** Sets NotificationData's fields by name, as Unity's AndroidJavaObject does, and shows its Bundle and the object made back. */
	private static void notification(String[] a) throws Exception {
		NotificationData data = new NotificationData();
		for (int i = 1; i < a.length; i++) {
			// Split at the first '=', so "title=a=b" sets title to "a=b"; getField finds only
			// public fields.
			String[] field = a[i].split("=", 2);
			Field f = NotificationData.class.getField(field[0]);
			Class<?> type = f.getType();
			f.set(data, type == int.class ? Integer.valueOf(field[1]) : type == boolean.class ? Boolean.valueOf(field[1]) : field[1]);
		}
		Bundle bundle = data.ToBundle();
		System.out.println(bundle);
		NotificationData back = new NotificationData(bundle);
		StringBuilder fields = new StringBuilder("NotificationData");
		// The rebuilt object's fields are printed after the Bundle, so a value lost in the round
		// trip shows up.
		for (Field f : NotificationData.class.getFields()) fields.append(' ').append(f.getName()).append('=').append(f.get(back));
		System.out.println(fields);
	}
}
