/*
 * Shows the license screen by looking up its layout and two text views by resource name at run
 * time and filling them with two HTML-formatted string resources.
 */
package com.alnolia.fidocombo.authenticator.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class LicenseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("activity_license", "layout", getPackageName()));

		TextView tv1 = (TextView) findViewById(getResources().getIdentifier("tv1", "id", getPackageName()));
		TextView tv4 = (TextView) findViewById(getResources().getIdentifier("tv4", "id", getPackageName()));

		// Html.fromHtml turns the markup in these strings into styled text, so tags are rendered
		// instead of being shown literally.
		tv1.setText(Html.fromHtml(getString(getResources().getIdentifier("desc_license_information1", "string", getPackageName()))));
		tv4.setText(Html.fromHtml(getString(getResources().getIdentifier("desc_license_information4", "string", getPackageName()))));

	}
}
