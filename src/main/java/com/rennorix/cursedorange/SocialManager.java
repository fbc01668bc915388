/*
 * Holds the process-wide sharing switches and posts a round result to each enabled service.
 * publish sends to Facebook as an async status update request reported to PostCallback, and to
 * Twitter as a text status run by TwitterPostTask. Callers test isShareEnabled first, and finding
 * a closed Facebook session while posting turns Facebook sharing off.
 */
package com.rennorix.cursedorange;

import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;

import twitter4j.StatusUpdate;

public class SocialManager {
	/**
	 * Created when the class loads; every caller gets this same instance.
	 */
	private static SocialManager instance = new SocialManager();
	private boolean facebookEnabled;
	private boolean twitterEnabled;
	private ShareTarget listener = null;
	
	public static SocialManager getInstance() {
		return instance;
	}
	
	private void postTweet(String userMessage, String appName, String caption, 
				String description, String link) {
		// Five parts joined by newlines in this order, with the user's message last and no
		// trailing newline.
		StringBuilder builder = new StringBuilder();
		builder.append(appName).append("\n");
		builder.append(caption).append("\n");
		builder.append(description).append("\n");
		builder.append(link).append("\n");
		builder.append(userMessage);
		StatusUpdate status = new StatusUpdate(builder.toString());
		TwitterPostTask task = new TwitterPostTask(this);
		task.execute(status);
	}
	
	private void postFacebook(String userMessage, String pictureUrl, String appName, String caption, 
				String description, String playUrl, String actionJson) {
		Session session = Session.getActiveSession();
		// Only a session that is not closed can post; a closed one turns Facebook sharing off, so
		// isShareEnabled reflects it.
		if (!session.isClosed()) {
		    Request request = Request.newStatusUpdateRequest(session, userMessage, 
		    		new PostCallback(this));
		    Bundle params = request.getParameters();
		    params.putString("picture", pictureUrl);
		    params.putString("name", appName);
		    params.putString("caption", caption);
		    params.putString("description", description);
		    params.putString("link", playUrl);
		    // actionJson is null when building it failed in MainActivity, and the actions
		    // parameter is then left out.
		    if (actionJson != null) {
		    	params.putString("actions", actionJson);
		    }
		    request.executeAsync();
		} else {
		    facebookEnabled = false;
		}
	}
	
	public void publish(String userMessage, String pictureUrl, String appName, String caption, 
			String description, String playUrl, String actionJson) {
		if (facebookEnabled) {
			postFacebook(userMessage, pictureUrl, appName, caption, description, playUrl, actionJson);
		}
		if (twitterEnabled) {
			postTweet(userMessage, appName, caption, description, playUrl);
		}
	}
	
	public void setFacebookEnabled(boolean flag) {
		this.facebookEnabled = flag;
	}
	
	public void setTwitterEnabled(boolean flag) {
		this.twitterEnabled = flag;
	}
	
	/**
	 * True when either service is on; it decides whether the end dialog shows the share controls.
	 */
	public boolean isShareEnabled() {
		return facebookEnabled || twitterEnabled;
	}
}
