/*
 * Posted work that passes a stored result code to StartVPN's onActivityResult under its fixed
 * request code, then finishes that activity.
 */
package com.evtatix.inesdk;

class ActivityResultRunnable implements Runnable {

	final StartVPN activity;
	final int resultCode;

	ActivityResultRunnable(StartVPN activity, int resultCode) {
		this.activity = activity;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		activity.onActivityResult(StartVPN.requestCode, resultCode, null);
		activity.finish();
	}

}
