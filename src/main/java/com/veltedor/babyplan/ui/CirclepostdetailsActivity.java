/*
 * Shows one circle post with its comments in a pull-to-refresh list, and lets the user comment,
 * reply, favorite, report, delete and share. Every server call goes either through post() or
 * through the upload task, and all replies reach mHandler. There, what 1 is read as a reply whose
 * arg1 is the request type: 0 full load, 1 report, 2 more comments, 3 favorite, 4 delete post, 5
 * publish, 6 delete comment. What 99 is read as a network failure. listdate holds the post header
 * as row 0 and the comments after it, and the adapter and both image-viewer methods index into it.
 * The image attached to a comment lives in the static Bimp.tempSelectBitmap list, and setImage()
 * reads it back on every onResume.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.BbdUserInfo;
import com.veltedor.babyplan.mode.Comment;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.content;
import com.veltedor.babyplan.mode.replycontent;
import com.veltedor.babyplan.net.RequestPostAsyncTaskNoDialog;
import com.veltedor.babyplan.net.ResquestuploadfileAsyncTask;
import com.veltedor.babyplan.net.httpURL;
import com.veltedor.babyplan.sharesdk.ShareModel;
import com.veltedor.babyplan.sharesdk.SharePopupWindow;
import com.veltedor.babyplan.ui.dialog.isinformDialog;
import com.veltedor.babyplan.ui.dialog.pictureSelectDialog;
import com.veltedor.babyplan.ui.widget.CirclepostdetalAdapter;
import com.veltedor.babyplan.ui.widget.GridViewFaceAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.Bimp;
import com.veltedor.babyplan.util.Constants;
import com.veltedor.babyplan.util.ExpressionUtil;
import com.veltedor.babyplan.util.FileCompress;
import com.veltedor.babyplan.util.ImageItem;
import com.veltedor.babyplan.view.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情：列表第0行是帖子，后面是评论。可以收藏、举报、删除自己的帖子和评论、回复某条评论，
 * 评论可以带一张图片（拍照或相册，放在Bimp.tempSelectBitmap里）和表情，帖子可以分享。
 */
public class CirclepostdetailsActivity extends Activity implements View.OnClickListener,
		PlatformActionListener {

	/**
	 * Request code for the camera intent; onActivityResult handles no other code.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Taken from the "postid" extra, or 0 when the extra is missing, and sent with every request
	 * about this post.
	 */
	private int postid;
	// 下一页评论的页码，第1页随帖子一起返回
	private int pagecount = 1;
	// 回复的评论id，0是直接评论帖子
	private int parentId = 0;
	/**
	 * Set from the server's isFavorite on each full load, and flipped locally after each
	 * successful favorite request; likesetdate() draws it.
	 */
	private boolean islike = false;
	/**
	 * Shared with the adapter: index 0 is the header built by parse(), and the comments follow in
	 * server order.
	 */
	private List<Comment> listdate = new ArrayList<Comment>();
	private CirclepostdetalAdapter mAdapter;
	private PullToRefreshListView postPullToRefresh;
	private ImageButton ibtn_like;
	private ImageView image;
	private EditText etcommentEditText;
	private GridView faceGridView;
	private SharePopupWindow share;
	/**
	 * Local path of the image to attach, or "" when there is none. setImage() keeps it in step
	 * with the selection, and it decides what a tap on the picture does.
	 */
	private String publishimagepathString = "";
	/**
	 * Compressed copy made for the upload; it is deleted after a successful publish.
	 */
	private String urlcompress;
	/**
	 * Remembered so that onActivityResult knows which file the camera wrote.
	 */
	private String capturePath;
	MyApplication mApplication;
	SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circlepostdetails);
		ActivityManager.getInstance().addActivity(this);
		// The "share" preferences hold the token that every request sends.
		spf = getSharedPreferences("share", MODE_PRIVATE);
		mApplication = (MyApplication) getApplicationContext();
		postid = getIntent().getIntExtra("postid", 0);
		// Views and the adapter must exist before the first request, because the handler touches
		// postPullToRefresh and mAdapter.
		initView();
		netResquset();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_in_title)).setText("帖子详情");
		ibtn_like = (ImageButton) findViewById(R.id.ibt_in_like);
		ibtn_like.setVisibility(View.VISIBLE);
		ibtn_like.setOnClickListener(this);
		// Shows the not-favorite icon until the first load reports the real state.
		likesetdate();
		image = (ImageView) findViewById(R.id.image);
		image.setOnClickListener(this);
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.ibt_in_share).setOnClickListener(this);
		findViewById(R.id.iv_circleclasspostdetails_bottom_phiz).setOnClickListener(this);
		etcommentEditText = (EditText) findViewById(R.id.et);
		faceGridView = (GridView) findViewById(R.id.gv_circlepostdetails_face);
		faceGridView.setAdapter(new GridViewFaceAdapter(this));
		faceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第position格是表情f(position+1)，文字里存代码，显示成图片
				String key = String.format("f%03d", position + 1);
				// getSelectionStart() is -1 when the field has no cursor, so it is clamped to 0.
				// For example, tapping grid cell 11 inserts the code "f012", which is rendered as
				// its expression image.
				etcommentEditText.getText().insert(Math.max(etcommentEditText.getSelectionStart(), 0),
						ExpressionUtil.getExpressionString(CirclepostdetailsActivity.this, key, key));
			}
		});
		mAdapter = new CirclepostdetalAdapter(listdate, this);
		postPullToRefresh = (PullToRefreshListView) findViewById(R.id.pl_circlepostdetails_list);
		// The adapter goes on the inner ListView, because the pull-to-refresh widget only wraps
		// it.
		postPullToRefresh.getRefreshableView().setAdapter(mAdapter);
		// 下拉重新加载帖子，上拉加载更多评论
		postPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		postPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				netResquset();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests page number pagecount, 15 comments per page. For example, the first
				// pull-up after a load asks for page 2, and success moves pagecount to 3.
				post(2, httpURL.commenturl, "type", "1", "relatedId", postid + "",
						"page", pagecount + "", "rows", "15");
			}
		});
	}

	/**
	 * Runs on the main thread and handles the replies of every request made in this screen, keyed
	 * by what and arg1.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ends the refresh animation on every reply, including failures and replies to
			// unrelated requests, so the list never stays in its loading state.
			postPullToRefresh.onRefreshComplete();
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						// If any required key is missing, parse throws before listdate is touched,
						// and the old rows stay on screen.
						List<Comment> list = parse(smnjson);
						// A full load replaces every row, the header included.
						listdate.clear();
						listdate.addAll(list);
						mAdapter.notifyDataSetChanged();
						// parse() has just set islike from the server, so the icon is redrawn
						// here.
						likesetdate();
						// Page 1 of the comments came with the post, so the next pull-up starts at
						// page 2.
						pagecount = 2;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					MyToast.showToast(getApplicationContext(), "举报成功");
					break;
				case 2:
					try {
						JSONArray comments = smnjson.getJSONArray("comments");
						for (int i = 0; i < comments.length(); i++) {
							// Rows are appended as they arrive; nothing removes comments that are
							// already in the list.
							listdate.add(parseComment(comments.getJSONObject(i)));
						}
						mAdapter.notifyDataSetChanged();
						// Advances only after a successful parse, so a page that failed is
						// requested again on the next pull-up.
						pagecount++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					// The state is flipped locally instead of being read from the reply, once for
					// each successful request.
					islike = !islike;
					likesetdate();
					break;
				case 4:
					MyToast.showToast(getApplicationContext(), "删除成功");
					// The post is gone, so the screen closes.
					finish();
					break;
				case 5:
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(etcommentEditText.getWindowToken(), 0);
					MyToast.showToast(getApplicationContext(), "发表评论成功");
					// Set only when an image was compressed for this upload.
					if (!TextUtils.isEmpty(urlcompress)) {
						FileCompress.delFile(urlcompress);
					}
					// Clearing the selection and then calling setImage() resets the preview and
					// empties publishimagepathString, so the next comment starts with no image.
					Bimp.tempSelectBitmap.clear();
					setImage();
					etcommentEditText.setText("");
					// After a reply is sent, the next comment goes to the post itself again.
					parentId = 0;
					// Reloads from page 1 so the new comment appears; this also resets pagecount
					// to 2.
					netResquset();
					break;
				case 6:
					// A deleted comment is removed by a full reload, not by editing listdate.
					netResquset();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			onBackPressed();
			break;
		case R.id.ibt_in_like:
			// The same request is sent both to add and to remove the favorite; case 3 of the
			// handler flips the icon.
			post(3, httpURL.collectlike, "relateId", postid + "", "type", "3");
			break;
		case R.id.image:
			// When an image is already chosen, a tap opens the delete screen for selection item 0.
			// Otherwise the picker dialog opens with 6, the same value that albumselect() stores.
			if (!TextUtils.isEmpty(publishimagepathString)) {
				Intent intent = new Intent(this, PhotoDeleteActivity.class);
				intent.putExtra("ID", 0);
				startActivity(intent);
			} else {
				new pictureSelectDialog(this, R.style.myDialog, 6).show();
			}
			break;
		case R.id.sure:
			// All checks on what is sent happen inside netResquestpublish().
			netResquestpublish();
			break;
		case R.id.iv_circleclasspostdetails_bottom_phiz:
			faceGridView.setVisibility(faceGridView.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			break;
		case R.id.ibt_in_share:
			// A new popup is built on each tap and kept in share, so that shareResult() can
			// dismiss it.
			share = new SharePopupWindow(this);
			share.setPlatformActionListener(this);
			ShareModel model = new ShareModel();
			model.setTitle("宝贝德");
			// Uses the post title once row 0 has loaded, and a fixed text before that.
			model.setText(listdate.isEmpty() ? "宝贝德圈子" : listdate.get(0).postdetailstitle);
			model.setTitleurl("http://upload.babyapp.example/upload/app/download/index.html");
			model.setImagePath(FileUtils.getSDcardShareImagePath());
			share.initShareParams(model);
			share.showShareWindow();
			share.showAtLocation((View) findViewById(R.id.circlepostdetails_share), Gravity.CENTER, 0, 0);
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		shareResult("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		shareResult("分享失败，请检查是否安装应用.");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		shareResult("取消分享");
	}

	// 分享的结果可能不在主线程返回
	private void shareResult(final String text) {
		// Relies on share having been set by onClick before the popup could report anything.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				share.dismiss();
				MyToast.showToast(getApplicationContext(), text);
			}
		});
	}

	// POST请求，params是成对的参数名和值，token自动加上
	private void post(int type, String url, String... params) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// The token is read from preferences on each call, so a token saved later is picked up.
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		// Reads params two at a time, as a name then its value. For example,
		// ("page","2","rows","15") adds page=2 and rows=15. An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			nameValuePair.add(new BasicNameValuePair(params[i], params[i + 1]));
		}
		// A new task is made for each call; type comes back to the handler as arg1.
		new RequestPostAsyncTaskNoDialog(this, mHandler, url).startAsyncTask(type,
				nameValuePair, new ResBase());
	}

	// 帖子和第1页评论
	private void netResquset() {
		// Fills the {id} placeholder in the URL with the post id, and uses the same page size of
		// 15 as the pull-up.
		post(0, httpURL.cirlcPostUrl.replace("{id}", String.valueOf(postid)), "page", "1",
				"rows", "15");
	}

	public void netResqusetinform(int type) {
		// The report type is forwarded unchanged; the reply arrives as request type 1.
		post(1, httpURL.cirlcPostintformUrl.replace("{id}", String.valueOf(postid)), "type",
				type + "");
	}

	public void netResquestdeletepost() {
		// Shares the delete endpoint with comments; "type" selects what the ids refer to.
		post(4, httpURL.clearmyreply, "ids", postid + "", "type", "post");
	}

	public void netResquestdeletecomment(int commentId) {
		post(6, httpURL.clearmyreply, "ids", commentId + "", "type", "comment");
	}

	// 发表评论：文字和最多一张图片，回复某条评论时parentId是它的id
	private void netResquestpublish() {
		// Trimmed, so text made only of whitespace counts as empty.
		String commentneirong = etcommentEditText.getText().toString().trim();
		List<File> files = new ArrayList<File>();
		if (!TextUtils.isEmpty(publishimagepathString)) {
			// Compression runs before the emptiness check, and urlcompress keeps the result so it
			// can be deleted after success.
			urlcompress = FileCompress.saveBitmap(FileCompress.getimage(publishimagepathString));
			files.add(new File(urlcompress));
		}
		// A comment is refused only when it has neither text nor image; an image alone is
		// accepted.
		if (files.isEmpty() && TextUtils.isEmpty(commentneirong)) {
			MyToast.showToast(getApplicationContext(), "评论不能为空");
			return;
		}
		// The comment body is a JSON array of parts: text with order 0 and the image with order 1.
		// The image entry describes the file sent alongside it.
		JSONArray comments = new JSONArray();
		try {
			if (!TextUtils.isEmpty(commentneirong)) {
				comments.put(new JSONObject().put("contentType", "1")
						.put("content", commentneirong).put("order", "0"));
			}
			if (!files.isEmpty()) {
				comments.put(new JSONObject().put("contentType", "2")
						.put("surffix", urlcompress.substring(urlcompress.lastIndexOf('.') + 1))
						.put("fileName", CircleclasspostdetalsActivity.getUUID())
						.put("size", files.get(0).length() + "").put("order", "1"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("nodeType", "1"));
		nameValuePair.add(new BasicNameValuePair("relateId", postid + ""));
		// 0 means a direct comment on the post; any other value was set by secondComment().
		nameValuePair.add(new BasicNameValuePair("parentId", parentId + ""));
		nameValuePair.add(new BasicNameValuePair("comments", comments.toString()));
		// Sends the form pairs and the files together; the reply arrives as request type 5.
		new ResquestuploadfileAsyncTask(this, mHandler, httpURL.pubilishComment, files)
				.startAsyncTask(5, nameValuePair, new ResBase());
	}

	/**
	 * Builds the header row and then the first page of comments. Every header key read with a get
	 * method is required.
	 */
	private List<Comment> parse(JSONObject obj) throws JSONException {
		List<Comment> list = new ArrayList<Comment>();
		JSONObject userPost = obj.getJSONObject("userPost");
		JSONObject user = userPost.getJSONObject("user");
		JSONObject circle = userPost.getJSONObject("circle");
		Comment head = new Comment();
		head.layouttype = CirclepostdetalAdapter.CIRCLE_POST_DETAIAL_HEAD;
		// 头部的id是发帖人的id
		head.id = user.getInt("id");
		head.postdetailsavatar = user.getString("avatar");
		head.postdetailsnickname = user.getString("nickName");
		head.postdetailslevel = user.getInt("level");
		head.postdetailschilebirth = user.getString("childbirth");
		head.postdetailstitle = userPost.getString("title");
		head.postdetailscreated = userPost.getString("created");
		head.postdetailsreadNum = userPost.getInt("readNum");
		head.commentNum = userPost.getInt("commentNum");
		head.postdetailscontent = parseContents(userPost.getJSONArray("content"));
		head.postdetailsclassnoid = circle.getInt("id");
		head.postdetailsclassname = circle.getString("name");
		// Side effect: sets the favorite state, which the handler draws after this returns.
		islike = userPost.getBoolean("isFavorite");
		list.add(head);
		// The first page of comments is nested inside userPost.
		JSONArray comments = userPost.getJSONArray("comments");
		for (int i = 0; i < comments.length(); i++) {
			list.add(parseComment(comments.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Used for both the full load and the pages of more comments, so the fields it reads with get
	 * methods must be present in both replies.
	 */
	private Comment parseComment(JSONObject obj) throws JSONException {
		Comment comment = new Comment();
		comment.layouttype = CirclepostdetalAdapter.CIRCLE_POST_DETAIAL_COMMENT;
		comment.postcommentid = obj.getInt("id");
		comment.postcommentcreated = obj.getString("created");
		comment.postcommentfloor = obj.getInt("floor");
		// 更多评论（comment.do）不带isDelete和reply
		comment.isDelete = obj.optBoolean("isDelete");
		JSONObject user = obj.getJSONObject("user");
		comment.postcommentuser = new BbdUserInfo();
		comment.postcommentuser.id = user.getInt("id");
		comment.postcommentuser.nickName = user.getString("nickName");
		comment.postcommentuser.avatar = user.getString("avatar");
		comment.postcommentuser.level = user.getInt("level");
		comment.postcommentuser.childbirth = user.getString("childbirth");
		comment.postcommentcontents = parseContents(obj.getJSONArray("contents"));
		// reply是被回复的那条评论
		comment.postcommentreply = new ArrayList<replycontent>();
		// optJSONArray returns null when "reply" is absent; the loop condition then skips it and
		// the list stays empty.
		JSONArray reply = obj.optJSONArray("reply");
		for (int i = 0; reply != null && i < reply.length(); i++) {
			JSONObject jsreply = reply.getJSONObject(i);
			replycontent mreply = new replycontent();
			mreply.floor = jsreply.getInt("floor");
			mreply.nikename = jsreply.getJSONObject("user").getString("nickName");
			mreply.contents = parseContents(jsreply.getJSONArray("contents"));
			comment.postcommentreply.add(mreply);
		}
		// True only when at least one replied comment was parsed.
		comment.isreply = !comment.postcommentreply.isEmpty();
		return comment;
	}

	/**
	 * Each part keeps its type and content. The image viewers below treat type 2 as an image URL.
	 */
	private List<content> parseContents(JSONArray array) throws JSONException {
		List<content> list = new ArrayList<content>();
		for (int i = 0; i < array.length(); i++) {
			content mcontent = new content();
			mcontent.type = array.getJSONObject(i).getInt("type");
			mcontent.content = array.getJSONObject(i).getString("content");
			list.add(mcontent);
		}
		return list;
	}

	private void likesetdate() {
		ibtn_like.setBackgroundResource(islike ? R.drawable.likeclick_circleclasspostdetails
				: R.drawable.like_circleclasspostdetails);
	}

	// 评论要带的图片：选中的第一张，没有就显示默认图
	private void setImage() {
		// Only the first selected item is used; any further items are ignored.
		if (!Bimp.tempSelectBitmap.isEmpty()) {
			publishimagepathString = Bimp.tempSelectBitmap.get(0).imagePath;
			image.setImageBitmap(Bimp.tempSelectBitmap.get(0).getBitmap());
		} else {
			publishimagepathString = "";
			image.setImageResource(R.drawable.picture_circleclassdetails);
		}
	}

	public void jumpClassfylist(int nodeId) {
		Intent mIntent = new Intent(this, Circlepostlist2Activity.class);
		mIntent.putExtra("nodeId", nodeId);
		startActivity(mIntent);
	}

	public void showInformdialog() {
		new isinformDialog(this, R.style.myDialog).show();
	}

	public void secondComment(int commentId) {
		// Stays set until a publish succeeds; until then every comment sent is a reply to this
		// comment.
		parentId = commentId;
		etcommentEditText.requestFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(
				etcommentEditText, 0);
	}

	// 评论图片：position是评论所在的行，从这条评论的第一张图开始看所有评论的图片
	public void setbrowselagre(int position) {
		ArrayList<String> urls = new ArrayList<String>();
		int index = 0;
		// Starts at 1 to skip the post row. index takes the URL count just before row position
		// adds its images, which is that row's first image. Example: rows 1 to 3 hold 1, 2 and 1
		// images, and position 2 gives index 1 of 4 URLs.
		for (int i = 1; i < listdate.size(); i++) {
			if (i == position) {
				index = urls.size();
			}
			for (content mcontent : listdate.get(i).postcommentcontents) {
				if (mcontent.type == 2) {
					urls.add(mcontent.content);
				}
			}
		}
		showImages(urls, index);
	}

	// 帖子图片：position是它在帖子图片中的序号
	public void setbrowselagre2(int position) {
		ArrayList<String> urls = new ArrayList<String>();
		// Only type-2 parts are collected, so position must count among the post's images only.
		for (content mcontent : listdate.get(0).postdetailscontent) {
			if (mcontent.type == 2) {
				urls.add(mcontent.content);
			}
		}
		showImages(urls, position);
	}

	private void showImages(ArrayList<String> urls, int index) {
		Intent mIntent = new Intent(this, ImagePagerActivity.class);
		// These extra names are the ones ImagePagerActivity reads.
		mIntent.putExtra("image_index", index);
		mIntent.putStringArrayListExtra("image_urls", urls);
		startActivity(mIntent);
	}

	public void getImageFromCamera() {
		// Creates the directory if it is missing; mkdirs does nothing when it already exists.
		new File(Constants.SAVED_IMAGE_DIR_PATH).mkdirs();
		// A timestamped name, so a new capture does not overwrite an earlier one.
		capturePath = Constants.SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".jpg";
		Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
		startActivityForResult(getImageByCamera, TAKE_PICTURE);
	}

	public void albumselect() {
		// Stores 6 in the application before opening the picker, the same value passed to
		// pictureSelectDialog.
		mApplication.setNeedselectpic(6);
		startActivity(new Intent(this, TestPicActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled captures and other request codes are ignored. Only the path is stored; Android
		// calls onResume after this, and setImage() updates the preview there.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			ImageItem takePhoto = new ImageItem();
			takePhoto.imagePath = capturePath;
			Bimp.tempSelectBitmap.add(takePhoto);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a photo added by the camera or a change made on
		// another screen shows at once.
		setImage();
	}

	@Override
	public void onBackPressed() {
		// The static selection is cleared on leaving, so the next screen that uses it starts
		// empty.
		Bimp.tempSelectBitmap.clear();
		super.onBackPressed();
	}
}
