/*
 * Receives the result of a Facebook status update request and logs either success or the error
 * message; it neither retries nor changes the sharing state.
 */
package com.rennorix.cursedorange;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

class PostCallback implements Request.Callback {
	final SocialManager manager;
	
	PostCallback(SocialManager manager) {
		this.manager = manager;
	}
	@Override
    public void onCompleted(Response response) {
        FacebookRequestError error = response.getError();
        if (error == null) {
        	Log.d("SocialManager", "onPostMessage() success");
        } else {
        	Log.d("SocialManager", "onPostMessage() error " + error.getErrorMessage());
        }
    }
}
