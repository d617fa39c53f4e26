/*
 * Shows one event's details and a paged list of the people who joined it, using the articleId and
 * status passed in the launching Intent. onCreate reads the extras, and initView wires the views
 * and sends the first details request. Every request posts its reply to mHandler, which dispatches
 * on the request code carried in arg1: 0 for details, 1 for cancel, 2 for more joiners and 4 for a
 * like. Joiners build up in listdate, which the adapter shares, and pagecount advances after each
 * parsed page. Because the list sits inside a ScrollView, its height is set by hand from the
 * summed row heights in tollheght.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Reseventdetails;
import com.veltedor.babyplan.mode.Reseventdetailsmore;
import com.veltedor.babyplan.mode.eventaddperson;
import com.veltedor.babyplan.net.RequestPostAsyncTaskNoDialog;
import com.veltedor.babyplan.net.httpURL;
import com.veltedor.babyplan.ui.dialog.iscanceltakepartinDialog;
import com.veltedor.babyplan.ui.widget.EventyiaddAdapter;
import com.veltedor.babyplan.ui.widget.XListView;
import com.veltedor.babyplan.view.DataCleanManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动 详情
 * 
 */
public class EventdetailsActivity extends Activity implements
		android.view.View.OnClickListener, XListView.IXListViewListener {
	private LinearLayout isjoinbt;
	private TextView isjointTextView;

	private TextView intitle, introduce, time, demand, prize, attention;
	/**
	 * Running sum of the measured row heights plus dividers, which is applied as the list's layout
	 * height. setHeight only adds to it, so the reload paths set it back to 0 first.
	 */
	private int tollheght = 0;
	private Reseventdetails mReseventdetails;
	private Reseventdetailsmore mrReseventdetailsmore;
	private iscanceltakepartinDialog mIscanceltakepartinDialog;

	SharedPreferences spf;

	private XListView eventdetaiListView;
	private EventyiaddAdapter mouAdapter;
	private List<eventaddperson> listdate;
	/**
	 * List index of the row whose like request was last sent; the code 4 reply writes its result
	 * into this row.
	 */
	private int posioncount;
	private int articleId;
	private String status;

	/**
	 * Next joiner page to request, starting at 1. It is incremented after each successfully parsed
	 * page and reset to 1 on a full reload.
	 */
	private int pagecount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventdetails);
		ActivityManager.getInstance().addActivity(this);

		// The token saved in the "share" preferences is sent with every request; if none is
		// stored, an empty string is sent.
		spf = getSharedPreferences("share", Activity.MODE_PRIVATE);
		Intent mIntent = getIntent();
		// articleId is 0 when the extra is absent; the home list passes the event's status string
		// as the second extra.
		articleId = mIntent.getIntExtra("articleId", 0);
		status = mIntent.getStringExtra("status");
		initView();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("\u6d3b\u52a8\u8be6\u60c5");
		introduce = (TextView) findViewById(R.id.tv_eventdetails_introduce);
		time = (TextView) findViewById(R.id.tv_eventdetails_time);
		demand = (TextView) findViewById(R.id.tv_eventdetails_demand);
		prize = (TextView) findViewById(R.id.tv_eventdetails_prize);
		attention = (TextView) findViewById(R.id.tv_eventdetails_attention);

		isjoinbt = (LinearLayout) findViewById(R.id.ll_eventdetails_isjoinbt);
		isjoinbt.setOnClickListener(this);
		isjointTextView = (TextView) findViewById(R.id.tv_eventdetails_isjoin);
		// Status "1" shows the join/cancel button and "2" hides it; any other value leaves the
		// visibility set by the layout.
		if (status.equals("1")) {
			isjoinbt.setVisibility(View.VISIBLE);
		} else if (status.equals("2")) {
			isjoinbt.setVisibility(View.GONE);
		}
		listdate = new ArrayList<eventaddperson>();
		// The adapter holds this same list instance, so rows are updated by changing listdate and
		// then calling notifyDataSetChanged.
		mouAdapter = new EventyiaddAdapter(listdate, this, 2);
		eventdetaiListView = (XListView) findViewById(R.id.xl_eventdetaildetail_list);
		eventdetaiListView.setXListViewListener(this);
		// Pulling up past the end calls onLoadMore, which requests page pagecount through
		// netmoreResquset.
		eventdetaiListView.setPullLoadEnable(true);
		eventdetaiListView.setAdapter(mouAdapter);
		setHeight(eventdetaiListView);
		eventdetaiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		((ScrollView) findViewById(R.id.scroll_eventdetails)).smoothScrollTo(0,
				20);

		netResquset();
	}

	/**
	 * Runs only after a details reply has been parsed into mReseventdetails. It sets the button
	 * label and text fields, appends the first page of joiners, then remeasures the list and
	 * applies the summed height.
	 */
	private void setDate() {
		// ifJoined "0" means the user has not joined, so the join label is shown; otherwise the
		// cancel label is shown. This matches the branch taken in onClick.
		if (mReseventdetails.ifJoined.equals("0")) {
			isjointTextView.setText("\u6211\u8981\u53c2\u4e0e");
		} else {
			isjointTextView.setText("\u53d6\u6d88\u53c2\u4e0e");
		}
		introduce.setText(mReseventdetails.desc);
		time.setText(mReseventdetails.dateInfo);
		demand.setText(mReseventdetails.requirement);
		prize.setText(mReseventdetails.prize);
		attention.setText(mReseventdetails.attention);

		listdate.addAll(mReseventdetails.joiner);
		mouAdapter.notifyDataSetChanged();
		setHeight(eventdetaiListView);

		// A fixed height equal to all rows lets the outer ScrollView show every joiner, instead of
		// the list scrolling on its own.
		ViewGroup.LayoutParams parms = eventdetaiListView.getLayoutParams();
		parms.height = tollheght;
		eventdetaiListView.setLayoutParams(parms);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_eventdetails_isjoinbt:
			// Taps are ignored until the first details reply has been parsed.
			if (mReseventdetails == null) {
				break;
			}
			if (mReseventdetails.ifJoined.equals("0")) {

				// Not joined: opens the join screen with request code 2. onActivityResult reloads
				// from page 1 when it returns, whatever the resultCode.
				Intent mIntent = new Intent(this, EventmyaddActivity.class);
				mIntent.putExtra("articleIdadd", articleId);
				startActivityForResult(mIntent, 2);
			} else {
				// Already joined: shows a confirmation dialog. The cancel request itself is sent
				// by netResqusetcancelevent, using code 1.
				mIscanceltakepartinDialog = new iscanceltakepartinDialog(this,
						R.style.myDialog);
				mIscanceltakepartinDialog.show();
			}
			break;
		case R.id.ibtn_in_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	private void netResquset() {
		// Details request, code 0: articleId fills the {id} placeholder in the URL template. rows
		// is 15, so page one carries at most 15 joiners.
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
				this, mHandler, httpURL.eventdetails.replace("{id}",
						String.valueOf(articleId)));
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("page", pagecount + ""));
		nameValuePair.add(new BasicNameValuePair("rows", "15"));

		postTask.startAsyncTask(0, nameValuePair, new ResBase());

	}

	/**
	 * Fetches a later page of joiners with code 2, sending articleId as a field and the current
	 * pagecount.
	 */
	private void netmoreResquset() {
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
				this, mHandler, httpURL.eventmorejoiner);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("articleId", articleId + ""));
		nameValuePair.add(new BasicNameValuePair("page", pagecount + ""));
		nameValuePair.add(new BasicNameValuePair("rows", "15"));
		postTask.startAsyncTask(2, nameValuePair, new ResBase());

	}

	/**
	 * Cancels participation with code 1. Only a successful reply is acted on, and it triggers a
	 * full reload.
	 */
	public void netResqusetcancelevent() {
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
				this,
				mHandler,
				"https://api.babyplan.example/app/activity/cancelIn/{articleId}.do".replace("{articleId}",
						String.valueOf(articleId)));
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		postTask.startAsyncTask(1, nameValuePair, new ResBase());

	}

	/**
	 * Sends a like with code 4. id becomes relateId and type is fixed at "1"; posion is stored in
	 * posioncount so the reply updates that row.
	 */
	public void netgoodRequest(int id, int posion) {
		posioncount = posion;
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
				this, mHandler, "https://api.babyplan.example/app/article/like.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("relateId", String
				.valueOf(id)));
		nameValuePair.add(new BasicNameValuePair("type", "1"));

		postTask.startAsyncTask(4, nameValuePair, new ResBase());

	}

	/**
	 * The Handler is created while the activity is constructed on the main thread, so it uses that
	 * thread's looper and may update views directly.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			// Only what == 1 is handled; any other value is ignored and leaves the screen
			// unchanged.
			switch (msg.what) {
			case 1:
				// arg1 equals the code that the originating request passed to startAsyncTask.
				switch (msg.arg1) {
				case 4:
					try {
						int likenumm = smnjson.getInt("likeNum");
						// Copies the server's like count and liked flag into the stored row, then
						// redraws the list.
						listdate.get(posioncount).likeNum = likenumm;
						listdate.get(posioncount).ifLiked = smnjson.getBoolean("ifLiked");

						mouAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 0:
					try {
						mReseventdetails = parse(smnjson);
						// A page shorter than the 15 rows requested means there are no more
						// joiners, so the load-more footer is hidden. For example, 9 joiners hides
						// it, while 15 keeps it and the next pull asks for page 2.
						if (mReseventdetails.joiner.size() <15) {
							eventdetaiListView.mFooterView.hide();
						}
						setDate();
						// The page number is only advanced after a successful parse, so a
						// JSONException leaves the same page to be requested again.
						pagecount ++;
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				case 1:
					// After a cancel, the label returns to join and the height, page and list are
					// reset. Page 1 is then fetched again so that the joiners and ifJoined come
					// from the server.
					Toast.makeText(EventdetailsActivity.this, "\u53d6\u6d88\u6210\u529f", 0).show();
					isjointTextView.setText("\u6211\u8981\u53c2\u4e0e");
					tollheght = 0;
					pagecount = 1;
					listdate.clear();
					netResquset();
					break;
				case 2:
					try {
						// The height is recomputed over all rows, old and new, so it starts again
						// from 0.
						tollheght = 0;
						mrReseventdetailsmore = parsemore(smnjson);
						listdate.addAll(mrReseventdetailsmore.joiner);
						mouAdapter.notifyDataSetChanged();
						setHeight(eventdetaiListView);

						ViewGroup.LayoutParams parms = eventdetaiListView
								.getLayoutParams();
						parms.height = tollheght;
						eventdetaiListView.setLayoutParams(parms);
						// Ends both loading indicators on the list once the new page has been
						// added.
						eventdetaiListView.stopLoadMore();
						eventdetaiListView.stopRefresh();
						if (mrReseventdetailsmore.joiner.size() <15) {
							eventdetaiListView.mFooterView.hide();
						}
						pagecount++;
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;

				default:
					break;
				}
				break;

			default:
				break;
			}

		}
	};

	public void onRefresh() {

	}

	public void onLoadMore() {
		netmoreResquset();
	}

	protected void onDestroy() {
		// On leaving, clears the image loader's disk and memory caches and the app cache.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();

		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		DataCleanManager.clearAllCache(getApplicationContext());
	};

	// 设置listview的高度
	private void setHeight(XListView xl) {
		if (xl == null)
			return;
		ListAdapter cir = xl.getAdapter();
		if (cir == null)
			return;

		// Each row is built through getView with no recycled view and measured unconstrained,
		// because measure(0, 0) means UNSPECIFIED for both dimensions. Its height is then added to
		// tollheght.
		int listviewsize = cir.getCount();
		for (int i = 0; i < listviewsize; i++) {
			View vi = cir.getView(i, null, xl);
			vi.measure(0, 0);
			tollheght += vi.getMeasuredHeight();
		}

		// n rows have n−1 dividers between them. For example, 3 rows of 100 px with 2 px dividers
		// add 300 + 4 = 304.
		tollheght = tollheght + xl.getDividerHeight() * (cir.getCount() - 1);
	}

	/**
	 * Reads ifJoined, then the activity object, which arrives in string form. Any missing key
	 * throws a JSONException, which the handler catches.
	 */
	public Reseventdetails parse(JSONObject obj) throws JSONException {
		Reseventdetails base = null;
		base = new Reseventdetails();
		base.joiner = new ArrayList<eventaddperson>();

		base.ifJoined = obj.getString("ifJoined");
		String stract = obj.getString("activity");
		// getString returns the text "null" for a JSON null. In that case the result keeps only
		// ifJoined and an empty joiner list.
		if ("null".equals(stract)) {
			return base;
		}
		JSONObject objact = new JSONObject(stract);
		base.articleId = objact.getInt("articleId");
		base.dateInfo = objact.getString("dateInfo");
		base.desc = objact.getString("desc");
		base.requirement = objact.getString("requirement");
		base.prize = objact.getString("prize");
		base.attention = objact.getString("attention");

		String straddString = objact.getString("joiner");
		if ("null".equals(straddString)) {
			return base;
		}
		JSONArray arraddArray = new JSONArray(straddString);

		int len = arraddArray.length();
		for (int i = 0; i < len; i++) {
			eventaddperson meventadd = new eventaddperson();
			JSONObject objaddoJsonObject = (JSONObject) arraddArray.opt(i);
			meventadd.nickName = objaddoJsonObject.getString("nickName");
			meventadd.commentId = objaddoJsonObject.getInt("commentId");
			meventadd.avatar = objaddoJsonObject.getString("avatar");
			meventadd.likeNum = objaddoJsonObject.getInt("likeNum");

			meventadd.level = objaddoJsonObject.getInt("level");
			meventadd.childbirth = objaddoJsonObject.getString("childbirth");
			meventadd.joinDate = objaddoJsonObject.getString("joinDate");
			meventadd.resourceNum = objaddoJsonObject.getInt("resourceNum");
			meventadd.content = objaddoJsonObject.getString("content");

			// The resources list is parsed with a second JSON library only when it is present;
			// otherwise it is left unset.
			if (!"null".equals(objaddoJsonObject.getString("resources"))) {
				meventadd.resources = com.alibaba.fastjson.JSONObject.parseArray(
						objaddoJsonObject.getString("resources"), String.class);
			}

			meventadd.ifLiked = objaddoJsonObject.getBoolean("ifLiked");
			base.joiner.add(meventadd);
		}

		return base;
	}

	/**
	 * Maps each joiner the same way parse does, but reads the joiner array from the top level of
	 * the more-joiners reply.
	 */
	public Reseventdetailsmore parsemore(JSONObject obj) throws JSONException {
		Reseventdetailsmore base = null;
		base = new Reseventdetailsmore();
		base.joiner = new ArrayList<eventaddperson>();

		String straddString = obj.getString("joiner");
		if ("null".equals(straddString)) {
			return base;
		}
		JSONArray arraddArray = new JSONArray(straddString);
		int len = arraddArray.length();
		for (int i = 0; i < len; i++) {
			eventaddperson meventadd = new eventaddperson();
			JSONObject objaddoJsonObject = (JSONObject) arraddArray.opt(i);
			meventadd.nickName = objaddoJsonObject.getString("nickName");
			meventadd.commentId = objaddoJsonObject.getInt("commentId");
			meventadd.avatar = objaddoJsonObject.getString("avatar");
			meventadd.likeNum = objaddoJsonObject.getInt("likeNum");
			
			meventadd.level = objaddoJsonObject.getInt("level");
			meventadd.childbirth = objaddoJsonObject.getString("childbirth");
			meventadd.joinDate = objaddoJsonObject.getString("joinDate");
			meventadd.resourceNum = objaddoJsonObject.getInt("resourceNum");
			meventadd.content = objaddoJsonObject.getString("content");

			if (!"null".equals(objaddoJsonObject.getString("resources"))) {
				meventadd.resources = com.alibaba.fastjson.JSONObject.parseArray(
						objaddoJsonObject.getString("resources"), String.class);
			}

			meventadd.ifLiked = objaddoJsonObject.getBoolean("ifLiked");
			base.joiner.add(meventadd);
		}

		return base;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key finishes the activity directly and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			// Returning from the join screen resets the page, height and list, then reloads page 1
			// so the new join state shows.
			pagecount = 1;
			tollheght = 0;
			listdate.clear();
			netResquset();
			break;

		default:
			break;
		}
	}

}
