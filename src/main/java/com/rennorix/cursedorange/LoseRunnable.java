/*
 * Opens the lost dialog; onClick posts it through the handler 2 seconds after a wrong tap.
 */
package com.rennorix.cursedorange;

class LoseRunnable implements Runnable {
	final MainActivity activity;
	
	LoseRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.showEndDialog(false, activity.elapsedMillis);
	}
}
