/*
 * Shows two lists of ten sample strings inside a pull-to-refresh scroll view. Each list's height
 * is set to the sum of its rows and dividers, so both show all their rows and scroll with the
 * page. setHeight writes that total into the shared tollheght field, so each caller must read it
 * right after the call and before measuring the next list. GetDataTask waits four seconds, then
 * sets a completion text and closes the refresh indicator.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.veltedor.babydeplan.R;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshScrollViewActivity extends Activity {

	ListView mListView;
	ListView mListView2;
	TextView mTextView;
	ScrollView mScrollView;
	Adapter mAdapter;
	List<String> mStrings;
	List<String> mStrings2;
	PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Output of setHeight; it is reset on each call, so it holds only the most recently measured
     * list.
     */
    private int tollheght=0;
	String[] strs = { "first", "second", "third", "fourth", "fifth" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_scrollview);

		mTextView = (TextView) findViewById(R.id.tv_filler_text);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		 mStrings=new ArrayList<String>();
		 for(int i=0;i<10;i++){
			 mStrings.add("str"+i);
		 }
		 mStrings2=new ArrayList<String>();
		 for(int i=0;i<10;i++){
			 mStrings2.add("arr"+i);
		 }
		 mListView=(ListView) findViewById(R.id.ls_filler_listview);
		 mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mStrings));
		 setHeight(mListView);// 设置listview 高度
		 ViewGroup.LayoutParams parms = mListView.getLayoutParams();
		 // Uses the total just computed for mListView, before the second setHeight call overwrites
		 // it.
		 parms.height = tollheght;
		 mListView.setLayoutParams(parms);

		 mListView2=(ListView) findViewById(R.id.ls_filler_listview2);
		 mListView2.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mStrings2));
		 setHeight(mListView2);// 设置listview 高度
			ViewGroup.LayoutParams params2 = mListView2.getLayoutParams();
			params2.height = tollheght;
			mListView2.setLayoutParams(params2);
	}
	   /**
	    * 设置listview 高度
	    * @param xl
	    */
	private void setHeight(ListView xl ){
		// Reset first so that the early returns for a null list or adapter leave a height of 0.
		tollheght=0;
		if(xl==null){
			return;
		}
     ListAdapter cir=xl.getAdapter();
		if(cir==null){
			return;
		}
		mStrings.size();
		cir.getCount();
		for (int i = 0; i < cir.getCount(); i++) {
			 // Each row is built fresh from the adapter (no recycled view) so it can be measured
			 // alone.
			 View  vi = cir.getView(i, null, xl);
			// UNSPECIFIED lets each row report its natural height; with 10 rows of 48 px and 1 px
			// dividers, the total is 480 + 9 = 489.
			vi.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int realheight=vi.getMeasuredHeight();
			tollheght += vi.getMeasuredHeight();

		}
		   // n rows have n − 1 dividers between them.
		   tollheght=tollheght+ (xl.getDividerHeight() * (cir.getCount()-1));
	}
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// Holds the refresh indicator open for four seconds before onPostExecute runs on
				// the UI thread.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mTextView.setText("刷新完成");
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
