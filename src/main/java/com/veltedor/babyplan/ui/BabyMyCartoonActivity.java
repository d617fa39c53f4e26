/*
 * Shows the user's downloaded picture books as a list and lets them select and delete items in an
 * edit mode. The list is built by matching database download records against .zip files found
 * under an external-storage folder. onCreate calls findView, which loads the list through
 * getListData and gives the same list object to the adapter. Edit state lives in each item's
 * darticdeplay and darticdelited flags, together with deleteList and deletecount, which onClick
 * and onClickItem keep in step. Pulling up to refresh only waits about a second and then reports
 * that there is no more data.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.download.DownlaodSqlTool;
import com.veltedor.babyplan.download.SdCardUtils;
import com.veltedor.babyplan.entity.AnimationEn;
import com.veltedor.babyplan.entity.CartoonEn;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.ui.dialog.deletetipDialog;
import com.veltedor.babyplan.ui.widget.BabyMyCartoonAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.FileOfCartoonUtils;

import java.util.ArrayList;
import java.util.List;

public class BabyMyCartoonActivity extends Activity implements
		OnClickListener {

	SharedPreferences spf;
	private DownlaodSqlTool sqlTool;
	private TextView title, bianji, infinish, quanxuanTextView,quxiaoquanxuanTextView,shanchuTextView;
	private PullToRefreshListView MyCartoonListview;
	private ListView mListview;
	private BabyMyCartoonAdapter bmycartoonAdapter;
	/**
	 * The same object is passed to the adapter in findView, and onDeleteCartoon clears and refills
	 * it rather than reassigning this field.
	 */
	private List<CartoonEn> list;	
	private LinearLayout bottomLayout;
	/**
	 * Holds the currently selected items; deletecount tracks its size and supplies the n shown in
	 * the "删除(n)" label.
	 */
	private List<CartoonEn> deleteList = new ArrayList<CartoonEn>();
	private int deletecount = 0;
	private MyApplication mApp;
	private Context context;
	private deletetipDialog mDeletetipDialog;
	/**
	 * Folder that getListData scans for .zip files; a database record only appears in the list if
	 * a file with a matching spell is found here.
	 */
	private String localPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/BaobeiDeDown/huiben";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baby_mycartoon);
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		mApp = (MyApplication) getApplication();
		context = getApplicationContext();
		sqlTool = new DownlaodSqlTool(context);
		findView();
	}

	private void findView() {
		title = (TextView) findViewById(R.id.tv_in_title);
		bianji = (TextView) findViewById(R.id.tv_in_bianji);
		infinish = (TextView) findViewById(R.id.tv_in_finish);
		title.setText("我的绘本");
		bianji.setOnClickListener(this);
		infinish.setOnClickListener(this);
		bianji.setVisibility(View.VISIBLE);
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_mycollect_bottom);
		shanchuTextView = (TextView) findViewById(R.id.tv_mycollect_shanchu);
		shanchuTextView.setOnClickListener(this);
		quanxuanTextView = (TextView) findViewById(R.id.tv_mycollect_quanxuan);
		quanxuanTextView.setOnClickListener(this);		
		quxiaoquanxuanTextView = (TextView) findViewById(R.id.tv_mycollect_quxiaoquanxuan);
		quxiaoquanxuanTextView.setOnClickListener(this);	
		list =  getListData();
		// With nothing downloaded, the edit button is hidden, so edit mode cannot be entered from
		// an empty list.
		if (list.size() == 0) {
			bianji.setVisibility(View.GONE);
		}
		 bmycartoonAdapter = new BabyMyCartoonAdapter(list,
				BabyMyCartoonActivity.this);
		
		MyCartoonListview=(PullToRefreshListView) findViewById(R.id.mycartoon_listview);		
		mListview = MyCartoonListview.getRefreshableView();
		mListview.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));
		mListview.setDividerHeight(1);
		mListview.setAdapter(bmycartoonAdapter);
		// Only the pull-up gesture is enabled, so onPullDownToRefresh stays empty and
		// onPullUpToRefresh is the only handler that runs.
		MyCartoonListview.setMode(Mode.PULL_FROM_END);
		MyCartoonListview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new FinishRefresh().execute();
			}
		});
	}
	/**
	 * Loads nothing: it sleeps about a second off the UI thread, then closes the refresh indicator
	 * and shows a "no more data" toast.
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
			MyCartoonListview.onRefreshComplete();
			MyToast.showToast(getApplicationContext(), "无更多数据");
		}

	}
	/**
	 * Nested loop: for each zip file in folder order, every record whose spell equals the file's
	 * spell is added with its edit flag cleared. For example, files a and b with records a and c
	 * give [a]. Two records sharing a spell are both added. If any step throws, whatever was
	 * collected so far is returned, which may be an empty list.
	 */
	private List<CartoonEn> getListData() {
	
		List<CartoonEn> list1=new ArrayList<CartoonEn>();
		 List<CartoonEn> cartoonEnsList=new ArrayList<CartoonEn>();
		try{
			cartoonEnsList=sqlTool.getDownloadCartoonList();
			Log.d("cartoonEnsList", ""+cartoonEnsList.size());
			List<AnimationEn> filelist=new ArrayList<AnimationEn>();
			filelist =  SdCardUtils.getFileNameFromSd(localPath + "/",
					"zip", false);
			Log.d("filelist", ""+filelist.size());
		for(int i=0;i<filelist.size();i++){
		 AnimationEn anim=filelist.get(i);
		 for(int j=0;j<cartoonEnsList.size();j++){
		   CartoonEn cart=cartoonEnsList.get(j);	
		   Log.d("anim", ""+anim.spell+";"+cart.spell);
		   if(anim.spell.equals(cart.spell)){
			   cart.darticdeplay=false;
			   list1.add(cart);			   
		   }	
		 }
		}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return list1;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Enters edit mode by marking every item as selectable and unselected, then redraws the
		// list.
		case R.id.tv_in_bianji:
			deletecount = 0;
			infinish.setVisibility(View.VISIBLE);
			bianji.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			shanchuTextView.setText("删除");
			for (int i = 0; i < list.size(); i++) {
				list.get(i).darticdeplay = true;
				list.get(i).darticdelited = false;
			}
			bmycartoonAdapter.notifyDataSetChanged();
			break;
		// Leaves edit mode and resets all selection state. onDeleteCartoon also reaches this
		// branch through performClick.
		case R.id.tv_in_finish:
			deletecount = 0;
			deleteList.clear();
			quanxuanTextView.setVisibility(View.VISIBLE);
			quxiaoquanxuanTextView.setVisibility(View.GONE);
			shanchuTextView.setText("删除");
			bianji.setVisibility(View.VISIBLE);
			infinish.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			for (int i = 0; i < list.size(); i++) {
				list.get(i).darticdeplay = false;
				list.get(i).darticdelited = false;
			}
			bmycartoonAdapter.notifyDataSetChanged();
			break;
		case R.id.ibtn_in_back:
			finish();
			break;
		// Selects all items. With 3 items, deletecount becomes 3, the label reads "删除(3)", and
		// deleteList is rebuilt to hold exactly those 3 items.
		case R.id.tv_mycollect_quanxuan:	
			quanxuanTextView.setVisibility(View.GONE);
			quxiaoquanxuanTextView.setVisibility(View.VISIBLE);
			deletecount=list.size();
			shanchuTextView.setText("删除(" + deletecount + ")");
			for (int i = 0; i < list.size(); i++) {
				list.get(i).darticdelited = true;
			}
			deleteList.clear();
			deleteList.addAll(list);
			bmycartoonAdapter.notifyDataSetChanged();			
			break;	
		case R.id.tv_mycollect_quxiaoquanxuan:
			quanxuanTextView.setVisibility(View.VISIBLE);
			quxiaoquanxuanTextView.setVisibility(View.GONE);
			deletecount=0;
			shanchuTextView.setText("删除");
			for (int i = 0; i < list.size(); i++) {
				list.get(i).darticdelited = false;
			}
			deleteList.clear();
			bmycartoonAdapter.notifyDataSetChanged();			
			break;
		case R.id.tv_mycollect_shanchu:
			// The confirmation dialog opens only when at least one item is selected, so tapping
			// delete with nothing selected does nothing.
			if(deleteList.size()>0){
				mDeletetipDialog = new deletetipDialog(BabyMyCartoonActivity.this,
						R.style.myDialog, 5);
					mDeletetipDialog.show();	
			}
			break;	
		}
	}

	/**
	 * Acts only in edit mode and toggles the tapped item, keeping deleteList and deletecount in
	 * step with its flag. For example, with 3 items and 2 already selected, tapping the third
	 * raises the count to 3, which swaps the select-all button for cancel-all and sets the label
	 * to "删除(3)".
	 */
	public void onClickItem(int position) {
		if (list.get(position).darticdeplay) {
			if (list.get(position).darticdelited) {
				list.get(position).darticdelited = false;
				deletecount--;
				deleteList.remove(list.get(position));
			} else if (!list.get(position).darticdelited) {
				list.get(position).darticdelited = true;
				deletecount++;			
				deleteList.add(list.get(position));
			}
			if (deletecount == list.size()) {
				quanxuanTextView.setVisibility(View.GONE);
				quxiaoquanxuanTextView.setVisibility(View.VISIBLE);
			}
			// A count of zero shows the plain label without a number.
			if (deletecount == 0) {
				shanchuTextView.setText("删除");
			} else {
				shanchuTextView.setText("删除(" + deletecount + ")");
			}
			bmycartoonAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Removes each selected item's database record by articleId and its .zip file by spell. It
	 * then refills the adapter's list, so only items that still have both a record and a file
	 * remain, and leaves edit mode.
	 */
	public void onDeleteCartoon(){		
		for(int i=0;i<deleteList.size();i++){			
				sqlTool.deleteCartoon(deleteList.get(i).articleId);
				Log.d("zdd", "===== delete file spell :" + deleteList.get(i).spell);
				FileOfCartoonUtils.delFile(deleteList.get(i).spell+".zip");				
				}
		// The list is refilled in place from storage, so it keeps only items whose record and file
		// both remain after the deletions.
		list.clear();
		list.addAll(getListData());
		deleteList.clear();
		// Reuses the finish branch of onClick to clear the flags and selection, hide the bottom
		// bar and redraw the adapter with the reloaded list.
		infinish.performClick();
	}
}
