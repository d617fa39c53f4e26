/*
 * Shows a paged list of articles for the category number passed as "fyclass", with 8, 9 and 10
 * getting titles, at 15 rows per request. Every request goes through netResquset with a type: 0
 * for the first load, 1 for load more and 2 for refresh. The handler's arg1 branches on the same
 * numbers to replace or extend listdate, the list given to the adapter. pagecount names the page
 * to ask for next and rises after each successful reply, while ismore turns false once a reply
 * brings fewer than 15 articles. The pull-down callbacks onRefresh and onMore reset or advance
 * this paging, and tapping a row opens InformationdetalsActivity for that article.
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
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resinformationlist;
import com.veltedor.babyplan.mode.article;
import com.veltedor.babyplan.net.RequestPostAsyncTask2;
import com.veltedor.babyplan.ui.widget.InformationshouyeAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.PullDownView;
import com.veltedor.babyplan.ui.widget.XListView;
import com.veltedor.babyplan.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 资讯列表页
 */
public class InformationlistActivity extends Activity implements
		View.OnClickListener, PullDownView.OnPullDownListener {
	private static final int LOAD_DATA = 0;
	private static final int LOAD_MORE = 2;
	private static final int REFRESH = 1;
	private static final String TAG = "InformationlistActivity";
	private Resinformationlist baselist;
	SharedPreferences spf;
	private List<String> data;
	private TextView intitle;
	private List<article> listdate;
	private PullDownView postlistviewListView;
	private InformationshouyeAdapter mouAdapter;
	private int nodeid;
	private int fyclass;
	/**
	 * Filled by setHeight and never reset, so each call adds to the previous total.
	 */
	private int tollheght = 0;// 总高度
	private ListView mListView;

	private Boolean isBoolean = true;
	private Boolean isBoolean2 = false;
	private int countmore = 2;

	private Boolean ismore = true;// 默认还有更多
	private int pagecount =1;// 页数
	private ImageLoader mImageLoader;
	/**
	 * Created on the main thread; what 1 is a reply whose arg1 is the request type, and what 99 a
	 * network failure.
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
					try {
						baselist = parsemore(smnjson);
						// A page shorter than the 15 rows requested means there is nothing
						// further. For example, replies of 15 and then 7 articles leave ismore
						// false after the second one, and the next onMore only hides the footer.
						if (baselist.listarticles.size() < 15) {
							ismore = false;
						}
						// The first load replaces the list, and only then is the pull-down view
						// told that loading has ended.
						setlistmoreDate();
						postlistviewListView.notifyDidLoad();
						// The counter rises only after a parsed reply, so after a failed or
						// unparsable reply the same page is asked for again.
						pagecount++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:// 加载更多
					try {
						baselist = parsemore(smnjson);
						if (baselist.listarticles.size() < 15) {
							ismore = false;

						}
						// Each article is copied into a new object and appended, so earlier pages
						// stay and the new page follows them.
						for (int i = 0; i < baselist.listarticles.size(); i++) {
							article ma = new article();
							ma.ararticleId = baselist.listarticles.get(i).ararticleId;
							ma.arcoverUrl = baselist.listarticles.get(i).arcoverUrl;
							ma.arcreate = baselist.listarticles.get(i).arcreate;
							ma.arreadNum = baselist.listarticles.get(i).arreadNum;
							ma.artitle = baselist.listarticles.get(i).artitle;
							ma.arsummary = baselist.listarticles.get(i).arsummary;
							listdate.add(ma);
						}
						mouAdapter.notifyDataSetChanged();

						postlistviewListView.notifyDidMore();
						pagecount++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 2:// 刷新
					try {
						baselist = parsemore(smnjson);
						if (baselist.listarticles.size() < 15) {
							ismore = false;

						}
						// The list is emptied only once the refresh reply has arrived, so the old
						// rows stay visible while the request runs.
						listdate.clear();
						for (int i = 0; i < baselist.listarticles.size(); i++) {
							article ma = new article();
							ma.ararticleId = baselist.listarticles.get(i).ararticleId;
							ma.arcoverUrl = baselist.listarticles.get(i).arcoverUrl;
							ma.arcreate = baselist.listarticles.get(i).arcreate;
							ma.arreadNum = baselist.listarticles.get(i).arreadNum;
							ma.artitle = baselist.listarticles.get(i).artitle;
							ma.arsummary = baselist.listarticles.get(i).arsummary;
							listdate.add(ma);
						}
						mouAdapter.notifyDataSetChanged();

						postlistviewListView.notifyDidRefresh();
						// After a refresh of page 1, pagecount becomes 2, so the next onMore asks
						// for page 2.
						pagecount++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				// A failure message carries no type, so loading, refreshing and loading more all end.
				postlistviewListView.notifyDidRefresh();
				postlistviewListView.notifyDidMore();
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_list);
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", MODE_PRIVATE);
		mImageLoader = new ImageLoader(this, 480);
		// Category number, 0 when missing; it picks the title and is sent as nodeId.
		fyclass=getIntent().getIntExtra("fyclass", 0);
		listdate = new ArrayList<article>();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		this.findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) this.findViewById(R.id.tv_in_title);
		switch (fyclass) {
		case 8:
			intitle.setText("德育宝典");
			break;
		case 9:
			intitle.setText("育儿百科");
			break;
		case 10:
			intitle.setText("宝贝趣闻");
			break;
		default:
			break;
		}
		// listdate is changed in place from here on, with notifyDataSetChanged called after each
		// change.
		mouAdapter = new InformationshouyeAdapter(listdate, this);
		postlistviewListView = (PullDownView) this
				.findViewById(R.id.xl_information_listlist);
		postlistviewListView.setOnPullDownListener(this);
		mListView = postlistviewListView.getListView();
		mListView.setDivider(this.getResources().getDrawable(
				R.color.wodeshoucangline3));
		mListView.setDividerHeight(1);
		mListView.setAdapter(mouAdapter);
		postlistviewListView.enableAutoFetchMore(true, 1);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent mIntent = new Intent();
				mIntent.setClass(InformationlistActivity.this,
						InformationdetalsActivity.class);
				// arg2 indexes listdate directly, and the detail page receives the article id plus
				// type 2.
				mIntent.putExtra("infoararticleId", listdate.get(arg2).ararticleId);
				mIntent.putExtra("type", 2);
				startActivity(mIntent);

			}
		});
		// With pagecount still at 1, this first load asks for page 1.
		netResquset(0);
	}

	private void netResquset(int type) {
		RequestPostAsyncTask2 postTask = new RequestPostAsyncTask2(this,
				mHandler, "https://api.kidsapp.example/app/pi/getMorePIDatas.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair.add(new BasicNameValuePair("page", pagecount + ""));
		nameValuePair.add(new BasicNameValuePair("nodeId", fyclass + ""));
		// Fixed at 15, the same count the handler compares against to decide whether more pages
		// exist.
		nameValuePair.add(new BasicNameValuePair("rows", "15"));
		postTask.startAsyncTask(type, nameValuePair, new ResBase());
	}

	private Resinformationlist parsemore(JSONObject obj) throws JSONException {
		Resinformationlist rbase = new Resinformationlist();
		rbase.listarticles = new ArrayList<article>();
		String mstrarticle = obj.getString("articles");
		// org.json returns the text "null" for a JSON null, so a null articles field gives an
		// empty page instead of a parse error.
		if (!"null".equals(mstrarticle)) {
			JSONArray marrarticle = new JSONArray(mstrarticle);
			int len2 = marrarticle.length();
			for (int j = 0; j < len2; j++) {
				JSONObject mobjarticle = (JSONObject) marrarticle.opt(j);
				article mArticle = new article();
				mArticle.ararticleId = mobjarticle.getString("articleId");
				mArticle.artitle = mobjarticle.getString("title");
				mArticle.arsummary = mobjarticle.getString("summary");
				mArticle.arcoverUrl = mobjarticle.getString("coverUrl");
				mArticle.arcreate = mobjarticle.getString("create");
				mArticle.arreadNum = mobjarticle.getString("readNum");
				rbase.listarticles.add(mArticle);
			}
		}
		return rbase;
	}

	private void setlistmoreDate() {
		// Same copy as load more, but done after clearing, so the list holds only this page.
		listdate.clear();
		for (int i = 0; i < baselist.listarticles.size(); i++) {
			article ma = new article();
			ma.ararticleId = baselist.listarticles.get(i).ararticleId;
			ma.arcoverUrl = baselist.listarticles.get(i).arcoverUrl;
			ma.arcreate = baselist.listarticles.get(i).arcreate;
			ma.arreadNum = baselist.listarticles.get(i).arreadNum;
			ma.artitle = baselist.listarticles.get(i).artitle;
			ma.arsummary = baselist.listarticles.get(i).arsummary;
			listdate.add(ma);
		}
		mouAdapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;
		default:
			break;
		}
	}

	// 获取当前的ListView的高度
	private void setHeight(XListView xl) {
		// measure(0, 0) asks for an unspecified size, so each row reports its natural height. For
		// 3 rows of 100 px with a 1 px divider, 300 plus 2 is added.
		if (xl != null) {
			ListAdapter cir = xl.getAdapter();
			if (cir != null) {
				for (int i = 0; i < cir.getCount(); i++) {
					View vi = cir.getView(i, null, xl);
					vi.measure(0, 0);// 手动测量
					tollheght += vi.getMeasuredHeight();
				}
				// xl.getDividerHeight():获取子项间的分隔线高度
				tollheght += xl.getDividerHeight() * (cir.getCount() - 1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			// Request code 2 restarts paging from page 1 with a first-load request, and the rows
			// stay empty until that reply arrives.
			pagecount = 1;
			ismore = true;
			listdate.clear();
			netResquset(0);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Back finishes the page and is consumed; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		mImageLoader.clearCache();
		super.onDestroy();
	}
	protected void onResume() {
		// Runs each time the page comes to the front, including first start, so the loader starts
		// with an empty cache.
		mImageLoader.clearCache();
		super.onResume();
	}
	@Override
	public void onRefresh() {
		// Resetting both values lets a category that had run out of pages load more again after a
		// refresh.
		pagecount = 1;
		ismore = true;
		netResquset(2);
	}

	@Override
	public void onMore() {
		// With no further pages, the footer is hidden instead of a request being sent.
		if (ismore == true) {
			netResquset(1);
		} else {
			postlistviewListView.hideFootView();
		}
	}

}
