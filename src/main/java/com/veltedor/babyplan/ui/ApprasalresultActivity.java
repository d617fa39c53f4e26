/*
 * Shows the outcome of an assessment. onCreate reads the mode, test id and name from the launching
 * Intent, then netResquset either posts the submitted answers or fetches a stored result for that
 * test. The reply reaches mHandler on the main thread, where parse turns the JSON into a
 * Resapprasalresult. setDate then fills the text views, the DcircleView slices and the indicator
 * list. The back button and the hardware back key follow one rule: a history view just closes, and
 * any other mode reopens AppraisalhomepageActivity before closing.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.Resapprasalresult;
import com.veltedor.babyplan.mode.Rescircleclassmodule;
import com.veltedor.babyplan.mode.indicatorMap;
import com.veltedor.babyplan.mode.testLevelConclusion;
import com.veltedor.babyplan.net.RequestForGetAsyncTaskDialog;
import com.veltedor.babyplan.net.RequestPostAsyncTaskDialog;
import com.veltedor.babyplan.ui.widget.DcircleProp;
import com.veltedor.babyplan.ui.widget.DcircleView;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.appraisalresultAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测评结果界面
 * */

public class ApprasalresultActivity extends Activity implements View.OnClickListener {
	TextView intitle;
	private Button btnapprasalveidoo;//标签
	private TextView apprasalsummary;//评测说明
	private TextView markletter;//字母等级
	private TextView apprasalscore;//分数
	SharedPreferences spf;
	private Resapprasalresult mResapprasalresult;
	
	private ListView mlListView;
	
	private appraisalresultAdapter mouAdapter;
	private List<indicatorMap> listdate;
	/**
	 * Mode comes from the "type" extra: 1 submits the answers held in "commit" and 2 loads a past
	 * result. With 0 or any other value no extras are read and no request is sent.
	 */
	private int type = 0 ;
	private String commitanswer = null;
	/**
	 * Starts at 6, but modes 1 and 2 overwrite it from the "testid" extra, which falls back to 0
	 * when absent.
	 */
	private int testid = 6;
	private String urlString;
	private String tokeString;
	private String name ;
	/**
	 * Running sum of measured list row and divider heights, which setHeight adds to and setDate
	 * reads to size the ListView.
	 */
	private int tollheght = 0;
	 /**
	  * Order matters here: views, the chart, the list and its adapter are all set up before
	  * netResquset, so mHandler can call setDate safely once a reply arrives.
	  */
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraisalresult);
		ActivityManager.getInstance().addActivity(this);
		// Display density, the factor from dp to pixels, which the chart sizing below multiplies
		// by.
		float px = getResources().getDisplayMetrics().density;  
		Log.d("屏幕密度", px+"");
		Log.d("屏幕密度", getResources().getDisplayMetrics().densityDpi+"");
		Intent mIntent = getIntent();
		type = mIntent.getIntExtra("type", 0);
		// Modes 1 and 2 both need testid and name, but only mode 1 carries the answer payload that
		// is posted later.
		switch (type) {
		case 1:
			commitanswer = mIntent.getStringExtra("commit");
			testid = mIntent.getIntExtra("testid", 0);
			 name = mIntent.getStringExtra("name");
			break;
		case 2:
			testid = mIntent.getIntExtra("testid", 0);
			 name = mIntent.getStringExtra("name");
			break;

		default:
			break;
		}
		// Must exist before any reply arrives, since setDate appends slice fractions to it.
		floats = new ArrayList<Float>();
		apprasalsummary = (TextView) findViewById(R.id.tv_apprasalresult_apprasalsummary);
		markletter = (TextView) findViewById(R.id.tv_apprasalresult_markletter);
		apprasalscore = (TextView) findViewById(R.id.tv_apprasalresult_apprasalscore);
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		tokeString = spf.getString("token", "");
		urlString = "https://api.sample.example/app/test/index.do?token="+tokeString;
		initView();
		mDcircleView = (DcircleView) findViewById(R.id.tv_apprasalresult_chart);
		mDcircleView.setAntiAlias(true);
		// Center and radius are both 100dp in pixels. For example, density 2.0 gives center (200,
		// 200) and radius 200, a circle that fits a 200dp square.
		mDcircleView.setCenter(new Point((int)(200*px/2), (int)(200*px/2)));
		mDcircleView.setR((int)(200*px/2));
		mDcircleView.setStartAngle(30.0f);
		mlListView = (ListView) findViewById(R.id.lv_apprasalresult_list);
		listdate = new ArrayList<indicatorMap>();
		mouAdapter = new appraisalresultAdapter(listdate, this);
		// The adapter is given listdate, which setDate fills after the reply and then signals with
		// notifyDataSetChanged.
		mlListView.setAdapter(mouAdapter);
		ScrollView mScrollView = (ScrollView) findViewById(R.id.scroll_apprasalresult_app);
		mScrollView.smoothScrollTo(0, 20);
		netResquset();
	}
	private void initView(){
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("测评结果");
		btnapprasalveidoo = (Button) findViewById(R.id.bt_apprasalresult_apprasalveidoo);
	}
	
	/**网络请求**/
	private void netResquset() {
		// The case values match the modes set in onCreate, so mode 0 leaves the screen without
		// data.
		switch (type) {
		case 0:
			break;
		case 1:
			// Mode 1 posts the token and the answer string to the result URL, with the test id put
			// into the path.
			RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(this,
					mHandler, "https://api.sample.example/app/test/result/{id}.do".replace("{id}", String.valueOf(testid)) );
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
			nameValuePair.add(new BasicNameValuePair("questions", commitanswer));
			postTask.startAsyncTask(0, nameValuePair,
					new Rescircleclassmodule());
			break;
		case 2:
			// Mode 2 uses GET, so the token goes in the query string instead of a form field.
			String url = "https://api.sample.example/app/test/history/{id}.do".replace("{id}", String.valueOf(testid))+"?token="+spf.getString("token", "");
			RequestForGetAsyncTaskDialog postTask2 = new RequestForGetAsyncTaskDialog(this,
					mHandler, url);
			List<NameValuePair> nameValuePair2 = new ArrayList<NameValuePair>();
			postTask2.startAsyncTask(0, new Rescircleclassmodule());
			break;

		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler() {
		// msg.what 1 marks a reply and 99 a network error. Within a reply, arg1 0 matches the 0
		// passed to startAsyncTask in netResquset. A JSONException from parse shows a load-failure
		// toast and leaves the screen unfilled.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						mResapprasalresult = parse(smnjson);
							setDate();
					} catch (JSONException e) {
						e.printStackTrace();
						MyToast.showToast(getApplicationContext(), "数据加载失败");
					}
					break;
				}
				break;
			case 99:
				// 网络错误
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				break;
			}
		}
	};
	
	/**
	 * Reads "score" as an int and the two nested parts as text, then parses that text again as
	 * JSON. A missing score or a missing indicator field throws JSONException to the handler.
	 */
	private Resapprasalresult parse(JSONObject obj) throws JSONException{
		Resapprasalresult base = new Resapprasalresult();
		base.score = obj.getInt("score");
		base.levelConclusion = new testLevelConclusion();
		// org.json's getString returns the text "null" for a JSON null, so that text marks an
		// absent conclusion and leaves its three strings unset.
		String strlevel = obj.getString("levelConclusion");
		if (!"null".equals(strlevel)) {
			JSONObject objlevel = new JSONObject(strlevel);
			base.levelConclusion.conclusion = objlevel.getString("conclusion");
			base.levelConclusion.suggestion = objlevel.getString("suggestion");
			base.levelConclusion.optionShow = objlevel.getString("optionShow");
		}
		String strind = obj.getString("indicators");
		base.indicators = new ArrayList<indicatorMap>();
		// The same null rule applies to indicators: when they are absent the list stays empty, and
		// the chart gets only the remainder slice.
		if (!"null".equals(strind)) {
			JSONArray arrind = new JSONArray(strind);
			int len = arrind.length();
			for (int i = 0; i < len; i++) {
				JSONObject objind = (JSONObject) arrind.opt(i);
				indicatorMap mIndicatorMap = new indicatorMap();
				mIndicatorMap.score= objind.getInt("score");
				mIndicatorMap.name= objind.getString("name");
				base.indicators.add(mIndicatorMap);
			}
		}
		return base;
	}
	private void setDate(){
		// Conclusion and suggestion are joined with no separator between them.
		apprasalsummary.setText(mResapprasalresult.levelConclusion.conclusion+mResapprasalresult.levelConclusion.suggestion);
		markletter.setText(mResapprasalresult.levelConclusion.optionShow);
		apprasalscore.setText(""+mResapprasalresult.score);
		// Slice fractions are each indicator score over 100, plus one slice for what is left of
		// 100. For example, scores 30 and 20 give 0.3, 0.2 and (100-50)/100 = 0.5.
		float total = 0;
		for (int i = 0; i < mResapprasalresult.indicators.size(); i++) {
			total = total+mResapprasalresult.indicators.get(i).score;
		}
		for (int i = 0; i < mResapprasalresult.indicators.size(); i++) {
			float fm = mResapprasalresult.indicators.get(i).score;
			float fl = fm/100;
			floats.add(fl);
		}
		float f2 = (100-total)/100;
		floats.add(f2);
		
		// Asks for one chart per indicator plus the remainder, so floats.get(i) lines up with each
		// slice by index.
		ArrayList<DcircleProp> acps = mDcircleView.createCharts(mResapprasalresult.indicators.size()+1);
		int size = acps.size();
		for (int i = 0; i < size; i++) {
			DcircleProp chartProp = acps.get(i);
			chartProp.setPercent(floats.get(i));
		}

		btnapprasalveidoo.setText(name);
		int len = mResapprasalresult.indicators.size();
		// Copies each indicator into a new object for listdate instead of reusing the parsed ones.
		for (int i = 0; i < len; i++) {
			indicatorMap min = new indicatorMap();
			min.name = mResapprasalresult.indicators.get(i).name;
			min.score = mResapprasalresult.indicators.get(i).score;
			listdate.add(min);
		}
		mouAdapter.notifyDataSetChanged();
		// Measuring after notifyDataSetChanged lets the row count include the new entries. The
		// ListView is then given that total plus 100 pixels as a fixed height.
		setHeight(mlListView);
		ViewGroup.LayoutParams parms = mlListView.getLayoutParams();  
		parms.height = tollheght+100;
		mlListView.setLayoutParams(parms);  
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			// Mode 2 came from a history list and simply closes. The other modes open the
			// assessment home screen first.
			if (type==2) {
				finish();
			}else {
				Intent intent = new Intent(this, AppraisalhomepageActivity.class);
				startActivity(intent);
				finish();
			}
		
			break;

		default:
			break;
		}
	}
	float[] percent = {0.4f, 0.3f, 0.2f, 0.1f};
	private DcircleView mDcircleView;
	private List<Float> floats;
	//累加列表各项与分隔线的总高度
			private void setHeight(ListView xl){
				 if (xl == null) {
					 return;
				 }
				 ListAdapter cir = xl.getAdapter();
				 if (cir==null) {   
			            // pre-condition    
			            return;    
				 }
				 int listsize = listdate.size();
				 int countsize = cir.getCount();
				 for (int i = 0; i < cir.getCount(); i++) {
					 View vi =  cir.getView(i, null, xl);
					 // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
					 // height.
					 vi.measure(0, 0);
					 tollheght = tollheght+vi.getMeasuredHeight();
				}
				 tollheght += xl.getDividerHeight() * (cir.getCount() - 1);
			}
	 /**
	  * Consumes the back key by returning true and applies the same history-or-home rule as the
	  * back button.
	  */
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				if (type==2) {
					finish();
				}else {
					Intent intent = new Intent(this, AppraisalhomepageActivity.class);
					startActivity(intent);
					finish();
				}
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

}
