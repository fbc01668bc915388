/*
 * Cancels the ReadyTask toast; ReadyTask posts this through the handler so it runs on the UI
 * thread.
 */
package com.rennorix.cursedorange;

class ToastCancelRunnable implements Runnable {
	final ReadyTask task;

	ToastCancelRunnable(ReadyTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.toast.cancel();
	}
}
