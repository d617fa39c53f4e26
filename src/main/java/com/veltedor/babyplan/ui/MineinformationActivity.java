/*
 * Loads the user's profile with a GET, fills the rows, and opens an editor for each row. mHandler
 * receives every reply: what 1 with arg1 0 is the profile, 1 a saved location, and 5 an uploaded
 * avatar; 99 is a network failure. Changing the avatar chains through onActivityResult: camera or
 * album, then the system crop, then a compressed upload. The location takes two dialogs: the
 * province is kept in a field until the city is chosen, and then both are saved in one PUT.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Respersonalinformation;
import com.veltedor.babyplan.mode.UserMap;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.net.RequestForPutAsyncTask;
import com.veltedor.babyplan.net.ResquestuploadfileAsyncTask;
import com.veltedor.babyplan.net.httpURL;
import com.veltedor.babyplan.ui.dialog.SelecttimeDialog;
import com.veltedor.babyplan.ui.dialog.cityDialog;
import com.veltedor.babyplan.ui.dialog.modifybabynicknameDialog;
import com.veltedor.babyplan.ui.dialog.modifybabysexDialog;
import com.veltedor.babyplan.ui.dialog.modifynicknameDialog;
import com.veltedor.babyplan.ui.dialog.modifyshenfenDialog;
import com.veltedor.babyplan.ui.dialog.modifyzhuangtaiDialog;
import com.veltedor.babyplan.ui.dialog.pictureSelectDialog;
import com.veltedor.babyplan.ui.dialog.provincecityDialog;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.RoundImageView;
import com.veltedor.babyplan.util.FileCompress;
import com.veltedor.babyplan.view.NetWork;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息: shows the profile and opens the dialogs that edit it; each dialog calls
 * netResqusetget() after a successful save.
 */
public class MineinformationActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes for the avatar chain; each result starts the next step.
	 */
	private static final int TAKE_PHOTO = 2;
	private static final int CHOOSE_ALBUM = 3;
	private static final int UPLOAD_IMAGE = 4;

	private RoundImageView mavatar;
	private TextView mnickname, muserid, mshenfen, msuozaidi, mzhuangtai, myuchanqi,
			mbabynickname, mbabysex, mbabybirthday;
	private RelativeLayout yuchanqiLayout, babynicknameLayout, babysexLayout, babybirthdayLayout;
	private DisplayImageOptions options;
	SharedPreferences spf;
	/**
	 * Null until the first profile load succeeds; onClick uses it to block the editors.
	 */
	private UserMap muser;
	private String province;// 选中的省份, 选城市后一起保存
	private String avatarpath;// 待上传的头像文件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinformation);
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", MODE_PRIVATE);
		// While loading, for an empty URL and on failure, the avatar shows the default image. It
		// is cached in memory and on disk, and drawn with rounded corners of 3.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.all_default)
				.showImageForEmptyUri(R.drawable.all_default)
				.showImageOnFail(R.drawable.all_default)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_in_title)).setText("个人信息");
		findViewById(R.id.rl_myinformation_touxiang).setOnClickListener(this);
		findViewById(R.id.rl_myinformation_nicheng).setOnClickListener(this);
		findViewById(R.id.rl_myinformation_shenfeng).setOnClickListener(this);
		findViewById(R.id.rl_myinformation_suozaidi).setOnClickListener(this);
		findViewById(R.id.rl_myinformation_wodezhuangtai).setOnClickListener(this);
		findViewById(R.id.rl_myinformation_touxiang_yuchanqi).setOnClickListener(this);
		findViewById(R.id.rl_myinformation_babaynicheng).setOnClickListener(this);
		findViewById(R.id.rl_myinformation_babayxingbie).setOnClickListener(this);
		findViewById(R.id.rl_myinformation_babaypokeri).setOnClickListener(this);
		mavatar = (RoundImageView) findViewById(R.id.rl_myinformation_touxiang_pic);
		mnickname = (TextView) findViewById(R.id.rl_myinformation_nicheng_name);
		muserid = (TextView) findViewById(R.id.rl_myinformation_userid_num);
		mshenfen = (TextView) findViewById(R.id.rl_myinformation_shenfeng_name);
		msuozaidi = (TextView) findViewById(R.id.rl_myinformation_suozaidi_name);
		mzhuangtai = (TextView) findViewById(R.id.rl_myinformation_wodezhuangtai_name);
		myuchanqi = (TextView) findViewById(R.id.rl_myinformation_touxiang_yuchanqi_name);
		mbabynickname = (TextView) findViewById(R.id.rl_myinformation_babaynicheng_name);
		mbabysex = (TextView) findViewById(R.id.rl_myinformation_babayxingbie_name);
		mbabybirthday = (TextView) findViewById(R.id.rl_myinformation_babaypokeri_name);
		yuchanqiLayout = (RelativeLayout) findViewById(R.id.rl_myinformation_touxiang_yuchanqi);
		babynicknameLayout = (RelativeLayout) findViewById(R.id.rl_myinformation_babaynicheng);
		babysexLayout = (RelativeLayout) findViewById(R.id.rl_myinformation_babayxingbie);
		babybirthdayLayout = (RelativeLayout) findViewById(R.id.rl_myinformation_babaypokeri);
		netResqusetget();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_in_back) {
			finish();
			return;
		}
		// 数据未加载时不弹出修改框
		if (muser == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.rl_myinformation_touxiang:
			// Passes 5 to the picture dialog, which chooses between photograph() and
			// albumselect().
			new pictureSelectDialog(this, R.style.myDialog, 5).show();
			break;
		case R.id.rl_myinformation_nicheng:
			new modifynicknameDialog(this, R.style.myDialog, muser.nickName).show();
			break;
		case R.id.rl_myinformation_shenfeng:
			new modifyshenfenDialog(this, R.style.myDialog, muser.parentType).show();
			break;
		case R.id.rl_myinformation_suozaidi:
			// Offers the full list of provinces; the value 3 is passed on unchanged.
			new provincecityDialog(this, R.style.myDialog, Arrays.asList(getResources()
					.getStringArray(R.array.provinces)), 3).show();
			break;
		case R.id.rl_myinformation_wodezhuangtai:
			new modifyzhuangtaiDialog(this, R.style.myDialog, muser.userType).show();
			break;
		case R.id.rl_myinformation_touxiang_yuchanqi:
			showTimeDialog(4);
			break;
		case R.id.rl_myinformation_babaynicheng:
			new modifybabynicknameDialog(this, R.style.myDialog, muser.babyNickName).show();
			break;
		case R.id.rl_myinformation_babayxingbie:
			new modifybabysexDialog(this, R.style.myDialog, muser.babySex).show();
			break;
		case R.id.rl_myinformation_babaypokeri:
			showTimeDialog(3);
			break;
		}
	}

	/**
	 * type 3 宝宝生日, 4 预产期; the wheels start at the stored birthday, else today.
	 */
	private void showTimeDialog(int type) {
		Calendar calendar = Calendar.getInstance();
		try {
			// The birthday must be in "yyyy-MM-dd" form. If parsing fails, the calendar keeps the
			// current date.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(muser.birthday));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar.MONTH is 0-based and is passed as it is; the screen height is passed along too.
		new SelecttimeDialog(this, R.style.myDialog, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				getResources().getDisplayMetrics().heightPixels, type).show();
	}

	// 加载个人信息
	public void netResqusetget() {
		// When there is no connection, the load is skipped and nothing is shown.
		if (NetWork.isConnect(this)) {
			RequestForGetAsyncTask getTask = new RequestForGetAsyncTask(this, mHandler,
					httpURL.personalinformation + "?token=" + spf.getString("token", ""));
			getTask.startAsyncTask(0, new ResBase());
		}
	}

	// 选中省份后选择该省的城市
	public void setProvince(String name, int index) {
		province = name;
		// The cities array runs parallel to the provinces: entry index holds that province's
		// cities separated by commas. index must be within its range.
		String[] cities = getResources().getStringArray(R.array.cities)[index].split(",");
		new cityDialog(this, R.style.myDialog, Arrays.asList(cities), 3).show();
	}

	// 保存所在地
	public void setCity(String name) {
		RequestForPutAsyncTask putTask = new RequestForPutAsyncTask(this, mHandler,
				httpURL.updateperinformation);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("districtProvince", province));
		nameValuePair.add(new BasicNameValuePair("districtCity", name));
		// Saves the stored province and the chosen city together; a reply of type 1 reloads the
		// profile.
		putTask.startAsyncTask(1, nameValuePair, new ResBase());
	}

	// 拍照
	public void photograph() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatar.jpg")));
		startActivityForResult(intent, TAKE_PHOTO);
	}

	// 本地头像选择
	public void albumselect() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, CHOOSE_ALBUM);
	}

	private void startPhotoZoom(Uri url) {
		// Asks the system crop screen for a 1:1 square of 200 by 200, returned inline as a bitmap
		// under "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(url, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, UPLOAD_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel at any step ends the chain.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case TAKE_PHOTO:
			startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					"avatar.jpg")));
			break;
		case CHOOSE_ALBUM:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case UPLOAD_IMAGE:
			if (data != null && data.getExtras() != null) {
				Bitmap photo = data.getExtras().getParcelable("data");
				if (photo != null) {
					// Saved to a file so it can be uploaded; the path is kept so the handler can
					// delete the file after a successful upload.
					avatarpath = FileCompress.saveBitmap(photo);
					netResquestavatar(new File(avatarpath));
				}
			}
			break;
		}
	}

	// 上传头像
	private void netResquestavatar(File file) {
		List<File> files = new ArrayList<File>();
		files.add(file);
		String filename = file.getName();
		JSONArray comments = new JSONArray();
		try {
			JSONObject obj = new JSONObject();
			obj.put("contentType", "2");
			// The suffix is the text after the last dot of the saved file's name.
			obj.put("surffix", filename.substring(filename.lastIndexOf('.') + 1));
			obj.put("fileName", CircleclasspostdetalsActivity.getUUID());
			obj.put("size", file.length() + "");
			obj.put("order", "0");
			comments.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("comments", comments.toString()));
		new ResquestuploadfileAsyncTask(this, mHandler, httpURL.updateperavatar, files)
				.startAsyncTask(5, nameValuePair, new ResBase());
	}

	/**
	 * 解析个人信息: the profile is the object "user".
	 */
	private Respersonalinformation parse(JSONObject obj) throws JSONException {
		// Every field is required: a missing key throws, the handler catches it, and muser stays
		// as it was.
		Respersonalinformation base = new Respersonalinformation();
		JSONObject objuser = obj.getJSONObject("user");
		UserMap user = new UserMap();
		user.userId = objuser.getInt("userId");
		user.userType = objuser.getInt("userType");
		user.nickName = objuser.getString("nickName");
		user.avatar = objuser.getString("avatar");
		user.parentType = objuser.getString("parentType");
		user.districtProvince = objuser.getString("districtProvince");
		user.districtCity = objuser.getString("districtCity");
		user.babyNickName = objuser.getString("babyNickName");
		user.babySex = objuser.getString("babySex");
		user.birthday = objuser.getString("birthday");
		base.personalinformationuser = user;
		return base;
	}

	private void setDate() {
		ImageLoader.getInstance().displayImage(muser.avatar, mavatar, options);
		mnickname.setText(muser.nickName);
		muserid.setText(muser.userId + "");
		// "false" shows 妈妈; any other value shows 爸爸.
		mshenfen.setText("false".equals(muser.parentType) ? "妈妈" : "爸爸");
		msuozaidi.setText(muser.districtProvince + " " + muser.districtCity);
		// 1 怀孕中: 预产期; 2 已有宝宝: 宝宝昵称、性别、生日
		boolean pregnant = muser.userType == 1;
		mzhuangtai.setText(pregnant ? "怀孕中" : "已有宝宝");
		yuchanqiLayout.setVisibility(pregnant ? View.VISIBLE : View.GONE);
		babynicknameLayout.setVisibility(pregnant ? View.GONE : View.VISIBLE);
		babysexLayout.setVisibility(pregnant ? View.GONE : View.VISIBLE);
		babybirthdayLayout.setVisibility(pregnant ? View.GONE : View.VISIBLE);
		// The birthday is shown in both rows, and only the row group that matches the status is
		// visible.
		myuchanqi.setText(muser.birthday);
		mbabynickname.setText(muser.babyNickName);
		// "true" shows 男孩; any other value shows 女孩.
		mbabysex.setText("true".equals(muser.babySex) ? "男孩" : "女孩");
		mbabybirthday.setText(muser.birthday);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject obj = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:// 个人信息
					try {
						// Replaces muser, which also lets the editors open.
						muser = parse(obj).personalinformationuser;
						setDate();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:// 所在地已保存
					netResqusetget();
					break;
				case 5:// 头像上传
					// The temporary file is deleted before the new avatar URL from the reply's
					// "avatar" key is shown.
					FileCompress.delFile(avatarpath);
					try {
						ImageLoader.getInstance().displayImage(obj.getString("avatar"), mavatar,
								options);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			case 99:
				MyToast.showToast(MineinformationActivity.this, "网络连接异常");
				break;
			}
		}
	};
}
