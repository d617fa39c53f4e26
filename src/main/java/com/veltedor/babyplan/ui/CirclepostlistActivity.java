/*
 * Shows a pull-to-refresh list filled with locally built sample posts instead of fetched data. The
 * list holds a type 0 header entry followed by five type 1 posts flagged top, not good and without
 * image. Pulling down appends four more such posts at once. Pulling up starts GetDataTask, which
 * waits four seconds off the main thread and then appends three. setHeight adds the measured
 * heights of all adapter rows plus the dividers into tollheght.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.UserPost;
import com.veltedor.babyplan.ui.widget.CirclepostlistAdapter;

import java.util.ArrayList;
import java.util.List;

public class CirclepostlistActivity extends Activity {
	private PullToRefreshListView postlistviewListView;
	private ListView mListView;
	CirclepostlistAdapter mouAdapter;
	private List<UserPost> listdate = new ArrayList<UserPost>();
	/**
	 * Written only by setHeight, which resets it to 0 first so repeated calls do not accumulate.
	 */
	private int tollheght = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circlepostlist);

		// The header entry goes first so the adapter's type 0 row sits at index 0.
		UserPost mUserPost = new UserPost();
		mUserPost.type = 0;
		listdate.add(mUserPost);
		for (int i = 0; i < 5; i++) {
			UserPost mPost = new UserPost();
			mPost.type = 1;
			mPost.isTop = true;
			mPost.isGood = false;
			mPost.isimg = false;
			mPost.title = "\u8fd9\u662f\u7f6e\u9876\u7684\u5e16\u5b50\uff0c\u6d3b\u52a8\u6492\u5a07\u7684\u63a5\u5230\u89c1\u5230\u7684\u5251\u6cd5\u54e6\u89d2\u5ea6\u5251\u6cd5\u54e6\u5c06\u963f\u5a46\u7684\u6cd5\u9b44\u5c06\u963f\u5a46\u7684\u53eb\u6cd5\u5761\u5ea6\u5bb6\u7834\u5730\u65b9";
			listdate.add(mPost);
		}
		mouAdapter = new CirclepostlistAdapter(listdate, this);
		postlistviewListView = (PullToRefreshListView) findViewById(R.id.pl_circlepostlist_list);
		mListView = postlistviewListView.getRefreshableView();
		mListView.setAdapter(mouAdapter);
		postlistviewListView.setMode(PullToRefreshBase.Mode.BOTH);

		postlistviewListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down appends rather than replaces, and completes immediately on the
						// main thread.
						for (int i = 0; i < 4; i++) {
							UserPost mPost = new UserPost();
							mPost.type = 1;
							mPost.isTop = true;
							mPost.isGood = false;
							mPost.isimg = false;
							mPost.title = "\u8fd9\u662f\u7f6e\u9876\u7684\u5e16\u5b50\uff0c\u6d3b\u52a8\u6492\u5a07\u7684\u63a5\u5230\u89c1\u5230\u7684\u5251\u6cd5\u54e6\u89d2\u5ea6\u5251\u6cd5\u54e6\u5c06\u963f\u5a46\u7684\u6cd5\u9b44\u5c06\u963f\u5a46\u7684\u53eb\u6cd5\u5761\u5ea6\u5bb6\u7834\u5730\u65b9";
							listdate.add(mPost);
						}

						mouAdapter.notifyDataSetChanged();
						postlistviewListView.onRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new GetDataTask().execute();
					}
				});
	}

	/**
	 * Measures each row with UNSPECIFIED specs, which gives its natural height. For example, 3
	 * rows of 50 px with a 1 px divider give 150 + 1 × 2 = 152. Returns early, with tollheght at
	 * 0, when there is no list or adapter.
	 */
	private void setHeight(ListView xl, List<UserPost> listdate) {
		tollheght = 0;
		if (xl == null)
			return;
		ListAdapter cir = xl.getAdapter();
		if (cir == null) {
			return;
		}
		for (int i = 0; i < cir.getCount(); i++) {
			// A null convertView makes the adapter build a fresh view for each row.
			View vi = cir.getView(i, null, xl);
			vi.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			tollheght += vi.getMeasuredHeight();
		}
		tollheght += xl.getDividerHeight() * (cir.getCount() - 1);
	}

	/**
	 * Simulates a slow load: doInBackground sleeps and returns null. onPostExecute runs on the UI
	 * thread, where it may touch the list and the adapter. An interrupt ends the wait early.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			// Adds three sample posts, then redraws and ends the pull-up indicator.
			for (int i = 0; i < 3; i++) {
				UserPost mPost = new UserPost();
				mPost.type = 1;
				mPost.isTop = true;
				mPost.isGood = false;
				mPost.isimg = false;
				mPost.title = "\u8fd9\u662f\u7f6e\u9876\u7684\u5e16\u5b50\uff0c\u6d3b\u52a8\u6492\u5a07\u7684\u63a5\u5230\u89c1\u5230\u7684\u5251\u6cd5\u54e6\u89d2\u5ea6\u5251\u6cd5\u54e6\u5c06\u963f\u5a46\u7684\u6cd5\u9b44\u5c06\u963f\u5a46\u7684\u53eb\u6cd5\u5761\u5ea6\u5bb6\u7834\u5730\u65b9";
				listdate.add(mPost);
			}

			mouAdapter.notifyDataSetChanged();
			postlistviewListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
