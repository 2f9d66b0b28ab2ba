// Stand-in for VK's sign-in server: it answers the login page that the VK SDK's dialog has open, as
// the server does, by sending the page to the redirect_uri that the page's address names.
package com.vk.oauth;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

public class VKSignInServer {

	/** The user signs in: the page gets a fresh access token for that user. */
	public static void signIn(String userId) {
		answer("access_token=" + UUID.randomUUID().toString().replace("-", "") + "&expires_in=0&user_id=" + userId);
	}

	/** The user declines the app's request. */
	public static void decline() {
		answer("error=access_denied&error_reason=user_denied&error_description=User+denied+your+request");
	}

	private static void answer(String fragment) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) return;
		WebView page = dialog.findViewById(com.vk.sdk.R.id.copyUrl);
		String redirect = Uri.parse(page.getUrl()).getQueryParameter("redirect_uri");
		page.getWebViewClient().shouldOverrideUrlLoading(page, redirect + "#" + fragment);
	}
}
