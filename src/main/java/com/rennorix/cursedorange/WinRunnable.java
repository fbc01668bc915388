/*
 * Opens the win dialog; onClick posts it through the handler 2 seconds after the twelfth correct
 * tap.
 */
package com.rennorix.cursedorange;

class WinRunnable implements Runnable {
	final MainActivity activity;
	
	WinRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showEndDialog(true, activity.elapsedMillis);
	}
}
