/*
 * Base for screens with a banner slot. loadAd moves the shared AdView from AdActivity into this
 * layout's ad_view container and requests an ad, and onResume retries while that container is
 * still empty. When no AdActivity exists yet, it starts one through restartApp and leaves the slot
 * empty for now, so a later resume fills it.
 */
package com.weltevan.frighten;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public abstract class BaseActivity extends Activity {
	protected LinearLayout adLayout;
	protected AdView adView;
	
	protected final void loadAd() {
		if (Build.VERSION.SDK_INT >= 9 && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
			try {
				// restartApp only creates the AdActivity instance that getAdView needs; adLayout
				// stays null here, which makes the next onResume call loadAd again.
				if (AdActivity.current == null) {
					AdActivity.restartApp(this);				
				} else {
					adView = AdActivity.getAdView();
					if (adView == null) {
						return;
					}
					// One AdView can have only one parent, so it is detached from the previous
					// screen's container before it is added here.
					ViewGroup vg = (ViewGroup) adView.getParent();
					if (vg != null) {
						vg.removeAllViews();
					}
					
					adLayout = (LinearLayout) findViewById(R.id.ad_view);
					if (adLayout != null) {
						adLayout.removeAllViews();
					}

					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
					
					adLayout.addView(adView);
				}
			} catch(VerifyError ve) {
				if (adView != null) {
					adView = null;
				}
				ve.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				if (adView != null) {
					adView = null;
				}
			}
		} else {
			// Without Play Services the slot is hidden instead of left blank.
			adLayout = (LinearLayout) findViewById(R.id.ad_view);
			if (adLayout != null) {
				adLayout.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onResume() {
		// Retries only while no ad has been placed, so a resumed screen keeps the banner it
		// already shows.
		if (adLayout == null || (adLayout != null && adLayout.getChildCount() <= 0)) {
			Log.e("checkAd", "checkAd");
			this.loadAd();
		}
		
		super.onResume();
	}
	

}
