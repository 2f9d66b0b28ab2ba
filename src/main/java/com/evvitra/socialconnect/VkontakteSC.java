/*
 * Connects a Unity game to the VK SDK. Static methods that Unity calls set up the SDK, check login
 * state, log in and log out. Replies go to the Unity object "UnityVKSDKPlugin" through
 * SendMessage, and each carries the caller's callback_id so Unity can match it to its request. An
 * interactive login starts VKLoginActivity, which runs VKSdk.login, reports the token or error in
 * onActivityResult, then finishes. The static mLoginInProgress flag is shared between Login and
 * that activity.
 */
package com.evvitra.socialconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

public class VkontakteSC {
	static final String TAG = VkontakteSC.class.getSimpleName();
	private static final String VK_UNITY_OBJECT = "UnityVKSDKPlugin";

	/**
	 * Set by Login just before it starts VKLoginActivity and cleared in the activity's
	 * onActivityResult. While it is true, interactive logins get an error reply instead of a
	 * second activity.
	 */
	private static boolean mLoginInProgress = false;

	/**
	 * Returns null, after logging, when Unity has no current activity or when reading it throws.
	 */
	private static Activity GetUnityActivity() {
	    Activity currentActivity = null;
	    try {
	        currentActivity = UnityPlayer.currentActivity;
	        if (currentActivity == null) Log.d(TAG, "Current unity activity is null");
	    } catch (Exception ex) {
	        Log.d(TAG, "GetUnityActivity: ex: " + ex.toString());
	    }
	    return currentActivity;
	}

	/**
	 * Exceptions from the Unity bridge are logged and swallowed, so a failed delivery never
	 * reaches the caller and that reply is lost.
	 */
	static void SendMessage(String method, String params) {
	    try {
	        UnityPlayer.UnitySendMessage(VK_UNITY_OBJECT, method, params);
	    } catch (Exception ex) {
	        Log.e(TAG, "SendMessage: ex: " + ex.toString());
	    }
	}

	public static void Init(int appId, String callback_id) {
	    Log.d(TAG, "Init(...)");
	    VKSdk.customInitialize(GetUnityActivity().getApplicationContext(), appId, null);
	    // Reports initialized as true whenever customInitialize returns without throwing.
	    SendMessage("OnInitComplete", new UnityParams()
		.put("callback_id", callback_id)
		.put("initialized", true)
		.toString());
	}

	public static boolean IsAuthorized() {
	    Log.d(TAG, "IsAuthorized()");
		return VKSdk.isLoggedIn();
	}

    /**
     * Every branch ends with an OnLoginComplete reply carrying the same callback_id. With show_ui
     * false no screen is opened and the reply is sent at once. With show_ui true the reply comes
     * later from VKLoginActivity, unless another login is pending.
     */
    public static void Login(boolean show_ui, String permissions, String callback_id) {
	    Log.d(TAG, "Login(...)");
	    if (!show_ui) {
	        // trying to login as silently
	        if (IsAuthorized()) {
	            SendMessage("OnLoginComplete", new UnityParams()
			    .put("callback_id", callback_id)
			    .put("loggedin", IsAuthorized())
			    .put("user_id", VKAccessToken.currentToken().userId)
			    .put("access_token", VKAccessToken.currentToken().accessToken)
			    .toString());
	            Log.d(TAG, "Login: already logged in.");
	        } else {
	            SendMessage("OnLoginComplete", new UnityParams()
			    .put("callback_id", callback_id)
			    .put("loggedin", false)
			    .put("error", "Non silence mode required for login")
			    .toString());
	            Log.d(TAG, "Login: login prevented by silence mode.");
	        }
	    } else {
	        if (mLoginInProgress) {
	            SendMessage("OnLoginComplete", new UnityParams()
			    .put("callback_id", callback_id)
			    .put("loggedin", false)
			    .put("error", "VK Login is already in progress")
			    .toString());
	            Log.d(TAG, "Login: login in progress.");
	        } else {
	            mLoginInProgress = true;

	            // The callback id and permissions travel as intent extras because the system
	            // creates the activity, so they cannot be passed as arguments.
	            Intent intent = new Intent(GetUnityActivity(), VKLoginActivity.class);
	            intent.putExtra("callback_id", callback_id);
	            intent.putExtra("permissions", permissions);

	            GetUnityActivity().startActivity(intent);
	        }
	    }
	}

	public static void Logout() {
	    Log.d(TAG, "Logout()");
	    VKSdk.logout();
	}

	public static class VKLoginActivity extends Activity {
		/**
		 * Read from the launching intent in onCreate and captured by the result callback, so the
		 * reply carries the id Unity passed to Login.
		 */
		String callback_id;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			callback_id = getIntent().getStringExtra("callback_id");
			String permissions = getIntent().getStringExtra("permissions");

			// Calls login only on first creation, so an activity recreated from saved state does
			// not start a second login.
			if (savedInstanceState == null) VKSdk.login(this, permissions);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    Log.d(TAG, "VKLoginActivity::onActivityResult");
		    VKCallback<VKAccessToken> callback = new VKCallback<VKAccessToken>() {
		        @Override
		        public void onResult(VKAccessToken res) {
		            Log.d(TAG, "VKLoginActivity::onActivityResult-VKCallback::onResult");
		            SendMessage("OnLoginComplete", new UnityParams().put("callback_id", callback_id)
							.put("loggedin", true)
							.put("user_id", res.userId)
							.put("access_token", res.accessToken)
							.toString());
		        }

		        @Override
		        public void onError(VKError error) {
		            Log.d(TAG, "VKLoginActivity::onActivityResult-VKCallback::onError");
		            SendMessage("OnLoginComplete", new UnityParams().put("callback_id", callback_id)
						.put("loggedin", false)
						.put("error", error.toString())
						.toString());
		        }
		    };
		    // Results that VKSdk.onActivityResult does not handle go to the default Activity
		    // handling.
		    if (!VKSdk.onActivityResult(requestCode, resultCode, data, callback)) {
		        super.onActivityResult(requestCode, resultCode, data);
		    }
		    // the login flow ends here, so a new login may be started
		    mLoginInProgress = false;
		    // Closes the helper activity so the one that started it, the Unity activity, is shown
		    // again.
		    finish();
		}
	}
}
