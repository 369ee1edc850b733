/*
 * Keeps a static handle to the latest AdActivity and lazily builds one shared banner AdView with
 * it as context, so other screens can move that one view between them. Started plainly, it builds
 * the banner when Play Services is available, opens ShowActivity and finishes. Started by
 * restartApp with the "restart" extra, it only refreshes the handle and banner and finishes.
 * BaseActivity.loadAd calls restartApp while current is still null and calls getAdView once it is
 * set.
 */
package com.weltevan.frighten;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class AdActivity extends Activity {
	/**
	 * Assigned in the constructor and again in onCreate, so it points at an instance as soon as
	 * one is created.
	 */
	public static AdActivity current;
	public static AdView adView;
	
	public AdActivity() {
		current = this;
	}
	
	/**
	 * Builds the banner once and reuses it afterwards; if building throws, the error is printed
	 * and the field's value, possibly still null, is returned.
	 */
	public static AdView getAdView() {
		try {
			if (adView == null) {
				adView = new AdView(current);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			}
		} catch(VerifyError ve) {
			ve.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return adView;
	}
		
	/**
	 * The extra makes the new instance finish right after setting up the banner instead of opening
	 * ShowActivity.
	 */
	public static void restartApp(Context context) {
		Intent intent = new Intent();
		intent.putExtra("restart", true);
		intent.setComponent(new ComponentName(context.getApplicationContext(), AdActivity.class));
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
	
		// Below API 9 or without Play Services no banner is built here; BaseActivity checks the
		// same two conditions before asking for it.
		if (Build.VERSION.SDK_INT >= 9 && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
			try {
				if (adView == null) {
					adView = getAdView();
				}
			} catch(VerifyError ve) {
				ve.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent intent = this.getIntent();
		if (intent != null && intent.getBooleanExtra("restart", false)) {
			this.finish();
		} else {
			startActivity(new Intent(this, ShowActivity.class));
			this.finish();
		}
	}
}
