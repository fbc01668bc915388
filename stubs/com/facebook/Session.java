/*
 * Stand-in for the Facebook SDK's Session, a sign-in service that can't be had here. Opening
 * stands in for the user granting the login: the session becomes OPENED at once, a token is kept
 * in the app's preferences, and the callbacks are told on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		/**
		 * The activity here, and the arguments of the setters below, are ignored. The SDK keeps
		 * them for its login, and its setters return the OpenRequest.
		 */
		public OpenRequest(Activity activity) {
		}

		public void setDefaultAudience(SessionDefaultAudience audience) {
		}

		public void setPermissions(List<String> permissions) {
		}

		public void setLoginBehavior(SessionLoginBehavior behavior) {
		}

		public void setCallback(StatusCallback callback) {
			this.callback = callback;
		}
	}

	private static final String STATE_KEY = "com.facebook.Session.state";
	private static Session activeSession;
	private final SharedPreferences preferences;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state;

	public Session(Context context) {
		preferences = context.getSharedPreferences("com.facebook.Session", Context.MODE_PRIVATE);
		state = preferences.contains("token") ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored and the session always opens. In the SDK, false opens only from a
	 * cached token and otherwise returns null.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.addCallback(callback);
		session.open();
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		bundle.putString(STATE_KEY, session.state.name());
	}

	public static Session restoreSession(Context context, Object cachingStrategy,
			StatusCallback callback, Bundle bundle) {
		String state = bundle.getString(STATE_KEY);
		if (state == null) {
			return null;
		}
		Session session = new Session(context);
		session.state = SessionState.valueOf(state);
		session.addCallback(callback);
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public void openForPublish(OpenRequest request) {
		addCallback(request.callback);
		open();
	}

	public void closeAndClearTokenInformation() {
		preferences.edit().remove("token").commit();
		setState(SessionState.CLOSED);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// No login screen is started, so there is no result to finish.
		return false;
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void open() {
		preferences.edit().putString("token", UUID.randomUUID().toString()).commit();
		setState(SessionState.OPENED);
	}

	private void setState(final SessionState newState) {
		state = newState;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}
}
