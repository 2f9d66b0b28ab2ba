/*
 * Holds the fields of one notification and converts them to and from an Android Bundle. The Bundle
 * constructor and ToBundle use the same eleven keys, so a round trip gives back the same values.
 */
package net.calravex.unitynotification;

import android.os.Bundle;

public class NotificationData {
	public int id;
	public String ticker;
	public String title;
	public String message;
	public int color;
	public boolean sound;
	public boolean vibrate;
	public boolean lights;
	public String largeIcon;
	public String smallIcon;
	public String unityClass;

	public NotificationData() {
	}

	/**
	 * A null bundle leaves every field at its Java default (0, false, null). A missing key reads
	 * as 0, false or null in the same way. A new field needs its key added both here and in
	 * ToBundle.
	 */
	public NotificationData(Bundle bundle) {
		if (bundle != null) {
			this.id = bundle.getInt("id");
			this.ticker = bundle.getString("ticker");
			this.title = bundle.getString("title");
			this.message = bundle.getString("message");
			this.color = bundle.getInt("color");
			this.sound = bundle.getBoolean("sound");
			this.vibrate = bundle.getBoolean("vibrate");
			this.lights = bundle.getBoolean("lights");
			this.largeIcon = bundle.getString("largeIcon");
			this.smallIcon = bundle.getString("smallIcon");
			this.unityClass = bundle.getString("unityClass");
		}
	}

	public Bundle ToBundle() {
		Bundle b = new Bundle();
		b.putInt("id", this.id);
		b.putString("ticker", this.ticker);
		b.putString("title", this.title);
		b.putString("message", this.message);
		b.putInt("color", this.color);
		b.putBoolean("sound", this.sound);
		b.putBoolean("vibrate", this.vibrate);
		b.putBoolean("lights", this.lights);
		b.putString("largeIcon", this.largeIcon);
		b.putString("smallIcon", this.smallIcon);
		b.putString("unityClass", this.unityClass);
		return b;
	}

}
