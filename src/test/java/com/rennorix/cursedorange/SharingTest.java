/*
 * Robolectric tests of signing in and posting. Twitter calls go through twitter4j to one
 * TwitterApiServer per class, on the port of the twitter4j.restBaseURL property. Tests that stop
 * the server start a new one in finally. Facebook uses the Session and Request stubs, and posts
 * show up as log lines under the tag Request. Background work is awaited by waitFor, which sleeps
 * and idles the main looper.
 */
package com.rennorix.cursedorange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.facebook.Session;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import twitterapi.TwitterApiServer;

/** Twitter runs against TwitterApiServer, where the surefire settings point twitter4j. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
	/**
	 * If the property is unset, URI.create gets null and the class fails to initialise.
	 */
	private static final int PORT = URI.create(System.getProperty("twitter4j.restBaseURL")).getPort();
	private static TwitterApiServer server;
	private ActivityController<TitleActivity> controller;
	private TitleActivity title;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new TwitterApiServer(PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void openTitle() {
		// Each test starts with no active session and both sharing flags off.
		Session.setActiveSession(null);
		SocialManager.getInstance().setFacebookEnabled(false);
		SocialManager.getInstance().setTwitterEnabled(false);
		controller = Robolectric.buildActivity(TitleActivity.class).setup();
		title = controller.get();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 200 rounds of 50 ms, about 10 seconds, without failing; the asserts that
		// follow report it.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			GameTest.idle();
		}
	}

	/** Checks the Twitter box, follows the authorization page and hands its redirect back. */
	private void logInToTwitter() throws Exception {
		title.twitterCheckbox.performClick();
		// Clicking the box fetches a request token in the background, and the app then opens the
		// authorization page with ACTION_VIEW.
		waitFor(() -> shadowOf(title).peekNextStartedActivity() != null);
		Intent page = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		HttpURLConnection connection = (HttpURLConnection) new URL(page.getDataString()).openConnection();
		// Redirects are not followed, so reading the header sends the request and returns the
		// 302's Location, which is the app's callback carrying the token and verifier.
		connection.setInstanceFollowRedirects(false);
		String callback = connection.getHeaderField("Location");
		// The callback arrives as a new intent, and the start button comes back on once the
		// exchange ends.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
		waitFor(() -> title.findViewById(R.id.startButton).isEnabled());
	}

	@Test
	public void twitterToggleAuthorizesStoresTheTokenAndReusesIt() throws Exception {
		logInToTwitter();
		assertTrue(title.twitterCheckbox.isChecked());
		TokenStore store = new TokenStore(RuntimeEnvironment.getApplication());
		assertTrue(store.isLoggedIn());
		assertNotNull(store.getToken());

		title.twitterCheckbox.performClick();
		assertFalse(title.twitterCheckbox.isChecked());
		store = new TokenStore(RuntimeEnvironment.getApplication());
		assertFalse(store.isLoggedIn());
		// Unchecking logs out but keeps the token, so checking again reuses it with no new
		// authorization page and no wait.
		assertNotNull(store.getToken());

		title.twitterCheckbox.performClick();
		assertTrue(title.twitterCheckbox.isChecked());
		assertTrue(title.findViewById(R.id.startButton).isEnabled());
		assertNull(shadowOf(title).getNextStartedActivity());
	}

	@Test
	public void twitterToggleUnchecksWhenNoRequestTokenCanBeHad() throws Exception {
		server.stop();
		try {
			title.twitterCheckbox.performClick();
			// With the server down, the request token fails. Start is off during the attempt, then
			// back on with the box unchecked and no page opened.
			assertFalse(title.findViewById(R.id.startButton).isEnabled());
			waitFor(() -> title.findViewById(R.id.startButton).isEnabled());
			assertFalse(title.twitterCheckbox.isChecked());
			assertNull(shadowOf(title).getNextStartedActivity());
		} finally {
			server = new TwitterApiServer(PORT);
		}
	}

	@Test
	public void tweetThatCannotBePostedIsReportedToThePlayer() throws Exception {
		logInToTwitter();
		server.stop();
		try {
			// Posts straight through SocialManager; the failed tweet surfaces as the tweet_failed
			// toast.
			SocialManager.getInstance().publish("message", "picture", "name", "caption", "description",
					"link", null);
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(title.getString(R.string.tweet_failed), ShadowToast.getTextOfLatestToast());
		} finally {
			server = new TwitterApiServer(PORT);
		}
	}

	private List<String> facebookPosts() {
		List<String> posts = new ArrayList<String>();
		// The Request stub logs each executeAsync under this tag, so one line is one Facebook
		// post.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Request")) {
			posts.add(item.msg);
		}
		return posts;
	}

	@Test
	public void endDialogPostsTheResultToEachEnabledNetwork() throws Exception {
		title.facebookCheckbox.performClick();
		// Runs the session callback the stub posted, which completes the Facebook sign-in.
		GameTest.idle();
		logInToTwitter();
		title.findViewById(R.id.startButton).performClick();
		MainActivity game = Robolectric.buildActivity(MainActivity.class,
				shadowOf(title).getNextStartedActivity()).setup().get();
		// The server outlives each test, so counts are taken relative to what it already holds.
		int tweets = server.statuses.size();

		// Retry and quit both post with share checked. That gives two tweets, two Facebook posts
		// and four SocialManager log lines, one per post, each ending in success.
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			game.showEndDialog(true, 1000);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.editText1)).setText("Beat it!");
			dialog.getButton(button).performClick();
		}
		waitFor(() -> server.statuses.size() == tweets + 2 && ShadowLog.getLogsForTag("SocialManager").size() == 4);
		assertTrue(game.isFinishing());
		assertEquals(tweets + 2, server.statuses.size());
		// A tweet is the app name, caption, win description, play URL and message, one per line.
		assertEquals(game.getString(R.string.app_name) + "\n" + game.getString(R.string.caption) + "\n"
				+ game.getString(R.string.win_description) + "\n" + game.getString(R.string.play_url)
				+ "\nBeat it!", server.statuses.get(tweets));
		assertEquals(2, facebookPosts().size());
		String post = facebookPosts().get(0);
		for (String field : new String[] { "message=Beat it!", "picture=", "name=", "caption=",
				"description=" + game.getString(R.string.win_description), "link=", "actions=" }) {
			assertTrue(post, post.contains(field));
		}
		assertEquals(4, ShadowLog.getLogsForTag("SocialManager").size());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SocialManager")) {
			assertTrue(item.msg, item.msg.endsWith("success"));
		}

		game.showEndDialog(false, 1000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Unchecking share posts nothing; the 500 ms sleep and idle give a stray post time to
		// appear before counting.
		dialog.findViewById(R.id.snsCheckBox).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Thread.sleep(500);
		GameTest.idle();
		assertEquals(tweets + 2, server.statuses.size());
		assertEquals(2, facebookPosts().size());
	}

	@Test
	public void facebookPostWithAClosedSessionTurnsFacebookSharingOff() {
		title.facebookCheckbox.performClick();
		GameTest.idle();
		Session.getActiveSession().closeAndClearTokenInformation();
		SocialManager.getInstance().publish("message", "picture", "name", "caption", "description",
				"link", null);
		assertTrue(facebookPosts().isEmpty());
		// No idle runs before these checks, so publish skips the post and turns sharing off within
		// the call.
		assertFalse(SocialManager.getInstance().isShareEnabled());
	}
}
