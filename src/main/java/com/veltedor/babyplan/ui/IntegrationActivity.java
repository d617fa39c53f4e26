/*
 * Shows the point rules and level table for the signed-in user. The screen makes one GET request
 * using the token stored in the "share" preferences. The response comes back through mHandler, and
 * parse turns its four JSON arrays into a Resintegration. setDate then adds a fixed header row to
 * each of the four lists, appends the parsed entries, and resizes each ListView to its full
 * content height. The adapters are bound to the same list objects in initView, so setDate only
 * adds to those lists and never replaces them.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.Integrationdesc;
import com.veltedor.babyplan.mode.Integrationlevel;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resintegration;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.ui.widget.IntegrationdescAdapter;
import com.veltedor.babyplan.ui.widget.IntegrationlevelAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 积分页面
 */
public class IntegrationActivity extends Activity implements View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "IntegrationActivity";
	private TextView intitle;
	SharedPreferences spf;
	/**
	 * The four lists are created in onCreate and passed to the adapters in initView. Filling these
	 * same objects later is what makes the adapters show the data.
	 */
	private List<Integrationdesc> listdatadayaward;// 日常奖励
	private List<Integrationdesc> listdataonceaward;// 一次性奖励
	private List<Integrationdesc> listdatedeletepoint;// 扣分说明
	private List<Integrationlevel> listdatelevel;// 德分等级说明

	private IntegrationdescAdapter mdayawardAdapter, monceawardAdapter, mdeletepointAdapter;
	private IntegrationlevelAdapter mlevelAdapter;

	private ListView dayawardlisListView, onceawardlisListView, deletepointlisListView, levellisListView;

	private String tokeString, urlString;
	private Resintegration mrResintegration;
	/**
	 * Runs on the main thread. A message with what 1 carries the response JSON in obj. A message
	 * with what 99 reports a failed connection.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				// arg1 0 matches the 0 that netResquset passes to startAsyncTask.
				case 0:
					try {
						mrResintegration = parse(smnjson);
						setDate();
						break;
					} catch (JSONException e) {
						// A missing key or a wrong value type throws JSONException here. The user
						// sees a toast, and the lists keep whatever they held before.
						e.printStackTrace();
						MyToast.showToast(getApplicationContext(), "数据加载失败");
					}
					break;
				}
				break;
			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * If no token is stored, the token is the empty string, and it still goes into the URL. The
	 * lists must exist before initView, because the adapters take references to them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integration);
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		tokeString = spf.getString("token", "");
		urlString = "https://api.example/app/user/point.do?token=" + tokeString;

		listdatadayaward = new ArrayList<Integrationdesc>();
		listdataonceaward = new ArrayList<Integrationdesc>();
		listdatedeletepoint = new ArrayList<Integrationdesc>();
		listdatelevel = new ArrayList<Integrationlevel>();
		initView();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("德分和等级说明");
		dayawardlisListView = (ListView) findViewById(R.id.lv_integrationdayaward_list);
		mdayawardAdapter = new IntegrationdescAdapter(listdatadayaward, this);
		dayawardlisListView.setAdapter(mdayawardAdapter);

		onceawardlisListView = (ListView) findViewById(R.id.lv_integrationonceaward_list);
		monceawardAdapter = new IntegrationdescAdapter(listdataonceaward, this);
		onceawardlisListView.setAdapter(monceawardAdapter);

		deletepointlisListView = (ListView) findViewById(R.id.lv_integrationdeletepoint_list);
		mdeletepointAdapter = new IntegrationdescAdapter(listdatedeletepoint, this);
		deletepointlisListView.setAdapter(mdeletepointAdapter);

		levellisListView = (ListView) findViewById(R.id.lv_integrationlevel_list);
		mlevelAdapter = new IntegrationlevelAdapter(listdatelevel, this);
		levellisListView.setAdapter(mlevelAdapter);

		ScrollView osc = (ScrollView) findViewById(R.id.scroll_integration);
		// The offset is applied while the lists are still empty, before any data arrives.
		osc.smoothScrollTo(0, 20);
		// The request starts only after all four adapters are bound, so setDate always finds
		// adapters to notify.
		netResquset();
	}

	private void netResquset() {
		// get请求
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this, mHandler, urlString);
		ResBase resBase = new ResBase();
		postTask.startAsyncTask(0, resBase);
	}

	/**
	 * Each section starts with a locally built header row, followed by the server entries. Every
	 * call adds another header row and another full copy of the entries, so setDate expects to run
	 * once per response.
	 */
	private void setDate() {
		Integrationdesc teedd = new Integrationdesc();
		teedd.name = "加分事件";
		teedd.pointNum = "奖励";
		teedd.desc = "每日上限";
		listdatadayaward.add(teedd);
		listdatadayaward.addAll(mrResintegration.positive);
		mdayawardAdapter.notifyDataSetChanged();
		// A ListView inside a ScrollView would not show all of its rows on its own. Setting its
		// height to the full measured content height makes every row visible.
		ViewGroup.LayoutParams parms = dayawardlisListView.getLayoutParams();
		parms.height = setHeight(dayawardlisListView, listdatadayaward.size());
		dayawardlisListView.setLayoutParams(parms);

		Integrationdesc eeee = new Integrationdesc();
		eeee.name = "加分事件";
		eeee.pointNum = "奖励";
		eeee.desc = "加分说明";
		listdataonceaward.add(eeee);
		listdataonceaward.addAll(mrResintegration.positiveOneTime);
		monceawardAdapter.notifyDataSetChanged();
		ViewGroup.LayoutParams parmsss = onceawardlisListView.getLayoutParams();
		parmsss.height = setHeight(onceawardlisListView, listdataonceaward.size());
		onceawardlisListView.setLayoutParams(parmsss);

		Integrationdesc delete = new Integrationdesc();
		delete.name = "扣分事件";
		delete.pointNum = "扣除";
		delete.desc = "扣分说明";
		listdatedeletepoint.add(delete);
		listdatedeletepoint.addAll(mrResintegration.negative);
		mdeletepointAdapter.notifyDataSetChanged();
		ViewGroup.LayoutParams parmssssss = deletepointlisListView.getLayoutParams();
		parmssssss.height = setHeight(deletepointlisListView, listdatedeletepoint.size());
		deletepointlisListView.setLayoutParams(parmssssss);

		// Unlike the text headers above, the level header row uses fixed integers rather than
		// server data.
		Integrationlevel dke = new Integrationlevel();
		dke.from = 1;
		dke.to = 2;
		dke.level = 3;
		listdatelevel.add(dke);
		listdatelevel.addAll(mrResintegration.levels);
		mlevelAdapter.notifyDataSetChanged();
		ViewGroup.LayoutParams parmsleveld = levellisListView.getLayoutParams();
		parmsleveld.height = setHeight(levellisListView, listdatelevel.size());
		levellisListView.setLayoutParams(parmsleveld);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;
		}
	}

	/**
	 * Builds all four lists, each starting empty. The first missing key or mistyped field throws
	 * and aborts the whole parse, so no partial result is returned.
	 */
	public Resintegration parse(JSONObject obj) throws JSONException {
		Resintegration base = new Resintegration();
		base.positive = new ArrayList<Integrationdesc>();
		base.positiveOneTime = new ArrayList<Integrationdesc>();
		base.negative = new ArrayList<Integrationdesc>();
		base.levels = new ArrayList<Integrationlevel>();

		// With the org.json library, getString on a JSON null value returns the text "null". Such
		// a section is skipped and its list stays empty. An absent key throws instead.
		String strposttive = obj.getString("positive");
		if (!"null".equals(strposttive)) {
			JSONArray arrposttive = new JSONArray(strposttive);
			for (int i = 0, len1 = arrposttive.length(); i < len1; i++) {
				Integrationdesc min1 = new Integrationdesc();
				// Each array element is cast to JSONObject. A non-object element would fail this
				// cast with a ClassCastException, not a JSONException.
				JSONObject objposttive = (JSONObject) arrposttive.opt(i);
				min1.name = objposttive.getString("name");
				// The integer is stored as text for the adapter. For example, a value of 5 becomes
				// "5".
				min1.pointNum = objposttive.getInt("pointNum") + "";
				min1.desc = objposttive.getString("desc");
				base.positive.add(min1);
			}
		}

		String strposttiveone = obj.getString("positiveOneTime");
		if (!"null".equals(strposttiveone)) {
			JSONArray arrposttiveone = new JSONArray(strposttiveone);
			for (int i = 0, len1 = arrposttiveone.length(); i < len1; i++) {
				Integrationdesc min1 = new Integrationdesc();
				JSONObject objposttiveone = (JSONObject) arrposttiveone.opt(i);
				min1.name = objposttiveone.getString("name");
				min1.pointNum = objposttiveone.getInt("pointNum") + "";
				min1.desc = objposttiveone.getString("desc");
				base.positiveOneTime.add(min1);
			}
		}

		String strnegative = obj.getString("negative");
		if (!"null".equals(strnegative)) {
			JSONArray arrnegative = new JSONArray(strnegative);
			for (int i = 0, len1 = arrnegative.length(); i < len1; i++) {
				Integrationdesc min1 = new Integrationdesc();
				JSONObject objnegative = (JSONObject) arrnegative.opt(i);
				min1.name = objnegative.getString("name");
				min1.pointNum = objnegative.getInt("pointNum") + "";
				min1.desc = objnegative.getString("desc");
				base.negative.add(min1);
			}
		}

		String strlevel = obj.getString("levels");
		if (!"null".equals(strlevel)) {
			JSONArray arrlevel = new JSONArray(strlevel);
			for (int i = 0, len1 = arrlevel.length(); i < len1; i++) {
				Integrationlevel min1 = new Integrationlevel();
				JSONObject objlevel = (JSONObject) arrlevel.opt(i);
				min1.from = objlevel.getInt("from");
				min1.to = objlevel.getInt("to");
				min1.level = objlevel.getInt("level");
				base.levels.add(min1);
			}
		}

		return base;
	}

	/**
	 * Adds the height of each row, measured at the list's width, plus the dividers between rows.
	 * For example, 3 rows of 40 px with a 1 px divider give 120 + 2 × 1 = 122. Returns 0 if there
	 * is no adapter or no ListView.
	 */
	private int setHeight(ListView xl, int size) {

		int tollheght = 0;
		if (xl != null) {
			ListAdapter cir = xl.getAdapter();
			if (cir == null) {
				return 0;
			}
			// The row count is read from the adapter, so the header row added in setDate is
			// included. The passed-in size plays no part.
			size = cir.getCount();

			for (int i = 0; i < cir.getCount(); i++) {
				View vi = cir.getView(i, null, xl);
				// measured at the list's width, so that wrapped texts count in full
				vi.measure(View.MeasureSpec.makeMeasureSpec(xl.getWidth(), View.MeasureSpec.EXACTLY), 0);
				tollheght += vi.getMeasuredHeight();
			}
			// n rows have n − 1 dividers between them. With zero rows this term is −divider, so
			// the total can come out negative.
			tollheght += xl.getDividerHeight() * (cir.getCount() - 1);
		}

		return tollheght;

	}

	/**
	 * The back key closes the screen and consumes the event. Any other key goes to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
