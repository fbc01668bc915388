/*
 * Runs the title screen: a start button that opens the game, and two checkboxes that control
 * Facebook and Twitter login. onCreate locks the orientation and wires the listeners. It then
 * restores or creates the active Facebook session, opening it for publishing when a cached token
 * was loaded, and sets up TwitterHelper with its callback. The session callback is registered in
 * onStart and removed in onStop, and the session is saved in onSaveInstanceState so the next
 * onCreate can restore it.
 */
package com.rennorix.cursedorange;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;

import java.util.Arrays;

public class TitleActivity extends Activity {
	/**
	 * Passed to every Facebook session open call made from this screen, and registered on the
	 * active session between onStart and onStop.
	 */
	final Session.StatusCallback sessionCallback = new SessionStatusCallback(this);
    final private BooleanCallback twitterCallback = new TitleStateCallback(this);
    private Button startButton;
    CheckBox facebookCheckbox;
    CheckBox twitterCheckbox;
	
	/**
	 * Makes the Facebook checkbox match whether the active session is open, then enables the start
	 * button that setLoginBusy(true) disabled.
	 */
	final void syncFacebookState() {
		if (Session.getActiveSession().isOpened()) {
			facebookCheckbox.setChecked(true);
		} else {
			facebookCheckbox.setChecked(false);
		}
		setLoginBusy(false);
	}
	
	/**
	 * Disables the start button while a login is in progress (true) and enables it again (false).
	 */
	final void setLoginBusy(boolean flag) {
		if (flag) {
        	startButton.setEnabled(false);
        } else {
        	startButton.setEnabled(true);
        }
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the active session, which a Facebook login opened from this
        // activity needs in order to complete.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Configuration configuration = getResources().getConfiguration();
		
        if(configuration.orientation==Configuration.ORIENTATION_PORTRAIT)
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if(configuration.orientation==Configuration.ORIENTATION_LANDSCAPE)
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        setContentView(R.layout.title);
        
        startButton = findViewById(R.id.startButton);
        startButton.setOnClickListener(new StartClickListener(this));
        facebookCheckbox = findViewById(R.id.facebook_checkbox);
        facebookCheckbox.setOnClickListener(new SessionToggleListener(this));
        facebookCheckbox.setOnCheckedChangeListener(new FacebookCheckListener(this));
        twitterCheckbox = findViewById(R.id.twitter_checkbox);
        twitterCheckbox.setOnClickListener(new LoginClickListener(this));
        twitterCheckbox.setOnCheckedChangeListener(new TwitterCheckListener(this));
        
        Session session = Session.getActiveSession();
        // Runs only when no active session exists yet: a session saved in the bundle is restored,
        // or else a new one is made, and it becomes the active session.
        if (session == null) {
            Session tmpSession = null;
            if (savedInstanceState != null) {
                tmpSession = Session.restoreSession(this, null, sessionCallback, savedInstanceState);
            }
            if (tmpSession != null) {
                session = tmpSession;
            } else {
                session = new Session(this);
            }
            Session.setActiveSession(session);
            SessionState state = session.getState();
            // CREATED_TOKEN_LOADED means a cached token was found, so the session is opened for
            // publishing right away without waiting for a checkbox tap.
            if (state.equals(SessionState.CREATED_TOKEN_LOADED)) {
            	Session.OpenRequest request = new Session.OpenRequest(this);
                request.setDefaultAudience(SessionDefaultAudience.EVERYONE);
                request.setPermissions(Arrays.asList(
                		"publish_stream","publish_actions"));
                request.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
                request.setCallback(sessionCallback);
                session.openForPublish(request);
            }
        }
        TwitterHelper.init(this, twitterCallback);
        // Runs after the checkboxes are wired, so the Facebook box matches the session state at
        // start and the start button is enabled.
        syncFacebookState();
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
		// Passes each new intent delivered to this running activity to TwitterHelper.
		TwitterHelper.handleCallback(intent);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
        // Saved so onCreate can restore the session when the activity is recreated.
        Session.saveSession(session, outState);
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Paired with removeCallback in onStop, so the callback is attached only while the screen
        // is visible.
        Session.getActiveSession().addCallback(sessionCallback);
    }
	
	@Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(sessionCallback);
    }
}
