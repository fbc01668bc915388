/*
 * Forwards every Facebook session status change to the title screen and ignores the session, state
 * and exception arguments.
 */
package com.rennorix.cursedorange;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback{

	final TitleActivity activity;
	
	SessionStatusCallback(TitleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		activity.syncFacebookState();
	}

}
