/*
 * Fetches an introduction text from the server using the stored token and shows it in one
 * TextView. onCreate builds the URL, sets up the title and back button, then starts the GET whose
 * reply reaches mHandler.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.ui.widget.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraisalintroduceActivity extends Activity implements View.OnClickListener{
SharedPreferences spf;
private String tokeString;
private String urlString;
private TextView introdece;
private String introdeceString;
TextView intitle;
/**
 * A message with what 1 and arg1 0 carries the response JSONObject, whose "introduce" string is
 * stored and shown through setDate; a missing field shows a load-failure toast, and what 99 shows
 * a network-error toast.
 */
private Handler mHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		JSONObject smnjson = (JSONObject) msg.obj;
		switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			case 0:
				try {

					introdeceString = smnjson.getString("introduce");
					setDate();
				} catch (JSONException e) {
					e.printStackTrace();
					MyToast.showToast(getApplicationContext(), "数据加载失败");
				}
				break;
			}
			break;
		case 99:
			MyToast.showToast(getApplicationContext(), "网络连接异常");
			break;
		}
	};
};

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_appraisalintroduce);
	ActivityManager.getInstance().addActivity(this);
	spf = this.getSharedPreferences("share", Context.MODE_PRIVATE);
	// Falls back to an empty token when none is saved; the URL is built before netResqusetget runs
	// because that method reads it.
	tokeString = spf.getString("token", "");
	urlString = "https://api.example/app/test/introduce.do?token="+ tokeString;
	initView();
	netResqusetget();
}
private void initView(){
	findViewById(R.id.ibtn_in_back).setOnClickListener(this);
	intitle=(TextView) findViewById(R.id.tv_in_title);
	intitle.setText("测评介绍");
	introdece=(TextView) findViewById(R.id.tv_appraisalintroduce_introduce);
}
public void netResqusetget() {
	RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(
			AppraisalintroduceActivity.this, mHandler, urlString);
	postTask.startAsyncTask(0, new ResBase());
}
private void setDate(){
	introdece.setText(introdeceString);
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
@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
	// The back key closes the screen and consumes the event.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		this.finish();
		return true;
	}
	return super.onKeyDown(keyCode, event);
}
}
