/*
 * Enables the end dialog's message field only while the share checkbox is checked, so text can be
 * typed only for a result that will be posted.
 */
package com.rennorix.cursedorange;

import android.widget.CompoundButton;
import android.widget.EditText;

class EditToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;

	private final EditText userInput;

	EditToggleListener(MainActivity activity, EditText userInput) {
		this.activity = activity;
		this.userInput = userInput;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			userInput.setEnabled(true);
		} else {
			userInput.setEnabled(false);
		}
	}
}
