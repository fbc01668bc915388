/*
 * Handles the end dialog's retry button: posts the result when the share checkbox is checked, then
 * clears roundStarted.
 */
package com.rennorix.cursedorange;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

class RetryClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	private final CheckBox checkBox;
	private final boolean success;
	private final EditText userInput;
	
	RetryClickListener(MainActivity activity, CheckBox checkBox, 
			boolean success, EditText userInput) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.success = success;
		this.userInput = userInput;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			activity.postResult(success, userInput.getText().toString());
		}
		// When the dialog closes the game window regains focus, and onWindowFocusChanged sees the
		// cleared flag and shuffles a new round.
		activity.roundStarted = false;
	}
}
