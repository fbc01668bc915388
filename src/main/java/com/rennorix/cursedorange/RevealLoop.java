/*
 * Drives the tile reveal from a background thread: each step posts a RevealFrameRunnable, waits
 * until it has run, then pauses 500 ms.
 */
package com.rennorix.cursedorange;

class RevealLoop implements Runnable {
	final MainActivity activity;
	int step;
	volatile int lastStep;
	
	RevealLoop(MainActivity activity) {
		this.activity = activity;
		step = 0;
		lastStep = 0;
	}
	
	@Override
	public void run() {
		for (;;) {
			// The UI runnable increments lastStep, which ends the wait below; lastStep is volatile
			// so this thread sees the change.
			lastStep = step;
			activity.runOnUiThread(new RevealFrameRunnable(this));
			try {
				while (lastStep == step) {
					Thread.sleep(100L);
				}
				// Step 12 only re-hides tile 11 and makes the tiles accept taps.
				if (step >= 12) {
					break;
				} else {
					Thread.sleep(500L);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			step++;
		}
	}
}
