/*
 * Turns Facebook login on or off from a checkbox tap: a checked box opens the active session with
 * publish permissions, and an unchecked box closes it and clears its token.
 */
package com.rennorix.cursedorange;

import android.view.View;

import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;

import java.util.Arrays;

class SessionToggleListener implements View.OnClickListener {
	final TitleActivity activity;
	
	SessionToggleListener(TitleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// When onClick runs, the checked state already reflects this tap.
		if (activity.facebookCheckbox.isChecked()) {
			// Disables the start button until syncFacebookState enables it again.
			activity.setLoginBusy(true);
			Session session = Session.getActiveSession();
			// A session that is neither opened nor closed is asked for publish permissions, using
			// single sign-on with fallback; any other session goes through openActiveSession with
			// login UI allowed.
			if (!session.isOpened() && !session.isClosed()) {
				Session.OpenRequest request = new Session.OpenRequest(activity);
				request.setDefaultAudience(SessionDefaultAudience.EVERYONE);
				request.setPermissions(Arrays.asList(
						"publish_stream", "publish_actions"));
                request.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
                request.setCallback(activity.sessionCallback);
                session.openForPublish(request);
			} else {
				Session.openActiveSession(activity, true, activity.sessionCallback);
			}

		} else {
			Session session = Session.getActiveSession();
			if (!session.isClosed()) {
				session.closeAndClearTokenInformation();
			}
		}
	}
}
