/*
 * Robolectric tests of the title screen's share toggles. Each test clears the active Facebook
 * session and the Twitter flag. The Twitter box follows the saved TokenStore state, and the
 * Facebook box follows a session that the stub opens at once and reports on the main looper.
 */
package com.rennorix.cursedorange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import twitter4j.auth.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	@Before
	public void noActiveSession() {
		Session.setActiveSession(null);
		SocialManager.getInstance().setTwitterEnabled(false);
	}

	@Test
	public void titleShowsStartAndTogglesThatFollowTheSavedTwitterLogin() {
		TitleActivity title = Robolectric.setupActivity(TitleActivity.class);
		assertTrue(title.findViewById(R.id.startButton).isEnabled());
		assertFalse(title.facebookCheckbox.isChecked());
		assertFalse(title.twitterCheckbox.isChecked());

		TokenStore store = new TokenStore(RuntimeEnvironment.getApplication());
		// Saving a token is enough for the next title to come up checked, and setLoggedIn(false)
		// then unchecks it.
		store.setToken(new AccessToken("token", "secret"));
		assertTrue(Robolectric.setupActivity(TitleActivity.class).twitterCheckbox.isChecked());
		store.setLoggedIn(false);
		assertFalse(Robolectric.setupActivity(TitleActivity.class).twitterCheckbox.isChecked());
	}

	@Test
	public void facebookToggleOpensAndClosesTheSessionAndSharingFollows() {
		ActivityController<TitleActivity> controller = Robolectric.buildActivity(TitleActivity.class).setup();
		TitleActivity title = controller.get();
		View start = title.findViewById(R.id.startButton);
		title.facebookCheckbox.performClick();
		// Start stays off until the session callback, posted to the main looper, runs on idle.
		assertFalse(start.isEnabled());
		GameTest.idle();
		assertTrue(start.isEnabled());
		assertTrue(title.facebookCheckbox.isChecked());
		assertTrue(SocialManager.getInstance().isShareEnabled());

		// The check survives recreation through the saved instance state.
		title = controller.recreate().get();
		assertTrue(title.facebookCheckbox.isChecked());

		Session.setActiveSession(null);
		// With no active session, a new title opens one from the token that the first sign-in left
		// in preferences.
		title = Robolectric.setupActivity(TitleActivity.class);
		assertTrue(Session.getActiveSession().isOpened());
		assertTrue(title.facebookCheckbox.isChecked());

		title.facebookCheckbox.performClick();
		GameTest.idle();
		assertTrue(Session.getActiveSession().isClosed());
		assertFalse(title.facebookCheckbox.isChecked());
		assertFalse(SocialManager.getInstance().isShareEnabled());
		Session closed = Session.getActiveSession();
		Session.setActiveSession(null);
		// Unchecking cleared that token, so a new title finds none and shows the box unchecked.
		assertFalse(Robolectric.setupActivity(TitleActivity.class).facebookCheckbox.isChecked());

		Session.setActiveSession(closed);
		title.facebookCheckbox.performClick();
		GameTest.idle();
		assertTrue(Session.getActiveSession().isOpened());
		// Checking again opens a new session rather than reopening the closed one.
		assertNotSame(closed, Session.getActiveSession());
		assertTrue(title.facebookCheckbox.isChecked());
	}
}
