/*
 * Help screen that shows the help layout, closes itself through the back button's HelpBackListener
 * and fills its banner slot through loadAd.
 */
package com.weltevan.frighten;

import android.os.Bundle;
import android.widget.Button;

public class HelpActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		((Button) findViewById(R.id.bt_back))
				.setOnClickListener(new HelpBackListener(this));
		loadAd();
	}
}
