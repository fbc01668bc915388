/*
 * Robolectric tests of the game screen. Each test clears both share flags, presses start on a
 * TitleActivity, builds MainActivity from the intent that press fired and gives it window focus.
 * The main looper is paused, so posted steps run only when a test idles it. reveal polls the
 * looper and records the order in which tiles animate, and the tap tests replay that order.
 */
package com.rennorix.cursedorange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import com.google.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startGame() {
		// Both flags are set off because the singleton outlives a test; the share-control test
		// expects them off until it turns Twitter on.
		SocialManager.getInstance().setFacebookEnabled(false);
		SocialManager.getInstance().setTwitterEnabled(false);
		TitleActivity title = Robolectric.setupActivity(TitleActivity.class);
		title.findViewById(R.id.startButton).performClick();
		// Focus is what starts a round after a retry, as the retry test shows, and it is given
		// here before any test looks.
		controller = Robolectric.buildActivity(MainActivity.class,
				shadowOf(title).getNextStartedActivity()).setup().windowFocusChanged(true);
		activity = controller.get();
		idle();
	}

	static void idle() {
		// Runs every task already due on the paused main looper; nothing posted there runs until
		// this is called.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the reveal ends; returns the tiles in the order they laughed. */
	private List<View> reveal() throws InterruptedException {
		List<View> laughed = new ArrayList<View>();
		// Stops when tiles[0] takes taps, read as the end of the reveal, or after 400 rounds of 50
		// ms, about 20 seconds; a timeout is not reported here, so the caller's asserts fail
		// instead.
		for (int i = 0; i < 400 && !activity.tiles[0].isClickable(); i++) {
			Thread.sleep(50);
			idle();
			for (View tile : activity.tiles) {
				// A tile is recorded the first time its drawable is an AnimationDrawable; contains
				// keeps a tile that animates again from being added twice.
				if (((ImageView) tile).getDrawable() instanceof AnimationDrawable
						&& !laughed.contains(tile)) {
					laughed.add(tile);
				}
			}
		}
		return laughed;
	}

	private AlertDialog dialogAfterTwoSeconds() {
		// Advances the looper clock by 2000 ms so delayed posts run; the end dialog must be
		// showing by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void startOpensGridOfTwelveWithBannerAtBottom() {
		// Tiles sit in table rows inside the TableLayout, and 4 rows of 3 make the twelve.
		TableLayout table = (TableLayout) activity.tiles[0].getParent().getParent();
		assertEquals(4, table.getChildCount());
		for (int row = 0; row < 4; row++) {
			assertEquals(3, ((ViewGroup) table.getChildAt(row)).getChildCount());
		}
		assertTrue(activity.roundStarted);
		RelativeLayout screen = (RelativeLayout) table.getParent();
		View banner = screen.getChildAt(1);
		assertTrue(banner instanceof AdView);
		// The banner's bottom edge meets the screen's bottom padding, so it sits at the foot of
		// the padded area.
		assertEquals(screen.getHeight() - screen.getPaddingBottom(), banner.getBottom());
		controller.pause().stop().destroy();
	}

	@Test
	public void revealLaughsEachTileInShuffledOrderThenAcceptsTaps() throws Exception {
		Toast ready = ShadowToast.getLatestToast();
		assertTrue(ready.getView() instanceof ImageView);
		List<View> laughed = reveal();
		assertTrue(shadowOf(ready).isCancelled());
		// The laugh order equals the tiles array, so the array is reordered each round to match
		// the shuffle.
		assertEquals(Arrays.asList((View[]) activity.tiles), laughed);
		for (ImageView tile : activity.tiles) {
			assertTrue(tile.isClickable());
			assertSame(activity.hiddenFrame, tile.getDrawable());
		}
	}

	@Test
	public void tappingInRevealedOrderWins() throws Exception {
		List<View> order = reveal();
		long before = System.currentTimeMillis();
		for (View tile : order) {
			assertTrue(tile.isClickable());
			tile.performClick();
			assertFalse(tile.isClickable());
		}
		// The recorded time is never negative and never more than the wall time measured around
		// the taps.
		assertTrue(activity.elapsedMillis >= 0
				&& activity.elapsedMillis <= System.currentTimeMillis() - before);
		for (ImageView tile : activity.tiles) {
			// A win leaves every tile on a 10-frame animation, and a loss, below, leaves them on a
			// 2-frame one.
			assertEquals(10, ((AnimationDrawable) tile.getDrawable()).getNumberOfFrames());
		}
		assertEquals(activity.getString(R.string.win_title), title(dialogAfterTwoSeconds()));
	}

	@Test
	public void tapOutOfOrderLoses() throws Exception {
		List<View> order = reveal();
		order.get(0).performClick();
		// Skips order.get(1), so the second tap is wrong, and one wrong tap locks every tile,
		// untouched ones included.
		order.get(2).performClick();
		for (ImageView tile : activity.tiles) {
			assertFalse(tile.isClickable());
			assertEquals(2, ((AnimationDrawable) tile.getDrawable()).getNumberOfFrames());
		}
		assertEquals(activity.getString(R.string.lost_title), title(dialogAfterTwoSeconds()));
	}

	@Test
	public void endDialogShowsShareControlsOnlyWhenANetworkIsEnabled() {
		// true gives the win dialog, as the posting test shows; with both networks off, the share
		// box and message field are gone.
		activity.showEndDialog(true, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.snsCheckBox).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.editText1).getVisibility());

		SocialManager.getInstance().setTwitterEnabled(true);
		activity.showEndDialog(false, 0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		CheckBox share = dialog.findViewById(R.id.snsCheckBox);
		EditText message = dialog.findViewById(R.id.editText1);
		assertEquals(View.VISIBLE, share.getVisibility());
		assertEquals(View.VISIBLE, message.getVisibility());
		assertTrue(share.isChecked());
		assertTrue(message.isEnabled());
		share.performClick();
		assertFalse(message.isEnabled());
	}

	@Test
	public void retryStartsANewRoundAtTheNextFocus() {
		// Another focus without a retry shows no new ready toast, so a round does not restart on
		// every focus.
		int toasts = ShadowToast.shownToastCount();
		View[] firstOrder = activity.tiles.clone();
		controller.windowFocusChanged(true);
		assertEquals(toasts, ShadowToast.shownToastCount());

		activity.showEndDialog(true, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button retries: roundStarted clears, and the next focus starts a round with
		// a new toast and reshuffled tiles. Twelve tiles repeat the old order only 1 time in 12!,
		// or 479,001,600.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(activity.roundStarted);
		controller.windowFocusChanged(true);
		assertTrue(activity.roundStarted);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertFalse(Arrays.equals(firstOrder, activity.tiles));
	}

	@Test
	public void quitAndCancelFinishTheGame() {
		activity.showEndDialog(false, 0);
		// The negative button quits. Cancelling, below, also finishes, here on a MainActivity
		// built without the title's intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());

		MainActivity other = Robolectric.setupActivity(MainActivity.class);
		other.showEndDialog(true, 0);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertTrue(other.isFinishing());
	}
}
