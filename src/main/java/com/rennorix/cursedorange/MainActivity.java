/*
 * Runs the memory game. Once the grid of twelve tiles is laid out, shuffleTiles reorders the tile
 * array and ReadyTask shows a ready image. RevealLoop then flashes each tile in array order before
 * making all of them tappable. onClick checks each tap against that order through tileIndex; a
 * wrong tap leads to loseTask and twelve correct taps lead to winTask, each posted through handler
 * after a 2 second animation. showEndDialog offers retry or quit, and postResult hands the result
 * to SocialManager when sharing is on; retry clears roundStarted so the next focus gain starts a
 * new round.
 */
package com.rennorix.cursedorange;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Builds the modal end-of-round dialog. The share checkbox and message field are shown, with
	 * the checkbox pre-checked, only when SocialManager has a service enabled; otherwise both are
	 * hidden and the checkbox unchecked, so neither button listener posts anything.
	 */
	void showEndDialog(boolean success, long millis) {
		View inflateView = getLayoutInflater().inflate(R.layout.dialog_end, null);
		CheckBox checkBox = inflateView.findViewById(R.id.snsCheckBox);
		EditText userInput = inflateView.findViewById(R.id.editText1);
		if (SocialManager.getInstance().isShareEnabled()) {
			checkBox.setChecked(true);
			checkBox.setVisibility(View.VISIBLE);
			userInput.setVisibility(View.VISIBLE);
		} else {
			checkBox.setChecked(false);
			checkBox.setVisibility(View.GONE);
			userInput.setVisibility(View.GONE);
		}
		checkBox.setOnCheckedChangeListener(
				new EditToggleListener(this, userInput));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(inflateView);
		if (success) {
			builder.setTitle(R.string.win_title);
			builder.setMessage(R.string.win_message);
		} else {
			builder.setTitle(R.string.lost_title);
			builder.setMessage(R.string.lost_message);
		}
		 
		builder.setIcon(R.drawable.ic_launcher);
		
		// With cancelling disabled the back key does not dismiss the dialog, so the round ends
		// through Retry or Quit.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.retry, 
				new RetryClickListener(this, checkBox, success, userInput));
		builder.setNegativeButton(R.string.quit, 
				new QuitClickListener(this, checkBox, success, userInput));
		builder.setOnCancelListener(new CancelListener(this));
		builder.show();
	}
	
	/**
	 * Publishes the round result only while at least one service is enabled; the description
	 * string is picked by success, and the other fields are the values loaded in onCreate.
	 */
	void postResult(boolean success, final String userMessage) {
		if (SocialManager.getInstance().isShareEnabled()) {
			final String description = success ? getString(R.string.win_description) : 
				getString(R.string.lost_description);
			SocialManager.getInstance().publish(userMessage, pictureUrl, appName, caption, description, 
					playUrl, actionJson);
		}
	}
	
	/**
	 * Created on the UI thread with the activity, so runnables posted to it, by ReadyTask as well
	 * as the win and lose tasks, run on the UI thread.
	 */
	Handler handler = new Handler();
    /**
     * The twelve tile views. The grid places them once, in their initial order; shuffleTiles only
     * reorders this array, so array order is the sequence the player must tap, not the on-screen
     * order.
     */
    ImageView tiles[] = null;
    /**
     * Set when a round is shuffled; RetryClickListener clears it so the next window focus gain
     * starts another round.
     */
    boolean roundStarted;
    /**
     * Index into tiles of the next tile the player must tap, from 0 up to 12 when the round is
     * won.
     */
    private int tileIndex;
    private Random random = new Random();
    /**
     * Face shown on every tile between reveals; RevealFrameRunnable also uses it to hide a tile
     * again.
     */
    Drawable hiddenFrame;
    private Drawable defaultFrame1;
    Drawable laughFrame0;
    Drawable laughFrame1;
    private Drawable clickFrame1;
    private Drawable clickFrame2;
    private Drawable clickFrame3;
    private Drawable clickFrame4;
    private Drawable clickFrame5;
	private Drawable deadFrame0;
    private Drawable deadFrame1;
    private Drawable deadFrame2;
    private Drawable deadFrame3;
    private Drawable deadFrame4;
    private Drawable deadFrame5;
    private Drawable deadFrame6;
    private Drawable deadFrame7;
    private Drawable deadFrame8;
    /**
     * Holds the time of the first tap while a round runs, and the round's duration once the
     * twelfth correct tap is made.
     */
    long elapsedMillis;
    private String appName;
    private String caption;
    private String pictureUrl;
    private String playUrl;
    private String actionJson;
    private AdView adView;
    
    private Runnable winTask;
    private Runnable loseTask;
    private TableLayout tableLayout;
    private boolean gridBuilt = false;
    
    private int retryCount = -1;
    
	/**
	 * Hides and locks every tile, then makes 100 random swaps of array entries.
	 */
	void shuffleTiles() {
		for (int i = 0; i < 12; i++) {
			tiles[i].setClickable(false);
			tiles[i].setImageDrawable(hiddenFrame);
		}
		for (int i = 0; i < 100; i++) {
			int src = random.nextInt(12);
			int dest = random.nextInt(12);
			// Forces two different indices: with src = dest = 5 and nextInt(11) returning 10, dest
			// becomes (5 + 10 + 1) % 12 = 4; an offset of 1 to 11 never wraps back to the same
			// index.
			if (src == dest) {
				dest = (dest + random.nextInt(11) + 1) % 12;
			}
			ImageView temp = tiles[src];
			tiles[src] = tiles[dest];
			tiles[dest] = temp;
		}
		tileIndex = 0;
		// ReadyTask shows the ready image and later starts RevealLoop, which unlocks the tiles
		// after the last reveal.
		new ReadyTask(this, getApplicationContext()).execute();
		// Keeps onWindowFocusChanged from reshuffling on later focus gains until a retry clears
		// the flag.
		roundStarted = true;
	}
	
	@Override
	public void onClick(View v) {
		// The clock starts at the first tap, not when the reveal ends.
		if (tileIndex == 0) {
			elapsedMillis = System.currentTimeMillis();
		}
		// Locks the expected tile whether or not it was the one tapped; a correctly tapped tile
		// stays locked for the rest of the round.
		tiles[tileIndex].setClickable(false);
		// v is compared by reference with the tile expected next; tapping any other tile loses the
		// round.
		if (tiles[tileIndex] != v) {
			// Every tile laughs and is locked, so no further taps count.
			for (int i = 0; i < 12; i++) {
				AnimationDrawable laughAnim = new AnimationDrawable();
				laughAnim.addFrame(laughFrame0, 100);
				laughAnim.addFrame(laughFrame1, 100);
				laughAnim.setOneShot(false);
				tiles[i].setClickable(false);
				tiles[i].setImageDrawable(laughAnim);
				laughAnim.start();
			}
			// Shows the lost dialog once the laugh animation has played for 2 seconds.
			handler.postDelayed(loseTask, 2000L);
		} else {
			AnimationDrawable clickAnim = new AnimationDrawable();
			clickAnim.addFrame(defaultFrame1, 100);
			clickAnim.addFrame(clickFrame1, 100);
			clickAnim.addFrame(clickFrame2, 100);
			clickAnim.addFrame(clickFrame3, 100);
			clickAnim.addFrame(clickFrame4, 100);
			clickAnim.addFrame(clickFrame5, 100);
			clickAnim.setOneShot(false);
			
			tiles[tileIndex].setImageDrawable(clickAnim);
			clickAnim.start();
			tileIndex++;
			// Twelve correct taps in a row win: tileIndex reaches 12 right after tiles[11] is
			// tapped.
			if (tileIndex >= 12) {
				// Turns the start time into the duration; a first tap at 10000 and the last at
				// 16500 give 6500 ms.
				elapsedMillis = System.currentTimeMillis() - elapsedMillis;
				for (int i = 0; i < 12; i++) {
					AnimationDrawable deadAnim = new AnimationDrawable();
					deadAnim.addFrame(defaultFrame1, 100);
					deadAnim.addFrame(deadFrame0, 100);
					deadAnim.addFrame(deadFrame1, 100);
					deadAnim.addFrame(deadFrame2, 100);
					deadAnim.addFrame(deadFrame3, 100);
					deadAnim.addFrame(deadFrame4, 100);
					deadAnim.addFrame(deadFrame5, 100);
					deadAnim.addFrame(deadFrame6, 100);
					deadAnim.addFrame(deadFrame7, 100);
					deadAnim.addFrame(deadFrame8, 100);
					// One-shot, so each tile stops on the last dead frame.
					deadAnim.setOneShot(true);
					tiles[i].setImageDrawable(deadAnim);
					deadAnim.start();
				}
				if (retryCount >= 0) {
					retryCount++;
				}
				// Delayed so the death animation plays first. onDestroy removes it if still pending.
				handler.postDelayed(winTask, 2000L);
			}
		}
	}
	
	/**
	 * Removes the title bar and goes fullscreen; requestWindowFeature has to run before
	 * setContentView, which is why onCreate calls this first.
	 */
	private void prepareWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Configuration configuration = getResources().getConfiguration();
		
        // Locks the screen to the orientation the device is in at start, so rotating the device
        // does not change it while this screen runs.
        if(configuration.orientation==Configuration.ORIENTATION_PORTRAIT)
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if(configuration.orientation==Configuration.ORIENTATION_LANDSCAPE)
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        prepareWindow();
		
		RelativeLayout rl = new RelativeLayout(this);
		rl.setBackgroundColor(Color.BLACK);
		rl.setBackgroundResource(R.drawable.bg);
		int vPadding = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
		int hPadding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		rl.setPadding(hPadding, vPadding, hPadding, vPadding);
        setContentView(rl);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
        
        // The table fills the padded layout; its measured size later sets the tile size in
        // onWindowFocusChanged.
        tableLayout = new TableLayout(this);
        tableLayout.setGravity(Gravity.CENTER);
        rl.addView(tableLayout, params);
        
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        adView = new AdView(this, AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
        rl.addView(adView, params);
		
        // Tiles are created here but added to the table only in onWindowFocusChanged, once the
        // table has a size.
        tiles = new ImageView[12];
        for (int i = 0; i < 12; i++) {
        	tiles[i] = new ImageView(this);
        	tiles[i].setOnClickListener(this);
        }
        
        // Kept as fields so onDestroy can remove these same instances from handler.
        winTask = new WinRunnable(this);
        loseTask = new LoseRunnable(this);
        
        hiddenFrame = getResources().getDrawable(R.drawable.default0);
        defaultFrame1 = getResources().getDrawable(R.drawable.default1);
        laughFrame0 = getResources().getDrawable(R.drawable.laugh0);
        laughFrame1 = getResources().getDrawable(R.drawable.laugh1);
        clickFrame1 = getResources().getDrawable(R.drawable.click1);
        clickFrame2 = getResources().getDrawable(R.drawable.click2);
        clickFrame3 = getResources().getDrawable(R.drawable.click3);
        clickFrame4 = getResources().getDrawable(R.drawable.click4);
        clickFrame5 = getResources().getDrawable(R.drawable.click5);
        deadFrame0 = getResources().getDrawable(R.drawable.dead0);
        deadFrame1 = getResources().getDrawable(R.drawable.dead1);
        deadFrame2 = getResources().getDrawable(R.drawable.dead2);
        deadFrame3 = getResources().getDrawable(R.drawable.dead3);
        deadFrame4 = getResources().getDrawable(R.drawable.dead4);
        deadFrame5 = getResources().getDrawable(R.drawable.dead5);
        deadFrame6 = getResources().getDrawable(R.drawable.dead6);
        deadFrame7 = getResources().getDrawable(R.drawable.dead7);
        deadFrame8 = getResources().getDrawable(R.drawable.dead8);
        
        appName = getString(R.string.app_name);
        caption = getString(R.string.caption);
        pictureUrl = getString(R.string.picture_url);
        playUrl = getString(R.string.play_url);
        // The action is serialized as a JSON object with name and link; if that fails actionJson
        // is null, and SocialManager then leaves out the actions parameter.
        JSONObject json = new JSONObject();
        try {
			json.put("name", getString(R.string.action));
			json.put("link", playUrl);
			actionJson = json.toString();
		} catch (JSONException e) {
			actionJson = null;
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending end dialogs so they can't fire after the screen is gone.
		handler.removeCallbacks(winTask);
		handler.removeCallbacks(loseTask);
		adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The layout has its final size by the first focus gain, so the grid is built once then;
		// the smaller side of the table sets both tile dimensions, a third of it per column and a
		// quarter per row.
		if (!gridBuilt) {
			gridBuilt = true;
			
			int colWidth;
			int rowHeight;
			// Example: a 720 x 1200 table gives 240 px columns and 180 px rows, so the 3 x 4 grid
			// takes 720 x 720.
			if (tableLayout.getWidth() <= tableLayout.getHeight()) {
				colWidth = tableLayout.getWidth() / 3;
				rowHeight = tableLayout.getWidth() / 4;
			} else {
				colWidth = tableLayout.getHeight() / 3;
				rowHeight = tableLayout.getHeight() / 4;
			}
			for (int row = 0; row < 4; row++) {
				TableRow trow = new TableRow(this);
				for (int col = 0; col < 3; col++) {
					// Row-major placement, with tiles[0..2] in the top row; later shuffles reorder
					// the array but do not move views on screen.
					ImageView motif = tiles[row * 3 + col];
					trow.addView(motif, colWidth, rowHeight);
				}
				tableLayout.addView(trow,
						new TableLayout.LayoutParams(
								TableLayout.LayoutParams.MATCH_PARENT,
								TableLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		
        // Starts the first round, and a new one each time focus returns after Retry has cleared
        // roundStarted.
        if (!roundStarted) {
        	shuffleTiles();
        }
	}
}
