/*
 * Listener built with a TitleActivity: each checked-state change is forwarded unchanged to the
 * SocialManager singleton's Facebook flag, and nothing else is done.
 */
package com.rennorix.cursedorange;

import android.widget.CompoundButton;

/**
 * Mirrors the checkbox state into SocialManager's Facebook setting on every toggle.
 */
class FacebookCheckListener implements CompoundButton.OnCheckedChangeListener{

	final TitleActivity activity;
	FacebookCheckListener(TitleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SocialManager.getInstance().setFacebookEnabled(isChecked);
	}
	
}
