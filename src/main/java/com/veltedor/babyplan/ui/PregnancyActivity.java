/*
 * Collects a due date, a province and a city through three dialogs that call back into this
 * activity via setTime, setProvince and setCity. It then posts these values with the stored phone
 * number and password. When the reply reports success, the returned token and userId are saved and
 * the main screen opens. The submit button refuses to send until both birthday and city are set.
 * Replies arrive on mHandler by message code.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestPostAsyncTaskDialog;
import com.veltedor.babyplan.net.httpURL;
import com.veltedor.babyplan.ui.dialog.SelecttimeDialog;
import com.veltedor.babyplan.ui.dialog.cityDialog;
import com.veltedor.babyplan.ui.dialog.provincecityDialog;
import com.veltedor.babyplan.ui.widget.MyToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第二步（怀孕中）: due date, parent role and place; saved through appRegisterSecond.do, which logs the user in.
 */
public class PregnancyActivity extends Activity implements View.OnClickListener {
	private TextView eddTextView, locationTextView;
	private RadioButton babaRadioButton;
	private String birthday, province, city;
	SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_pregnancy);
		// The same "share" preferences supply the phone number and password under "user" and
		// "pwd", and they receive the token and userId after success.
		spf = getSharedPreferences("share", MODE_PRIVATE);
		eddTextView = (TextView) findViewById(R.id.tv_pregnancy_edd);
		eddTextView.setOnClickListener(this);
		locationTextView = (TextView) findViewById(R.id.tv_pregnancy_location);
		locationTextView.setOnClickListener(this);
		babaRadioButton = (RadioButton) findViewById(R.id.rgrb_pregnancy_baba);
		findViewById(R.id.bt_pregnancy_open).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pregnancy_edd:
			Calendar c = Calendar.getInstance();
			// The picker opens at today's date. Calendar.MONTH is zero-based and is passed on
			// unchanged.
			new SelecttimeDialog(this, R.style.myDialog, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH), getResources().getDisplayMetrics().heightPixels, 1).show();
			break;
		case R.id.tv_pregnancy_location:
			// The chosen position becomes the index into the cities array in setProvince, so the
			// provinces and cities arrays must keep the same order.
			new provincecityDialog(this, R.style.myDialog,
					Arrays.asList(getResources().getStringArray(R.array.provinces)), 1).show();
			break;
		case R.id.bt_pregnancy_open:
			// Province is not checked on its own, because setProvince resets city to null. A
			// non-null city therefore means a city was picked after the latest province.
			if (birthday == null || city == null) {
				MyToast.showToast(this, "请选择预产期和所在地");
			} else {
				netResquset();
			}
			break;
		default:
			break;
		}
	}

	/** 预产期 (SelecttimeDialog type 1) */
	public void setTime(String date) {
		birthday = date;
		eddTextView.setText(date);
	}

	/** 省份 (provincecityDialog type 1), then the cities of that province */
	public void setProvince(String name, int index) {
		province = name;
		// Clearing city forces a new city pick for the new province. Until then, submit is
		// refused.
		city = null;
		locationTextView.setText(name);
		// Each cities entry is one comma-separated string for the province at the same index. For
		// example, "A,B,C" gives a dialog with three cities.
		new cityDialog(this, R.style.myDialog,
				Arrays.asList(getResources().getStringArray(R.array.cities)[index].split(",")), 1).show();
	}

	/** 城市 (cityDialog type 1) */
	public void setCity(String name) {
		city = name;
		locationTextView.setText(province + " " + name);
	}

	private void netResquset() {
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(this, mHandler, httpURL.registeercollect);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// Empty strings are sent if no "user" or "pwd" was stored.
		nameValuePair.add(new BasicNameValuePair("telephone", spf.getString("user", "")));
		nameValuePair.add(new BasicNameValuePair("password", spf.getString("pwd", "")));
		nameValuePair.add(new BasicNameValuePair("userType", "1"));
		nameValuePair.add(new BasicNameValuePair("birthday", birthday));
		// Sends "1" when the baba option is checked and "0" otherwise, which includes the case
		// where neither option is checked.
		nameValuePair.add(new BasicNameValuePair("parentType", babaRadioButton.isChecked() ? "1" : "0"));
		nameValuePair.add(new BasicNameValuePair("districtProvince", province));
		nameValuePair.add(new BasicNameValuePair("districtCity", city));
		// mHandler reads the reply as a JSONObject in msg.obj.
		postTask.startAsyncTask(0, nameValuePair, new ResBase());
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject json = (JSONObject) msg.obj;
			try {
				switch (msg.what) {
				// The token and userId are committed before the main screen starts, so that screen
				// can read them. finish then drops this step from the back stack.
				case 1:
					SharedPreferences.Editor editor = spf.edit();
					editor.putString("token", json.getString("token"));
					editor.putString("userId", json.getString("userId"));
					editor.commit();
					startActivity(new Intent(PregnancyActivity.this, mainFragementactivity.class));
					finish();
					break;
				case 0:
					// Code 0 shows the server's message field. Code 99 shows a fixed network error
					// text.
					MyToast.showToast(getApplicationContext(), json.getString("message"));
					break;
				case 99:
					MyToast.showToast(getApplicationContext(), "网络连接异常");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
