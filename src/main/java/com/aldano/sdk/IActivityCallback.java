/*
 * The game activity's lifecycle, as the core forwards it to each listener that a channel adds.
 */
package com.aldano.sdk;

import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onCreate();

	void onStart();

	void onPause();

	void onResume();

	void onNewIntent(Intent newIntent);

	void onStop();

	void onDestroy();

	void onRestart();

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onConfigurationChanged(Configuration newConfig);
}
