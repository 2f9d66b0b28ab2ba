package com.evvitra.socialconnect;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON object of one reply to Unity: values are put by name, in order, and toString() gives
 * its text. A value that can't be put is logged and left out.
 */
class UnityParams {
	private final JSONObject json = new JSONObject();

	UnityParams put(String name, Object value) {
	    try {
	        json.put(name, value);
	    } catch (JSONException ex) {
	        Log.e(VkontakteSC.TAG, "UnityParams.put: ex: " + ex.toString());
	    }
	    return this;
	}

	@Override
	public String toString() {
	    return json.toString();
	}
}
