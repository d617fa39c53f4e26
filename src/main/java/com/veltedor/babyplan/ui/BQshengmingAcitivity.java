package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;

public class BQshengmingAcitivity extends Activity implements android.view.View.OnClickListener {

	private TextView intitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bqshengming);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("版权声明");
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
	}

	/**
	 * Finishing returns to whichever screen launched this one.
	 */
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
