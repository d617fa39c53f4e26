/*
 * Shows the list of circles fetched from the server and opens a circle's post list when one is
 * tapped. initView binds the list to listdata through the adapter and, when the network is up,
 * sends a POST request. mHandler takes the JSON reply, runs parse, stores the result in base,
 * copies its circles into listdata and shows or hides the empty placeholder. Taps read the circle
 * id from base, and onRestart fetches again so the list refreshes on return.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.Node;
import com.veltedor.babyplan.mode.Rescircleclassfy;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.widget.CircleclassifyAdapter;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子模块列表
 * 
 */
public class CircleclassifyActivity extends Activity implements View.OnClickListener {

	private ListView circleclassfylist;
	private TextView intitle;

	/**
	 * Shared with the adapter, so it is filled in place and notifyDataSetChanged is called rather
	 * than replacing the list object.
	 */
	private List<Node> listdata = new ArrayList<Node>();
	private CircleclassifyAdapter mcircleclassifyAdapter;
	SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circleclassify);
		ActivityManager.getInstance().addActivity(this);
		// The saved login token is read from this store for each request.
		spf = getSharedPreferences("share", Activity.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("圈子");
		circleclassfylist = (ListView) findViewById(R.id.lv_circleclassfy_list);

		mcircleclassifyAdapter = new CircleclassifyAdapter(listdata, this);
		circleclassfylist.setAdapter(mcircleclassifyAdapter);
		circleclassfylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent();
				// base stays null until the first reply is parsed, so taps before that open
				// nothing; after it, base.cicles holds the same circles in the same order as
				// listdata, so arg2 indexes it directly.
				if (base != null) {
					mIntent.putExtra("nodeId", base.cicles.get(arg2).id);
					mIntent.setClass(CircleclassifyActivity.this,
							Circlepostlist2Activity.class);
					startActivity(mIntent);
				}
			}
		});

		// With no connection nothing is requested and the list stays empty.
		if (NetWork.isConnect(getApplicationContext()))
			netResquset();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;

			switch (msg.what) {
			case 1:
				// Only a what of 1 with arg1 0 is treated as the circle list reply; any other
				// message is ignored.
				switch (msg.arg1) {
				case 0:

					try {
						base = parse(smnjson);

						listdata.clear();
						listdata.addAll(base.cicles);
						// tv_kongbai is the placeholder for an empty reply: 0 circles makes it
						// visible, 3 circles hides it.
						if (listdata.size() > 0) {
							findViewById(R.id.tv_kongbai).setVisibility(
									View.GONE);
						} else {
							findViewById(R.id.tv_kongbai).setVisibility(
									View.VISIBLE);
						}

						mcircleclassifyAdapter.notifyDataSetChanged();
					} catch (JSONException e) {

						// If parsing throws, base keeps its previous value but the shown list is
						// emptied.
						listdata.clear();
						mcircleclassifyAdapter.notifyDataSetChanged();
						e.printStackTrace();
					}

					break;

				default:
					break;
				}
			default:
				break;
			}
		}

	};

	private void netResquset() {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(this,
				mHandler, "https://api.circleapp.example/app/circle.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		// Only the first page of up to 20 circles is requested; this screen does no paging.
		nameValuePair.add(new BasicNameValuePair("page", "1"));
		nameValuePair.add(new BasicNameValuePair("rows", "20"));
		postTask.startAsyncTask(0, nameValuePair, new Rescircleclassfy());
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

	Rescircleclassfy base;

	public Rescircleclassfy parse(JSONObject obj) throws JSONException {
		Rescircleclassfy base = new Rescircleclassfy();
		// getString throws when circles is absent, which the handler catches; an empty string
		// skips parsing and returns base without totalCount or a new cicles list.
		String circles = obj.getString("circles");

		if (!TextUtils.isEmpty(circles)) {
			JSONArray cirfynode = new JSONArray(circles);
			base.totalCount = obj.getInt("totalCount");
			int len = cirfynode.length();
			base.cicles = new ArrayList<Node>();

			for (int i = 0; i < len; i++) {
				Node mNode = new Node();
				// Each element is cast to JSONObject, and a missing key in any node throws and
				// aborts the whole parse, so no partial list is returned.
				JSONObject node = (JSONObject) cirfynode.opt(i);
				mNode.id = node.getInt("id");
				mNode.name = node.getString("name");
				mNode.desc = node.getString("desc");
				mNode.articleNum = node.getInt("articleNum");
				mNode.todayArticleNum = node.getInt("todayArticleNum");
				mNode.coverResourceUrl = node.getString("coverResourceUrl");

				base.cicles.add(mNode);
			}
			return base;
		} else {
			return base;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		// Only back is consumed here; other keys get their default handling.
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {

		// A long press on the call key closes the screen, and the default handling still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_CALL) {
			finish();
		}
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		// Coming back to this screen reloads the list so changes made elsewhere show up.
		if (NetWork.isConnect(getApplicationContext()))
			netResquset();

		super.onRestart();
	}

}
