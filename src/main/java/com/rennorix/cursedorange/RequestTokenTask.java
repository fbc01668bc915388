/*
 * Fetches an OAuth request token in the background and keeps it in TwitterHelper.requestToken for
 * the later verifier exchange. It then opens the authorization URL through an ACTION_VIEW intent.
 * A failed fetch leaves the URL null, and the main-thread step reports a disabled login through
 * the shared callback.
 */
package com.rennorix.cursedorange;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import twitter4j.Twitter;
import twitter4j.TwitterException;

class RequestTokenTask extends AsyncTask<Void, Void, String>{

	Activity activity;
	
	public RequestTokenTask(Activity activity) {
		this.activity =  activity;
	}
	
	protected String fetchAuthorizationUrl(Void... params) {
		String reqToken = null;
		try {
			Twitter twitter = TwitterHelper.createTwitter(activity);
			// TwitterHelper.handleCallback later matches incoming intents against the callback URL
			// passed here.
			TwitterHelper.requestToken = twitter.getOAuthRequestToken(TwitterHelper.callbackUrl);
			reqToken =  TwitterHelper.requestToken.getAuthorizationURL();
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		return reqToken;
	}
	
	protected void openAuthorizationPage(String result) {
		if (result != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
			activity.startActivity(intent);
		}else{
			TwitterHelper.callback.onStateChanged(false);
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return fetchAuthorizationUrl(params);
	}

	
	@Override
	protected void onPostExecute(String result) {
		openAuthorizationPage(result);
	}
	
}
