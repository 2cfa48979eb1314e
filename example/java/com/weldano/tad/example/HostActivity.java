/*
 * The host activity that Device sets up: its layout main holds the banner, and two buttons start
 * the SDK's popups through a fresh AdContainer made on this activity at every tap.
 */
package com.weldano.tad.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.weldano.tad.AdContainer;

/**
 * The example host app: its layout holds the SDK's banner view (AdView), and two buttons start the SDK's popups.
 */
public class HostActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Launcher's full and consent jobs press these two buttons; consent asks with a delay of
		// 0.
		findViewById(R.id.full_page).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				new AdContainer(HostActivity.this).loadAd();
			}
		});
		findViewById(R.id.consent).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				new AdContainer(HostActivity.this).loadAdWithDelay(0);
			}
		});
	}
}
