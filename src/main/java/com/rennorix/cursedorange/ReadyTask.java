/*
 * Shows the ready image as a centered toast and waits 3.5 seconds in the background, dismissing
 * the toast after the first 2. It then starts RevealLoop on a new thread.
 */
package com.rennorix.cursedorange;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

class ReadyTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;
	final Toast toast;
	
	public ReadyTask(MainActivity activity, Context context) {
		this.activity = activity;
		// The toast is built and shown in the constructor, so the task has to be created on the UI
		// thread, as shuffleTiles does.
		toast = new Toast(context);
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.ready);
		toast.setView(iv);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			Thread.sleep(2000L);
			// The cancel is posted through the activity's handler so it runs on the UI thread.
			activity.handler.post(new ToastCancelRunnable(this));
			Thread.sleep(1500L);
		} catch (InterruptedException e) {
			// An interruption is only logged; the reveal still starts.
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		new Thread(new RevealLoop(activity)).start();
	}
}
