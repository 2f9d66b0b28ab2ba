/*
 * Checks that a NotificationData survives being turned into a Bundle and built back from it, by
 * comparing the Bundles' text. It also checks that building one from a null Bundle gives the same
 * Bundle as a new object.
 */
package net.calravex.unitynotification;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationDataTest {

	@Test
	public void roundTripsThroughItsBundle() {
		NotificationData d = new NotificationData();
		d.id = 7;
		d.ticker = "t";
		d.title = "Hi";
		d.message = "m";
		d.color = 5;
		d.sound = true;
		d.vibrate = true;
		d.lights = true;
		d.largeIcon = "large";
		d.smallIcon = "small";
		d.unityClass = "u";
		assertEquals(d.ToBundle().toString(), new NotificationData(d.ToBundle()).ToBundle().toString());
		assertEquals(new NotificationData().ToBundle().toString(), new NotificationData(null).ToBundle().toString());
	}
}
