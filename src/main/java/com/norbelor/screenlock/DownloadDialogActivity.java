package com.norbelor.screenlock;

import android.app.Activity;
import android.os.Bundle;

import unnamed.BackClickListener;
import unnamed.MarketClickListener;

/**
 * Asks the user to download the launcher, which the lock needs.
 */
public class DownloadDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold the download and cancel views, or the lookups below get null.
		setContentView(R.layout.download_dialog_layout);
		findViewById(R.id.download).setOnClickListener(new MarketClickListener(this));
		findViewById(R.id.cancel).setOnClickListener(new BackClickListener(this));
	}
}
