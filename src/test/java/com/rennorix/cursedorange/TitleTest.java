package com.rennorix.cursedorange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twitter4j.auth.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	@Before
	public void noActiveSession() {
		Session.setActiveSession(null);
	}

	@Test
	public void titleShowsStartAndTogglesThatFollowTheSavedTwitterLogin() {
		TitleActivity title = Robolectric.setupActivity(TitleActivity.class);
		assertTrue(title.findViewById(R.id.startButton).isEnabled());
		assertFalse(title.facebookCheckbox.isChecked());
		assertFalse(title.twitterCheckbox.isChecked());

		TokenStore store = new TokenStore(RuntimeEnvironment.getApplication());
		store.setToken(new AccessToken("token", "secret"));
		assertTrue(Robolectric.setupActivity(TitleActivity.class).twitterCheckbox.isChecked());
		store.setLoggedIn(false);
		assertFalse(Robolectric.setupActivity(TitleActivity.class).twitterCheckbox.isChecked());
	}
}
