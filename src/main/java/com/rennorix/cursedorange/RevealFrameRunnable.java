/*
 * Performs one reveal step on the UI thread, taking lastStep of its RevealLoop as the step number:
 * step n hides tile n-1 and shows tile n laughing.
 */
package com.rennorix.cursedorange;

import android.graphics.drawable.AnimationDrawable;

class RevealFrameRunnable implements Runnable {
	final RevealLoop loop;
	
	RevealFrameRunnable(RevealLoop revealLoop) {
		loop = revealLoop;
	}
	
	@Override
	public void run() {
		if (loop.lastStep > 0) {
			// hide the previously revealed tile again
			loop.activity.tiles[loop.lastStep - 1].setImageDrawable(
					loop.activity.hiddenFrame);
		}
		if (loop.lastStep < 12) {
			AnimationDrawable laughAnim = new AnimationDrawable();
			laughAnim.addFrame(loop.activity.laughFrame0, 100);
			laughAnim.addFrame(loop.activity.laughFrame1, 100);
			laughAnim.setOneShot(false);
			
			loop.activity.tiles[loop.lastStep].setImageDrawable(laughAnim);
			laughAnim.start();
		} else {
			// After the last tile is hidden again, the tiles accept taps.
			for (int i = 0; i < 12; i++) {
				loop.activity.tiles[i].setClickable(true);
			}
		}
		// The increment tells the waiting RevealLoop thread that this step is done; for example,
		// step 3 hides tile 2, animates tile 3 and sets lastStep to 4.
		loop.lastStep++;
	}
}
