/*
 * The activity that hosts the SDK's own pages, such as AldaNoUserPrivacyPolicyFragment.
 */
package com.aldano.sdk.activity;

import android.app.Activity;

public class AldaNoBaseActivity extends Activity {
}
