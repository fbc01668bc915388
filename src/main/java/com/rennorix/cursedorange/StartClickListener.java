/*
 * Starts the game: a tap on the title screen's start button launches MainActivity with an explicit
 * intent.
 */
package com.rennorix.cursedorange;

import android.content.Intent;
import android.view.View;

class StartClickListener implements View.OnClickListener {
	final TitleActivity activity;
	
	StartClickListener(TitleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent startIntent = new Intent(activity, MainActivity.class);
		activity.startActivity(startIntent);
	}
}
