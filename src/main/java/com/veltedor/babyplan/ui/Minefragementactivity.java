/*
 * Shows the signed-in user's personal center: profile header, score counters, content counts and
 * phone-binding status. On every resume, if the device is online, it posts the stored token to the
 * user index endpoint. The JSON reply reaches mHandler, where parse builds a Resusercenter, and
 * setDate then writes it into the views. Clicks on rows open the matching activities. Helpers take
 * a camera photo or pick an album image, pass it to a square crop, and upload an avatar file with
 * JSON metadata, whose reply comes back through the same handler. onCreateView must run before
 * onResume, because it sets up the views, spf and the image loader that the request and display
 * paths use.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BbdUserInfo;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resusercenter;
import com.veltedor.babyplan.mode.userExtendBasicInfo;
import com.veltedor.babyplan.mode.userNumbericMap;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.net.ResquestuploadfileAsyncTask;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.RoundImageView;
import com.veltedor.babyplan.util.MImageLoader;
import com.veltedor.babyplan.view.NetWork;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 * 
 */
public class Minefragementactivity extends Fragment implements View.OnClickListener {

	/**
	 * Root layout inflated in onCreateView; initView looks up every widget below from it.
	 */
	private View view;
	/************ 我的相关控件 **************/
	private TextView mwodeshoucangnum;
	private TextView mwodefatienum;
	private TextView mwodehuitienum;
	private RelativeLayout mine_xiazaiwancheng;
	private TextView mxiazaiwangchengnum;
	/******************************************/
	private TextView mbangdingshouji;// 手机绑定
	/******************************/
	private DisplayImageOptions options;// 图片缓存工具初始化

	private RelativeLayout gerenxinxiLayout;// 个人信息
	private RelativeLayout mine_bindphone;// 绑定手机
	private RoundImageView mavatar;// 头像
	private RelativeLayout xiugaimimalLayout;// 修改密码
	private RelativeLayout wodeshoucanglLayout;// 我的收藏
	private RelativeLayout wodehuitielLayout;// 我的回帖
	private RelativeLayout wodefatielLayout;// 我的发帖
	private LinearLayout fensilLayout;// 粉丝
	private LinearLayout guanzhuLayout;// 关注
	private LinearLayout defenglLayout;// 德丰
	private LinearLayout huoyuedyLayout;// 活跃度

	private TextView mnicname;// 昵称
	private TextView mlevel;// 级别
	private TextView mbabyage;// 宝宝年龄
	private TextView mpoint;// 德丰
	private TextView mactivation;// 活跃度
	private TextView mfollowerNum;// 粉丝
	private TextView mfollowingNum;// 关注
	/************ 下载和播放 **************/
	private RelativeLayout mine_zuijinbofang;
	private TextView mzhengzaixiazainum;
	private TextView mzuijinbofangnum;

	/**
	 * Request codes for startActivityForResult; photograph uses TAKE_PHOTO, albumselect uses
	 * CHOOSE_ALBUM and startPhotoZoom uses UPLOAD_IMAGE.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int TAKE_PHOTO = 2;
	private static final int CHOOSE_ALBUM = 3;
	private static final int UPLOAD_IMAGE = 4;
	private String publishimagepathString;
	private List<File> files;

	private static final int IMAGE_SIZE = 480;

	/**
	 * The "share" preferences; both network calls read the "token" entry from here, sending an
	 * empty string if it is absent.
	 */
	SharedPreferences spf;// sharePerfence just option
	private Bitmap pulishBitmap;// 发布图片资源
	private List<JSONObject> mList2; // image内容

	private MImageLoader mImageLoader; // 图片加载对象

	/**
	 * Null until the first successful index response is parsed; onClick checks this before
	 * choosing a phone-binding screen.
	 */
	private Resusercenter mResusercenter;// 个人中心数据模型
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing a null parent means the layout's root layout params are not resolved against the
		// container, and attachToRoot false leaves attaching to the fragment framework.
		view = inflater.inflate(R.layout.fragementactivity_mine, null, false);

		// Avatar display settings: the default drawable covers loading, an empty URI and failure,
		// RGB_565 uses 2 bytes per pixel, results are cached in memory and on disk, and corners
		// are rounded with radius 3.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.all_default)
				.showImageForEmptyUri(R.drawable.all_default)
				.showImageOnFail(R.drawable.all_default)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(3))
				// 设置成圆角图片
				.build();
		files = new ArrayList<File>();
		mList2 = new ArrayList<JSONObject>();
		initView(view);
		mavatar.setOnClickListener(this);
		gerenxinxiLayout.setOnClickListener(this);
		xiugaimimalLayout.setOnClickListener(this);
		wodeshoucanglLayout.setOnClickListener(this);
		wodehuitielLayout.setOnClickListener(this);
		wodefatielLayout.setOnClickListener(this);
		fensilLayout.setOnClickListener(this);
		guanzhuLayout.setOnClickListener(this);
		defenglLayout.setOnClickListener(this);
		huoyuedyLayout.setOnClickListener(this);
		mine_zuijinbofang.setOnClickListener(this);
		mine_xiazaiwancheng.setOnClickListener(this);
		mbangdingshouji.setOnClickListener(this);
		mine_bindphone.setOnClickListener(this);
		// Created here rather than in onCreate, so onDestroy relies on onCreateView having run
		// before it calls clearCache.
		mImageLoader = new MImageLoader(getActivity(), IMAGE_SIZE);// 图片加载工具
		spf = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);// 获取数据用于更新头像

		return view;
	}

	private void initView(View view) {

		// Binds every field used by onClick and setDate; any id missing from the layout leaves a
		// null field and a crash on first use.
		mine_zuijinbofang = (RelativeLayout) view
				.findViewById(R.id.fragement_mine_zuijinbofang);
		mine_xiazaiwancheng = (RelativeLayout) view
				.findViewById(R.id.fragement_mine_xiazaiwangcheng);
		gerenxinxiLayout = (RelativeLayout) view
				.findViewById(R.id.fragement_mine_gerenxinxi);
		mavatar = (RoundImageView) view
				.findViewById(R.id.fragement_mine_touxiang);
		xiugaimimalLayout = (RelativeLayout) view
				.findViewById(R.id.fragement_mine_xiugaimima);
		wodeshoucanglLayout = (RelativeLayout) view
				.findViewById(R.id.fragement_mine_wodeshoucang);
		wodehuitielLayout = (RelativeLayout) view
				.findViewById(R.id.fragement_mine_wodehuitie);
		wodefatielLayout = (RelativeLayout) view
				.findViewById(R.id.fragement_mine_wodefatie);
		fensilLayout = (LinearLayout) view
				.findViewById(R.id.fragement_mine_fensi);
		guanzhuLayout = (LinearLayout) view
				.findViewById(R.id.fragement_mine_guanzhu);
		defenglLayout = (LinearLayout) view
				.findViewById(R.id.fragement_mine_defeng);
		huoyuedyLayout = (LinearLayout) view
				.findViewById(R.id.fragement_mine_huoyudu);
		mnicname = (TextView) view.findViewById(R.id.fragement_mine_nickname);
		mlevel = (TextView) view.findViewById(R.id.fragement_mine_grade);
		mbabyage = (TextView) view.findViewById(R.id.fragement_mine_babybirth);
		mpoint = (TextView) view.findViewById(R.id.fragement_mine_defengnum);
		mactivation = (TextView) view
				.findViewById(R.id.fragement_mine_huoyudunum);
		mfollowerNum = (TextView) view
				.findViewById(R.id.fragement_mine_fensinum);
		mfollowingNum = (TextView) view
				.findViewById(R.id.fragement_mine_guanzhunum);
		mzhengzaixiazainum = (TextView) view
				.findViewById(R.id.fragement_mine_zhengzaixiazai_num);
		mzuijinbofangnum = (TextView) view
				.findViewById(R.id.fragement_mine_zuijinbofang_num);
		mxiazaiwangchengnum = (TextView) view
				.findViewById(R.id.fragement_mine_xiazaiwangcheng_num);
		mwodeshoucangnum = (TextView) view
				.findViewById(R.id.fragement_mine_wodeshoucang_num);
		mwodefatienum = (TextView) view
				.findViewById(R.id.fragement_mine_wodefatie_num);
		mwodehuitienum = (TextView) view
				.findViewById(R.id.fragement_mine_wodehuitie_num);
		mbangdingshouji = (TextView) view
				.findViewById(R.id.fragement_mine_bangdingshouji_num);
		mine_bindphone = (RelativeLayout) view
				.findViewById(R.id.fragement_mine_bangdingshouji);

	}

	@Override
	public void onClick(View v) {
		Intent mIntent;

		// Each row opens its own screen; only the phone-binding case depends on loaded data.
		switch (v.getId()) {
		//德丰
		case R.id.fragement_mine_defeng:
			mIntent = new Intent(getActivity(),IntegrationActivity.class);
			startActivity(mIntent);
			break;

			//活跃度
		case R.id.fragement_mine_huoyudu:
			mIntent = new Intent(getActivity(),activitionhuoyueActivity.class);
			startActivity(mIntent);
			
			break;
			//粉丝
		case R.id.fragement_mine_fensi:
			mIntent = new Intent(getActivity(),MyfansActivity.class);
			startActivity(mIntent);
			
			break;
			//关注
		case R.id.fragement_mine_guanzhu:
			mIntent = new Intent(getActivity(),MyattentionActivity.class);
			startActivity(mIntent);
			
			break;
		//个人信息
		case R.id.fragement_mine_gerenxinxi:
			mIntent = new Intent(getActivity(), MineinformationActivity.class);// 个人信息
			startActivity(mIntent);
			break;

			//最近播放
		case R.id.fragement_mine_zuijinbofang:
			mIntent = new Intent(getActivity(),MineinnearPlayActivity.class);
			startActivity(mIntent);
			break;

			//下载完成
		case R.id.fragement_mine_xiazaiwangcheng:
			mIntent = new Intent(getActivity(),MineinDownLoadedActivity.class);
			startActivity(mIntent);

			break;
			//我的收藏
		case R.id.fragement_mine_wodeshoucang:
			mIntent = new Intent(getActivity(),MycollectActivity.class);
			startActivity(mIntent);

			break;

			//我的发帖
		case R.id.fragement_mine_wodefatie:
			mIntent = new Intent(getActivity(),MypostActivity.class);
			startActivity(mIntent);

			break;

			//我的回贴
		case R.id.fragement_mine_wodehuitie:
			mIntent = new Intent(getActivity(),MyreplyActivity.class);
			startActivity(mIntent);

			break;

		// The binding row and its status text share one branch, so a tap on either behaves the
		// same.
		case  R.id.fragement_mine_bangdingshouji:
		case  R.id.fragement_mine_bangdingshouji_num:
			// Before the first load completes there is no binding flag, so the tap is ignored
			// rather than guessing a screen.
			if (mResusercenter == null) break;
			// The flag is compared as the string "true", so any other value, including a missing
			// or "false" one, opens the bind screen instead of the modify screen.
			if("true".equals(mResusercenter.telephoneBinded)){
				mIntent = new Intent(getActivity(),modificationbindphoneActivity.class);
				startActivity(mIntent);
			}else{
				mIntent = new Intent(getActivity(),bindphoneActivity.class);
				startActivity(mIntent);
			}
			break;

			//密码
		case  R.id.fragement_mine_xiugaimima:
			mIntent = new Intent(getActivity(),ModifypasswodActicity.class);
			startActivity(mIntent);

			break;


		}

	}

	// 拍照
	public void photograph() {
		// The camera writes the full image to avatar.jpg at the external storage root;
		// onActivityResult for TAKE_PHOTO reads that same path back.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatar.jpg")));
		startActivityForResult(intent, TAKE_PHOTO);
	}

	// 本地头像选择

	public void albumselect() {
		// Picking from the external images collection; the chosen item's URI comes back as
		// data.getData() in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, CHOOSE_ALBUM);
	}

	private void startPhotoZoom(Uri url) {
		// Asks a crop activity for a 1:1 crop scaled to 200 by 200 pixels.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(url, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// return-data true asks the crop activity to put the cropped bitmap in the result Intent
		// instead of writing a file; the result arrives with request code UPLOAD_IMAGE.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, UPLOAD_IMAGE);
	}

	private void netResquestavatar() {
		// The metadata list is rebuilt from files on each call, so entries from an earlier call
		// are discarded here.
		mList2.clear();
		if (!publishimagepathString.isEmpty()) {
			File mFile = new File(publishimagepathString);
			files.add(mFile);

		}
		ResquestuploadfileAsyncTask netasynTask = new ResquestuploadfileAsyncTask(
				getActivity(),
				mHandler,
				"https://upload.kidsapp.example:6080/app/user/avatar.do",
				files);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token",spf.getString("token", "")));

		for (int x = 0; x < files.size(); x++) {
			File mf = files.get(x);
			String filename = mf.getName();
			// The extension is taken after the last dot, e.g. "avatar.jpg" gives lastIndexOf 6 and
			// "jpg"; a name with no dot gives lastIndexOf -1 and so the whole name.
			String fileType = filename.substring(filename.lastIndexOf('.') + 1, filename.length());

			// One metadata object per file: contentType "2", the extension under the key
			// "surffix", a random 32-character name, the size in bytes and the list position, all
			// as strings.
			JSONObject obj3 = new JSONObject();
			try {
				obj3.put("contentType", "2");
				obj3.put("surffix", fileType);
				obj3.put("fileName", getUUID());
				obj3.put("size", mf.length() + "");
				obj3.put("order", x + "");

			} catch (JSONException e) {

				e.printStackTrace();
			}

			mList2.add(obj3);

		}

		JSONObject obj = new JSONObject();
		try {
			// The list is wrapped in a JSONObject only so that getString returns it as text for
			// the "comments" form field.
			obj.put("comments", mList2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			nameValuePair.add(new BasicNameValuePair("comments",obj.getString("comments")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int j = 0; j < nameValuePair.size(); j++) {
			NameValuePair pair = nameValuePair.get(j);
		}
		// Request id 5 is what mHandler matches in arg1 to read the new avatar URL from the upload
		// reply.
		netasynTask.startAsyncTask(5, nameValuePair, new ResBase());

	}

	// 加载网络数据
	private void netResquset(){
		// Reloads the user center data; id 0 passed below is matched in mHandler to route the
		// reply to parse.
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(
				getActivity(),mHandler,"https://apinew.kidsapp.example/app/user/index.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token",spf.getString("token", "")));
		postTask.startAsyncTask(0,nameValuePair, new ResBase());
	}

	/**
	 * 个人中心信息
	 * @throws JSONException 
	 */
	private Resusercenter parse(JSONObject obj) throws JSONException {
		// Builds a model whose three sub-objects always exist, so setDate can read them even when
		// the server sends a section as null. getString throws JSONException if any section key or
		// telephoneBinded is missing, aborting the whole parse.
		Resusercenter base = new Resusercenter();
		//手机是否绑定
		base.telephoneBinded = obj.getString("telephoneBinded");
		//用户基本信息类 
		base.usercenteruser = new BbdUserInfo();
		//用户扩展基本信息类
		base.usercenterextendBasicInfo = new userExtendBasicInfo();
		//用户东戏信息类
		base.usercenterusernumbericMap = new userNumbericMap();
		//解析用户基本信息
		String struserinfo = obj.getString("userBasicInfo");
		// A JSON null value reads back as the text "null"; the section is then skipped and its
		// fields keep their defaults, e.g. 0 for the counts.
		if (!"null".equals(struserinfo)) {
			JSONObject objuserinfo = new JSONObject(struserinfo);
			//ID
			base.usercenteruser.id = objuserinfo.getInt("id");
			//userName
			base.usercenteruser.nickName =objuserinfo.getString("nickName");
			base.usercenteruser.avatar =objuserinfo.getString("avatar");
			//level
			base.usercenteruser.level = objuserinfo.getInt("level");
			//宝宝年龄
			base.usercenteruser.babyAge = objuserinfo.getInt("babyAge");
			base.usercenteruser.childbirth = objuserinfo.getString("childbirth");
		}

		// Counts shown in the download, play, favorite, post and reply rows.
		String strnumbericmap = obj.getString("userNumbericInfo");
		if (!"null".equals(strnumbericmap)) {
			JSONObject objnumbericmap = new JSONObject(strnumbericmap);
			//下货的总数
			base.usercenterusernumbericMap.downloadedNum= objnumbericmap.getInt("downloadedNum");
			base.usercenterusernumbericMap.downloadingNum= objnumbericmap.getInt("downloadingNum");
			base.usercenterusernumbericMap.postCommentNum= objnumbericmap.getInt("postCommentNum");
			base.usercenterusernumbericMap.postNum= objnumbericmap.getInt("postNum");
			base.usercenterusernumbericMap.playedNum= objnumbericmap.getInt("playedNum");
			base.usercenterusernumbericMap.favoriteNum= objnumbericmap.getInt("favoriteNum");

		}

		// Score, activity and follow counts shown in the header.
		String strextendbasicInfo = obj.getString("userExtendBasicInfo");
		if (!"null".equals(strextendbasicInfo)) {
			JSONObject objextendbasicInfo = new JSONObject(strextendbasicInfo);
			base.usercenterextendBasicInfo.point= objextendbasicInfo.getInt("point");
			base.usercenterextendBasicInfo.activation= objextendbasicInfo.getInt("activation");
			base.usercenterextendBasicInfo.followerNum= objextendbasicInfo.getInt("followerNum");
			base.usercenterextendBasicInfo.followingNum= objextendbasicInfo.getInt("followingNum");		

		}		

		return base;
	}

	@Override
	public void onDestroy() {
		// Releases the cache of the loader built in onCreateView before the fragment goes away.
		mImageLoader.clearCache();
		super.onDestroy();
	}

	// 赋值

	private void setDate() {

		// Loads the avatar URL with the rounded-corner options; a null or empty URL shows the
		// default drawable.
		ImageLoader.getInstance().displayImage(mResusercenter.usercenteruser.avatar, mavatar, options);// 加载头像
	mnicname.setText(mResusercenter.usercenteruser.nickName);
	// The level is shown with a prefix, e.g. level 3 becomes "LV3".
	mlevel.setText("LV" + mResusercenter.usercenteruser.level);
	// The baby row shows the childbirth string from the server, not the numeric babyAge field.
	mbabyage.setText(mResusercenter.usercenteruser.childbirth);
	// Numeric fields are joined with "" so that setText gets a String; passing a bare int would
	// select the resource-id overload of setText.
	mpoint.setText(mResusercenter.usercenterextendBasicInfo.point+"");
	mactivation.setText(mResusercenter.usercenterextendBasicInfo.activation+ "");
	mfollowerNum.setText(mResusercenter.usercenterextendBasicInfo.followerNum+ "");
	mfollowingNum.setText(mResusercenter.usercenterextendBasicInfo.followingNum+ "");

	mzhengzaixiazainum.setText(mResusercenter.usercenterusernumbericMap.downloadingNum+ "");
	mwodeshoucangnum.setText(mResusercenter.usercenterusernumbericMap.favoriteNum+ "");
	mzuijinbofangnum.setText(mResusercenter.usercenterusernumbericMap.playedNum+ "");
	mxiazaiwangchengnum.setText(mResusercenter.usercenterusernumbericMap.downloadedNum+ "");
	mwodefatienum.setText(mResusercenter.usercenterusernumbericMap.postNum+ "");
    mwodehuitienum.setText(mResusercenter.usercenterusernumbericMap.postCommentNum+ "");

    // Same string test as onClick, so the label and the screen chosen on tap always agree.
    if("true".equals(mResusercenter.telephoneBinded)){
    		mbangdingshouji.setText("已绑定");
    	}else{
    		mbangdingshouji.setText("未绑定");
    	}
	};
	@Override
	public void onResume() {
		// Requests on every resume, so counts refresh after returning from a sub-screen; when
		// offline the views keep whatever they last showed.
		if(NetWork.isConnect(getActivity()))netResquset();
		super.onResume();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case TAKE_PHOTO:// 拍照
			// With EXTRA_OUTPUT set, the image is read from the file rather than from the returned
			// Intent, so only the result code is checked.
			if (resultCode != Activity.RESULT_OK) break;
			File temp = new File(Environment.getExternalStorageDirectory() + "/avatar.jpg");
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case CHOOSE_ALBUM:
			// A cancelled pick usually returns no Intent, so null data skips the crop.
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		}

	}

	// 随机生成文件名字
	public static String getUUID() {
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();
		// A UUID string is 36 characters in 8-4-4-4-12 groups with hyphens at indices 8, 13, 18
		// and 23; joining the five substrings drops those hyphens and leaves 32 hex characters.
		String uuidStr=str.substring(0,8)+str.substring(9,13)+str.substring(14,18)+str.substring(19,23)+str.substring(24); 
		return uuidStr;
	}

	/**
	 * 进行网络数据处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both request types deliver a JSONObject in msg.obj; the failure case 99 does not
			// read it.
			JSONObject smnjson = (JSONObject) msg.obj;

			// what 1 means a successful reply and arg1 holds the id this fragment passed to
			// startAsyncTask (0 for the user center, 5 for the avatar upload); what 99 means the
			// request failed.
			switch (msg.what) {
				case 1:
					switch (msg.arg1) {
					case 0:// 个人中心信息
						try {
							// If parse throws, the assignment is skipped, so mResusercenter keeps
							// its previous value and the views are not refreshed.
							mResusercenter = parse(smnjson);
							setDate();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						break;
					case 5:// 头像上传
						// If the "avatar" key is missing, the value stays null and displayImage
						// below shows the default drawable.
						String avatarString = null;
						try {
							avatarString = smnjson.getString("avatar");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ImageLoader.getInstance().displayImage(avatarString, mavatar, options);
						break;
					
					default:
					
						break;
				}
					break;
				
					case 99:// 网络请求失败
						// Only a toast is shown; the fields and views keep their last loaded
						// values.
						MyToast.showToast(getActivity(),"网络连接异常");
						
						break;

			}
		}
	};

}
