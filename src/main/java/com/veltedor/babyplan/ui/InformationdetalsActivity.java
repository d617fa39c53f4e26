/*
 * Shows one article in full: it fetches the article with its first page of comments, draws the
 * article's text and image blocks into a vertical layout, and loads further comment pages into a
 * list sized by hand to sit inside a scroll view. Every network reply comes back to the single
 * mHandler, where msg.arg1 is the id given to startAsyncTask (0 detail, 1 more comments, 3 like, 5
 * comment posted) and msg.what 99 is a network failure. A comment may carry one image from the
 * camera or the album; the choice passes through the shared Bimp.tempSelectBitmap list and is read
 * back in onResume. pagecount and tollheght are shared state: each successful load advances
 * pagecount, and tollheght must be zeroed before setHeight sums row heights again.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.BbdUserInfo;
import com.veltedor.babyplan.mode.Comment;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resinformationdetails;
import com.veltedor.babyplan.mode.Resinformationdetailscomment;
import com.veltedor.babyplan.mode.content;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.net.ResquestuploadfileAsyncTask;
import com.veltedor.babyplan.sharesdk.ShareModel;
import com.veltedor.babyplan.sharesdk.SharePopupWindow;
import com.veltedor.babyplan.ui.dialog.pictureSelectDialog;
import com.veltedor.babyplan.ui.widget.InformationdetalAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.XListView;
import com.veltedor.babyplan.util.Bimp;
import com.veltedor.babyplan.util.Constants;
import com.veltedor.babyplan.util.FileCompress;
import com.veltedor.babyplan.util.ImageItem;
import com.veltedor.babyplan.util.ImageLoader;
import com.veltedor.babyplan.view.DataCleanManager;
import com.veltedor.babyplan.view.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks, the share SDK's result callbacks, the pull list's load-more event, and
 * (as a Handler.Callback) the share results relayed to the UI thread.
 */
public class InformationdetalsActivity extends Activity implements View.OnClickListener,
	PlatformActionListener, XListView.IXListViewListener, Handler.Callback {
	ImageButton ibt_in_share;
	TextView minformtTextView;
	SharedPreferences spf;
	private  TextView intitle, titleTextView, createtimeTextView, hufucountTextView;
	/**
	 * Article id from the "infoararticleId" extra; it fills the detail URL path and is sent as
	 * articleId or relateId in the other requests.
	 */
	private  String arnodeid;
	ImageButton ibtn_like;
	private  Button infor_btnsure;
	private  EditText commentEditText;
	private  ImageLoader mImageLoader;
	private  LinearLayout llneirong;
	private  XListView postlistviewListView;
	private  InformationdetalAdapter mouAdapter;
	MyApplication mApplication;
	/**
	 * Reused list of image URLs handed to the image pager; it is cleared before each fill, so it
	 * never mixes article and comment images.
	 */
	private  ArrayList<String> murList;
	private  pictureSelectDialog psDialog;
	private  ImageView infor_image;
	private static final  int TAKE_PICTURE = 1;
	private  Bitmap pulishBitmap;
	private  String commentString;
	private  String publishimagepathString;
	private  List<File> files;
	/**
	 * Backing list of mouAdapter; comment pages are appended to this same object, so
	 * notifyDataSetChanged is enough to show them.
	 */
	private  List<Comment> listdate;
	/**
	 * JSON entries describing the comment being posted; rebuilt from scratch on every publish.
	 */
	private  List<JSONObject> mList2;
	/**
	 * Running pixel height of the comment list; setHeight adds to it, so it is set to 0 before
	 * every measurement.
	 */
	private  int tollheght = 0;
	Resinformationdetails mResinformationdetails;
	private  InputMethodManager informationimm;
	private  Resinformationdetailscomment mResinformationdetailscomment;
	
	/** 分享 */
	public static final String SHARE_APP_KEY = "YOUR_SHARESDK_APP_KEY";// key

	private String text = "精彩不断！我在使用宝贝德了解最新的育儿资讯，你也来安装吧";
	/*分享的网络地址*/
	private String imageurl = "http://upload.babyapp.example/upload/app/logo.png";
	/* 分享标题 */
	private String title = "宝贝德";
	/* 分享连接地址 */
	private String titleurl = "http://upload.babyapp.example/upload/app/download/index.html";
    /*显示列表的类型*/
	private int classfytype=0;
	/* 分享的图片 */
	private String imagePath = FileUtils.getSDcardShareImagePath();
	private SharePopupWindow share;
	
	/**
	 * File the camera app writes the photo into; kept across recreation through
	 * onSaveInstanceState.
	 */
	private String capturePath = null;
	/*上拉下拉*/
	private int pagecount=1;
	/**
	 * Path of the compressed copy that was uploaded; deleted once the post succeeds.
	 */
	private String urlcompress = null;
	private ImageItem takePhoto = null;
	private int typeskip;//标记图片浏览界面跳转
	/**
	 * Local like state; set from the detail reply and flipped each time a like reply arrives.
	 */
	private Boolean islike=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_details);
		ActivityManager.getInstance().addActivity(this);
		ShareSDK.initSDK(this);
		mApplication = (MyApplication)this.getApplicationContext();
		murList = new ArrayList<String>();
		spf = getSharedPreferences("share", MODE_PRIVATE);
		Intent mIntent = getIntent();
		arnodeid = mIntent.getStringExtra("infoararticleId");
		classfytype=mIntent.getIntExtra("type", 0);
		typeskip=mIntent.getIntExtra("typeskip", 0);
		// Restores the camera target so onActivityResult can still find the photo if the activity
		// was recreated while the camera was open.
		if (savedInstanceState != null) {
			capturePath = savedInstanceState.getString("capturePath");
		}
		mImageLoader= new ImageLoader(this, 480);
		publishimagepathString=new String();
		commentString =new String();
		files=new ArrayList<File>();
		mList2=new ArrayList<JSONObject>();
		informationimm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// initView sends the first request, so spf and arnodeid must already be set here.
		initView();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("资讯详情");
		ibtn_like = (ImageButton) findViewById(R.id.ibt_in_like);
		ibtn_like.setVisibility(View.VISIBLE);
		ibtn_like.setOnClickListener(this);
		
		ibt_in_share = (ImageButton) findViewById(R.id.ibt_in_share);
		ibt_in_share.setVisibility(View.VISIBLE);
		ibt_in_share.setOnClickListener(this);
		
		titleTextView=(TextView)findViewById(R.id.tv_informationdetails_title);
		createtimeTextView=(TextView)findViewById(R.id.tv_informationdetails_createtime);
		hufucountTextView=(TextView)findViewById(R.id.tv_informationdetails_hufushu);
		llneirong=(LinearLayout)findViewById(R.id.ll_informationdetail_neirong);
		infor_image=(ImageView)findViewById(R.id.informationdetals_image);
		infor_image.setOnClickListener(this);
		infor_btnsure=(Button)findViewById(R.id.informationdetals_sure);
		infor_btnsure.setOnClickListener(this);
		commentEditText=(EditText)findViewById(R.id.informationdetals_et);
		listdate = new ArrayList<Comment>();
		 mouAdapter = new InformationdetalAdapter(listdate, this);
		postlistviewListView=(XListView)findViewById(R.id.xl_informationdetail_list);
		postlistviewListView.setXListViewListener(this);
		postlistviewListView.setPullLoadEnable(true);
		postlistviewListView.setAdapter(mouAdapter);
		// With the adapter still empty nothing useful is measured here; setDatelist zeroes
		// tollheght and measures again once comments arrive.
		setHeight(postlistviewListView);
		
		ScrollView mScrollView=(ScrollView)findViewById(R.id.scroll_informationdetals);
		mScrollView.smoothScrollTo(0, 20);
		
		// First load uses pagecount 1.
		netResquset();
	}
	@SuppressLint("ResourceAsColor")
	private void setDate() {
		 intitle.setText(mResinformationdetails.informationdetailsnodeName);
		 titleTextView.setText(mResinformationdetails.informationdetailstitle);
		 createtimeTextView.setText(mResinformationdetails.informationdetailscreate);
		 hufucountTextView.setText("("+mResinformationdetails.informationdetailstotalCount+")");
		 if (mResinformationdetails.informationdetailsisFavorite.equals("0")) {
			 islike = false;
			
		}else {
			 islike =  true;
		}
		 likesetdate();
		
		 // Clears old blocks so a reload after posting does not show the body twice.
		 llneirong.removeAllViews();
		 int i = 0;
		 int idnum=0;
		 for (i = 0; i < mResinformationdetails.informationdetailscontents.size(); i++) {
			switch ( mResinformationdetails.informationdetailscontents.get(i).type) {
			case 1:
				 TextView mTextView = new TextView(this);
				 mTextView.setText(mResinformationdetails.informationdetailscontents.get(i).content);
				 mTextView.setTextColor(getResources().getColor(R.color.informationdetailsziti_color)); 
				 mTextView.setTextSize(18);
				 mTextView.setPadding(20, 5, 20, 5);
				 if (mResinformationdetails.informationdetailscontents.get(i).format==1) {
					 TextPaint mp = mTextView.getPaint();   
					 mp.setFakeBoldText(true);
				}
				 llneirong.addView(mTextView);
				break;
            case 2:
            	final ImageView mImageView = new ImageView(this);
            	mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            	mImageView.setBackgroundResource(R.drawable.kongbai_default);
            	 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500);  
            	 params.setMargins(20, 0, 20, 0);
            	 mImageView.setLayoutParams(params);
            	 // the view id is the image's index among the content images
            	 mImageView.setId(idnum);
            	 idnum += 1;
            	 mImageLoader.DisplayImage(mResinformationdetails.informationdetailscontents.get(i).content, mImageView);
            	
				 mImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The id doubles as image_index: setbrowselagre2 collects type 2 blocks in
						// this same order, so the third image (id 2) opens the pager at index 2.
						setbrowselagre2(v.getId());
						
					}
				});
				 llneirong.addView(mImageView);
				break;
			default:
				
				break;
			}
		}
	}
	/**
	 * Appends the first page of comments, then sets the list's height to the measured total so the
	 * list shows every row inside the outer scroll view instead of scrolling on its own.
	 */
	private void setDatelist() {
		listdate.addAll(mResinformationdetails.informationdetailscomments);
		tollheght = 0;
		mouAdapter.notifyDataSetChanged();
		setHeight(postlistviewListView);
		ViewGroup.LayoutParams parms = postlistviewListView.getLayoutParams();
		parms.height = tollheght ;
		postlistviewListView.setLayoutParams(parms);
	}
	/**
	 *@方法描述:假如发表成功 设置
	 */
	private void dealwith5() {
		// Emptying the shared selection stops onResume from reapplying the image just posted.
		Bimp.tempSelectBitmap.clear();
		postlistviewListView.mFooterView.show();
		pagecount=1;
		commentEditText.setText("");
		publishimagepathString ="";
		commentString="";
		files.clear();
		tollheght=0;
		infor_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.picture_circleclassdetails));
		listdate.clear();
		netResquset();
	}
	@SuppressLint("NewApi")
	private void likesetdate() {
		if (islike) {
			ibtn_like.setBackground(getResources().getDrawable(R.drawable.likeclick_circleclasspostdetails));
		} else {
			ibtn_like.setBackground(getResources().getDrawable(R.drawable.like_circleclasspostdetails));
		}
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.informationdetals_image:
			// Once an image is chosen, a tap opens it at index 0 in PhotoDeleteActivity; without
			// one, the picture dialog opens, given the same value 3 that albumselect stores.
			if (!TextUtils.isEmpty(publishimagepathString)) {
				Intent intent = new Intent(this,PhotoDeleteActivity.class);
				intent.putExtra("ID", 0);
				
				startActivity(intent);
			}else
			{
			psDialog =new pictureSelectDialog(this,R.style.myDialog,3);
			psDialog.show();
			}
			break;
		case R.id.informationdetals_sure:
			/**
			 * 本界面只存放于一张图片
			 */
			netResquestpublish();
			break;
		case R.id.ibtn_in_back:
			// Clears the shared selection so the next screen that reads it does not inherit this
			// one's image.
			Bimp.tempSelectBitmap.clear();
			if (typeskip == 2) {
				InformationdetalsActivity.this.finish();
			} else {
				InformationdetalsActivity.this.finish();
			}
			break;
		case R.id.ibt_in_share:
			// A new popup is built on each tap; titleurl holds the shareUrl that parse copied from
			// the server reply, if a detail has loaded.
			share = new SharePopupWindow(this);
			share.setPlatformActionListener(this);
			ShareModel model = new ShareModel();
			model.setText(text);
			model.setTitle(title);
			model.setTitleurl(titleurl);
			model.setImagePath(imagePath);
			share.initShareParams(model);
			share.showShareWindow();
			share.showAtLocation((View) this.findViewById(R.id.imfoma_share),
					Gravity.CENTER, 0, 0);

			break;
		case R.id.ibt_in_like:
			// The like state changes only when the reply arrives (handler case 3), not here.
			netResquselike();
			break;
		default:

			break;
		}

	}
	private void netResquset() {
		// Detail request, task id 0, with the article id placed in the URL path; rows 15 matches
		// the handler's rule that fewer than 15 comments means the last page.
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(this, mHandler,
				 "https://api.babyapp.example/app/pi/piDetail/{id}.do".replace("{id}", String.valueOf(arnodeid)));
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("page",  pagecount + ""));
		nameValuePair.add(new BasicNameValuePair("rows",  15 + ""));
		postTask.startAsyncTask(0, nameValuePair, new ResBase());
	}
	
	private void netResqusetcomment() {
		// Next page of comments, task id 1, with the same page and rows paging as the detail
		// request.
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(this, mHandler,
				 "https://api.babyapp.example/app/pi/getPIMoreComment.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("articleId", arnodeid));
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("page",  pagecount + ""));
		nameValuePair.add(new BasicNameValuePair("rows",  15 + ""));
		postTask.startAsyncTask(1, nameValuePair, new ResBase());

	}

	private void netResquselike() {
		// Like request, task id 3; the handler reads nothing from its reply and simply flips
		// islike.
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(this, mHandler,
				 "https://api.babyapp.example/app/article/articleFavoriteAction.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("relateId",  arnodeid + ""));
		nameValuePair.add(new BasicNameValuePair("type",  1 + ""));
		postTask.startAsyncTask(3, nameValuePair, new ResBase());
		
	}

	/**
	 * msg.what 1 is a reply whose JSON is in msg.obj, routed by msg.arg1 to the task that sent it;
	 * what 99 shows a network error toast.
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
					//假如 只有一页  底下的不显示了
					try {
					    // A JSONException from a missing key skips all rendering for this reply.
					    // If the reply holds, say, 9 comments (under 15), the footer is hidden so
					    // load-more stops; pagecount then goes from 1 to 2 for the next page.
					    mResinformationdetails =parse(smnjson);
					    int i=mResinformationdetails.informationdetailscomments.size();
					    if (i<15) {
						postlistviewListView.mFooterView.hide();
					    }
					    setDate();
					    setDatelist();
					    pagecount=pagecount+1;
				 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				case 1:// 评论详情
					try {
						// setHeight measures every row in the adapter, old and new, so the total
						// restarts from 0.
						tollheght=0;
						mResinformationdetailscomment =parsemore(smnjson);
						listdate.addAll(mResinformationdetailscomment.informationdetailscomments);
					    mouAdapter.notifyDataSetChanged();
					    setHeight(postlistviewListView); 
						ViewGroup.LayoutParams parms = postlistviewListView.getLayoutParams();
						parms.height = tollheght ;
						postlistviewListView.setLayoutParams(parms);
						// Ends both the load-more and refresh indicators whether or not more pages
						// remain.
						postlistviewListView.stopLoadMore();
						postlistviewListView.stopRefresh();
							if (mResinformationdetailscomment.informationdetailscomments.size() < 15) {
								postlistviewListView.mFooterView.hide();
							}
						pagecount = pagecount + 1;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				
				case 3:// 喜欢
					// Flips the local state to match the toggle the server acknowledged.
					if (islike) {
						islike=false;
						
					} else {
						islike=true;
					} 
					likesetdate();
					break;
				
				case 5:// 发表评论
					informationimm.hideSoftInputFromWindow(infor_btnsure.getWindowToken(), 0);
					Toast.makeText(InformationdetalsActivity.this, "发表评论成功", 3* 1000).show();
					// Removes the compressed upload copy made by netResquestpublish; it is null or
					// empty when no image was sent.
					if (!TextUtils.isEmpty(urlcompress)) {
						FileCompress.delFile(urlcompress);
					}
					dealwith5();
					break;
				default:
					break;
				}
				break;

			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				break;
			}
		}
	};
	@Override
	public void onRefresh() {

		
	}

	@Override
	public void onLoadMore() {

		netResqusetcomment();
	}
	/**
	 * Inflates each row through getView with no recycled view, measures it unconstrained and adds
	 * its height, plus one divider between each pair of rows; three 120-pixel rows with 2-pixel
	 * dividers add 360 + 4 = 364. It adds to tollheght rather than setting it, and with no adapter
	 * it adds nothing.
	 */
	private void setHeight(XListView xl) {
		if (xl != null) {
			ListAdapter cir = xl.getAdapter();
			if (cir == null) {
			} else {@SuppressWarnings("unused")
				int numbertiaoshu0 = listdate.size();
				@SuppressWarnings("unused")
				int numbertiaoshu02 = cir.getCount();
				for (int i = 0; i < cir.getCount(); i++) {
					View vi = cir.getView(i, null, xl);
					vi.measure(0, 0);
					tollheght += vi.getMeasuredHeight();
				}
				tollheght += xl.getDividerHeight() * (cir.getCount() - 1);
			}

		}
	}
	/**
	 * Builds the detail model; getString and getInt throw JSONException on a missing key, which
	 * the handler catches. As a side effect it replaces the share link with the reply's shareUrl.
	 */
	public Resinformationdetails parse(JSONObject obj) throws JSONException {
		Resinformationdetails base = new Resinformationdetails();
		base.informationdetailscontents = new ArrayList<content>(); 
		base.informationdetailscomments = new ArrayList<Comment>();
		base.informationdetailsnodeName=obj.getString("nodeName");
		base.informationdetailsisFavorite=obj.getString("isFavorite");
		titleurl=obj.getString("shareUrl");
		Log.d("分享", titleurl);
		base.informationdetailstitle=obj.getString("title");
		base.informationdetailscreate=obj.getString("create");
			String mstrcontent = obj.getString("contents");
			// A JSON null read through getString comes back as the text "null", so that case
			// leaves the content list empty instead of failing to parse.
			if (!"null".equals(mstrcontent)) {
				JSONArray marrcontent = new JSONArray(mstrcontent);
				int len1 = marrcontent.length();
			    for ( int i = 0; i < len1; i++) {
			    	JSONObject mobjcontent = (JSONObject) marrcontent.opt(i);
			    	content mcontent = new content();
			    	mcontent.type=mobjcontent.getInt("type");
				    mcontent.content=mobjcontent.getString("content");
			    	mcontent.format=mobjcontent.getInt("format");
					base.informationdetailscontents.add(mcontent);
				}
			}
			base.informationdetailstotalCount=obj.getString("totalCount");
			String mstrcomment = obj.getString("comments");
			if (!"null".equals(mstrcomment)) {
				JSONArray marrcomment = new JSONArray(mstrcomment);
				int len2 = marrcomment.length();
			    for ( int j = 0; j < len2; j++) {
			    	JSONObject mobjcomment = (JSONObject) marrcomment.opt(j);
			    	Comment mComment = new Comment();
			    	mComment.postcommentuser=new BbdUserInfo();
			    	mComment.postcommentcontents= new ArrayList<content>();
			    	
			    	JSONObject mobjuser = (JSONObject)mobjcomment.getJSONObject("user");
			    	mComment.postcommentuser.avatar=mobjuser.getString("avatar");
			    	mComment.postcommentuser.nickName=mobjuser.getString("nickName");
			    	mComment.postcommentuser.id=mobjuser.getInt("id");
			    	mComment.postcommentuser.level=mobjuser.getInt("level");
			    	mComment.postcommentuser.childbirth=mobjuser.getString("childbirth");
			    	
			    	// Comment content blocks read only type and content; format is taken only from
			    	// article blocks.
			    	String mstrcommentcontent = mobjcomment.getString("contents");
					if (!"null".equals(mstrcommentcontent)) {
						JSONArray marrcommentcontent = new JSONArray(mstrcommentcontent);
						int len3 = marrcommentcontent.length();
					    for ( int h = 0; h < len3; h++) {
					    	JSONObject mobjcommentcontent = (JSONObject) marrcommentcontent.opt(h);
					    	content mccontent = new content();
					    	mccontent.type=mobjcommentcontent.getInt("type");
						    mccontent.content=mobjcommentcontent.getString("content");
						    mComment.postcommentcontents.add(mccontent);
					}
				}
				mComment.postcommentcreated=mobjcomment.getString("created");
					base.informationdetailscomments.add(mComment);
				}
			}
			return base;
	}
	
	/**
	 * Same comment parsing as parse, but only the "comments" key is read, since a load-more reply
	 * is just a page of comments.
	 */
	public Resinformationdetailscomment parsemore(JSONObject obj) throws JSONException {
		Resinformationdetailscomment base = new Resinformationdetailscomment();
		base.informationdetailscomments = new ArrayList<Comment>();
		
			String mstrcomment = obj.getString("comments");
			if (!"null".equals(mstrcomment)) {
				JSONArray marrcomment = new JSONArray(mstrcomment);
				int len2 = marrcomment.length();
			    for ( int j = 0; j < len2; j++) {
			    	JSONObject mobjcomment = (JSONObject) marrcomment.opt(j);
			    	Comment mComment = new Comment();
			    	mComment.postcommentuser=new BbdUserInfo();
			    	mComment.postcommentcontents= new ArrayList<content>();
			    	JSONObject mobjuser = (JSONObject)mobjcomment.getJSONObject("user");
			    	mComment.postcommentuser.avatar=mobjuser.getString("avatar");
			    	mComment.postcommentuser.nickName=mobjuser.getString("nickName");
			    	mComment.postcommentuser.id=mobjuser.getInt("id");
			    	mComment.postcommentuser.level=mobjuser.getInt("level");
			    	mComment.postcommentuser.childbirth=mobjuser.getString("childbirth");
			    	
			    	String mstrcommentcontent = mobjcomment.getString("contents");
					if (!"null".equals(mstrcommentcontent)) {
						JSONArray marrcommentcontent = new JSONArray(mstrcommentcontent);
						int len3 = marrcommentcontent.length();
					    for ( int h = 0; h < len3; h++) {
					    	JSONObject mobjcommentcontent = (JSONObject) marrcommentcontent.opt(h);
					    	content mccontent = new content();
					    	mccontent.type=mobjcommentcontent.getInt("type");
						    mccontent.content=mobjcommentcontent.getString("content");
						    mComment.postcommentcontents.add(mccontent);
					}
				}
				mComment.postcommentcreated=mobjcomment.getString("created");
					base.informationdetailscomments.add(mComment);
				}
			}
			return base;
	}
	/**
	 * Stores 3 on the application object and opens the album picker; whatever
	 * Bimp.tempSelectBitmap holds when this screen resumes becomes the chosen image.
	 */
	public void albumselect() {
		mApplication.setNeedselectpic(3);
		Intent albumselect = new Intent(this, TestPicActivity.class);
		startActivity(albumselect);
	}
	public void getImageFromCamera() {
		// Needs mounted external storage; the camera writes the full image to a file in
		// Constants.SAVED_IMAGE_DIR_PATH named by the current time in milliseconds plus ".jpg",
		// and the result returns with TAKE_PICTURE.
		if (Environment.getExternalStorageState().equals(Environment.
		MEDIA_MOUNTED)) {
		Intent getImageByCamera = new Intent(
		"android.media.action.IMAGE_CAPTURE"); String out_file_path =
		Constants.SAVED_IMAGE_DIR_PATH; File dir = new File(out_file_path);
		if (!dir.exists()) { dir.mkdirs(); } capturePath =
		Constants.SAVED_IMAGE_DIR_PATH+ System.currentTimeMillis() + ".jpg";
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
		Uri.fromFile(new File(capturePath)));
		getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(getImageByCamera, TAKE_PICTURE); } else {
		Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
		Toast.LENGTH_SHORT).show(); }
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capturePath", capturePath);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				// Loads the photo through FileCompress.getimage. Adding it to Bimp matters because
				// onResume runs after this method and takes the chosen image from Bimp; without it
				// onResume would reset the picture to the placeholder.
				Bitmap bm = FileCompress.getimage(capturePath);
				takePhoto = new ImageItem();
				takePhoto.imagePath=capturePath;
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
				pulishBitmap = bm;
				publishimagepathString=capturePath;
				
				// Clears the target so a later result cannot reuse this path.
				capturePath = "";
				infor_image.setImageBitmap(bm);
			}
			break;

		}
	}
	private void netResquestpublish() {
		// Starts each post from empty lists so a failed or repeated attempt carries nothing over.
		mList2.clear();
		files.clear();
		commentString = commentEditText.getText().toString().trim();
		if (!publishimagepathString.isEmpty()){
			// Uploads a compressed copy saved as a new file, not the original, and keeps its path
			// so the copy can be deleted after success.
			Bitmap mBitmap = FileCompress.getimage(publishimagepathString);
			String filepath = FileCompress.saveBitmap(mBitmap);
			urlcompress=filepath;
			File mFile = new File(filepath);
			files.add(mFile);
		}
		 //凡是发布有图的要压缩后再来发布
		if (!files.isEmpty()||!TextUtils.isEmpty(commentString)) {
			ResquestuploadfileAsyncTask netasynTask=new ResquestuploadfileAsyncTask(this,mHandler,"https://upload.babyapp.example:6080/app/article/submitComment.do",files );
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
			nameValuePair.add(new BasicNameValuePair("nodeType", 0 + ""));

			nameValuePair.add(new BasicNameValuePair("relateId", arnodeid));
			nameValuePair.add(new BasicNameValuePair("parentId", 0 + ""));
			JSONObject obj1 = new JSONObject();
			// Text goes in first as contentType "1" with order 0, so for "hi" plus one photo the
			// list is the text entry followed by the image entry with order "1".
			if (!commentString.isEmpty()) {
				try {
					obj1.put("contentType", "1");
					obj1.put("content",commentString);
					obj1.put("order", 0);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				mList2.add(obj1);
			} 
			  
           
			if (!files.isEmpty()) {
				for (int x = 0; x <files.size();x++) {
					File mf= files.get(x);
				
					String filename=mf.getName();
		            // Suffix is whatever follows the last dot, such as "jpg" for "x.jpg"; a name
		            // with no dot gives the whole name, because lastIndexOf returns -1 and the
		            // substring starts at 0.
		            String fileType=filename.substring(filename.lastIndexOf('.')+1, filename.length());
		            
		            JSONObject obj3 = new JSONObject();
					try {
						obj3.put("contentType", "2");
						obj3.put("surffix", fileType);
						// Each image entry gets a new random 32-character name from getUUID and
						// its byte size as text.
						obj3.put("fileName", getUUID());
						obj3.put("size", mf.length()+"");
						obj3.put("order", (x+1)+"");
					} catch (JSONException e) {
						e.printStackTrace();
					} 
					mList2.add(obj3);
				}
			} 
			  
          
			JSONObject obj = new JSONObject(); 
			try {
				// The entry list goes under "comments" and is read back as a string to become the
				// comments form field.
				obj.put("comments", mList2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 
     
			try {
				nameValuePair.add(new BasicNameValuePair("comments", obj.getString("comments")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int j= 0; j < nameValuePair.size(); j++) {
				NameValuePair mnamevaluparr = nameValuePair.get(j);
			}
			// Task id 5 routes the success reply to the handler's post-success branch.
			netasynTask.startAsyncTask(5, nameValuePair, new ResBase());
		}else {
			MyToast.showToast(getApplicationContext(), "评论不能为空");
		} 
		
	}

	/**
	 * UUID without the dashes
	 */
	public static String getUUID() {
		// Cuts around the dashes at positions 8, 13, 18 and 23 of the 36-character UUID text,
		// leaving 8+4+4+4+12 = 32 characters.
		String str = UUID.randomUUID().toString();
		String temp = str.substring(0, 8) + str.substring(9, 13)
				+ str.substring(14, 18) + str.substring(19, 23)
				+ str.substring(24);
		return temp;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the shared selection and finishes; returning true stops the default back
		// handling, while other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
		if (typeskip == 2) {
			this.finish();
		} else {
			this.finish();
		}
		return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Share callbacks are relayed through UIHandler to handleMessage(Message) below; a cancel
		// sends what 0, which only closes the popup.
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> result) {
		// Success leaves what at 0 and sets arg1 to 1, so it closes the popup without a toast.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {

		Log.d("错误信息", throwable.toString());
		Message msg = new Message();
		// Only an error uses what 1, the value that makes handleMessage show the failure toast.
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(this, "分享失败，请检查是否安装应用.", Toast.LENGTH_SHORT).show();
		} 
		if (share != null) {
			share.dismiss();
		}
		return false;
	}
	
	/**
	 * Turns a comment position into an index among comment images: each earlier comment with no
	 * type 2 block lowers it by one, so position 3 with only comment 1 lacking an image gives
	 * index 2. The loop reads listdate up to position, so position must not exceed its size.
	 */
	public void setbrowselagre(int position) {
		murList.clear();
		int listsise=position;//这个是代表 点击第几张图片
		for (int i = 0; i < listsise; i++) {
			boolean ishasimage=false;
			for (int j = 0; j < listdate.get(i).postcommentcontents.size(); j++) {
				if(listdate.get(i).postcommentcontents.get(j).type==2){
					ishasimage=true;
				}
			}
		if (!ishasimage) {
			position=position-1;
			
		}
		}
		// Collects every type 2 URL from every loaded comment in list order, matching the index
		// counted above.
		for (int i = 0; i < listdate.size(); i++) {
			for (int j = 0; j < listdate.get(i).postcommentcontents.size(); j++) {
				if(listdate.get(i).postcommentcontents.get(j).type==2){
					murList.add(listdate.get(i).postcommentcontents.get(j).content);
				}
			}
		}
		Intent mIntent = new Intent(this, ImagePagerActivity.class);
		mIntent.putExtra("image_index", position);
		mIntent.putStringArrayListExtra("image_urls", murList);
		startActivity(mIntent);
	}
	public void setbrowselagre2(int position) {
		// Collects the article's image URLs in body order; the position passed in is the image's
		// view id set in setDate.
		murList.clear();
		for (int x = 0; x < mResinformationdetails.informationdetailscontents.size(); x++) {
			 if(mResinformationdetails.informationdetailscontents.get(x).type==2){
				 murList.add(mResinformationdetails.informationdetailscontents.get(x).content);
			 }
        }
		Intent mIntent = new Intent(this, ImagePagerActivity.class);
		mIntent.putExtra("image_index", position);
		mIntent.putStringArrayListExtra("image_urls", murList);
		startActivity(mIntent);
	}

	@Override
	protected void onResume() {

		// Syncs the picker state every time the screen returns: the first selected image becomes
		// the comment image, and an empty selection resets the path and placeholder.
		if(!Bimp.tempSelectBitmap.isEmpty()){
			pulishBitmap=Bimp.tempSelectBitmap.get(0).getBitmap();
			publishimagepathString=Bimp.tempSelectBitmap.get(0).imagePath;
			infor_image.setImageBitmap(pulishBitmap);
		}else{
			publishimagepathString="";
			infor_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.picture_circleclassdetails));
		}
	 mImageLoader.clearCache();
		super.onResume();
		// Closes a share popup left open when another app took the foreground.
		if (share != null) {
			share.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		// Clears the app cache and the memory and disc caches of both image loaders before the
		// activity goes, then stops the share SDK once super.onDestroy has run.
		DataCleanManager.clearAllCache(getApplicationContext());
		mImageLoader.clearCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiscCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
		ShareSDK.stopSDK(this);

	}
}
