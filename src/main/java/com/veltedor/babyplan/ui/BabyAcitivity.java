/*
 * Collects the baby's nickname, birthday and sex, the parent's role, and a province and city. It
 * posts them with the phone number and password saved earlier in the share preferences to finish
 * registration. Date and place arrive through the public setTime, setProvince and setCity
 * callbacks, and setProvince opens the city dialog itself, so a city is picked after its province.
 * A success reply stores token and userId and opens the main screen; other replies show a toast.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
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
 * 注册第二步（有宝宝）: baby's nickname, birthday and sex, parent role and place; saved through
 * appRegisterSecond.do, which logs the user in.
 */
public class BabyAcitivity extends Activity implements View.OnClickListener {
	private EditText nicknameEditText;
	private TextView birthdayTextView, locationTextView;
	private RadioButton infanteRadioButton, babaRadioButton;
	private String birthday, province, city;
	/**
	 * Supplies user and pwd saved by the earlier step and receives token and userId on success.
	 */
	SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_baby);
		spf = getSharedPreferences("share", MODE_PRIVATE);
		nicknameEditText = (EditText) findViewById(R.id.tv_baby_nickname);
		birthdayTextView = (TextView) findViewById(R.id.tv_baby_birthday);
		birthdayTextView.setOnClickListener(this);
		locationTextView = (TextView) findViewById(R.id.tv_baby_location);
		locationTextView.setOnClickListener(this);
		infanteRadioButton = (RadioButton) findViewById(R.id.rgrb_baby_infante);
		babaRadioButton = (RadioButton) findViewById(R.id.rgrb_pregnancy_baba);
		findViewById(R.id.bt_baby_open).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_baby_birthday:
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so January is passed to the dialog as 0.
			new SelecttimeDialog(this, R.style.myDialog, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH), getResources().getDisplayMetrics().heightPixels, 2).show();
			break;
		case R.id.tv_baby_location:
			new provincecityDialog(this, R.style.myDialog,
					Arrays.asList(getResources().getStringArray(R.array.provinces)), 2).show();
			break;
		case R.id.bt_baby_open:
			// The nickname needs at least one non-space character. Birthday and city stay null
			// until their callbacks run, and picking only a province leaves city null, so that
			// case fails here too.
			if (nicknameEditText.getText().toString().trim().length() == 0 || birthday == null || city == null) {
				MyToast.showToast(this, "请填写宝宝小名、生日和所在地");
			} else {
				netResquset();
			}
			break;
		default:
			break;
		}
	}

	/** 宝宝生日 (SelecttimeDialog type 2) */
	public void setTime(String date) {
		birthday = date;
		birthdayTextView.setText(date);
	}

	/** 省份 (provincecityDialog type 2), then the cities of that province */
	public void setProvince(String name, int index) {
		province = name;
		// Clears the old city so a province change cannot be sent with a city from another
		// province.
		city = null;
		locationTextView.setText(name);
		// The cities array is indexed like provinces; each entry holds that province's cities
		// joined by commas, so "A,B,C" offers three choices.
		new cityDialog(this, R.style.myDialog,
				Arrays.asList(getResources().getStringArray(R.array.cities)[index].split(",")), 2).show();
	}

	/** 城市 (cityDialog type 2) */
	public void setCity(String name) {
		city = name;
		locationTextView.setText(province + " " + name);
	}

	private void netResquset() {
		// The server's reply comes back through mHandler.
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(this, mHandler, httpURL.registeercollect);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// Credentials come from preferences, with empty strings if they are absent.
		nameValuePair.add(new BasicNameValuePair("telephone", spf.getString("user", "")));
		nameValuePair.add(new BasicNameValuePair("password", spf.getString("pwd", "")));
		nameValuePair.add(new BasicNameValuePair("userType", "2"));
		nameValuePair.add(new BasicNameValuePair("babyNickName", nicknameEditText.getText().toString().trim()));
		nameValuePair.add(new BasicNameValuePair("birthday", birthday));
		// Sex is 1 when the infante button is checked, else 0; parentType likewise follows the
		// baba button.
		nameValuePair.add(new BasicNameValuePair("babySex", infanteRadioButton.isChecked() ? "1" : "0"));
		nameValuePair.add(new BasicNameValuePair("parentType", babaRadioButton.isChecked() ? "1" : "0"));
		nameValuePair.add(new BasicNameValuePair("districtProvince", province));
		nameValuePair.add(new BasicNameValuePair("districtCity", city));
		// An empty ResBase is passed because the handler reads the raw JSONObject in msg.obj, not
		// a parsed model.
		postTask.startAsyncTask(0, nameValuePair, new ResBase());
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject json = (JSONObject) msg.obj;
			try {
				// what 1 stores the login and moves on, 0 shows the server's message, 99 shows a
				// network error, and other codes do nothing.
				switch (msg.what) {
				case 1:
					SharedPreferences.Editor editor = spf.edit();
					editor.putString("token", json.getString("token"));
					editor.putString("userId", json.getString("userId"));
					// commit writes synchronously, so token and userId are saved before the main
					// screen starts.
					editor.commit();
					startActivity(new Intent(BabyAcitivity.this, mainFragementactivity.class));
					// Finishing removes this step from the back stack, so back does not return to
					// registration.
					finish();
					break;
				case 0:
					MyToast.showToast(getApplicationContext(), json.getString("message"));
					break;
				case 99:
					MyToast.showToast(getApplicationContext(), "网络连接异常");
					break;
				}
			} catch (JSONException e) {
				// A missing key ends handling with only a stack trace, and the user stays on this
				// screen.
				e.printStackTrace();
			}
		}
	};
}
