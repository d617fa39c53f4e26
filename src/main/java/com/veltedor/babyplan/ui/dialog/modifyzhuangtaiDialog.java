/*
 * Lets the user pick one of two states and sends it as userType to the user endpoint through a PUT
 * task, along with the stored token. For each state the request also carries extra fields, built
 * from the current time. The constructor's int picks the starting button in onCreate, and the
 * group listener then keeps mzhuangtai in step. On a reply, mHandler dismisses the dialog and
 * makes MineinformationActivity reload on success, or shows a network error toast for what 99.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestForPutAsyncTask;
import com.veltedor.babyplan.ui.MineinformationActivity;
import com.veltedor.babyplan.ui.widget.MyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class modifyzhuangtaiDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private RadioGroup mzhuantaiRadiogroup;
	/**
	 * mzhuangtai holds 1 for huaiyunzhong or 2 for yiyoubaby. Concatenation sends it as "1" or
	 * "2".
	 */
	private short mzhuangtai;
	private TextView msureTextView, mcancletTextView;
	private EditText mnicknameEditText;
	SharedPreferences spf;
	private int type;
	/**
	 * The pattern uses a 24-hour clock, so a time of 14:05:09 prints as 14:05:09, not 02:05:09.
	 * The format uses the device's default time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public modifyzhuangtaiDialog(Context context, int theme, int type) {
		super(context, theme);
		this.context = context;
		this.type = type;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_modifyzhuangtai_sure:
			netResquset();
			break;
		case R.id.tv_modifyzhuangtai_cancel:
			dismiss();
			break;
		default:
			break;
		}

	}

	private void netResquset() {
		RequestForPutAsyncTask postTask = new RequestForPutAsyncTask(context,
				mHandler, "https://api.example/app/user.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		// userType is always added, and the switch below then adds the fields for that state.
		nameValuePair.add(new BasicNameValuePair("userType", mzhuangtai + ""));
		switch (mzhuangtai) {
		// In state 1, birthday is the current moment and babyAge is "0".
		case 1:
			// The logged time is formatted in a separate call from the time that is sent.
			Log.d("SelecttimeDialog", "" + dateFormat.format(new Date(System.currentTimeMillis())));
			nameValuePair.add(new BasicNameValuePair("birthday", ""
					+ dateFormat.format(new Date(System.currentTimeMillis()))));
			nameValuePair.add(new BasicNameValuePair("babyAge", 0+""));
			break;
		// In state 2, the request sends an empty babyNickName, babySex as the literal "true" and
		// birthday as the current moment, with no babyAge.
		case 2:
			Log.d("SelecttimeDialog", "" + dateFormat.format(new Date(System.currentTimeMillis())));
			nameValuePair.add(new BasicNameValuePair("babyNickName", ""));
			nameValuePair
					.add(new BasicNameValuePair("babySex", "true"));
			nameValuePair.add(new BasicNameValuePair("birthday", ""
					+ dateFormat.format(new Date(System.currentTimeMillis()))));
			break;
		// A value other than 1 or 2 would send userType alone. The listener only ever sets 1 or 2.
		default:
			break;
		}
		postTask.startAsyncTask(0, nameValuePair, new ResBase());

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg_) {
			super.handleMessage(msg_);
			JSONObject obj = (JSONObject) msg_.obj;
			switch (msg_.what) {
			case 1:
				// Only arg1 0 counts as success. Other values leave the dialog open.
				switch (msg_.arg1) {
				case 0:
					dismiss();
					((MineinformationActivity) context).netResqusetget();
					break;
				default:
					break;
				}
				break;
			case 99:
				MyToast.showToast(context, "网络连接异常");
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_modifyzhuangtai);
		// spf is set before the click listeners are attached below, so the sure button can never
		// reach netResquset with spf unset.
		spf = context.getSharedPreferences("share", Context.MODE_PRIVATE);
		msureTextView = (TextView) findViewById(R.id.tv_modifyzhuangtai_sure);
		msureTextView.setOnClickListener(this);
		mcancletTextView = (TextView) findViewById(R.id.tv_modifyzhuangtai_cancel);
		mcancletTextView.setOnClickListener(this);
		mzhuantaiRadiogroup = (RadioGroup) findViewById(R.id.rgp_modifyzhuangtai_zhuangtai);
		RadioButton huaiyun = (RadioButton) findViewById(R.id.rbt_modifyzhuangtai_huaiyunzhong);
		RadioButton yiyoubaby = (RadioButton) findViewById(R.id.rbt_modifyzhuangtai_yiyoubaby);
		// Only type 1 starts on huaiyunzhong. Any other int, such as 0 or 3, starts on yiyoubaby
		// with state 2.
		if (type == 1) {
			huaiyun.setChecked(true);
			mzhuangtai = 1;
		} else {
			yiyoubaby.setChecked(true);
			mzhuangtai = 2;
		}
		mzhuantaiRadiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						// The listener reads the checked id and ignores arg1. An id matching
						// neither button keeps the current state.
						switch (arg0.getCheckedRadioButtonId()) {
						case R.id.rbt_modifyzhuangtai_huaiyunzhong:
							mzhuangtai = 1;
							break;
						case R.id.rbt_modifyzhuangtai_yiyoubaby:
							mzhuangtai = 2;
							break;
						default:
							break;
						}

					}
				});

	}

}
