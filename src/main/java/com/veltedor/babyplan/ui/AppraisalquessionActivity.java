/*
 * Runs a multiple-choice test one question at a time. onCreate builds a GET request from the
 * "testid" extra and the stored token, and the reply reaches mHandler. mHandler parses it into
 * mResapprasalquession and shows it through setDate and setDatelist. Each tapped option records
 * question id to answer id in mapresult and moves questioncount forward. After the last question,
 * the map goes as JSON to ApprasalresultActivity. The return row steps back one question, and both
 * back controls open AppraisalhomepageActivity and close this screen.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resapprasalquession;
import com.veltedor.babyplan.mode.appraisaloptionanswerlist;
import com.veltedor.babyplan.mode.appraisaloptionquestionlist;
import com.veltedor.babyplan.mode.appraisalquestionsanswer;
import com.veltedor.babyplan.net.RequestForGetAsyncTaskDialog;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.appraisalquessionAdapter;
import com.veltedor.babyplan.util.MImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppraisalquessionActivity extends Activity implements View.OnClickListener {
	private ImageView bgimage;
	private TextView mtihao;
	private TextView mtotal;
	private TextView mtimu;
	private ListView mListView;
	
	TextView  intitle;
	private appraisalquessionAdapter mouAdapter;
	private List<appraisalquestionsanswer> listdata;
	private MImageLoader mImageLoader;
	/**
	 * Overwritten in onCreate by the "testid" extra, which becomes 0 when the extra is absent.
	 */
	private int testid = 2;
	private String urlString;
	private String tokeString;
	private Resapprasalquession mResapprasalquession;
	/**
	 * Zero-based index into mResapprasalquession.questions of the question on screen; the screen
	 * shows it plus one.
	 */
	private int questioncount = 0;
	private TextView mreturn;
	private RelativeLayout mrlreturn;
    SharedPreferences spf;
    private String jsonstrString ;
	/**
	 * Maps question id to chosen answer id, so each question holds at most one entry and answering
	 * it again overwrites the old answer.
	 */
	Map<Integer,Integer> mapresult = new HashMap<Integer,Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraisalquestions);
		ActivityManager.getInstance().addActivity(this);
		 testid = getIntent().getIntExtra("testid", 0);
		
		 mImageLoader = new MImageLoader(this, 480);
         spf = getSharedPreferences("share", Context.MODE_PRIVATE);
        
         // An empty token is sent when none has been stored under "token".
         tokeString = spf.getString("token", "");
		// The {id} placeholder takes testid, so testid 5 gives test/5.do, and the token is
		// appended as the token query parameter.
		urlString = "https://api.example/app/test/{id}.do".replace("{id}", String.valueOf(testid))+"?token="+tokeString;
		// initView must come before the request, because mHandler's call to setDate writes into
		// the views and the adapter list it creates.
		initView();
		 netResqusetget();
	}
	  private void initView() {
	        findViewById(R.id.ibtn_in_back).setOnClickListener(this);
	        intitle = (TextView) findViewById(R.id.tv_in_title);
	      

	        mreturn = (TextView) findViewById(R.id.tv_apprasalquestions_return);
	        mtihao = (TextView) findViewById(R.id.tv_apprasalquestions_tihao);
	        mtotal = (TextView) findViewById(R.id.tv_apprasalquestions_total);
	        mtimu = (TextView) findViewById(R.id.tv_apprasalquestions_title);
	        mrlreturn = (RelativeLayout) findViewById(R.id.rl_apprasalquestions_returnprev);
	        mrlreturn.setOnClickListener(this);
	     
	        bgimage = (ImageView) findViewById(R.id.iv_apprasalquestions_bg);
	        mListView = (ListView) findViewById(R.id.lv_apprasalquestions_list);
	        // The adapter is built on this same list object, and setDatelist fills it in place, so
	        // it must never be reassigned.
	        listdata = new ArrayList<appraisalquestionsanswer>();
	        mouAdapter = new appraisalquessionAdapter(listdata, AppraisalquessionActivity.this);
	        mListView.setAdapter(mouAdapter);
	        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	            	// arg2 is the tapped row and indexes listdata. With 3 questions, indices 0 and
	            	// 1 take this branch and advance, while index 2 goes to the submit branch.
	            	if(questioncount<mResapprasalquession.questions.size()-1)
	            	{
	            		 mapresult.put(mResapprasalquession.questions.get(questioncount).id, listdata.get(arg2).id);
	            		 Iterator<Integer> mIterator = mapresult.keySet().iterator();
	            		  while (mIterator.hasNext()) {
	            			  int mkeyint = mIterator.next();
						}
	            		 // The list is cleared first because setDatelist only appends options.
	            		 listdata.clear();
	            		 questioncount++;
	            		 setDatelist();
	            		
	            	}
	            	else
	            	{
	            		 // last question answered: send question id -> answer id as JSON to the result page
	            		 mapresult.put(mResapprasalquession.questions.get(questioncount).id, listdata.get(arg2).id);
	            		 // Both key and value are written as strings, so question 12 answered with
	            		 // option 40 becomes {"12":"40"}; HashMap order decides key order.
	            		 JSONObject obj = new JSONObject();
		            		 Iterator<Integer> mIterator = mapresult.keySet().iterator();
		            		  while (mIterator.hasNext()) {
		            			   
		            			  int mkeyint = mIterator.next();
		            			
		        		            String smnString = String.valueOf(mkeyint);
		        		            try {
		        		            	obj.putOpt( String.valueOf(smnString), ""+String.valueOf(mapresult.get(mkeyint)));
									} catch (JSONException e) {
										e.printStackTrace();
									}
							}
		            		  jsonstrString = obj.toString();
		            		Intent mIntent = new Intent(AppraisalquessionActivity.this, ApprasalresultActivity.class);
		         	        mIntent.putExtra("commit", jsonstrString);
		         	        mIntent.putExtra("testid", testid);
		         	        mIntent.putExtra("name", mResapprasalquession.name);
		         	        // finish() drops the test from the back stack, so returning from the
		         	        // result does not reopen answered questions.
		         	        mIntent.putExtra("type", 1);
		               		startActivity(mIntent);
		               		finish();
	            	}
	            	
	            	
	          
	            }


	         
	        });
	    }

	
	public void netResqusetget() {
		RequestForGetAsyncTaskDialog postTask = new RequestForGetAsyncTaskDialog(this, mHandler, urlString);
		postTask.startAsyncTask(0, new ResBase());

	
	}

	/**
	 * Only what 1 with arg1 0 is parsed and displayed, and what 99 shows a network-error toast. A
	 * JSONException is only printed, so the screen keeps its empty options.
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
						mResapprasalquession = parse(smnjson);
						setDate();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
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
	 * answerType true means each question carries its own answers; false means one shared answers
	 * array applies to every question. getString renders a JSON null as the text "null", so that
	 * text marks an absent section, while a missing key throws JSONException back to the handler.
	 */
	private Resapprasalquession parse(JSONObject obj) throws JSONException {
		Resapprasalquession base = new Resapprasalquession();
		base.answerType = obj.getBoolean("answerType");
		String strtest = obj.getString("test");
		if (!"null".equals(strtest)) {
			// "test" is read as a string and parsed again, so it must hold an object's JSON text.
			JSONObject objtest = new JSONObject(strtest);
			base.id = objtest.getInt("id");
			base.virtueId = objtest.getInt("virtueId");
			base.name = objtest.getString("name");
			base.questionNum = objtest.getInt("questionNum");
			base.resourceUrl = objtest.getString("resourceUrl");
		}
		if(base.answerType)
		{
			base.questions = new ArrayList<appraisaloptionquestionlist>();
			String strquestions = obj.getString("questions");
			if (!"null".equals(strquestions)) {

				JSONArray arrquestions = new JSONArray(strquestions);
				int len = arrquestions.length();
				for (int i = 0; i < len; i++) {
					// opt returns the element as is, so the cast requires every array entry to be
					// a JSON object.
					JSONObject objquestions = (JSONObject) arrquestions.opt(i);
					appraisaloptionquestionlist mquestion = new appraisaloptionquestionlist();
					mquestion.answers = new ArrayList<appraisaloptionanswerlist>();
					mquestion.id = objquestions.getInt("id");
					mquestion.title = objquestions.getString("title");

					String stranswer = objquestions.getString("answers");
					if (!"null".equals(stranswer)) {

						JSONArray arranswer = new JSONArray(stranswer);
						int len2 = arranswer.length();
						for (int j = 0; j < len2; j++) {
							JSONObject objanswer = (JSONObject) arranswer.opt(j);
							appraisaloptionanswerlist manswer = new appraisaloptionanswerlist();
							manswer.id = objanswer.getInt("id");
							manswer.optionShow = objanswer.getString("optionShow");
							manswer.desc = objanswer.getString("desc");
							mquestion.answers.add(manswer);
						}
					}
					base.questions.add(mquestion);
				}
				return base;
			}
		}
		else
		{
			// In this shared mode the questions get no answer lists, and setDatelist reads
			// base.answers instead.
			base.answers = new ArrayList<appraisaloptionanswerlist>();
			String strmoanswer = obj.getString("answers");
			if (!"null".equals(strmoanswer)) {

				JSONArray arrmoanswer = new JSONArray(strmoanswer);
				int len2 = arrmoanswer.length();
				for(int i=0;i<len2;i++)
				{
					JSONObject objmoanswer = (JSONObject) arrmoanswer.opt(i);
					appraisaloptionanswerlist moanswer = new appraisaloptionanswerlist();
					moanswer.id = objmoanswer.getInt("id");
					moanswer.optionShow = objmoanswer.getString("optionShow");
					moanswer.desc = objmoanswer.getString("desc");
					base.answers.add(moanswer);
				}
			}
			base.questions = new ArrayList<appraisaloptionquestionlist>();
			String strmoquestion = obj.getString("questions");
			if (!"null".equals(strmoquestion)) {

				JSONArray arrmoquestion = new JSONArray(strmoquestion);
				int len3 = arrmoquestion.length();
				for(int i=0;i<len3;i++)
				{
					JSONObject objmoquestion = (JSONObject) arrmoquestion.opt(i);
					appraisaloptionquestionlist moquestion = new appraisaloptionquestionlist();
					moquestion.id = objmoquestion.getInt("id");
					moquestion.title = objmoquestion.getString("title");
					base.questions.add(moquestion);
				}
			}
		
		}
		return base;
	}
	  private void setDate() {
		        // The title is the test name with a fixed suffix appended.
		        intitle.setText(mResapprasalquession.name+"测评");
		     mImageLoader.DisplayImage(mResapprasalquession.resourceUrl,bgimage);
		  
		   
		        // The total shown is the server's questionNum, not the size of the parsed
		        // questions list.
		        mtotal.setText(mResapprasalquession.questionNum+"");
		        setDatelist();
	    }
	  
	  private void setDatelist()
	  {
		  // The return row is disabled on the first question, so questioncount cannot be moved
		  // below 0 from this screen.
		  if(questioncount==0)
		  {
			  mrlreturn.setEnabled(false);
			  mreturn.setText("已是第一题");
		  }
		  else
		  {
			  mrlreturn.setEnabled(true);
			  mreturn.setText("返回上一题");;
		  }
			// With questioncount 1 and title "Sleep", the heading reads "2.Sleep" and the index
			// field reads "2".
			mtimu.setText((questioncount+1)+"."+ mResapprasalquession.questions.get(questioncount).title);
        	mtihao.setText((questioncount+1)+"");
        	// The same answerType flag that parse used decides where the options come from, so
        	// each question's answers list is read only when parse built it.
        	if(mResapprasalquession.answerType)
        	{
        		  int len3 = mResapprasalquession.questions.get(questioncount).answers.size();
        		  for (int i = 0; i < len3; i++) {
        			  appraisalquestionsanswer mquestionanswer = new appraisalquestionsanswer();
        			  mquestionanswer.id = mResapprasalquession.questions.get(questioncount).answers.get(i).id;
        			  mquestionanswer.desc = mResapprasalquession.questions.get(questioncount).answers.get(i).desc;
        			  mquestionanswer.option = mResapprasalquession.questions.get(questioncount).answers.get(i).optionShow;
        			  
        			  listdata.add(mquestionanswer);
				}
        	}
        	else
        	{
        		 int len4 = mResapprasalquession.answers.size();
       		  for (int i = 0; i < len4; i++) {
       			  appraisalquestionsanswer mmoquestionanswer = new appraisalquestionsanswer();
       			  mmoquestionanswer.id = mResapprasalquession.answers.get(i).id;
       			  mmoquestionanswer.desc = mResapprasalquession.answers.get(i).desc;
       			  mmoquestionanswer.option = mResapprasalquession.answers.get(i).optionShow;
       			  listdata.add(mmoquestionanswer);
			}
        	}
    	   // The adapter is told about the change only after all options are added, so the list
    	   // redraws once.
    	   mouAdapter.notifyDataSetChanged();
	  }

	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
          case R.id.rl_apprasalquestions_returnprev:
        	  // Removes any entry for the question being left. The previous question's entry stays
        	  // and is overwritten when that question is answered again.
        	  mapresult.remove(mResapprasalquession.questions.get(questioncount).id);
  				Iterator<Integer> mIterator = mapresult.keySet().iterator();
  				while (mIterator.hasNext()) {
  					int mkeyint = mIterator.next();
  				}
  				questioncount--;
  				if(questioncount==0)
  			  {
  					mrlreturn.setEnabled(false);
  				
  			  }
  				 // Options are cleared before setDatelist appends those of the now-current
  				 // question.
  				 listdata.clear();
 				setDatelist();
 			
        	  break;
		  // The header back button and the hardware back key do the same thing, opening the home
		  // page and closing this screen without sending answers.
		  case R.id.ibtn_in_back:
            	Intent mIntent = new Intent(AppraisalquessionActivity.this, AppraisalhomepageActivity.class);
            	startActivity(mIntent);
                finish();
                break;
		  
		  default:
			  break;
		
	
		  }
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
	 	         
        case KeyEvent.KEYCODE_BACK:
        	Intent mIntent = new Intent(AppraisalquessionActivity.this, AppraisalhomepageActivity.class);
        	startActivity(mIntent);

            finish();
           
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the back key so the default back handling does not also run;
        // other keys fall through to the superclass.
        return true;
    }
	@Override
	protected void onDestroy() {
		// The image cache is cleared before the superclass teardown.
		mImageLoader.clearCache();
		super.onDestroy();
	}

}
