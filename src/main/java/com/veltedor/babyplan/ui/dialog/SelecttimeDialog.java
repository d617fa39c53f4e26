/*
 * Lets the user pick a date on wheel controls and acts on it according to the type given to the
 * constructor. Types 1 and 2 hand the picked time back to the owning activity, which must then be
 * PregnancyActivity or BabyAcitivity, and close the dialog. Types 3 and 4 check the date against
 * today and, if it passes, send it as the birthday to the user endpoint. The reply reaches
 * mHandler, which closes the dialog and asks MineinformationActivity to reload. The context must
 * be the activity the type's cast expects, or that cast throws.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestForPutAsyncTask;
import com.veltedor.babyplan.ui.BabyAcitivity;
import com.veltedor.babyplan.ui.MineinformationActivity;
import com.veltedor.babyplan.ui.PregnancyActivity;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.WheelMain;
import com.veltedor.babyplan.ui.widget.WheelView;
import com.veltedor.babyplan.util.DateUtils;
import com.veltedor.babyplan.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SelecttimeDialog extends Dialog implements View.OnClickListener {
	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
	private Context context;
	/**
	 * type sets both the heading and the finishSelect branch: 1 and 2 return the time to an
	 * activity, 3 is a baby's birth date and 4 is a due date.
	 */
	private int year, month, day, screenheight, type;
	WheelMain wheelMain;
	private TextView daTextView;
	TextView sediafinsh;
	SharedPreferences spf;
	/**
	 * Dates are compared through this pattern, so only year, month and day take part; any time of
	 * day in the wheel string is dropped when parsed.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	public SelecttimeDialog(Context context, int theme, int year, int month,
			int day, int screenheight, int type) {
		super(context, theme);
		this.context = context;
		this.year = year;
		this.month = month;
		this.day = day;
		this.screenheight = screenheight;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_selecttimedialog_finsh:
			finishSelect();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selecttime);
		daTextView = (TextView) findViewById(R.id.tv_selecttimedialog_date);
		// Only types 3 and 4 replace the heading, so for 1 and 2 the text from the layout stays.
		switch (type) {
		case 4:
			daTextView.setText("预产期");
			break;
		case 3:
			daTextView.setText("宝贝出生日期");
			break;
		}
		// The token read later in netResquset comes from this preferences file.
		spf = context.getSharedPreferences("share", Context.MODE_PRIVATE);
		wv_year = (WheelView) findViewById(R.id.year);
		wv_month = (WheelView) findViewById(R.id.month);
		wv_day = (WheelView) findViewById(R.id.day);
		wv_hours = (WheelView) findViewById(R.id.hour);
		wv_mins = (WheelView) findViewById(R.id.min);
		wheelMain = new WheelMain(wv_year, wv_month, wv_day, wv_hours, wv_mins);
		wheelMain.screenheight = screenheight;
		wheelMain.initDateTimePicker(year, month, day);
		sediafinsh = (TextView) findViewById(R.id.tv_selecttimedialog_finsh);
		sediafinsh.setOnClickListener(this);
	}

	private void finishSelect() {
		switch (type) {
		case 1:

			((PregnancyActivity) context).setTime(wheelMain.getTime());
			dismiss();
			break;
		case 2:
			((BabyAcitivity) context).setTime(wheelMain.getTime());
			dismiss();
			break;
		case 3:
			Date d1 = null;
			Date d2 = null;
			// d3 is the current moment including the time of day, while d1 holds the picked date
			// at midnight.
			Date d3 = new Date(System.currentTimeMillis());
			try {
				Date d4 = df.parse(wheelMain.getTime());
				d1 = df.parse(df.format(d4));
				d2 = df.parse(DateUtils.daysDate2(d3, 280));
			} catch (ParseException e) {
				// If parsing fails, d1 stays null and is still passed to DateUtils.compare below.
				e.printStackTrace();
			}
			// A birthday must not lie in the future
			if (DateUtils.compare(d1, d3) > 0) {
				Logger.d("SelecttimeDialog", "小于d3");
				MyToast.showToast(context,"不是有效宝宝生日时间");
			} else {
				netResquset();
			}

			break;
		case 4:
			Date daa1 = null;
			Date daa2 = null;
			Date daa3 = new Date(System.currentTimeMillis());
			try {
				Date d4 = df.parse(wheelMain.getTime());
				daa1 = df.parse(df.format(d4));
				// The string that DateUtils.daysDate2 returns for today plus 280 days is parsed
				// with df, so it must begin in yyyy-MM-dd form.
				daa2 = df.parse(DateUtils.daysDate2(daa3, 280));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A due date must lie between today and 280 days from today
			if (DateUtils.compare(daa1, daa3) < 0) {
				Logger.d("SelecttimeDialog", "小于d3");
				MyToast.showToast(context,"不是有效预产期时间");
			} else {
				if (DateUtils.compare(daa1, daa2) > 0) {
					Logger.d("SelecttimeDialog", "大于d2");
					MyToast.showToast(context,"不是有效预产期时间");
				} else {
					netResquset();
				}
			}

			break;
		}
	}

	/**
	 * Sends the stored token, or an empty string if none is saved, and the picked time as
	 * birthday. userType is 1 for a due date (type 4) and 2 for a birth date (type 3). Only types
	 * 3 and 4 reach this method, so userType is always present.
	 */
	private void netResquset() {
		RequestForPutAsyncTask postTask = new RequestForPutAsyncTask(context, mHandler,
				"https://api.app.example/app/user.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("birthday", wheelMain
				.getTime()));
		switch (type) {
		case 4:
			nameValuePair.add(new BasicNameValuePair("userType", 1+""));
			break;
		case 3:
			nameValuePair.add(new BasicNameValuePair("userType", 2+""));
			break;
		}
		postTask.startAsyncTask(0, nameValuePair,
				new ResBase());
	}

	/**
	 * Reacts only to what 1 with arg1 0, the same number netResquset passes to startAsyncTask, and
	 * to what 99 for a network failure. Any other message is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject obj = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					// The dialog is dismissed first. Whatever the type, the context must then be a
					// MineinformationActivity for the reload call.
					dismiss();
					((MineinformationActivity) context).netResqusetget();
					break;
				}
				break;
			case 99:
				MyToast.showToast(context, "网络连接异常");
				break;
			}
		}

	};

}
