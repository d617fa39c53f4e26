/*
 * Lists events in a fragment. A single request with code 0 is sent when the view is created and
 * again on every resume. The handler parses the reply into mReseventhomepage and copies its items
 * into the list shared with the adapter, showing an empty-state text when there are none. Tapping
 * a row opens EventdetailsActivity with that event's articleId and status.
 */
package com.veltedor.babyplan.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Reseventhomepage;
import com.veltedor.babyplan.mode.eventitem;
import com.veltedor.babyplan.net.RequestPostAsyncTaskNoDialog;
import com.veltedor.babyplan.ui.widget.EventhomepageAdapter;
import com.veltedor.babyplan.view.DataCleanManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Eventhomepagefragementactivity extends Fragment implements
		View.OnClickListener {

	SharedPreferences spf;
	private ListView eventhomepagelist;

	private Reseventhomepage mReseventhomepage;

	private List<eventitem> listdata;
	private EventhomepageAdapter mEventhomepageAdapter;
	
	private TextView tv_kongbai;

	private ImageLoader imageLoader;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragementactivity_eventhomepage,
				null, false);
		initView(view);
		imageLoader = ImageLoader.getInstance();
		// The token from the "share" preferences is sent with the request; if none is stored, an
		// empty string is sent.
		spf = getActivity().getSharedPreferences("share",
				FragmentActivity.MODE_PRIVATE);

		listdata = new ArrayList<eventitem>();
		tv_kongbai =(TextView) view.findViewById(R.id.tv_kongbai);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Rows get the screen width and a height of width × 345 / 720 using integer division. For
		// example, 1080 px gives 372600 / 720 = 517.
		mEventhomepageAdapter = new EventhomepageAdapter(listdata,
				getActivity(), dm.widthPixels, (dm.widthPixels * 345) / 720);
		eventhomepagelist.setAdapter(mEventhomepageAdapter);
		eventhomepagelist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent mIntent = new Intent();
						// The row position indexes acts directly. This works because setDate
						// copies acts into listdata in the same order and adds nothing else.
						mIntent.putExtra("articleId",
								mReseventhomepage.acts.get(arg2).articleId);
						mIntent.putExtra("status",
								mReseventhomepage.acts.get(arg2).status);
						mIntent.setClass(getActivity(),
								EventdetailsActivity.class);
						startActivity(mIntent);
					}
				});

		netResquset();
		return view;
	}

	private void initView(View view) {
		eventhomepagelist = (ListView) view
				.findViewById(R.id.lv_eventhomepagejiemiam_list);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 together with request code 0 is acted on; other replies are ignored.
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						mReseventhomepage = parse(smnjson);
						setDate();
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

	private void netResquset() {
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
				getActivity(), mHandler, "https://api.babyplan.example/app/activity/index.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));

		postTask.startAsyncTask(0, nameValuePair, new ResBase());

	}

	private Reseventhomepage parse(JSONObject obj) throws JSONException {
		Reseventhomepage base = null;
		base = new Reseventhomepage();

		base.acts = new ArrayList<eventitem>();
		// A null acts value comes back as the text "null" and produces an empty list, so setDate
		// shows the empty-state text.
		String stract = obj.getString("acts");

		if ("null".equals(stract)) {
			return base;
		}
		JSONArray arract = new JSONArray(stract);
		int len = arract.length();
		for (int i = 0; i < len; i++) {
			eventitem mEventitem = new eventitem();
			JSONObject objact = (JSONObject) arract.opt(i);
			mEventitem.articleId = objact.getInt("articleId");
			mEventitem.coverUrl = objact.getString("coverUrl");
			mEventitem.joinNumber = objact.getString("joinNumber");
			mEventitem.status = objact.getString("status");
			base.acts.add(mEventitem);
		}
		return base;
	}

	private void setDate() {
		// Clearing before adding replaces the list contents, so repeated reloads on resume do not
		// duplicate rows.
		listdata.clear();
		listdata.addAll(mReseventhomepage.acts);
		if (listdata.size() > 0){
			tv_kongbai.setVisibility(View.GONE);
		}else{
			tv_kongbai.setVisibility(View.VISIBLE);
		}
		mEventhomepageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		// Reloads every time the fragment resumes, for example after coming back from the details
		// screen, so counts and status are refreshed.
		netResquset();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		DataCleanManager.clearAllCache(getActivity());
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 clears the list and fetches the events again.
		case 1:
			listdata.clear();
			netResquset();
			break;

		default:
			break;
		}
	}

}
