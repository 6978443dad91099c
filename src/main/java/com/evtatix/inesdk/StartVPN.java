/*
 * Activity that asks for VPN permission and reports the outcome to INEControler.serviceStart, then
 * finishes. It reports 5 when permission is granted, 7 when the consent screen could not be
 * launched, and 6 otherwise.
 */
package com.evtatix.inesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;

@SuppressLint("NewApi")
public class StartVPN extends Activity {

	static int requestCode = 1;

	/**
	 * The result is posted to the main looper, so it runs after onCreate returns rather than
	 * inside it.
	 */
	private void postResult(final int resultCode) {
		new Handler(getMainLooper()).post(new ActivityResultRunnable(this, resultCode));
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		if (result == RESULT_OK) {
			INEControler.getInstance(getApplicationContext()).serviceStart(5);
		} else if (result == 7) {
			INEControler.getInstance(getApplicationContext()).serviceStart(7);
		} else {
			INEControler.getInstance(getApplicationContext()).serviceStart(6);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// prepare returns null when the app already holds VPN consent. In that case RESULT_OK is
		// reported without showing any screen.
		Intent prepareIntent = VpnService.prepare(this);
		if (prepareIntent != null) {
			try {
				startActivityForResult(prepareIntent, requestCode);
			} catch (Exception e) {
				e.printStackTrace();
				postResult(7);
			}
		} else {
			postResult(Activity.RESULT_OK);
		}
	}

}
