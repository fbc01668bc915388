/*
 * Exchanges an OAuth verifier for an access token in the background. Back on the main thread it
 * either stores the token and reports success, or reports failure when the verifier is null or the
 * exchange throws. It relies on TwitterHelper's static context, requestToken, store and callback
 * being set first.
 */
package com.rennorix.cursedorange;

import android.os.AsyncTask;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

class AccessTokenTask extends AsyncTask<String, Void, AccessToken> {

	protected AccessToken fetchAccessToken(String... params) {

		if (params[0] != null) {
			try {
				final Twitter twitter = TwitterHelper.createTwitter(TwitterHelper.context);
				return twitter
						.getOAuthAccessToken(TwitterHelper.requestToken, params[0]);
			} catch (TwitterException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	protected void onTokenReceived(AccessToken result) {
		if (result != null) {
			TwitterHelper.store.setToken(result);
			TwitterHelper.callback.onStateChanged(true);
		}else{
			TwitterHelper.callback.onStateChanged(false);
		}
	}

	@Override
	protected AccessToken doInBackground(String... params) {
		return fetchAccessToken(params);
	}

	@Override
	protected void onPostExecute(AccessToken result) {
		onTokenReceived(result);
	}
}
