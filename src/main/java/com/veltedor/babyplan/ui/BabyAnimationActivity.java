/*
 * Lists animations in a pull-to-refresh list that only pulls up to load more pages. findView sets
 * up the list and sends the first request if a connection exists. Each pull-up sends a paged
 * request while ismore holds, and mHandler appends the parsed items to listAnimation, the list the
 * adapter was built with. A reply with fewer than 15 items clears ismore and ends paging.
 * FinishRefresh closes the pull indicator after a fixed pause, no matter when the reply arrives.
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
import com.veltedor.babyplan.entity.AnimationEn;
import com.veltedor.babyplan.mode.ResCartoon;
import com.veltedor.babyplan.mode.Rescircleclassmodule;
import com.veltedor.babyplan.net.RequestPostAsyncTaskDialog;
import com.veltedor.babyplan.ui.widget.BabyAnimationAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyAnimationActivity extends Activity implements
		View.OnClickListener {
	private TextView title;//标题
	private BabyAnimationAdapter bcartoonAdapter;
	private List<AnimationEn> listAnimation;
	private PullToRefreshListView animationlistview;
	private ListView clistview;
	private Context context;
	SharedPreferences spf;
	/**
	 * Cleared once any reply returns fewer than 15 items and never set again, so later pull-ups
	 * send nothing.
	 */
	private Boolean ismore = true;
	/**
	 * The first request sends no page number, and every parsed reply adds one. For example, a
	 * first reply of 15 items makes it 2 and keeps ismore true, and a page-2 reply of 7 items
	 * makes it 3 and clears ismore.
	 */
	private int pagecount = 1;// 下拉超过15个之后就可以刷出更多。
	private ResCartoon base;
	private ResCartoon basemore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baby_animation);
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		listAnimation = new ArrayList<AnimationEn>();
		context = getApplicationContext();
		findView();

	}

	private void findView() {
		title = (TextView) findViewById(R.id.tv_in_title);
		title.setText("动画");
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		findViewById(R.id.tv_cartoon_btn).setOnClickListener(this);
	
		bcartoonAdapter = new BabyAnimationAdapter(listAnimation, context);
		animationlistview = (PullToRefreshListView) findViewById(R.id.animation_listview);
		clistview = animationlistview.getRefreshableView();
		clistview.setDivider(null);
		clistview.setAdapter(bcartoonAdapter);
		// Only pulling from the end is enabled, so the pull-down callback is left empty.
		animationlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		animationlistview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With no connection, or with ismore false, no request goes out, but
						// FinishRefresh still runs so the indicator is dismissed.
						if (ismore) {
							if (NetWork.isConnect(getApplicationContext())) {
								// 进行网络加载数据
								netResqusetmore();
							}

						}
						new FinishRefresh().execute();

					}
				});
		// Starting offline sends nothing and leaves the list empty until a later pull-up succeeds
		// while connected.
		if (NetWork.isConnect(getApplicationContext())) {// 进行网络加载数据
			netResquset();
		}

	}

	private void netResquset() {
		String urlString = "https://api.sample.example/app/animation/index.do";
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				this, mHandler, urlString);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		postTask.startAsyncTask(0, nameValuePair,
				new Rescircleclassmodule());

	}

	/**
	 * Uses the same endpoint as the first load but asks for 15 rows of page pagecount, tagged with
	 * code 1.
	 */
	private void netResqusetmore() {
		String urlString = "https://api.sample.example/app/animation/index.do";
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				this, mHandler, urlString);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("page", pagecount + ""));
		nameValuePair.add(new BasicNameValuePair("rows", "15"));
		postTask.startAsyncTask(1, nameValuePair,
				new Rescircleclassmodule());

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			// Only msg.what 1 is handled, so other outcomes leave the list as it was. arg1 0 and 1
			// match the codes netResquset and netResqusetmore pass to startAsyncTask. Both
			// branches act alike: a short reply clears ismore, then items are appended, the
			// adapter notified and pagecount advanced. Any exception is only printed, leaving the
			// list and page count unchanged.
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						base = parse(smnjson);
						if (base.animationTheme.size() < 15) {
							ismore = false;
						}
						listAnimation.addAll(base.animationTheme);
						bcartoonAdapter.notifyDataSetChanged();
						pagecount++;

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 1:
					try {
						basemore = parse(smnjson);
						if (basemore.animationTheme.size() < 15) {
							ismore = false;
						}
						listAnimation.addAll(basemore.animationTheme);
						bcartoonAdapter.notifyDataSetChanged();
						pagecount++;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			}
		}
	};

	/**
	 * Reads the "animations" array and treats the text "null" as no items. Every field is read
	 * with getString, so an item missing any of the five keys throws, and the handler then drops
	 * the whole reply.
	 */
	private ResCartoon parse(JSONObject obj) throws JSONException {
		ResCartoon rbase;
		String mstrslider;
		rbase = new ResCartoon();
		rbase.animationTheme = new ArrayList<AnimationEn>();
		mstrslider = obj.getString("animations");
		if (!"null".equals(mstrslider)) {
			JSONArray marrslider = new JSONArray(mstrslider);
			int len1 = marrslider.length();
			for (int i = 0; i < len1; i++) {
				AnimationEn mBroad = new AnimationEn();
				JSONObject mobjslider = (JSONObject) marrslider.opt(i);
				mBroad.title = mobjslider.getString("title");
				mBroad.coverUrl = mobjslider.getString("coverUrl");
				mBroad.relateId = mobjslider.getString("relateId");
				mBroad.articleNum = mobjslider.getString("articleNum");
				mBroad.status = mobjslider.getString("status");
				rbase.animationTheme.add(mBroad);
			}
		}
		return rbase;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;
		// Opens BabyMyAnimationActivity without finishing this one, so back returns here.
		case R.id.tv_cartoon_btn:
			Intent intent_cartoon = new Intent(BabyAnimationActivity.this,BabyMyAnimationActivity.class);
			startActivity(intent_cartoon);
			break;
		default:
			break;
		}

	}

	/**
	 * Sleeps one second on a background thread, then on the main thread ends the refresh
	 * animation. If paging has stopped, it also shows a no-more-animations toast.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			animationlistview.onRefreshComplete();
			if (!ismore) {
				MyToast.showToast(getApplicationContext(), "暂无更多动画加载");
			}
		}
	}

}
