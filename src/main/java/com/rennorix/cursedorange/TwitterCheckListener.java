/*
 * Listener that holds the TitleActivity it was built with and keeps no other state. Each change is
 * passed to the shared SocialManager singleton.
 */
package com.rennorix.cursedorange;

import android.widget.CompoundButton;

class TwitterCheckListener implements CompoundButton.OnCheckedChangeListener{

	final TitleActivity activity;
	TwitterCheckListener(TitleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Mirrors the checkbox state into SocialManager's Twitter setting on every toggle.
		SocialManager.getInstance().setTwitterEnabled(isChecked);
	}
	
}
