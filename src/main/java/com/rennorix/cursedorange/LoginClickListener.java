/*
 * On click, marks the title screen busy and asks TwitterHelper to log in or out, following the
 * checkbox.
 */
package com.rennorix.cursedorange;

import android.view.View;

class LoginClickListener implements View.OnClickListener{

	final TitleActivity activity;
	LoginClickListener(TitleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setLoginBusy(true);
		TwitterHelper.updateLogin(activity, activity.twitterCheckbox.isChecked());
	}

}
