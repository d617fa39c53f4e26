/*
 * Shows three message lists, each in its own pull-to-refresh list: system messages, messages about
 * the user, and followed posts. A row of tabs switches which list is visible. onCreateView builds
 * the three request URLs from the stored token and gives each list its own adapter and backing
 * list. onResume requests all three lists when online, then restores the saved tab. Each request
 * goes through RequestForGetAsyncTask to its own Handler, which parses the JSON with parse, parse2
 * or parse3 and replaces that list's contents. The chosen tab is kept in ChangeViewPreferences as
 * 11, 22 or 33; onClick writes it and initlistview reads it back.
 */
package com.veltedor.babyplan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.AboutContentType;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.MsgUserInfo;
import com.veltedor.babyplan.mode.MyMessage;
import com.veltedor.babyplan.mode.MyMessageFollow;
import com.veltedor.babyplan.mode.MyMsgAbout;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.UserInfo;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.ui.widget.MyMessageOneAdapter;
import com.veltedor.babyplan.ui.widget.MyMessageThreeAdapter;
import com.veltedor.babyplan.ui.widget.MyMessageTwoAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.ChangeViewPreferences;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Description:消息页面
 */
public class Messagefragementactivity extends Fragment implements View.OnClickListener {
	private Context context;
	private PullToRefreshListView mesListView;
	private PullToRefreshListView mesListView2;
	private PullToRefreshListView mesListView3;
	/**
	 * Last parse result for each list; each handler overwrites its own field on every response it
	 * processes.
	 */
	BabyThemeclassfy base;
	BabyThemeclassfy base2;
	BabyThemeclassfy base3;
	private MyMessageOneAdapter myMesOneAdapter;
	private MyMessageTwoAdapter myMesTwoAdapter;
	private MyMessageThreeAdapter myMesThreeAdapter;
	
	/**
	 * Backing lists handed to the adapters in onCreateView; the handlers clear and refill these
	 * same instances, so the adapters show new rows after notifyDataSetChanged.
	 */
	private List<MyMessage> listdata;
	private List<MyMsgAbout> listdata2;
	private List<MyMessageFollow> listdata3;
	private ListView mListView;
	private ListView mListView2;
	private ListView mListView3;

	private RelativeLayout re_top_one;
	private RelativeLayout re_top_two;
	private RelativeLayout re_top_three;
	private TextView infomation_top_one;
	private TextView tv_kongbai;
	private TextView infomation_top_two;
	private TextView infomation_top_three;
	private TextView infomation_top_one_line;
	private TextView infomation_top_two_line;
	private TextView infomation_top_three_line;
	/**
	 * Selected tab code: 11 system messages, 22 about me, 33 following. initlistview reloads it
	 * from ChangeViewPreferences, and any other stored value falls back to the system tab's look.
	 */
	private int type=11;
	/**
	 * The URLs are built once in onCreateView, so a token stored later is only used after
	 * onCreateView runs again.
	 */
	private String urlString;
	private String urlString2;
	private String urlString3;
	
	/**
	 * Each handler increments this after a successful parse; all three lists share this one
	 * counter and the ismore flag.
	 */
	private int pagecount=1;
	private Boolean ismore=true;//是否有更多页眉
	SharedPreferences spf;
	/**
	 * Token read from the "share" preferences; an absent token becomes an empty string and is
	 * still put into the URLs.
	 */
	private String tokeString;
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView()可以拿到当前Fragment这个View
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragementactivity_message, null, false);
		context = getActivity();
		spf = getActivity().getSharedPreferences("share", getActivity().MODE_PRIVATE);
		tokeString=spf.getString("token", "");
		// Type parameter per list: the first list uses type=1, the third (following) uses type=2
		// and the second (about me) uses type=3.
		urlString="https://api.service.example/app/user/message.do?token="+tokeString+"&type=1";
		urlString3="https://api.service.example/app/user/message.do?token="+tokeString+"&type=2";
		urlString2="https://api.service.example/app/user/message.do?token="+tokeString+"&type=3";
		initView(view);
		mesListView = (PullToRefreshListView) view.findViewById(R.id.lv_message_list);
		listdata=new ArrayList<MyMessage>();
		myMesOneAdapter = new MyMessageOneAdapter(listdata, context);
		mListView = mesListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));
		mListView.setDividerHeight(1);
		mListView.setAdapter(myMesOneAdapter);
		// Mode BOTH enables pull-down and pull-up. Pull-down refetches the list; pull-up makes no
		// request and only runs FinishRefresh, which shows the no-more-data toast.
		mesListView.setMode(PullToRefreshBase.Mode.BOTH);
		mesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				netResquset();
				// FinishRefresh closes the indicator after about a second whether or not the
				// response has arrived; the handler also closes it when a response is processed.
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new FinishRefresh().execute();
			}
		});
		
		mesListView2 = (PullToRefreshListView) view.findViewById(R.id.lv_message_list2);
		listdata2=new ArrayList<MyMsgAbout>();
		myMesTwoAdapter=new MyMessageTwoAdapter(listdata2, context);
		mListView2 = mesListView2.getRefreshableView();
		mListView2.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));
		mListView2.setDividerHeight(1);
		mListView2.setAdapter(myMesTwoAdapter);
		mesListView2.setMode(PullToRefreshBase.Mode.BOTH);
		mesListView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				netResquset2();
				new FinishRefresh2().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new FinishRefresh2().execute();
			}
		});
		mesListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentMsg=new Intent(getActivity(),CircleclasspostdetalsActivity.class);
				// position is reduced by one before indexing listdata2. The tap opens the post
				// detail screen with the comment's relatedId and typeskip 2.
				intentMsg.putExtra("postid", listdata2.get(position-1).userCommentInfo.relatedId);
				intentMsg.putExtra("typeskip", 2);
				getActivity().startActivity(intentMsg);
			}
		});
		mesListView3 = (PullToRefreshListView) view.findViewById(R.id.lv_message_list3);
		listdata3=new ArrayList<MyMessageFollow>();
		myMesThreeAdapter=new MyMessageThreeAdapter(listdata3, context);
		mListView3 = mesListView3.getRefreshableView();
		// The third list has no divider, unlike the first two, which use a 1-pixel coloured line.
		mListView3.setDivider(null);
		mListView3.setAdapter(myMesThreeAdapter);
		mesListView3.setMode(PullToRefreshBase.Mode.BOTH);
		mesListView3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				netResquset3();
				new FinishRefresh3().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new FinishRefresh3().execute();
			}
		});
		mesListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intentMsg=new Intent(getActivity(),CircleclasspostdetalsActivity.class);
				// Same position offset as the second list; here the followed post's own id is
				// passed.
				intentMsg.putExtra("postid", listdata3.get(position-1).id);
				intentMsg.putExtra("typeskip", 2);
				getActivity().startActivity(intentMsg);
			}
		});
		return view;
	}
	
	@SuppressWarnings("deprecation")
	private void initlistview(){
		// Reads the tab saved by onClick, so the last chosen tab is restored each time the
		// fragment resumes.
		type=ChangeViewPreferences.getInstance(getActivity()).getMessageChange();
		Log.i("ysh", "-----type-----"+type);
		// Cases 11, 22 and 33 fetch that tab's list and show it; the default case only restores
		// the system tab's look and makes no request.
		switch (type) {
				case 11://系统消息
					netResquset();
					infomation_top_one.setTextColor(getResources().getColor(R.color.main_green));
					infomation_top_two.setTextColor(getResources().getColor(R.color.gray));
					infomation_top_three.setTextColor(getResources().getColor(R.color.gray));
					infomation_top_one_line.setVisibility(View.VISIBLE);
					infomation_top_two_line.setVisibility(View.GONE);
					infomation_top_three_line.setVisibility(View.GONE);
					mesListView.setVisibility(View.VISIBLE);
					mesListView2.setVisibility(View.GONE);
					mesListView3.setVisibility(View.GONE);
					break;
				case 22://关于我的
					netResquset2();
					infomation_top_one.setTextColor(getResources().getColor(R.color.gray));
					infomation_top_two.setTextColor(getResources().getColor(R.color.main_green));
					infomation_top_three.setTextColor(getResources().getColor(R.color.gray));
					infomation_top_one_line.setVisibility(View.GONE);
					infomation_top_two_line.setVisibility(View.VISIBLE);
					infomation_top_three_line.setVisibility(View.GONE);
					mesListView2.setVisibility(View.VISIBLE);
					mesListView.setVisibility(View.GONE);
					mesListView3.setVisibility(View.GONE);
					break;
				case 33://我的关注
					netResquset3();
					infomation_top_three.setTextColor(getResources().getColor(R.color.main_green));
					infomation_top_one.setTextColor(getResources().getColor(R.color.gray));
					infomation_top_two.setTextColor(getResources().getColor(R.color.gray));
					infomation_top_one_line.setVisibility(View.GONE);
					infomation_top_two_line.setVisibility(View.GONE);
					infomation_top_three_line.setVisibility(View.VISIBLE);
					mesListView3.setVisibility(View.VISIBLE);
					mesListView.setVisibility(View.GONE);
					mesListView2.setVisibility(View.GONE);
					break;
				default:
					infomation_top_one.setTextColor(getResources().getColor(R.color.main_green));
					infomation_top_two.setTextColor(getResources().getColor(R.color.gray));
					infomation_top_three.setTextColor(getResources().getColor(R.color.gray));
					infomation_top_one_line.setVisibility(View.VISIBLE);
					infomation_top_two_line.setVisibility(View.GONE);
					infomation_top_three_line.setVisibility(View.GONE);
					mesListView.setVisibility(View.VISIBLE);
					mesListView2.setVisibility(View.GONE);
					mesListView3.setVisibility(View.GONE);
					break;
			}
	
	}
	
	/**
	 * Binds the tab row, makes this fragment the click listener and starts with the first tab's
	 * title green. initlistview sets the underlines and list visibility later.
	 */
	private void initView(View v) {
		re_top_one = (RelativeLayout) v.findViewById(R.id.re_top_one);
		re_top_two = (RelativeLayout) v.findViewById(R.id.re_top_two);
		re_top_three = (RelativeLayout) v.findViewById(R.id.re_top_three);
		infomation_top_one = (TextView) v.findViewById(R.id.infomation_top_one);
		infomation_top_two = (TextView) v.findViewById(R.id.infomation_top_two);
		tv_kongbai = (TextView) v.findViewById(R.id.tv_kongbai);
		infomation_top_three = (TextView) v.findViewById(R.id.infomation_top_three);
		
		infomation_top_one_line = (TextView) v.findViewById(R.id.infomation_top_one_line);
		infomation_top_two_line = (TextView) v.findViewById(R.id.infomation_top_two_line);
		infomation_top_three_line = (TextView) v.findViewById(R.id.infomation_top_three_line);
		
		re_top_one.setOnClickListener(this);
		re_top_two.setOnClickListener(this);
		re_top_three.setOnClickListener(this);
		infomation_top_one.setTextColor(getResources().getColor(R.color.main_green));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Each branch saves the tab code, colours the chosen title green and the others gray, and
		// shows that tab's underline and list while hiding the other two. Only the second tab
		// fetches here, and only when its list is empty. The other tabs use the data loaded in
		// onResume or by pull-down.
		switch (v.getId()) {
		case R.id.re_top_one:
			ChangeViewPreferences.getInstance(getActivity()).setMessageChange(11);
			infomation_top_one.setTextColor(getResources().getColor(R.color.main_green));
			infomation_top_two.setTextColor(getResources().getColor(R.color.gray));
			infomation_top_three.setTextColor(getResources().getColor(R.color.gray));
			infomation_top_one_line.setVisibility(View.VISIBLE);
			infomation_top_two_line.setVisibility(View.GONE);
			infomation_top_three_line.setVisibility(View.GONE);
			mesListView.setVisibility(View.VISIBLE);
			mesListView2.setVisibility(View.GONE);
			mesListView3.setVisibility(View.GONE);
			break;
		case R.id.re_top_two:
			if(listdata2.size()==0){
				netResquset2();
			}
			ChangeViewPreferences.getInstance(getActivity()).setMessageChange(22);
			infomation_top_one.setTextColor(getResources().getColor(R.color.gray));
			infomation_top_two.setTextColor(getResources().getColor(R.color.main_green));
			infomation_top_three.setTextColor(getResources().getColor(R.color.gray));
			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.VISIBLE);
			infomation_top_three_line.setVisibility(View.GONE);
			mesListView2.setVisibility(View.VISIBLE);
			mesListView.setVisibility(View.GONE);
			mesListView3.setVisibility(View.GONE);
			break;
		case R.id.re_top_three:
			ChangeViewPreferences.getInstance(getActivity()).setMessageChange(33);
			infomation_top_three.setTextColor(getResources().getColor(R.color.main_green));
			infomation_top_one.setTextColor(getResources().getColor(R.color.gray));
			infomation_top_two.setTextColor(getResources().getColor(R.color.gray));
			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.GONE);
			infomation_top_three_line.setVisibility(View.VISIBLE);
			mesListView3.setVisibility(View.VISIBLE);
			mesListView.setVisibility(View.GONE);
			mesListView2.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Handles responses for the first list. msg.obj is cast to JSONObject first; only messages
	 * with what 1 and arg1 0 are processed, and all others are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						base = parse(smnjson);
						// Fewer than 15 items clears ismore. For example, 9 system messages sets
						// it false, while 15 leaves it unchanged.
						if(base.msgMy.size()<15){
							ismore=false;
						}
						// Clearing before addAll means each response replaces the list rather than
						// appending to it.
						listdata.clear();
					    listdata.addAll(base.msgMy);
						myMesOneAdapter.notifyDataSetChanged();
						mesListView.onRefreshComplete();
						pagecount++;
					} catch (Exception e) {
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
	/**
	 * Requests the first list; the response arrives on mHandler. All three requests pass 0 and a
	 * new ResBase, so they are told apart only by the handler each one is given.
	 */
	private void netResquset() {
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(getActivity(), mHandler,
				urlString);
		postTask.startAsyncTask(0, new ResBase());
	}
	/**
	 * Same flow as mHandler, for the second list: it reads msgAboutMe from parse2 and updates the
	 * shared ismore and pagecount.
	 */
	private Handler mHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						base2 = parse2(smnjson);
						if(base2.msgAboutMe.size()<15){
							ismore=false;
						}
						listdata2.clear();
					    listdata2.addAll(base2.msgAboutMe);
					    myMesTwoAdapter.notifyDataSetChanged();
						mesListView2.onRefreshComplete();
						pagecount++;
					} catch (Exception e) {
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
	/**
	 * Fetches the about-me list from urlString2 and delivers it to mHandler2.
	 */
	private void netResquset2() {
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(getActivity(), mHandler2,
				urlString2);
		postTask.startAsyncTask(0, new ResBase());
	}

	/**
	 * Same flow for the followed-post list, using parse3, whose msgFollow is always an initialized
	 * list.
	 */
	private Handler mHandler3 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						base3 = parse3(smnjson);
						if(base3.msgFollow.size()<15){
							ismore=false;
						}
						listdata3.clear();
					    listdata3.addAll(base3.msgFollow);
					    myMesThreeAdapter.notifyDataSetChanged();
						mesListView3.onRefreshComplete();
						pagecount++;
					} catch (Exception e) {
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
	/**
	 * Fetches the following list from urlString3 and delivers it to mHandler3.
	 */
	private void netResquset3() {
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(getActivity(), mHandler3,
				urlString3);
		postTask.startAsyncTask(0, new ResBase());
	}	
	/**
	 * Reads the system field as a string and, when it is non-empty, parses it into MyMessage
	 * entries with content, created, prettyTime and id. If an entry lacks one of these fields, the
	 * exception is caught and the entries parsed before it are returned. When the field is empty,
	 * this method does not assign msgMy.
	 */
	private BabyThemeclassfy parse(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			String stract = obj.getString("system");
			if (!TextUtils.isEmpty(stract)) {
				JSONArray arract = new JSONArray(stract);
				int len = arract.length();
				base.msgMy=new ArrayList<MyMessage>();
				for (int i = 0; i < len; i++) {
					MyMessage myMessage=new MyMessage();
					// opt returns the raw element; a non-object element makes the cast fail, which
					// ends parsing with the partial list.
					JSONObject objact = (JSONObject) arract.opt(i);
					myMessage.msgcontent=objact.getString("content");
					myMessage.msgtime=objact.getString("created");
					myMessage.prettyTime=objact.getString("prettyTime");
					myMessage.msgid=objact.getString("id");
					base.msgMy.add(myMessage);
				}
				return base;
			} else {
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return base;
		}
	}

	
	/**
	 * Parses the aboutme array into MyMsgAbout entries, each with a nested userCommentInfo, its
	 * user and a contents list. Required fields use get methods, so one missing field stops the
	 * loop and returns the entries before it. Contents entries use opt methods, so a missing value
	 * defaults to empty text or type 0. If aboutme itself is missing, msgAboutMe is never
	 * assigned. Every exception inside the try is caught.
	 */
	private BabyThemeclassfy parse2(JSONObject obj) throws JSONException {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			JSONArray stract = obj.getJSONArray("aboutme");
			base.msgAboutMe=new ArrayList<MyMsgAbout>();
			for (int i = 0; i < stract.length(); i++) {
				JSONObject aboutObj=stract.getJSONObject(i);
				MyMsgAbout mymsgAbout=new MyMsgAbout();
				// This placeholder MsgUserInfo is replaced by musio below; likewise, the empty
				// UserInfo given to musio.user is replaced by userInfo.
				mymsgAbout.userCommentInfo=new MsgUserInfo();
				mymsgAbout.subjectInfo=aboutObj.getString("subjectInfo");
				mymsgAbout.id=aboutObj.getInt("id");
				JSONObject userCommentInfoObj=aboutObj.getJSONObject("userCommentInfo");
				MsgUserInfo musio=new MsgUserInfo();
				musio.prettyTime=userCommentInfoObj.getString("prettyTime");
				musio.created=userCommentInfoObj.getString("created");
				musio.relatedId=userCommentInfoObj.getInt("relatedId");
				musio.user=new UserInfo();
				musio.act=new ArrayList<AboutContentType>();
				JSONObject userObj=userCommentInfoObj.getJSONObject("user");
				UserInfo userInfo=new UserInfo();
				userInfo.id=userObj.getInt("id");
				userInfo.level=userObj.getInt("level");
				userInfo.babyAge=userObj.getInt("babyAge");
				userInfo.nickName=userObj.getString("nickName");
				userInfo.avatar=userObj.getString("avatar");
				userInfo.childbirth=userObj.getString("childbirth");
				musio.user=userInfo;
				JSONArray conArr=userCommentInfoObj.getJSONArray("contents");
				for (int k = 0; k < conArr.length(); k++) {
					JSONObject conObj=conArr.getJSONObject(k);
					AboutContentType actt=new AboutContentType();
					actt.content=conObj.optString("content");
					actt.type=conObj.optInt("type");
					musio.act.add(actt);
				}
				mymsgAbout.userCommentInfo=musio;
				base.msgAboutMe.add(mymsgAbout);
			}
			return base;
		} catch (Exception e) {
			e.printStackTrace();
			return base;
		}

	}
	
	/**
	 * msgFollow is created before the try, so callers always get a list even when following is
	 * missing or malformed. org.json returns the string "null" for a JSON null value, so a null
	 * following field yields an empty list.
	 */
	private BabyThemeclassfy parse3(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		base.msgFollow=new ArrayList<MyMessageFollow>();
		try {
			String stract = obj.getString("following");
			if (!"null".equals(stract)) {
				JSONArray arract = new JSONArray(stract);
				int len = arract.length();
				
				for (int i = 0; i < len; i++) {
					MyMessageFollow myMessage=new MyMessageFollow();
					JSONObject objact = (JSONObject) arract.opt(i);
					myMessage.id=objact.getInt("id");
					myMessage.FollowMyTheme=objact.getString("title");
					myMessage.FollowBabyTime=objact.getString("childbirth");
					// isGood is stored in isBemore; readNum and commentNum are kept as strings.
					myMessage.isTop=objact.getBoolean("isTop");
					myMessage.isBemore=objact.getBoolean("isGood");
					myMessage.FollowuserName=objact.getString("nickName");
					myMessage.FollowTalkTime=objact.getString("prettyTime");
					myMessage.FollowMyNum=objact.getString("readNum");
					myMessage.FollowTalkMyNum=objact.getString("commentNum");
					base.msgFollow.add(myMessage);
				}
				return base;
			} else {
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return base;
		}
	}
	
	/**
	 * Runs each time the fragment becomes visible. When connected, all three lists are requested;
	 * otherwise a network-error toast is shown. initlistview then restores the saved tab and
	 * requests that tab's list again, even when offline.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (NetWork.isConnect(context)) {
			netResquset();
			netResquset2();
			netResquset3();
		} else {
			MyToast.showToast(context, "网络连接异常，请检查网络");
		}
		initlistview();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Sleeps one second on a background thread, then closes the first list's refresh indicator on
	 * the main thread and shows a no-more-data toast. It neither waits for nor checks the request.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			mesListView.onRefreshComplete();
			// This toast appears after every pull, up or down, whatever the response contained.
			MyToast.showToast(getActivity(), "无更多数据");
		}
	}
	/**
	 * Same one-second delay and toast, for the second list's indicator.
	 */
	private class FinishRefresh2 extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			mesListView2.onRefreshComplete();
			MyToast.showToast(getActivity(), "无更多数据");
		}
	}
	/**
	 * Same one-second delay and toast, for the third list's indicator.
	 */
	private class FinishRefresh3 extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			mesListView3.onRefreshComplete();
			MyToast.showToast(getActivity(), "无更多数据");
		}
	}
}
