/*
 * Closes the game screen when the end dialog is cancelled, by calling finish on the activity.
 */
package com.rennorix.cursedorange;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;
	
	CancelListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
