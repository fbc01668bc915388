/*
 * Posts one status update to Twitter off the UI thread and reports the outcome back on it.
 */
package com.rennorix.cursedorange;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;

class TwitterPostTask extends AsyncTask<StatusUpdate, Void, Boolean> {
	final SocialManager manager;
	TwitterPostTask(SocialManager manager) {
		this.manager = manager;
	}
	
	@Override
	protected Boolean doInBackground(StatusUpdate... updates) {
		// Stays false when TwitterHelper returns no authorized client or the update throws, and
		// either case leads to the failure toast.
		boolean successful = false;
		try {
			Twitter twitter = TwitterHelper.getAuthorizedTwitter();
			if (twitter!=null){
				// Only the first update passed to execute is sent.
				twitter.updateStatus(updates[0]);
				successful = true;
			}
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		return successful;
	}
	
	@Override
	protected void onPostExecute(Boolean b) {
		if (b) {
			Log.d("SocialManager", "onPostTweet() success");
		} else {
			Log.d("SocialManager", "onPostTweet() error");
			// Uses the context stored in TwitterHelper, since this task holds no activity.
			Toast.makeText(TwitterHelper.context, R.string.tweet_failed, Toast.LENGTH_LONG).show();
		}
	}
}
