/*
 * Base activity for popup screens: after the normal creation it logs the saved state and, when a
 * connectivity service instance exists with QA mode on, schedules the popup to finish itself on
 * the main thread.
 */
package com.torberex.gma.client;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.ConnectivityService;

public abstract class AbstractPopupActivity extends AppCompatActivity {
	/**
	 * Milliseconds, as postDelayed expects, so 5000 closes the popup five seconds after creation.
	 */
	private static final int QA_AUTO_FINISH_TIMEOUT = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");
		ConnectivityService monitor = ConnectivityService.getInstance();
		// The service instance may be null, and then the popup stays open.
		if (monitor != null && monitor.isQAEnabled()) {
			// In QA mode, popups close themselves after a delay
			Handler uiHandler = new Handler(this.getMainLooper());
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AbstractPopupActivity.this.finish();
				}
			}, QA_AUTO_FINISH_TIMEOUT);
		}
	}

}
