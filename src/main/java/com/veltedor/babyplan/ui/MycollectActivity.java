/*
 * Shows the user's saved favorites in six tabs backed by five pull-to-refresh lists, and lets the
 * user check entries and remove them. The integer field type picks the active tab and drives
 * almost every switch: initlistview rebuilds that tab's list and adapter and asks for page 1,
 * netResqusetget builds the paged GET, and mHandler parses the JSON reply with one of the parse
 * methods, then replaces or extends the rows through setlistdate. onRefresh and onMore feed the
 * same request path with different codes, while pagecount and ismore carry the paging state
 * between them. Edit mode, turned on and off in onClick, flags each loaded row for selection,
 * counts checked rows in deletecount and pauses paging. netResquestdelete posts the checked
 * favorite ids, after which the handler leaves edit mode and reloads page 1.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.entity.AnimationEn;
import com.veltedor.babyplan.entity.CartoonEn;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.BabyThemehots;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resinformationdaylist;
import com.veltedor.babyplan.mode.ResmycollectAnimation;
import com.veltedor.babyplan.mode.ResmycollectCartoon;
import com.veltedor.babyplan.mode.Resmycollectlisten;
import com.veltedor.babyplan.mode.Resmycollectpost;
import com.veltedor.babyplan.mode.UserPost;
import com.veltedor.babyplan.mode.articleday;
import com.veltedor.babyplan.net.RequestForGetAsyncTaskNoDialog;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.dialog.deletetipDialog;
import com.veltedor.babyplan.ui.widget.InformationdayAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.MycollectAnimationAdapter;
import com.veltedor.babyplan.ui.widget.MycollectCartoonAdapter;
import com.veltedor.babyplan.ui.widget.MycollectListenAdapter;
import com.veltedor.babyplan.ui.widget.MycollectpostAdapter;
import com.veltedor.babyplan.ui.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****
 * 我的收藏
 *
 */
public class MycollectActivity extends Activity implements View.OnClickListener,
        PullDownView.OnPullDownListener {

    /**
     * Select-all and cancel-select-all buttons in the bottom bar. The code swaps their visibility
     * so one replaces the other: select-all hides itself and shows its partner, checking the last
     * unchecked row does the same, and cancel, finish and a finished delete restore select-all.
     */
    private TextView quanxuanTextView, quxiaoquanxuanTextView;
    /**
     * Delete button. Its label is the plain delete text while deletecount is 0 and that text
     * followed by the count in parentheses otherwise, for example 删除(3) after three rows are
     * checked. Tapping it opens the confirmation dialog.
     */
    private TextView shanchuTextView;
    /**
     * Bottom bar holding the select-all, cancel and delete buttons; shown when edit mode starts
     * and hidden when it ends or a delete finishes.
     */
    private LinearLayout bottomLayout;
    /**
     * Tab labels. onClick colours the active tab with wodeshoucangline2 and every other tab with
     * wodeshoucangline1, so a new tab must be added to all six branches.
     */
    private TextView informationTextView, postTextView, listentTextView,
            cartoonTextView, animationTextView, storytTextView;
    /**
     * Underline views under the tabs; onClick makes only the active tab's underline visible and
     * hides the other five.
     */
    private View informationviView, postviView, listenviView, cartoonviView,
            animationviView, storyviView;
    /**
     * Clickable tab containers, each using this activity as its click listener. Edit mode makes
     * all six unclickable so the active list can't be swapped while rows are checked, and finish
     * or a finished delete makes them clickable again.
     */
    private LinearLayout informationlLinearLayout, postlLinearLayout,
            listenlLinearLayout, cartoonLinearLayout, animationLinearLayout,
            storylLinearLayout;

    /**
     * Token read once in onCreate from the share preferences, an empty string when none is stored,
     * and put into every GET query; the delete request reads the same preference key again instead
     * of using this field.
     */
    private String tokeString;
    /**
     * Preferences file named share, opened in private mode in onCreate; it supplies the token for
     * both reads and deletes.
     */
    SharedPreferences spf;

    /**
     * List views taken from the pull views in initlistview; each is assigned only when its tab is
     * first opened, so they are null before that.
     */
    private ListView informationListView, postListView, listenListView,
            cartoonListView, animationListView;
    /**
     * Pull-to-refresh containers, one per list. The story and listen tabs share xlisten, so
     * switching between them reuses that view with a new adapter and a new item list.
     */
    private PullDownView xlinformation, xlpost, xlisten, xlcartoon, xlanimation;

    /**
     * Adapter and backing list for animation favorites. Every list/adapter pair here is recreated
     * in initlistview whenever its tab opens, so rows from an earlier visit are dropped and the
     * adapter always wraps the current list object.
     */
    private MycollectAnimationAdapter mouAdapterAnimation;
    private List<AnimationEn> listanimation;

    /**
     * Adapter and backing list for cartoon favorites; rebuilt each time type 6 is opened.
     */
    private MycollectCartoonAdapter mouAdaptercartoon;
    private List<CartoonEn> listcartoon;

    /**
     * Listen rows shared by types 12 and 13; whichever of the two tabs is active owns the list at
     * that moment.
     */
    private MycollectListenAdapter mouAdapterListen;
    private List<BabyThemehots> listdatelisten;

    /**
     * Post rows and their adapter, rebuilt each time type 3 is opened.
     */
    private List<UserPost> listdatepost;
    private MycollectpostAdapter mouAdapterpost;

    /**
     * Title-bar views: intitle shows the screen title, inbianji turns edit mode on and infinish
     * turns it off. The code keeps one of the two buttons visible at a time by swapping them
     * together.
     */
    private TextView intitle, inbianji, infinish;
    /**
     * Adapter and rows for the information list, used by both type 1 and type 4.
     */
    private InformationdayAdapter mouAdapterinformation;
    private List<articleday> listdateinformation;

    /**
     * Request URLs, rebuilt from the token, the type code and the current page on every
     * netResqusetget call.
     */
    private String urlStringinformation, urlStringpost, urlStringlisten,
            urlStringcartoon, urlStringstory, urlStringanimation;
    /**
     * Last parsed page for each content kind. setlistdate reads the one that matches type, so the
     * handler must assign it before calling setlistdate; types 12 and 13 share
     * mResmycollectlisten, and types 1 and 4 share mResmycollectinformation.
     */
    private Resinformationdaylist mResmycollectinformation;
    private Resmycollectpost mResmycollectpost;
    private Resmycollectlisten mResmycollectlisten;
    private ResmycollectCartoon mResmycollectcCartoon;
    private ResmycollectAnimation mResmycollectaAnimation;

    /**
     * Active content code used as the key of every switch in this class; the default of 12 means
     * the screen opens on the story tab's data.
     */
    private int type = 12;// 1=资讯 3=帖子 6=漫画 7=动画 12=故事 13=听

    /**
     * Confirmation dialog, created again on each delete tap with the myDialog style and the
     * argument 3.
     */
    private deletetipDialog mDeletetipDialog;

    /**
     * Receives a cartoon entry each time onClickCheckBoxForCartoon checks a row.
     */
    private List<CartoonEn> deleteOfCartoonList = new ArrayList<CartoonEn>();
    /**
     * Receives an animation entry each time onClickCheckBoxForAnimation checks a row.
     */
    private List<AnimationEn> deleteOfAnimationList = new ArrayList<AnimationEn>();
    /**
     * Turns false once a fetched page holds fewer than 15 rows, the page size every request asks
     * for; onMore then hides the footer instead of requesting again. initlistview and onRefresh
     * set it back to true.
     */
    private Boolean ismore = true;
    /**
     * Starts at 1. Tab switches, refreshes and the reload after a delete set it back to 1; the
     * handler adds one after each page it parses. For example, the first tab load asks for page 1,
     * and on success the next load-more asks for page 2.
     */
    private int pagecount = 1;//页数

    /**
     * True outside edit mode. While false, onRefresh and onMore only close the pull indicator, so
     * no page is fetched while rows carry selection flags.
     */
    private Boolean isload = true;
    /**
     * Number of checked rows in the active list, kept in step by the row toggles, select-all and
     * cancel. It drives the delete label and, when it equals the list size, the swap to
     * cancel-select-all.
     */
    private int deletecount = 0;


    /**
     * Receives request results. It is created on the main thread with the activity, so it handles
     * them there, where lists and views may be changed. Only what equal to 1 is handled; other
     * values fall through with no change to the screen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reply body; each parse method reads its own array key from this object.
            JSONObject smnjson = (JSONObject) msg.obj;
            //msg.arg1,0查询，1加载，2刷新,3删除
            switch (msg.what) {
                case 1:
                    // arg1 chooses how the reply is merged: codes 0 and 2 replace the rows, code 1
                    // appends, and codes 3, 6 and 7 all mean a delete has finished.
                    switch (msg.arg1) {
                        // First load of a tab. The old rows are cleared only after the new page
                        // has parsed, so they stay on screen until the reply arrives;
                        // notifyDidLoad then ends the loading state.
                        case 0:
                            switch (type) {
                                case 1:
                                    try {
                                        mResmycollectinformation = parseinformation(smnjson);
                                        // A page shorter than the 15 rows asked for is treated as
                                        // the last one: a reply of 9 rows sets ismore to false,
                                        // and later onMore calls hide the footer instead of
                                        // requesting.
                                        if (mResmycollectinformation.dayarticleslist.size() < 15) {
                                            ismore = false;
                                        }
                                        // The clear has to come before setlistdate, which only
                                        // appends; in the other order the page just added would be
                                        // wiped.
                                        listdateinformation.clear();
                                        setlistdate();
                                        xlinformation.notifyDidLoad();
                                        // The page count moves forward only when parsing succeeds.
                                        // On a JSONException the rows, the count and the pull view
                                        // are left as they were, so another request asks for the
                                        // same page.
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 3:
                                    try {
                                        mResmycollectpost = parsepost(smnjson);
                                        if (mResmycollectpost.posts.size() < 15) {
                                            ismore = false;
                                        }
                                        listdatepost.clear();
                                        setlistdate();
                                        xlpost.notifyDidLoad();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Type 4 takes the type 1 path, reading news into the information
                                // list.
                                case 4:
                                    try {
                                        mResmycollectinformation = parseinformation(smnjson);
                                        if (mResmycollectinformation.dayarticleslist.size() < 15) {
                                            ismore = false;
                                        }
                                        listdateinformation.clear();
                                        setlistdate();
                                        xlinformation.notifyDidLoad();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 6:
                                    try {
                                        mResmycollectcCartoon = parsecartoon(smnjson);
                                        if (mResmycollectcCartoon.cartoonEns.size() < 15) {
                                            ismore = false;
                                        }
                                        listcartoon.clear();
                                        setlistdate();
                                        xlcartoon.notifyDidLoad();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 7:
                                    try {
                                        mResmycollectaAnimation = parseanimation(smnjson);
                                        if (mResmycollectaAnimation.animations.size() < 15) {
                                            ismore = false;
                                        }
                                        listanimation.clear();
                                        setlistdate();
                                        xlanimation.notifyDidLoad();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Types 12 and 13 share the listen parser, list and pull view;
                                // only the nodeId in their request differs.
                                case 12:
                                    try {
                                        mResmycollectlisten = parselisten(smnjson);
                                        if (mResmycollectlisten.listens.size() < 15) {
                                            ismore = false;
                                        }
                                        listdatelisten.clear();
                                        setlistdate();
                                        xlisten.notifyDidLoad();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 13:
                                    try {
                                        mResmycollectlisten = parselisten(smnjson);
                                        if (mResmycollectlisten.listens.size() < 15) {
                                            ismore = false;
                                        }
                                        listdatelisten.clear();
                                        setlistdate();
                                        xlisten.notifyDidLoad();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                            break;

                        // Load-more reply: nothing is cleared, so setlistdate adds the page below
                        // the rows already shown and notifyDidMore closes the footer.
                        case 1:
                            switch (type) {
                                case 3:
                                    try {
                                        mResmycollectpost = parsepost(smnjson);
                                        if (mResmycollectpost.posts.size() < 15) {
                                            ismore = false;
                                        }
                                        // If 15 rows are shown and this page brings 15 more, the
                                        // list holds 30 and pagecount becomes 3.
                                        setlistdate();
                                        xlpost.notifyDidMore();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 1:
                                    try {
                                        mResmycollectinformation = parseinformation(smnjson);
                                        if (mResmycollectinformation.dayarticleslist.size() < 15) {
                                            ismore = false;
                                        }
                                        setlistdate();
                                        xlinformation.notifyDidMore();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 6:
                                    try {
                                        mResmycollectcCartoon = parsecartoon(smnjson);
                                        if (mResmycollectcCartoon.cartoonEns.size() < 15) {
                                            ismore = false;
                                        }
                                        setlistdate();
                                        xlcartoon.notifyDidMore();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 7:
                                    try {
                                        mResmycollectaAnimation = parseanimation(smnjson);
                                        if (mResmycollectaAnimation.animations.size() < 15) {
                                            ismore = false;
                                        }
                                        setlistdate();
                                        xlanimation.notifyDidMore();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 12:
                                    try {
                                        mResmycollectlisten = parselisten(smnjson);
                                        if (mResmycollectlisten.listens.size() < 15) {
                                            ismore = false;
                                        }
                                        setlistdate();
                                        xlisten.notifyDidMore();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 13:
                                    try {
                                        mResmycollectlisten = parselisten(smnjson);
                                        if (mResmycollectlisten.listens.size() < 15) {
                                            ismore = false;
                                        }
                                        setlistdate();
                                        xlisten.notifyDidMore();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }

                            break;
                        // Refresh reply. onRefresh has already set pagecount to 1 and ismore to
                        // true, so page 1 replaces the rows, notifyDidRefresh closes the pull
                        // header, and pagecount becomes 2.
                        case 2:
                            switch (type) {
                                case 12:
                                case 13:
                                    try {
                                        mResmycollectlisten = parselisten(smnjson);
                                        if (mResmycollectlisten.listens.size() < 15) {
                                            ismore = false;
                                        }
                                        listdatelisten.clear();
                                        setlistdate();
                                        xlisten.notifyDidRefresh();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 3:
                                    try {
                                        mResmycollectpost = parsepost(smnjson);
                                        if (mResmycollectpost.posts.size() < 15) {
                                            ismore = false;
                                        }
                                        listdatepost.clear();
                                        setlistdate();
                                        xlpost.notifyDidRefresh();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 1:
                                    try {
                                        mResmycollectinformation = parseinformation(smnjson);
                                        if (mResmycollectinformation.dayarticleslist.size() < 15) {
                                            ismore = false;
                                        }
                                        listdateinformation.clear();
                                        setlistdate();
                                        xlinformation.notifyDidRefresh();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 6:
                                    try {
                                        mResmycollectcCartoon = parsecartoon(smnjson);
                                        if (mResmycollectcCartoon.cartoonEns.size() < 15) {
                                            ismore = false;
                                        }
                                        listcartoon.clear();
                                        setlistdate();
                                        xlcartoon.notifyDidRefresh();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 7:
                                    try {
                                        mResmycollectaAnimation = parseanimation(smnjson);
                                        if (mResmycollectaAnimation.animations.size() < 15) {
                                            ismore = false;
                                        }
                                        listanimation.clear();
                                        setlistdate();
                                        xlanimation.notifyDidRefresh();
                                        pagecount++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                            break;
                        // Every delete request in netResquestdelete reports 3, 6 or 7, and all
                        // three land here after the success toast. The tabs are made clickable
                        // again and the bottom bar goes back to select-all.
                        case 3:
                        case 6:
                        case 7:
                            MyToast.showToast(getApplicationContext(), "删除成功");
                            listenlLinearLayout.setClickable(true);
                            postlLinearLayout.setClickable(true);
                            informationlLinearLayout.setClickable(true);
                            storylLinearLayout.setClickable(true);
                            cartoonLinearLayout.setClickable(true);
                            animationLinearLayout.setClickable(true);
                            quanxuanTextView.setVisibility(View.VISIBLE);
                            quxiaoquanxuanTextView.setVisibility(View.GONE);
                            // Each type leaves edit mode the same way and reloads page 1 with code
                            // 0. That reply clears the list before filling it, so removed
                            // favorites vanish because the server no longer returns them, not
                            // because rows were taken out locally.
                            switch (type) {
                                case 12:
                                case 13:
                                    isload = true;
                                    deletecount = 0;
                                    shanchuTextView.setText("删除");
                                    inbianji.setVisibility(View.VISIBLE);
                                    infinish.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.GONE);
                                    // The count is reset before the request is built, because
                                    // netResqusetget puts pagecount straight into the query.
                                    pagecount = 1;
                                    netResqusetget(0);
                                    break;
                                case 3:
                                    isload = true;
                                    deletecount = 0;
                                    shanchuTextView.setText("删除");
                                    inbianji.setVisibility(View.VISIBLE);
                                    infinish.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.GONE);
                                    pagecount = 1;
                                    netResqusetget(0);
                                    break;
                                case 1:

                                    isload = true;
                                    deletecount = 0;
                                    shanchuTextView.setText("删除");
                                    inbianji.setVisibility(View.VISIBLE);
                                    infinish.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.GONE);
                                    pagecount = 1;
                                    netResqusetget(0);
                                    break;
                                case 6:
                                    isload = true;
                                    deletecount = 0;
                                    shanchuTextView.setText("删除");
                                    inbianji.setVisibility(View.VISIBLE);
                                    infinish.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.GONE);
                                    pagecount = 1;
                                    netResqusetget(0);
                                    break;
                                case 7:
                                    isload = true;
                                    deletecount = 0;
                                    shanchuTextView.setText("删除");
                                    inbianji.setVisibility(View.VISIBLE);
                                    infinish.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.GONE);
                                    pagecount = 1;
                                    netResqusetget(0);
                                    break;
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Sets the layout, registers the activity with the app's ActivityManager singleton, reads the
     * token and finds the five pull views before initView. The order matters: initlistview, called
     * from initView, shows and hides all five pull views and would throw a NullPointerException on
     * any still unassigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        ActivityManager.getInstance().addActivity(this);
        // A missing token gives an empty string, and the requests are still sent with it.
        spf = getSharedPreferences("share", Context.MODE_PRIVATE);
        tokeString = spf.getString("token", "");
        // This URL is replaced before use, because netResqusetget rebuilds urlStringlisten with
        // paging parameters before each request.
        urlStringlisten = "https://api.service.example/app/user/favorite.do?token="
                + tokeString + "&type=2&nodeId=12";

        xlisten = (PullDownView) findViewById(R.id.xl_mylisten_list);
        xlpost = (PullDownView) findViewById(R.id.xl_mycollectpost_list);
        xlinformation = (PullDownView) findViewById(R.id.xl_mycollectinformation_list);
        xlcartoon = (PullDownView) findViewById(R.id.xl_mycollectcartoon_list);
        xlanimation = (PullDownView) findViewById(R.id.xl_mycollectanimation_list);
        initView();
    }

    /**
     * Binds the title bar, the bottom bar and the six tab headers, makes this activity their click
     * listener, then calls initlistview to open the tab chosen by the default type. It depends on
     * onCreate having found the pull views first.
     */
    private void initView() {
        findViewById(R.id.ibtn_in_back).setOnClickListener(this);
        intitle = (TextView) findViewById(R.id.tv_in_title);
        intitle.setText("我的收藏");
        infinish = (TextView) findViewById(R.id.tv_in_finish);
        infinish.setOnClickListener(this);
        inbianji = (TextView) findViewById(R.id.tv_in_bianji);
        // The edit button starts out visible, so the screen opens outside edit mode and matches
        // isload's starting value of true.
        inbianji.setVisibility(View.VISIBLE);
        inbianji.setOnClickListener(this);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_mycollect_bottom);
        shanchuTextView = (TextView) findViewById(R.id.tv_mycollect_shanchu);
        shanchuTextView.setOnClickListener(this);
        quanxuanTextView = (TextView) findViewById(R.id.tv_mycollect_quanxuan);
        quanxuanTextView.setOnClickListener(this);
        quxiaoquanxuanTextView = (TextView) findViewById(R.id.tv_mycollect_quxiaoquanxuan);
        quxiaoquanxuanTextView.setOnClickListener(this);

        storylLinearLayout = (LinearLayout) findViewById(R.id.ll_mycollect_story);
        storylLinearLayout.setOnClickListener(this);
        storytTextView = (TextView) findViewById(R.id.tv_mycollect_story);
        storyviView = findViewById(R.id.vi_mycollect_story);

        listenlLinearLayout = (LinearLayout) findViewById(R.id.ll_mycollect_listen);
        listenlLinearLayout.setOnClickListener(this);
        listentTextView = (TextView) findViewById(R.id.tv_mycollect_listen);
        listenviView = findViewById(R.id.vi_mycollect_listen);

        cartoonLinearLayout = (LinearLayout) findViewById(R.id.ll_mycollect_cartoon);
        cartoonLinearLayout.setOnClickListener(this);
        cartoonTextView = (TextView) findViewById(R.id.tv_mycollect_cartoon);
        cartoonviView = findViewById(R.id.vi_mycollect_cartoon);

        animationLinearLayout = (LinearLayout) findViewById(R.id.ll_mycollect_animation);
        animationLinearLayout.setOnClickListener(this);
        animationTextView = (TextView) findViewById(R.id.tv_mycollect_animation);
        animationviView = findViewById(R.id.vi_mycollect_animation);

        postlLinearLayout = (LinearLayout) findViewById(R.id.ll_mycollect_post);
        postlLinearLayout.setOnClickListener(this);
        postTextView = (TextView) findViewById(R.id.tv_mycollect_post);
        postviView = findViewById(R.id.vi_mycollect_post);

        informationlLinearLayout = (LinearLayout) findViewById(R.id.ll_mycollect_information);
        informationlLinearLayout.setOnClickListener(this);
        informationTextView = (TextView) findViewById(R.id.tv_mycollect_information);
        informationviView = findViewById(R.id.vi_mycollect_information);

        initlistview();

    }

    /**
     * Builds the active tab from scratch: shows its pull view and hides the others, creates an
     * empty row list and a new adapter over it, registers this activity for refresh and load-more,
     * sets the divider, and asks for page 1 with code 0. Callers reset pagecount to 1 first;
     * onCreate can skip that because the field starts at 1.
     */
    private void initlistview() {
        // Paging starts over for the new tab; a false value left by another tab would otherwise
        // stop load-more on the first try.
        ismore = true;
        switch (type) {
            case 1:
                // Types 1 and 4 both use the information pull view.
                xlpost.setVisibility(View.GONE);
                xlisten.setVisibility(View.GONE);
                xlinformation.setVisibility(View.VISIBLE);
                xlcartoon.setVisibility(View.GONE);
                xlanimation.setVisibility(View.GONE);

                listdateinformation = new ArrayList<articleday>();
                mouAdapterinformation = new InformationdayAdapter(
                        listdateinformation, this);
                // Registering this activity again on each visit is what sends that view's pull and
                // load-more gestures to onRefresh and onMore.
                xlinformation.setOnPullDownListener(this);
                informationListView = xlinformation.getListView();
                informationListView.setDivider(getResources().getDrawable(
                        R.color.wodeshoucangline3));
                informationListView.setDividerHeight(1);
                informationListView.setAdapter(mouAdapterinformation);
                // Every tab calls enableAutoFetchMore(true, 1); the load-more events it leads to
                // come back through onMore.
                xlinformation.enableAutoFetchMore(true, 1);
                informationListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, int arg2, long arg3) {
                                // A row's darticdeplay flag is true only in edit mode, so it
                                // decides whether a tap toggles the row's selection or opens its
                                // detail. Position arg2 is used directly as the index into the
                                // backing list.
                                if (listdateinformation.get(arg2).darticdeplay) {
                                    if (listdateinformation.get(arg2).darticdelited) {
                                        listdateinformation.get(arg2).darticdelited = false;
                                        deletecount--;
                                    } else if (!listdateinformation.get(arg2).darticdelited) {
                                        listdateinformation.get(arg2).darticdelited = true;
                                        deletecount++;
                                    }

                                    // When every loaded row is checked, select-all gives way to
                                    // cancel-select-all. With 4 rows loaded, the fourth check
                                    // makes deletecount 4 and triggers the swap.
                                    if (deletecount == listdateinformation.size()) {
                                        quanxuanTextView.setVisibility(View.GONE);
                                        quxiaoquanxuanTextView
                                                .setVisibility(View.VISIBLE);
                                    }
                                    // With no rows checked the plain label is restored; otherwise
                                    // the count is added, so a second check shows 删除(2).
                                    if (deletecount == 0) {
                                        shanchuTextView.setText("删除");
                                    } else {
                                        shanchuTextView.setText("删除("
                                                + deletecount + ")");
                                    }
                                    mouAdapterinformation
                                            .notifyDataSetChanged();
                                } else {
                                    // Outside edit mode the tap opens the article detail, passing
                                    // the article id and a typeskip of 2.
                                    Intent mIntent = new Intent(
                                            MycollectActivity.this,
                                            InformationdetalsActivity.class);
                                    mIntent.putExtra("infoararticleId",
                                            listdateinformation.get(arg2).dararticleId);
                                    mIntent.putExtra("typeskip", 2);
                                    startActivity(mIntent);
                                }
                            }
                        });
                // The page request comes last, after the adapter is set, so the reply has a list
                // to fill.
                netResqusetget(0);

                break;
            // Post tab. Same setup as the information list, but rows open the post detail.
            case 3:
                xlinformation.setVisibility(View.GONE);
                xlisten.setVisibility(View.GONE);
                xlpost.setVisibility(View.VISIBLE);
                xlcartoon.setVisibility(View.GONE);
                xlanimation.setVisibility(View.GONE);
                listdatepost = new ArrayList<UserPost>();
                mouAdapterpost = new MycollectpostAdapter(listdatepost, this);
                xlpost.setOnPullDownListener(this);
                postListView = xlpost.getListView();
                postListView.setDivider(getResources().getDrawable(
                        R.color.wodeshoucangline3));
                // Post rows use a divider height of 0, while the other lists use 1.
                postListView.setDividerHeight(0);
                postListView.setAdapter(mouAdapterpost);
                xlpost.enableAutoFetchMore(true, 1);

                // Same toggle logic as the information list; outside edit mode the tap opens the
                // post detail with the post's id and a typeskip of 2.
                postListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, int arg2, long arg3) {
                                if (listdatepost.get(arg2).darticdeplay) {
                                    if (listdatepost.get(arg2).darticdelited) {
                                        listdatepost.get(arg2).darticdelited = false;
                                        deletecount--;
                                    } else if (!listdatepost.get(arg2).darticdelited) {
                                        listdatepost.get(arg2).darticdelited = true;
                                        deletecount++;
                                    }

                                    if (deletecount == listdatepost.size()) {
                                        quanxuanTextView.setVisibility(View.GONE);
                                        quxiaoquanxuanTextView
                                                .setVisibility(View.VISIBLE);
                                    }
                                    if (deletecount == 0) {
                                        shanchuTextView.setText("删除");
                                    } else {
                                        shanchuTextView.setText("删除("
                                                + deletecount + ")");
                                    }
                                    mouAdapterpost.notifyDataSetChanged();
                                } else {
                                    Intent mIntent = new Intent(
                                            MycollectActivity.this,
                                            CirclepostdetailsActivity.class);
                                    mIntent.putExtra("postid",
                                            listdatepost.get(arg2).id);
                                    mIntent.putExtra("typeskip", 2);
                                    startActivity(mIntent);
                                }
                            }
                        });
                netResqusetget(0);
                break;
            // Type 4 repeats the type 1 setup with the same views and list.
            case 4:
                xlpost.setVisibility(View.GONE);
                xlisten.setVisibility(View.GONE);
                xlinformation.setVisibility(View.VISIBLE);
                xlcartoon.setVisibility(View.GONE);
                xlanimation.setVisibility(View.GONE);
                listdateinformation = new ArrayList<articleday>();
                mouAdapterinformation = new InformationdayAdapter(
                        listdateinformation, this);
                xlinformation.setOnPullDownListener(this);
                informationListView = xlinformation.getListView();
                informationListView.setDivider(getResources().getDrawable(
                        R.color.wodeshoucangline3));
                informationListView.setDividerHeight(1);
                informationListView.setAdapter(mouAdapterinformation);
                xlinformation.enableAutoFetchMore(true, 1);
                informationListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, int arg2, long arg3) {
                                if (listdateinformation.get(arg2).darticdeplay) {
                                    if (listdateinformation.get(arg2).darticdelited) {
                                        listdateinformation.get(arg2).darticdelited = false;
                                        deletecount--;
                                    } else if (!listdateinformation.get(arg2).darticdelited) {
                                        listdateinformation.get(arg2).darticdelited = true;
                                        deletecount++;
                                    }

                                    if (deletecount == listdateinformation.size()) {
                                        quanxuanTextView.setVisibility(View.GONE);
                                        quxiaoquanxuanTextView
                                                .setVisibility(View.VISIBLE);
                                    }
                                    if (deletecount == 0) {
                                        shanchuTextView.setText("删除");
                                    } else {
                                        shanchuTextView.setText("删除("
                                                + deletecount + ")");
                                    }
                                    mouAdapterinformation
                                            .notifyDataSetChanged();

                                } else {
                                    Intent mIntent = new Intent(
                                            MycollectActivity.this,
                                            InformationdetalsActivity.class);
                                    mIntent.putExtra("infoararticleId",
                                            listdateinformation.get(arg2).dararticleId);
                                    mIntent.putExtra("typeskip", 2);
                                    startActivity(mIntent);
                                }
                            }
                        });
                netResqusetget(0);
                break;

            // The cartoon and animation lists set no item click listener. Their selection toggles
            // arrive by list position through onClickCheckBoxForCartoon and
            // onClickCheckBoxForAnimation instead.
            case 6:
                xlpost.setVisibility(View.GONE);
                xlisten.setVisibility(View.GONE);
                xlinformation.setVisibility(View.GONE);
                xlcartoon.setVisibility(View.VISIBLE);
                xlanimation.setVisibility(View.GONE);
                listcartoon = new ArrayList<CartoonEn>();
                mouAdaptercartoon = new MycollectCartoonAdapter(listcartoon,
                        this);
                xlcartoon.setOnPullDownListener(this);
                cartoonListView = xlcartoon.getListView();
                cartoonListView.setDivider(getResources().getDrawable(
                        R.color.wodeshoucangline3));
                cartoonListView.setDividerHeight(1);
                // A transparent selector means pressed rows in this list show no highlight.
                cartoonListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                cartoonListView.setAdapter(mouAdaptercartoon);
                xlcartoon.enableAutoFetchMore(true, 1);

                netResqusetget(0);
                break;
            case 7:
                xlpost.setVisibility(View.GONE);
                xlisten.setVisibility(View.GONE);
                xlinformation.setVisibility(View.GONE);
                xlcartoon.setVisibility(View.GONE);
                xlanimation.setVisibility(View.VISIBLE);

                listanimation = new ArrayList<AnimationEn>();
                mouAdapterAnimation = new MycollectAnimationAdapter(
                        listanimation, this);
                xlanimation.setOnPullDownListener(this);
                animationListView = xlanimation.getListView();
                animationListView.setDivider(getResources().getDrawable(
                        R.color.wodeshoucangline3));
                animationListView.setDividerHeight(1);
                animationListView.setSelector(new ColorDrawable(
                        Color.TRANSPARENT));
                animationListView.setAdapter(mouAdapterAnimation);
                xlanimation.enableAutoFetchMore(true, 1);
                netResqusetget(0);
                break;
            // Story tab, reached from ll_mycollect_story.
            case 12:
                xlisten.setVisibility(View.VISIBLE);
                xlinformation.setVisibility(View.GONE);
                xlpost.setVisibility(View.GONE);
                xlcartoon.setVisibility(View.GONE);
                xlanimation.setVisibility(View.GONE);

                listdatelisten = new ArrayList<BabyThemehots>();
                mouAdapterListen = new MycollectListenAdapter(listdatelisten,
                        this);
                xlisten.setOnPullDownListener(this);
                listenListView = xlisten.getListView();
                listenListView.setDivider(getResources().getDrawable(
                        R.color.wodeshoucangline3));
                listenListView.setDividerHeight(1);
                listenListView.setAdapter(mouAdapterListen);
                xlisten.enableAutoFetchMore(true, 1);
                listenListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // In the listen list a tap outside edit mode does nothing, since the
                            // toggle has no else branch.
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, int arg2, long arg3) {
                                if (listdatelisten.get(arg2).darticdeplay) {
                                    if (listdatelisten.get(arg2).darticdelited) {
                                        listdatelisten.get(arg2).darticdelited = false;
                                        deletecount--;
                                    } else if (!listdatelisten.get(arg2).darticdelited) {
                                        listdatelisten.get(arg2).darticdelited = true;
                                        deletecount++;
                                    }

                                    if (deletecount == listdatelisten.size()) {
                                        quanxuanTextView.setVisibility(View.GONE);
                                        quxiaoquanxuanTextView
                                                .setVisibility(View.VISIBLE);
                                    }
                                    if (deletecount == 0) {
                                        shanchuTextView.setText("删除");
                                    } else {
                                        shanchuTextView.setText("删除("
                                                + deletecount + ")");
                                    }
                                    mouAdapterListen.notifyDataSetChanged();
                                }
                            }
                        });
                netResqusetget(0);
                break;
            // Listen tab, set up just like type 12; the two differ only in the nodeId of the
            // request.
            case 13:
                xlisten.setVisibility(View.VISIBLE);
                xlinformation.setVisibility(View.GONE);
                xlpost.setVisibility(View.GONE);
                xlcartoon.setVisibility(View.GONE);
                xlanimation.setVisibility(View.GONE);

                listdatelisten = new ArrayList<BabyThemehots>();
                mouAdapterListen = new MycollectListenAdapter(listdatelisten,
                        this);
                xlisten.setOnPullDownListener(this);
                listenListView = xlisten.getListView();
                listenListView.setDivider(getResources().getDrawable(
                        R.color.wodeshoucangline3));
                listenListView.setDividerHeight(1);
                listenListView.setAdapter(mouAdapterListen);
                xlisten.enableAutoFetchMore(true, 1);
                listenListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0,
                                                    View arg1, int arg2, long arg3) {
                                if (listdatelisten.get(arg2).darticdeplay) {
                                    if (listdatelisten.get(arg2).darticdelited) {
                                        listdatelisten.get(arg2).darticdelited = false;
                                        deletecount--;
                                    } else if (!listdatelisten.get(arg2).darticdelited) {
                                        listdatelisten.get(arg2).darticdelited = true;
                                        deletecount++;
                                    }

                                    if (deletecount == listdatelisten.size()) {
                                        quanxuanTextView.setVisibility(View.GONE);
                                        quxiaoquanxuanTextView
                                                .setVisibility(View.VISIBLE);
                                    }
                                    if (deletecount == 0) {
                                        shanchuTextView.setText("删除");
                                    } else {
                                        shanchuTextView.setText("删除("
                                                + deletecount + ")");
                                    }
                                    mouAdapterListen.notifyDataSetChanged();
                                }
                            }
                        });
                netResqusetget(0);
                break;
        }
    }

    /**
     * Adds the last parsed page for the active type to its backing list and has the adapter
     * redraw. It never clears, so callers that want the rows replaced clear first. It must run
     * after the handler has assigned the matching result field, or it reads a stale page or a null
     * one.
     */
    private void setlistdate() {
        switch (type) {
            case 1:
                listdateinformation.addAll(mResmycollectinformation.dayarticleslist);
                mouAdapterinformation.notifyDataSetChanged();
                break;
            case 3:
                listdatepost.addAll(mResmycollectpost.posts);
                mouAdapterpost.notifyDataSetChanged();
                break;
            case 4:
                listdateinformation.addAll(mResmycollectinformation.dayarticleslist);
                mouAdapterinformation.notifyDataSetChanged();
                break;
            case 6:
                listcartoon.addAll(mResmycollectcCartoon.cartoonEns);
                mouAdaptercartoon.notifyDataSetChanged();
                break;
            case 7:
                listanimation.addAll(mResmycollectaAnimation.animations);
                mouAdapterAnimation.notifyDataSetChanged();
                break;
            case 12:
                listdatelisten.addAll(mResmycollectlisten.listens);
                mouAdapterListen.notifyDataSetChanged();
                break;
            case 13:
                listdatelisten.addAll(mResmycollectlisten.listens);
                mouAdapterListen.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Handles every button on the screen by view id. A tab tap resets the page to 1, recolours the
     * tab strip, sets type and rebuilds the list. The other cases turn edit mode on and off,
     * select or clear all rows, open the delete dialog, or leave the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The story tab maps to type 12 and the listen tab to 13. While edit mode has made the
            // containers unclickable, taps on them don't reach this method.
            case R.id.ll_mycollect_story:
                pagecount = 1;
                storytTextView
                        .setTextColor(getResources().getColor(
                                R.color.wodeshoucangline2));
                storyviView.setVisibility(View.VISIBLE);
                cartoonTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                cartoonviView.setVisibility(View.GONE);
                animationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                animationviView.setVisibility(View.GONE);
                listentTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                listenviView.setVisibility(View.GONE);
                postTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                postviView.setVisibility(View.GONE);
                informationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                informationviView.setVisibility(View.GONE);
                // type is set before initlistview, which reads it to choose which view to show and
                // which URL to request.
                type = 12;
                initlistview();
                break;
            case R.id.ll_mycollect_listen:
                pagecount = 1;
                listentTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline2));
                listenviView.setVisibility(View.VISIBLE);
                cartoonTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                cartoonviView.setVisibility(View.GONE);
                animationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                animationviView.setVisibility(View.GONE);
                storytTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                storyviView.setVisibility(View.GONE);
                postTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                postviView.setVisibility(View.GONE);
                informationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                informationviView.setVisibility(View.GONE);
                type = 13;
                initlistview();
                break;
            case R.id.ll_mycollect_cartoon:
                pagecount = 1;
                cartoonTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline2));
                cartoonviView.setVisibility(View.VISIBLE);
                animationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                animationviView.setVisibility(View.GONE);
                storytTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                storyviView.setVisibility(View.GONE);
                listentTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                listenviView.setVisibility(View.GONE);
                postTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                postviView.setVisibility(View.GONE);
                informationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                informationviView.setVisibility(View.GONE);
                type = 6;
                initlistview();
                break;
            case R.id.ll_mycollect_animation:
                pagecount = 1;
                animationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline2));
                animationviView.setVisibility(View.VISIBLE);
                cartoonTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                cartoonviView.setVisibility(View.GONE);
                storytTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                storyviView.setVisibility(View.GONE);
                listentTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                listenviView.setVisibility(View.GONE);
                postTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                postviView.setVisibility(View.GONE);
                informationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                informationviView.setVisibility(View.GONE);
                type = 7;
                initlistview();
                break;
            case R.id.ll_mycollect_post:
                pagecount = 1;
                postTextView
                        .setTextColor(getResources().getColor(
                                R.color.wodeshoucangline2));
                postviView.setVisibility(View.VISIBLE);
                cartoonTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                cartoonviView.setVisibility(View.GONE);
                animationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                animationviView.setVisibility(View.GONE);
                listentTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                listenviView.setVisibility(View.GONE);
                storytTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                storyviView.setVisibility(View.GONE);
                informationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                informationviView.setVisibility(View.GONE);
                type = 3;
                initlistview();
                break;
            case R.id.ll_mycollect_information:
                pagecount = 1;
                informationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline2));
                informationviView.setVisibility(View.VISIBLE);
                cartoonTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                cartoonviView.setVisibility(View.GONE);
                animationTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                animationviView.setVisibility(View.GONE);
                listentTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                listenviView.setVisibility(View.GONE);
                storytTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                storyviView.setVisibility(View.GONE);
                postTextView.setTextColor(getResources().getColor(
                        R.color.wodeshoucangline1));
                postviView.setVisibility(View.GONE);
                type = 1;
                initlistview();
                break;
            // Checks every loaded row of the active list and sets deletecount to the list size, so
            // 15 loaded rows give 删除(15). Only rows already loaded are covered, because paging is
            // paused in edit mode.
            case R.id.tv_mycollect_quanxuan:
                quanxuanTextView.setVisibility(View.GONE);
                quxiaoquanxuanTextView.setVisibility(View.VISIBLE);
                switch (type) {
                    case 1:
                        deletecount = listdateinformation.size();
                        shanchuTextView.setText("删除(" + deletecount + ")");
                        for (int i = 0; i < listdateinformation.size(); i++) {
                            listdateinformation.get(i).darticdelited = true;
                        }
                        mouAdapterinformation.notifyDataSetChanged();
                        break;
                    case 3:
                        deletecount = listdatepost.size();
                        shanchuTextView.setText("删除(" + deletecount + ")");
                        for (int i = 0; i < listdatepost.size(); i++) {
                            listdatepost.get(i).darticdelited = true;
                        }
                        mouAdapterpost.notifyDataSetChanged();
                        break;
                    case 4:
                        deletecount = listdateinformation.size();
                        shanchuTextView.setText("删除(" + deletecount + ")");
                        for (int i = 0; i < listdateinformation.size(); i++) {
                            listdateinformation.get(i).darticdelited = true;
                        }
                        mouAdapterinformation.notifyDataSetChanged();
                        break;
                    case 6:
                        deletecount = listcartoon.size();
                        shanchuTextView.setText("删除(" + deletecount + ")");
                        for (int i = 0; i < listcartoon.size(); i++) {
                            listcartoon.get(i).darticdelited = true;
                        }
                        mouAdaptercartoon.notifyDataSetChanged();
                        break;
                    case 7:
                        deletecount = listanimation.size();
                        shanchuTextView.setText("删除(" + deletecount + ")");
                        for (int i = 0; i < listanimation.size(); i++) {
                            listanimation.get(i).darticdelited = true;
                        }
                        mouAdapterAnimation.notifyDataSetChanged();
                        break;
                    case 12:
                        deletecount = listdatelisten.size();
                        shanchuTextView.setText("删除(" + deletecount + ")");
                        for (int i = 0; i < listdatelisten.size(); i++) {
                            listdatelisten.get(i).darticdelited = true;
                        }
                        mouAdapterListen.notifyDataSetChanged();
                        break;
                    case 13:
                        deletecount = listdatelisten.size();
                        shanchuTextView.setText("删除(" + deletecount + ")");
                        for (int i = 0; i < listdatelisten.size(); i++) {
                            listdatelisten.get(i).darticdelited = true;
                        }
                        mouAdapterListen.notifyDataSetChanged();
                        break;
                }
                break;
            // Unchecks every row and sets deletecount to zero; darticdeplay is left true, so the
            // screen stays in edit mode.
            case R.id.tv_mycollect_quxiaoquanxuan:
                quanxuanTextView.setVisibility(View.VISIBLE);
                quxiaoquanxuanTextView.setVisibility(View.GONE);
                deletecount = 0;
                shanchuTextView.setText("删除");
                switch (type) {
                    case 1:
                        for (int i = 0; i < listdateinformation.size(); i++) {
                            listdateinformation.get(i).darticdelited = false;
                        }
                        mouAdapterinformation.notifyDataSetChanged();
                        break;
                    case 3:
                        for (int i = 0; i < listdatepost.size(); i++) {
                            listdatepost.get(i).darticdelited = false;
                        }
                        mouAdapterpost.notifyDataSetChanged();
                        break;
                    case 4:
                        for (int i = 0; i < listdateinformation.size(); i++) {
                            listdateinformation.get(i).darticdelited = false;
                        }
                        mouAdapterinformation.notifyDataSetChanged();
                        break;
                    case 6:
                        for (int i = 0; i < listcartoon.size(); i++) {
                            listcartoon.get(i).darticdelited = false;
                        }
                        mouAdaptercartoon.notifyDataSetChanged();
                        break;
                    case 7:
                        for (int i = 0; i < listanimation.size(); i++) {
                            listanimation.get(i).darticdelited = false;
                        }
                        mouAdapterAnimation.notifyDataSetChanged();
                        break;
                    case 12:
                        for (int i = 0; i < listdatelisten.size(); i++) {
                            listdatelisten.get(i).darticdelited = false;
                        }
                        mouAdapterListen.notifyDataSetChanged();
                        break;
                    case 13:
                        for (int i = 0; i < listdatelisten.size(); i++) {
                            listdatelisten.get(i).darticdelited = false;
                        }
                        mouAdapterListen.notifyDataSetChanged();
                        break;
                }
                break;
            // Tapping delete only opens the confirmation dialog; no request is sent from this
            // case.
            case R.id.tv_mycollect_shanchu:
                mDeletetipDialog = new deletetipDialog(this, R.style.myDialog, 3);
                mDeletetipDialog.show();
                break;
            // Back button in the title bar; finishes the activity just as the hardware back key
            // does in onKeyDown.
            case R.id.ibtn_in_back:
                finish();
                break;
            // Turns edit mode on: the tabs stop taking clicks, isload turns false to pause paging,
            // the count resets, the bottom bar appears, and every loaded row of the active list
            // gets darticdeplay set, so taps toggle selection instead of opening a detail.
            case R.id.tv_in_bianji:
                listenlLinearLayout.setClickable(false);
                postlLinearLayout.setClickable(false);
                informationlLinearLayout.setClickable(false);
                storylLinearLayout.setClickable(false);
                cartoonLinearLayout.setClickable(false);
                animationLinearLayout.setClickable(false);
                isload = false;
                deletecount = 0;
                inbianji.setVisibility(View.GONE);
                infinish.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                shanchuTextView.setText("删除");
                switch (type) {
                    case 1:
                        for (int i = 0; i < listdateinformation.size(); i++) {
                            listdateinformation.get(i).darticdeplay = true;
                        }
                        mouAdapterinformation.notifyDataSetChanged();
                        break;
                    case 3:
                        for (int i = 0; i < listdatepost.size(); i++) {
                            listdatepost.get(i).darticdeplay = true;
                        }
                        mouAdapterpost.notifyDataSetChanged();
                        break;
                    case 4:
                        for (int i = 0; i < listdateinformation.size(); i++) {
                            listdateinformation.get(i).darticdeplay = true;
                        }
                        mouAdapterinformation.notifyDataSetChanged();
                        break;
                    case 6:
                        for (int i = 0; i < listcartoon.size(); i++) {
                            listcartoon.get(i).darticdeplay = true;
                        }
                        mouAdaptercartoon.notifyDataSetChanged();
                        break;
                    case 7:
                        for (int i = 0; i < listanimation.size(); i++) {
                            listanimation.get(i).darticdeplay = true;
                        }
                        mouAdapterAnimation.notifyDataSetChanged();
                        break;
                    case 12:
                        for (int i = 0; i < listdatelisten.size(); i++) {
                            listdatelisten.get(i).darticdeplay = true;
                        }
                        mouAdapterListen.notifyDataSetChanged();
                        break;
                    case 13:
                        for (int i = 0; i < listdatelisten.size(); i++) {
                            listdatelisten.get(i).darticdeplay = true;
                        }
                        mouAdapterListen.notifyDataSetChanged();
                        break;
                }
                break;
            // Leaves edit mode without deleting: the tabs and paging work again, the bottom bar
            // hides, and both flags are cleared on every row so no selection carries into a later
            // edit session.
            case R.id.tv_in_finish:
                listenlLinearLayout.setClickable(true);
                postlLinearLayout.setClickable(true);
                informationlLinearLayout.setClickable(true);
                storylLinearLayout.setClickable(true);
                cartoonLinearLayout.setClickable(true);
                animationLinearLayout.setClickable(true);
                isload = true;
                deletecount = 0;
                quanxuanTextView.setVisibility(View.VISIBLE);
                quxiaoquanxuanTextView.setVisibility(View.GONE);
                shanchuTextView.setText("删除");
                inbianji.setVisibility(View.VISIBLE);
                infinish.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                switch (type) {
                    case 1:
                        for (int i = 0; i < listdateinformation.size(); i++) {
                            listdateinformation.get(i).darticdeplay = false;
                            listdateinformation.get(i).darticdelited = false;
                        }
                        mouAdapterinformation.notifyDataSetChanged();
                        break;
                    case 3:
                        for (int i = 0; i < listdatepost.size(); i++) {
                            listdatepost.get(i).darticdeplay = false;
                            listdatepost.get(i).darticdelited = false;
                        }
                        mouAdapterpost.notifyDataSetChanged();
                        break;
                    case 4:
                        for (int i = 0; i < listdateinformation.size(); i++) {
                            listdateinformation.get(i).darticdeplay = false;
                            listdateinformation.get(i).darticdelited = false;
                        }
                        mouAdapterinformation.notifyDataSetChanged();
                        break;
                    case 6:
                        for (int i = 0; i < listcartoon.size(); i++) {
                            listcartoon.get(i).darticdeplay = false;
                            listcartoon.get(i).darticdelited = false;
                        }
                        mouAdaptercartoon.notifyDataSetChanged();
                        break;
                    case 7:
                        for (int i = 0; i < listanimation.size(); i++) {
                            listanimation.get(i).darticdeplay = false;
                            listanimation.get(i).darticdelited = false;
                        }
                        mouAdapterAnimation.notifyDataSetChanged();
                        break;
                    case 12:
                        for (int i = 0; i < listdatelisten.size(); i++) {
                            listdatelisten.get(i).darticdeplay = false;
                            listdatelisten.get(i).darticdelited = false;
                        }
                        mouAdapterListen.notifyDataSetChanged();
                        break;
                    case 13:
                        for (int i = 0; i < listdatelisten.size(); i++) {
                            listdatelisten.get(i).darticdeplay = false;
                            listdatelisten.get(i).darticdelited = false;
                        }
                        mouAdapterListen.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    /**
     * Starts an asynchronous GET for page pagecount of the active type at 15 rows per page,
     * passing nettype through so the handler can tell a first load (0), a load-more (1) and a
     * refresh (2) apart. For type 6 at pagecount 2 the query carries type=6, page=2 and rows=15.
     * The reply arrives at mHandler.
     */
    public void netResqusetget(int nettype) {
        switch (type) {
            case 1:
                // Types 1 and 4 both query with type=1.
                urlStringinformation = "https://api.service.example/app/user/favorite.do?token="
                        + tokeString + "&type=1" + "&page="
                        + pagecount + "&rows=15";
                RequestForGetAsyncTaskNoDialog postTask = new RequestForGetAsyncTaskNoDialog(
                        this, mHandler, urlStringinformation);
                postTask.startAsyncTask(nettype, new ResBase());
                break;
            case 3:
                urlStringpost = "https://api.service.example/app/user/favorite.do?token="
                        + tokeString + "&type=3" + "&page="
                        + pagecount + "&rows=15";
                RequestForGetAsyncTaskNoDialog postTask2 = new RequestForGetAsyncTaskNoDialog(
                        this, mHandler, urlStringpost);
                postTask2.startAsyncTask(nettype, new ResBase());
                break;
            case 4:
                urlStringinformation = "https://api.service.example/app/user/favorite.do?token="
                        + tokeString + "&type=1" + "&page="
                        + pagecount + "&rows=15";
                RequestForGetAsyncTaskNoDialog postTask3 = new RequestForGetAsyncTaskNoDialog(
                        this, mHandler, urlStringinformation);
                postTask3.startAsyncTask(nettype, new ResBase());
                break;
            case 6:
                urlStringcartoon = "https://api.service.example/app/user/favorite.do?token="
                        + tokeString + "&type=6" + "&page="
                        + pagecount + "&rows=15";
                RequestForGetAsyncTaskNoDialog postTask6 = new RequestForGetAsyncTaskNoDialog(
                        this, mHandler, urlStringcartoon);
                postTask6.startAsyncTask(nettype, new ResBase());
                break;
            case 7:
                urlStringanimation = "https://api.service.example/app/user/favorite.do?token="
                        + tokeString + "&type=7" + "&page="
                        + pagecount + "&rows=15";
                RequestForGetAsyncTaskNoDialog postTask7 = new RequestForGetAsyncTaskNoDialog(
                        this, mHandler, urlStringanimation);
                postTask7.startAsyncTask(nettype, new ResBase());
                break;
            // Both listen types query with type=2 and set nodeId to their own type value, 12 or
            // 13.
            case 12:
                urlStringlisten = "https://api.service.example/app/user/favorite.do?token="
                        + tokeString + "&type=2" + "&nodeId=12" + "&page="
                        + pagecount + "&rows=15";
                RequestForGetAsyncTaskNoDialog postTask12 = new RequestForGetAsyncTaskNoDialog(
                        this, mHandler, urlStringlisten);
                postTask12.startAsyncTask(nettype, new ResBase());
                break;
            case 13:
                urlStringlisten = "https://api.service.example/app/user/favorite.do?token="
                        + tokeString + "&type=2" + "&nodeId=13" + "&page="
                        + pagecount + "&rows=15";
                RequestForGetAsyncTaskNoDialog postTask13 = new RequestForGetAsyncTaskNoDialog(
                        this, mHandler, urlStringlisten);
                postTask13.startAsyncTask(nettype, new ResBase());
                break;
        }
    }

    /**
     * Collects the favoriteId of every checked row in the active list, joins them with commas and
     * posts them, together with the token, to the delete endpoint as favorite records. For checked
     * ids 5, 9 and 12 the ids value is 5,9,12. If the list is empty or nothing is checked, a toast
     * is shown and nothing is sent.
     */
    public void netResquestdelete() {
        // Holds the checked ids as text; favoriteId is an int for listen and post rows and a
        // String for the others, and appending an empty string turns both into text.
        List<String> mList = new ArrayList<String>();
        String deleteids = "";
        int i;
        switch (type) {
            case 1:
                for (i = 0; i < listdateinformation.size(); i++) {
                    if (listdateinformation.get(i).darticdelited) {
                        mList.add(listdateinformation.get(i).favoriteId + "");
                    }
                }
                // The empty-list test runs first, so an empty tab reports that there is no content
                // rather than that nothing is selected.
                if (listdateinformation.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "内容为空");
                } else if (mList.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "选择为空");
                } else {
                    // The last id gets no trailing comma: with three ids, indexes 0 and 1 add a
                    // comma and index 2 does not.
                    for (i = 0; i < mList.size(); i++) {
                        if (i == mList.size() - 1) {
                            deleteids = deleteids + mList.get(i);
                        } else {
                            deleteids = deleteids + mList.get(i) + ",";
                        }
                    }
                    RequestPostAsyncTask postTask4 = new RequestPostAsyncTask(
                            this, mHandler, "https://api.service.example/app/user/data/delete.do");
                    List<NameValuePair> nameValuePair4 = new ArrayList<NameValuePair>();
                    // The token is read from preferences again here instead of from tokeString;
                    // both come from the same key.
                    nameValuePair4.add(new BasicNameValuePair("token", spf
                            .getString("token", "")));
                    nameValuePair4.add(new BasicNameValuePair("ids", deleteids));
                    nameValuePair4.add(new BasicNameValuePair("type", "favorite"));
                    // Code 3 sends the reply to the handler's delete branch; cartoon and animation
                    // use 6 and 7, which share that branch.
                    postTask4.startAsyncTask(3, nameValuePair4, new ResBase());
                }
                break;
            case 3:
                for (i = 0; i < listdatepost.size(); i++) {
                    if (listdatepost.get(i).darticdelited) {
                        mList.add(listdatepost.get(i).favoriteId + "");
                    }
                }
                if (listdatepost.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "内容为空");
                } else if (mList.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "选择为空");
                } else {
                    for (i = 0; i < mList.size(); i++) {
                        if (i == mList.size() - 1) {
                            deleteids = deleteids + mList.get(i);
                        } else {
                            deleteids = deleteids + mList.get(i) + ",";
                        }
                    }
                    RequestPostAsyncTask postTask = new RequestPostAsyncTask(
                            this, mHandler, "https://api.service.example/app/user/data/delete.do");
                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                    nameValuePair.add(new BasicNameValuePair("token", spf
                            .getString("token", "")));
                    nameValuePair.add(new BasicNameValuePair("ids", deleteids));
                    nameValuePair.add(new BasicNameValuePair("type", "favorite"));
                    postTask.startAsyncTask(3, nameValuePair, new ResBase());
                }
                break;
            case 4:
                for (i = 0; i < listdateinformation.size(); i++) {
                    if (listdateinformation.get(i).darticdelited) {
                        mList.add(listdateinformation.get(i).favoriteId + "");
                    }
                }
                if (listdateinformation.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "内容为空");
                } else if (mList.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "选择为空");
                } else {
                    for (i = 0; i < mList.size(); i++) {
                        if (i == mList.size() - 1) {
                            deleteids = deleteids + mList.get(i);
                        } else {
                            deleteids = deleteids + mList.get(i) + ",";
                        }
                    }
                    RequestPostAsyncTask postTask4 = new RequestPostAsyncTask(
                            this, mHandler, "https://api.service.example/app/user/data/delete.do");
                    List<NameValuePair> nameValuePair4 = new ArrayList<NameValuePair>();
                    nameValuePair4.add(new BasicNameValuePair("token", spf
                            .getString("token", "")));
                    nameValuePair4.add(new BasicNameValuePair("ids", deleteids));
                    nameValuePair4.add(new BasicNameValuePair("type", "favorite"));
                    postTask4.startAsyncTask(3, nameValuePair4, new ResBase());
                }
                break;
            case 6:
                for (i = 0; i < listcartoon.size(); i++) {
                    if (listcartoon.get(i).darticdelited) {
                        mList.add(listcartoon.get(i).favoriteId + "");
                    }
                }
                if (listcartoon.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "内容为空");
                } else if (mList.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "选择为空");
                } else {
                    for (i = 0; i < mList.size(); i++) {
                        if (i == mList.size() - 1) {
                            deleteids = deleteids + mList.get(i);
                        } else {
                            deleteids = deleteids + mList.get(i) + ",";
                        }
                    }
                    RequestPostAsyncTask postTask5 = new RequestPostAsyncTask(
                            this, mHandler, "https://api.service.example/app/user/data/delete.do");
                    List<NameValuePair> nameValuePair5 = new ArrayList<NameValuePair>();
                    nameValuePair5.add(new BasicNameValuePair("token", spf
                            .getString("token", "")));
                    nameValuePair5.add(new BasicNameValuePair("ids", deleteids));
                    nameValuePair5.add(new BasicNameValuePair("type", "favorite"));
                    // Cartoon deletes report code 6; the handler treats it the same as 3.
                    postTask5.startAsyncTask(6, nameValuePair5, new ResBase());
                }
                break;
            case 7:
                for (i = 0; i < listanimation.size(); i++) {
                    if (listanimation.get(i).darticdelited) {
                        mList.add(listanimation.get(i).favoriteId + "");
                    }
                }
                if (listanimation.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "内容为空");
                } else if (mList.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "选择为空");
                } else {
                    for (i = 0; i < mList.size(); i++) {
                        if (i == mList.size() - 1) {
                            deleteids = deleteids + mList.get(i);
                        } else {
                            deleteids = deleteids + mList.get(i) + ",";
                        }
                    }
                    RequestPostAsyncTask postTask7 = new RequestPostAsyncTask(
                            this, mHandler, "https://api.service.example/app/user/data/delete.do");
                    List<NameValuePair> nameValuePair7 = new ArrayList<NameValuePair>();
                    nameValuePair7.add(new BasicNameValuePair("token", spf
                            .getString("token", "")));
                    nameValuePair7.add(new BasicNameValuePair("ids", deleteids));
                    nameValuePair7.add(new BasicNameValuePair("type", "favorite"));
                    // Animation deletes report code 7, which also lands in the handler's delete
                    // branch.
                    postTask7.startAsyncTask(7, nameValuePair7, new ResBase());
                }
                break;
            case 12:
                for (i = 0; i < listdatelisten.size(); i++) {
                    if (listdatelisten.get(i).darticdelited) {
                        mList.add(listdatelisten.get(i).favoriteId + "");
                    }
                }
                if (listdatelisten.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "内容为空");
                } else if (mList.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "选择为空");
                } else {
                    for (i = 0; i < mList.size(); i++) {
                        if (i == mList.size() - 1) {
                            deleteids = deleteids + mList.get(i);
                        } else {
                            deleteids = deleteids + mList.get(i) + ",";
                        }
                    }
                    RequestPostAsyncTask postTask2 = new RequestPostAsyncTask(
                            this, mHandler, "https://api.service.example/app/user/data/delete.do");
                    List<NameValuePair> nameValuePair2 = new ArrayList<NameValuePair>();
                    nameValuePair2.add(new BasicNameValuePair("token", spf
                            .getString("token", "")));
                    nameValuePair2.add(new BasicNameValuePair("ids", deleteids));
                    nameValuePair2.add(new BasicNameValuePair("type", "favorite"));
                    // Both listen types report code 3, like posts and information.
                    postTask2.startAsyncTask(3, nameValuePair2, new ResBase());
                }
                break;
            case 13:
                for (i = 0; i < listdatelisten.size(); i++) {
                    if (listdatelisten.get(i).darticdelited) {
                        mList.add(listdatelisten.get(i).favoriteId + "");
                    }
                }
                if (listdatelisten.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "内容为空");
                } else if (mList.isEmpty()) {
                    MyToast.showToast(getApplicationContext(), "选择为空");
                } else {
                    for (i = 0; i < mList.size(); i++) {
                        if (i == mList.size() - 1) {
                            deleteids = deleteids + mList.get(i);
                        } else {
                            deleteids = deleteids + mList.get(i) + ",";
                        }
                    }
                    RequestPostAsyncTask postTask2 = new RequestPostAsyncTask(
                            this, mHandler, "https://api.service.example/app/user/data/delete.do");
                    List<NameValuePair> nameValuePair2 = new ArrayList<NameValuePair>();
                    nameValuePair2.add(new BasicNameValuePair("token", spf
                            .getString("token", "")));
                    nameValuePair2.add(new BasicNameValuePair("ids", deleteids));
                    nameValuePair2.add(new BasicNameValuePair("type", "favorite"));
                    postTask2.startAsyncTask(3, nameValuePair2, new ResBase());
                }
                break;
        }
    }

    /**
     * 解析Resmycollectlisten
     */
    private Resmycollectlisten parselisten(JSONObject obj) throws JSONException {
        // Turns the medias array of a reply into a Resmycollectlisten. The list is created before
        // any test, so callers always get a non-null list, empty when medias is null. A missing
        // key or a field of the wrong type throws JSONException, which the handler catches,
        // leaving the shown rows as they were.
        Resmycollectlisten base = new Resmycollectlisten();
        base.listens = new ArrayList<BabyThemehots>();
        String userpoStr = obj.getString("medias");
        // org.json's getString returns the text null for a JSON null value, so this test spots a
        // reply with no array.
        if (!"null".equals(userpoStr)) {
            JSONArray userarr = new JSONArray(userpoStr);
            int len = userarr.length();
            for (int i = 0; i < len; i++) {
                BabyThemehots muThemeHosts = new BabyThemehots();
                // Each element is read as an object; opt with an index inside the array's length
                // returns that element.
                JSONObject jsuserpost = (JSONObject) userarr.opt(i);
                muThemeHosts.id = jsuserpost.getInt("id");
                muThemeHosts.duration = jsuserpost.getString("duration");
                muThemeHosts.title = jsuserpost.getString("title");
                muThemeHosts.coverResourceUrl = jsuserpost
                        .getString("coverResourceUrl");
                // favoriteId, not id, is what netResquestdelete sends, so both are kept.
                muThemeHosts.favoriteId = jsuserpost.getInt("favoriteId");
                muThemeHosts.coverResourceId = jsuserpost
                        .getInt("coverResourceId");
                muThemeHosts.size = jsuserpost.getString("size");
                // New rows start unflagged. Paging, refreshes and tab switches are all blocked in
                // edit mode, so rows never arrive while others carry selection flags.
                muThemeHosts.darticdeplay = false;
                muThemeHosts.darticdelited = false;
                base.listens.add(muThemeHosts);
            }
            return base;
        } else {
            return base;
        }
    }

    /**
     * 解析Resmycollectpost
     */
    private Resmycollectpost parsepost(JSONObject obj) throws JSONException {
        // Reads the posts array into Resmycollectpost in the same way, returning an empty list
        // when posts is null. The JSON key nickName is stored in the nickname field, and
        // favoriteId is an int.
        Resmycollectpost base = new Resmycollectpost();
        base.posts = new ArrayList<UserPost>();
        String userpoStr = obj.getString("posts");
        if (!"null".equals(userpoStr)) {
            JSONArray userarr = new JSONArray(userpoStr);
            int len = userarr.length();
            for (int i = 0; i < len; i++) {
                UserPost muUserPost = new UserPost();
                JSONObject jsuserpost = (JSONObject) userarr.opt(i);
                muUserPost.id = jsuserpost.getInt("id");
                muUserPost.favoriteId = jsuserpost.getInt("favoriteId");
                muUserPost.nickname = jsuserpost.getString("nickName");
                muUserPost.childbirth = jsuserpost.getString("childbirth");
                muUserPost.title = jsuserpost.getString("title");
                muUserPost.isTop = jsuserpost.getBoolean("isTop");
                muUserPost.isGood = jsuserpost.getBoolean("isGood");
                muUserPost.created = jsuserpost.getString("created");
                muUserPost.readNum = jsuserpost.getInt("readNum");
                muUserPost.commentNum = jsuserpost.getInt("commentNum");
                muUserPost.darticdeplay = false;
                muUserPost.darticdelited = false;
                base.posts.add(muUserPost);
            }
            return base;
        } else {
            return base;
        }
    }

    /**
     * 解析收藏的资讯
     */
    private Resinformationdaylist parseinformation(JSONObject obj)
            throws JSONException {
        // Reads the news array into articleday rows, keeping the article id and favoriteId as
        // strings; the handler uses this parser for both type 1 and type 4.
        Resinformationdaylist rbase = new Resinformationdaylist();
        rbase.dayarticleslist = new ArrayList<articleday>();
        String mstrarticle = obj.getString("news");
        if (!"null".equals(mstrarticle)) {
            JSONArray marrarticle = new JSONArray(mstrarticle);
            int len2 = marrarticle.length();
            for (int j = 0; j < len2; j++) {
                JSONObject mobjarticle = (JSONObject) marrarticle.opt(j);
                articleday mArticle = new articleday();
                // dararticleId is what the detail screen gets as infoararticleId when a row is
                // tapped outside edit mode.
                mArticle.dararticleId = mobjarticle.getString("id");
                mArticle.favoriteId = mobjarticle.getString("favoriteId");
                mArticle.dartitle = mobjarticle.getString("title");
                mArticle.darsummary = mobjarticle.getString("summary");
                mArticle.darcoverUrl = mobjarticle
                        .getString("coverResourceUrl");
                mArticle.darcreate = mobjarticle.getString("created");
                mArticle.darticdeplay = false;
                mArticle.darticdelited = false;
                rbase.dayarticleslist.add(mArticle);
            }
            return rbase;
        } else {
            return rbase;
        }
    }

    /**
     * 解析收藏的漫画
     */
    private ResmycollectCartoon parsecartoon(JSONObject obj)
            throws JSONException {
        // Reads the pictureBooks array into CartoonEn rows, with ids, favoriteId and articleNum
        // all kept as strings.
        ResmycollectCartoon rbase = new ResmycollectCartoon();
        rbase.cartoonEns = new ArrayList<CartoonEn>();
        String mstrarticle = obj.getString("pictureBooks");
        if (!"null".equals(mstrarticle)) {
            JSONArray marrarticle = new JSONArray(mstrarticle);
            int len2 = marrarticle.length();
            for (int j = 0; j < len2; j++) {
                JSONObject mobjarticle = (JSONObject) marrarticle.opt(j);
                CartoonEn cartoonEn = new CartoonEn();
                cartoonEn.articleId = mobjarticle.getString("id");
                cartoonEn.coverUrl = mobjarticle.getString("coverResourceUrl");
                cartoonEn.title = mobjarticle.getString("title");
                cartoonEn.favoriteId = mobjarticle.getString("favoriteId");
                cartoonEn.articleNum = mobjarticle.getString("articleNum");
                cartoonEn.darticdeplay = false;
                cartoonEn.darticdelited = false;
                rbase.cartoonEns.add(cartoonEn);
            }
            return rbase;
        } else {
            return rbase;
        }
    }

    /**
     * 解析收藏的动画
     */
    private ResmycollectAnimation parseanimation(JSONObject obj)
            throws JSONException {
        // Same shape as parsecartoon but reading the animations array into AnimationEn rows; the
        // loop reads the array length on each pass, which gives the same count.
        ResmycollectAnimation rbase = new ResmycollectAnimation();
        rbase.animations = new ArrayList<AnimationEn>();
        String mstrarticle = obj.getString("animations");
        if (!"null".equals(mstrarticle)) {
            JSONArray marrarticle = new JSONArray(mstrarticle);
            for (int j = 0; j < marrarticle.length(); j++) {
                JSONObject mobjarticle = (JSONObject) marrarticle.opt(j);
                AnimationEn animationEn = new AnimationEn();
                animationEn.articleId = mobjarticle.getString("id");
                animationEn.coverUrl = mobjarticle
                        .getString("coverResourceUrl");
                animationEn.title = mobjarticle.getString("title");
                animationEn.favoriteId = mobjarticle.getString("favoriteId");
                animationEn.articleNum = mobjarticle.getString("articleNum");
                animationEn.darticdeplay = false;
                animationEn.darticdelited = false;
                rbase.animations.add(animationEn);
            }
            return rbase;
        } else {
            return rbase;
        }
    }

    /**
     * Pull-down callback. Outside edit mode it restarts paging at page 1 with ismore true and
     * fetches with code 2. In edit mode it only calls notifyDidRefresh, so the header closes
     * without replacing rows that may be checked.
     */
    @Override
    public void onRefresh() {
        switch (type) {
            case 1:
                // Every type takes the same steps, only the pull view told to stop differs.
                if (isload) {
                    pagecount = 1;
                    ismore = true;
                    netResqusetget(2);
                } else {
                    xlinformation.notifyDidRefresh();
                }
                break;
            case 3:
                if (isload) {
                    pagecount = 1;
                    ismore = true;
                    netResqusetget(2);
                } else {
                    xlpost.notifyDidRefresh();
                }

                break;
            case 4:
                if (isload) {
                    pagecount = 1;
                    ismore = true;
                    netResqusetget(2);
                } else {
                    xlinformation.notifyDidRefresh();
                }

                break;
            case 6:
                if (isload) {
                    pagecount = 1;
                    ismore = true;
                    netResqusetget(2);
                } else {
                    xlcartoon.notifyDidRefresh();
                }

                break;
            case 7:
                if (isload) {
                    pagecount = 1;
                    ismore = true;
                    netResqusetget(2);
                } else {
                    xlanimation.notifyDidRefresh();
                }

                break;
            case 12:
                if (isload) {
                    pagecount = 1;
                    ismore = true;
                    netResqusetget(2);
                } else {
                    xlisten.notifyDidRefresh();
                }

                break;
            case 13:
                if (isload) {
                    pagecount = 1;
                    ismore = true;
                    netResqusetget(2);
                } else {
                    xlisten.notifyDidRefresh();
                }

                break;
        }
    }

    /**
     * Load-more callback. With paging allowed it asks for the next page while ismore is true and
     * otherwise hides the footer; in edit mode it just closes the footer with notifyDidMore.
     */
    @Override
    public void onMore() {
        switch (type) {
            case 1:
                if (isload) {
                    // ismore was set by the last parsed page, so once a short page arrives no
                    // further request is made for this tab until a refresh or a tab switch resets
                    // it.
                    if (ismore) {
                        netResqusetget(1);
                    } else {
                        xlinformation.hideFootView();
                    }
                } else {
                    xlinformation.notifyDidMore();
                }
                break;
            case 3:
                if (isload) {
                    if (ismore) {
                        netResqusetget(1);
                    } else {
                        xlpost.hideFootView();
                    }
                } else {
                    xlpost.notifyDidMore();
                }
                break;
            case 4:
                if (isload) {
                    if (ismore) {
                        netResqusetget(1);
                    } else {
                        xlinformation.hideFootView();
                    }
                } else {
                    xlinformation.notifyDidMore();
                }
                break;
            case 6:
                if (isload) {
                    if (ismore) {
                        netResqusetget(1);
                    } else {
                        xlcartoon.hideFootView();
                    }
                } else {
                    xlcartoon.notifyDidMore();
                }
                break;
            case 7:
                if (isload) {
                    if (ismore) {
                        netResqusetget(1);
                    } else {
                        xlanimation.hideFootView();
                    }
                } else {
                    xlanimation.notifyDidMore();
                }
                break;
            case 12:
                if (isload) {
                    if (ismore) {
                        netResqusetget(1);
                    } else {
                        xlisten.hideFootView();
                    }
                } else {
                    xlisten.notifyDidMore();
                }
                break;
            case 13:
                if (isload) {
                    if (ismore) {
                        netResqusetget(1);
                    } else {
                        xlisten.hideFootView();
                    }
                } else {
                    xlisten.notifyDidMore();
                }
                break;
        }
    }

    /**
     * Toggles an animation row by list position. It acts only when the row's darticdeplay flag is
     * set, so outside edit mode it does nothing. It mirrors the item-click toggle of the other
     * lists and keeps deletecount, the delete label and the select-all buttons in step.
     */
    public void onClickCheckBoxForAnimation(int position) {
        if (listanimation.get(position).darticdeplay) {
            if (listanimation.get(position).darticdelited) {
                listanimation.get(position).darticdelited = false;
                deletecount--;
            } else if (!listanimation.get(position).darticdelited) {
                listanimation.get(position).darticdelited = true;
                deletecount++;
                // The checked entry is also added to deleteOfAnimationList.
                deleteOfAnimationList.add(listanimation.get(position));
            }

            // Checking the last unchecked row swaps select-all for cancel-select-all; for example,
            // with 3 rows the third check makes deletecount 3.
            if (deletecount == listanimation.size()) {
                quanxuanTextView.setVisibility(View.GONE);
                quxiaoquanxuanTextView.setVisibility(View.VISIBLE);
            }
            if (deletecount == 0) {
                shanchuTextView.setText("删除");
            } else {
                shanchuTextView.setText("删除(" + deletecount + ")");
            }
            mouAdapterAnimation.notifyDataSetChanged();
        }
    }

    /**
     * Cartoon version of the position-based toggle, with the same rules as
     * onClickCheckBoxForAnimation: nothing happens unless the row is in edit mode.
     */
    public void onClickCheckBoxForCartoon(int position) {
        if (listcartoon.get(position).darticdeplay) {
            if (listcartoon.get(position).darticdelited) {
                listcartoon.get(position).darticdelited = false;
                deletecount--;
            } else if (!listcartoon.get(position).darticdelited) {
                listcartoon.get(position).darticdelited = true;
                deletecount++;
                // The checked entry is also added to deleteOfCartoonList.
                deleteOfCartoonList.add(listcartoon.get(position));
            }

            if (deletecount == listcartoon.size()) {
                quanxuanTextView.setVisibility(View.GONE);
                quxiaoquanxuanTextView.setVisibility(View.VISIBLE);
            }
            if (deletecount == 0) {
                shanchuTextView.setText("删除");
            } else {
                shanchuTextView.setText("删除(" + deletecount + ")");
            }
            mouAdaptercartoon.notifyDataSetChanged();
        }
    }

    /**
     * The hardware back key finishes the activity and returns true so the event goes no further;
     * other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds nothing to the framework's resume. Data is fetched in initlistview, not here, so coming
     * back to the screen doesn't reload the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only calls the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
