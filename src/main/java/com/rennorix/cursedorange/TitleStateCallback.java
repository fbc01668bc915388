/*
 * Copies a Twitter login result onto the title screen's checkbox and clears its busy state,
 * whichever way the result goes.
 */
package com.rennorix.cursedorange;

class TitleStateCallback implements BooleanCallback{

	final TitleActivity activity;
	TitleStateCallback(TitleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(boolean enabled) {
		if(enabled){
			activity.twitterCheckbox.setChecked(true);
		}else{
			activity.twitterCheckbox.setChecked(false);
		}
		activity.setLoginBusy(false);
	}

}
