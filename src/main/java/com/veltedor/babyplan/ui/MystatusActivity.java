/*
 * Lets the user pick a status: the pregnancy or baby button opens that screen and closes this one.
 * The "mystatus" extra decides what Back does: with 1 it returns to registration, with 2 to login,
 * and with anything else the key gets default handling.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;

public class MystatusActivity extends Activity implements View.OnClickListener {
	
	TextView intitle;
	private int mystatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystatus);
		// 0代表 mystatus状态 1代表通过register界面跳转进入mystatus 2 代表以login 界面跳转进入mystatus
		mystatus=getIntent().getIntExtra("mystatus", 0);
		initView();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		findViewById(R.id.ibtn_mystatus_pregnancy).setOnClickListener(this);
		findViewById(R.id.ibtn_mystatus_baby).setOnClickListener(this);
		intitle=(TextView) findViewById(R.id.tv_in_title);
		intitle.setText("我的状态");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_mystatus_pregnancy:
			Intent mIntent=new Intent(MystatusActivity.this, PregnancyActivity.class);
			startActivity(mIntent);
			finish();
			break;
		case R.id.ibtn_mystatus_baby:
			Intent mBabyIntent=new Intent(MystatusActivity.this, BabyAcitivity.class);
			startActivity(mBabyIntent);
			finish();
			break;
		case R.id.ibtn_in_back:
			// For mystatus 0, or any value other than 1 or 2, the on-screen back button does
			// nothing.
			switch (mystatus) {
			case 1:
				Intent mIntent1 = new Intent(this, RegisterActivity.class);
				startActivity(mIntent1);
				finish();
				break;
			case 2:
				Intent mIntent2 = new Intent(this, LoginActivity.class);
				startActivity(mIntent2);
				finish();
				break;
			}
			break;
		default:
			
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 0代表 mystatus状态 1代表通过register界面跳转进入mystatus 2 代表以login
			// 界面跳转进入mystatus
			switch (mystatus) {
			case 1:
				Intent mIntent1 = new Intent(this, RegisterActivity.class);
				startActivity(mIntent1);
				finish();
				break;
			case 2:
				Intent mIntent2 = new Intent(this, LoginActivity.class);
				startActivity(mIntent2);
				finish();
				break;
			default:
				// With no known caller, the back key falls through to the activity's default
				// handling, which closes the screen.
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
