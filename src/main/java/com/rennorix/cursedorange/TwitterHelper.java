/*
 * Runs the Twitter login through static state shared with the two token tasks. init must run
 * before any other call, since it sets the context, store, callback and callback URL. Enabling
 * login reuses a stored token when one authorizes. Otherwise RequestTokenTask opens the
 * authorization page, whose redirect reaches handleCallback and starts AccessTokenTask with the
 * verifier.
 */
package com.rennorix.cursedorange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterHelper {
	static Context context;
	static BooleanCallback callback;
	static TokenStore store;
	static String callbackUrl;
	static RequestToken requestToken = null;

	static Twitter createTwitter(Context context) {
		String apiKey = context.getString(R.string.twitter_api_key);
		String apiSecret = context.getString(R.string.twitter_api_secret);
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(apiKey, apiSecret);
		return twitter;
	}

	/**
	 * Returns null when no token is stored or when the client reports its authorization as not
	 * enabled.
	 */
	public static Twitter getAuthorizedTwitter() {
		final AccessToken accessToken = store.getToken();
		if (accessToken != null) {
			final Twitter twitter = createTwitter(context);
			twitter.setOAuthAccessToken(accessToken);
			if (twitter.getAuthorization().isEnabled()) {
				return twitter;
			}
		}
		return null;
	}

	public static void updateLogin(Activity activity, boolean enabled) {

		if (enabled) { // needs login
			if(getAuthorizedTwitter() != null){
				store.setLoggedIn(true);
				callback.onStateChanged(true);
			}else{
				new RequestTokenTask(activity).execute();
			}
		}else{ // cancel login
			store.setLoggedIn(false);
			callback.onStateChanged(false);
		}
	}

	public static void init(Context context, BooleanCallback callback) {
		TwitterHelper.context = context;
		store = new TokenStore(context);
		TwitterHelper.callback = callback;
		callbackUrl = context.getString(R.string.twitter_callback_url);
		// Reports true only when the saved flag is set and a stored token authorizes. A set flag
		// with no token reports false.
		TwitterHelper.callback.onStateChanged(store.isLoggedIn() && getAuthorizedTwitter() != null);
	}

	public static void handleCallback(Intent intent) {
		// Any other intent is ignored and triggers no callback.
		if (intent != null && intent.getData() != null && intent.getData().toString().startsWith(callbackUrl)) {
			String verifier = intent.getData().getQueryParameter("oauth_verifier");
			new AccessTokenTask().execute(verifier);

		}

	}
}
