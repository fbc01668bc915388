/*
 * Stand-in for the Facebook SDK's Graph request, a sign-in service that can't be had here. Nothing
 * is sent: executeAsync logs the parameters and answers on the main thread, with an error unless
 * the session is opened.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final Bundle parameters = new Bundle();
	private final Callback callback;

	private Request(Session session, Callback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		Request request = new Request(session, callback);
		request.parameters.putString("message", message);
		return request;
	}

	public Bundle getParameters() {
		return parameters;
	}

	/**
	 * Returns nothing here, while the SDK's executeAsync returns the RequestAsyncTask it starts.
	 */
	public void executeAsync() {
		Log.d("Request", "me/feed " + parameters);
		final Response response = new Response(session.isOpened() ? null
				: new FacebookRequestError("Session is not opened: " + session.getState()));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}
}
