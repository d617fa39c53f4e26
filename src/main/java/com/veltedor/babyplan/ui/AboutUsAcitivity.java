/*
 * Shows the about screen with a fixed title and the app's versionName, read from the package
 * manager; the back button finishes the activity.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;

public class AboutUsAcitivity extends Activity implements android.view.View.OnClickListener {

	private TextView intitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("关于我们");
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		// The checked NameNotFoundException has to be caught; if it occurs, the version label
		// keeps its layout text.
		try {
			((TextView) findViewById(R.id.tv_version)).setText("版本号：V"
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;

		default:
			break;
		}
	}

}
