/*
 * Shows the posting layout only; the back key finishes the screen directly and is reported as
 * handled, while other keys go to the default handling.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.veltedor.babydeplan.R;

/**
 * 发帖页面
 *
 */
public class fatieActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fatie);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
