/*
 * Lists picture books one page at a time. findView binds the list to listCartoon through
 * BabyCartoonAdapter and, when online, posts the first request; pulling up from the end posts the
 * next page. Both replies reach mHandler, where parse builds CartoonEn entries that are appended
 * to listCartoon. pagecount then advances, and a page shorter than 15 items clears ismore so no
 * further requests are made. Each pull also starts FinishRefresh, which ends the refresh indicator
 * after about a second and shows a no-more-data toast once ismore is false.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.entity.CartoonEn;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResCartoon;
import com.veltedor.babyplan.mode.Rescircleclassmodule;
import com.veltedor.babyplan.net.RequestPostAsyncTaskDialog;
import com.veltedor.babyplan.ui.widget.BabyCartoonAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyCartoonActivity extends Activity implements View.OnClickListener {
	private BabyCartoonAdapter bcartoonAdapter;
	private MyApplication mApp;
	private Context context;
	private List<CartoonEn> listCartoon = new ArrayList<CartoonEn>();
	private ListView clistview;
	private PullToRefreshListView cartoonlistview;
	private TextView title;
	private ResCartoon base;
	private ResCartoon basemore;
	/**
	 * Stays true until a reply yields fewer than 15 items, and is never set back to true.
	 */
	private Boolean ismore = true;
	/**
	 * The next page to request. It starts at 1, and the first reply moves it to 2, so the first
	 * pull asks for page 2.
	 */
	private int pagecount = 1;
	SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baby_cartoon);
		spf = getSharedPreferences("share", MODE_PRIVATE);
		mApp = (MyApplication) getApplication();
		context = getApplicationContext();
		findView();
	}

	private void findView() {
		title = (TextView) findViewById(R.id.tv_in_title);
		title.setText("绘本");
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		findViewById(R.id.tv_cartoon_btn).setOnClickListener(this);
		bcartoonAdapter = new BabyCartoonAdapter(listCartoon, context);
		cartoonlistview = (PullToRefreshListView) findViewById(R.id.cartoon_listview);
		clistview = cartoonlistview.getRefreshableView();
		clistview.setDivider(null);
		clistview.setAdapter(bcartoonAdapter);

		// Only the pull-up gesture at the bottom of the list is enabled, which drives
		// onPullUpToRefresh.
		cartoonlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		cartoonlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When ismore is false or the device is offline, no request is sent, but
				// FinishRefresh still runs so the indicator is cleared.
				if(ismore){
					if (NetWork.isConnect(BabyCartoonActivity.this.getApplicationContext())) {
						netResqusetmore();
					}
				}
				// 结束刷新状态
				new FinishRefresh().execute();
			}

		});
		if (NetWork.isConnect(this.getApplicationContext())) {
			netResquset();
		}
	}

	/**
	 * The first request sends only the token, with no page or rows, and uses request code 0.
	 */
	private void netResquset() {
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				BabyCartoonActivity.this, mHandler,
				"https://api.example/app/pictureBook/index.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		postTask.startAsyncTask(0, nameValuePair, new Rescircleclassmodule());
	}

	/**
	 * Asks for page pagecount with 15 rows; that 15 matches the threshold the handler uses to
	 * clear ismore.
	 */
	private void netResqusetmore() {
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				BabyCartoonActivity.this, mHandler,
				"https://api.example/app/pictureBook/index.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("page", new StringBuilder(
				String.valueOf(pagecount)).toString()));
		nameValuePair.add(new BasicNameValuePair("rows", "15"));
		postTask.startAsyncTask(1, nameValuePair, new Rescircleclassmodule());
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						base = parse(smnjson);
						// With a first reply of 15 items, ismore stays true and pagecount becomes
						// 2. If page 2 then returns 7 items, ismore turns false and pagecount
						// becomes 3.
						if(base.cartoonTheme.size()<15){
							ismore=false;
						}
						listCartoon.addAll(base.cartoonTheme);
						bcartoonAdapter.notifyDataSetChanged();
						// pagecount advances only after a successful parse, so after an exception
						// the next pull requests the same page again.
						pagecount++;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						basemore = parse(smnjson);
						if(basemore.cartoonTheme.size()<15){
							ismore=false;
						}
						listCartoon.addAll(basemore.cartoonTheme);
						bcartoonAdapter.notifyDataSetChanged();
						pagecount++;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			default:
				break;
			}
		}

	};
	private ResCartoon parse(JSONObject obj) throws JSONException {
		ResCartoon rbase = new ResCartoon();
		rbase.cartoonTheme=new ArrayList<CartoonEn>();
		// A JSON null here is read as the text "null", which yields an empty list; its size of 0
		// is below 15, so ismore is cleared.
		String mstrslider = obj.getString("pictureBooks");
		if (!"null".equals(mstrslider)) {
			JSONArray marrslider = new JSONArray(mstrslider);
			int len1 = marrslider.length();
			for (int i = 0; i < len1; i++) {
				CartoonEn mBroad = new CartoonEn();
				JSONObject mobjslider = (JSONObject) marrslider.opt(i);
				mBroad.title = mobjslider.getString("title");
				mBroad.coverUrl = mobjslider.getString("coverUrl");
				mBroad.relateId = mobjslider.getString("relateId");
				mBroad.articleNum = mobjslider.getString("articleNum");
				rbase.cartoonTheme.add(mBroad);
			}
			return rbase;
		}
		return rbase;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cartoon_btn:
			Intent intent_cartoon = new Intent(this, BabyMyCartoonActivity.class);
			startActivity(intent_cartoon);
			break;
		case R.id.ibtn_in_back:
			finish();
			break;
		}
	}
	/**
	 * Sleeps about a second off the main thread, then stops the refresh indicator on the main
	 * thread. It reads ismore at that moment, whether or not the reply has arrived, so a slow
	 * final page shows its toast only on the next pull.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// An interruption just ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			cartoonlistview.onRefreshComplete();
			if(!ismore){
				MyToast.showToast(getApplicationContext(), "无更多数据");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
