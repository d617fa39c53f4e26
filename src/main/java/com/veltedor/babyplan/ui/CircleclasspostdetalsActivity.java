/*
 * Shows one circle post with its body, author and comments, and lets the user like it, report it,
 * page through comments and post a text or photo comment. onCreate reads the post id, then
 * initView builds the views and fires the first details request. Every network reply comes back
 * through mHandler, which switches on the code passed to startAsyncTask. The details reply is
 * parsed into mRespostdetails and drawn by setDate and setDatelist, and the other replies update
 * listdate, the like state or the comment box. The chosen comment photo lives in the shared
 * Bimp.tempSelectBitmap list, which onResume reads back into the preview after the camera or album
 * screens return.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.BbdUserInfo;
import com.veltedor.babyplan.mode.Comment;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Rescircleclassmodule;
import com.veltedor.babyplan.mode.Respostcomment;
import com.veltedor.babyplan.mode.Respostdetails;
import com.veltedor.babyplan.mode.content;
import com.veltedor.babyplan.mode.replycontent;
import com.veltedor.babyplan.net.RequestPostAsyncTaskNoDialog;
import com.veltedor.babyplan.net.ResquestuploadfileAsyncTask;
import com.veltedor.babyplan.net.httpURL;
import com.veltedor.babyplan.ui.dialog.isinformDialog;
import com.veltedor.babyplan.ui.dialog.pictureSelectDialog;
import com.veltedor.babyplan.ui.widget.CircleclasspostdetalAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.RoundImageView;
import com.veltedor.babyplan.ui.widget.XListView;
import com.veltedor.babyplan.util.Bimp;
import com.veltedor.babyplan.util.Constants;
import com.veltedor.babyplan.util.FileCompress;
import com.veltedor.babyplan.util.ImageItem;
import com.veltedor.babyplan.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a post's detail screen; it handles its own clicks and the pull-to-load callbacks of
 * the comment XListView.
 */
public class CircleclasspostdetalsActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Last parsed post details; null until the first details reply is parsed, and the like request
     * returns early while it is null.
     */
    Respostdetails mRespostdetails;
    private Respostcomment mResinformationdetailscomment;
    private CircleclasspostdetalAdapter mouAdapter;
    Respostcomment mRespostcomment;
    private XListView postlistviewListView;
    private TextView intitle;
    private int postid;
    /**
     * Pixel height summed by setHeight; setHeight adds to it rather than replacing it, so callers
     * zero it before a fresh measure.
     */
    private int tollheght = 0;
    /**
     * JSON items describing one comment's text and images, rebuilt on each publish.
     */
    private List<JSONObject> mList2;
    /**
     * Path of the picture attached to the next comment; an empty string means no picture is
     * attached.
     */
    private String publishimagepathString;
    /**
     * Rows backing the comment adapter; both the first details page and later comment pages are
     * appended here.
     */
    private List<Comment> listdate;
    private ImageLoader mImageLoader;
    private ImageButton ibtn_like;
    private Boolean islike = false;
    TextView minformtTextView;
    private TextView posttitle;
    private LinearLayout postneirong;
    private TextView hufushutTextView;
    private LinearLayout toubuheightlLayout;
    String urString;
    private String capturePath = null;
    /**
     * Files uploaded with the next comment; holds at most the one compressed picture.
     */
    private List<File> files;
    /**
     * Page number for the next comment request; it starts at 1 and rises after each successful
     * page.
     */
    private int pagecount = 1;
    private Bitmap pulishBitmap;
    private ImageView image;
    private EditText etcommentEditText;
    private InputMethodManager Circleimm;
    private TextView btnsure;
    private pictureSelectDialog psDialog;
    private RelativeLayout mbottomLayout;
    private isinformDialog mIsinformDialog;
    private String commentneirong;
    /**
     * Image URLs handed to the image pager, rebuilt before each launch.
     */
    private ArrayList<String> murList;
    MyApplication mApplication;
    /**
     * Launch mode from the intent; the value 2 makes back simply finish, any other value also sets
     * result code 2.
     */
    private int typeskip;
    SharedPreferences spf;
    /**
     * Path of the compressed copy made for upload; it is deleted once the comment is accepted.
     */
    private String urlcompress = null;
    private ImageItem takePhoto = null;//通过照相功能 直接拿到照片路径 要在选择框的右后再把它添加进去

    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Reads the post id and launch mode from the intent before initView, because initView
     * immediately requests the post using postid.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circleclasspostdetails);
        ActivityManager.getInstance().addActivity(this);
        spf = getSharedPreferences("share", MODE_PRIVATE);
        mApplication = (MyApplication) getApplicationContext();
        murList = new ArrayList<String>();
        Intent mIntent = getIntent();
        postid = mIntent.getIntExtra("postid", 0);
        typeskip = mIntent.getIntExtra("typeskip", 0);
        // Image loader used for the avatar and post pictures; its cache is cleared in onResume and
        // onDestroy.
        mImageLoader = new ImageLoader(CircleclasspostdetalsActivity.this, 480);
        files = new ArrayList<File>();
        mList2 = new ArrayList<JSONObject>();
        publishimagepathString = new String();
        Circleimm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();

    }

    //设置监听器
    private void initView() {
        findViewById(R.id.ibtn_in_back).setOnClickListener(this);
        intitle = (TextView) findViewById(R.id.tv_in_title);
        intitle.setText("帖子详情");
        ibtn_like = (ImageButton) findViewById(R.id.ibt_in_like);
        ibtn_like.setVisibility(View.VISIBLE);
        ibtn_like.setOnClickListener(this);
        mbottomLayout = (RelativeLayout) findViewById(R.id.rl_circlseclasspostdetals_bottom);
        image = (ImageView) findViewById(R.id.image);
        image.setOnClickListener(this);
        btnsure = (TextView) findViewById(R.id.sure);
        btnsure.setOnClickListener(this);
        etcommentEditText = (EditText) findViewById(R.id.et);
        minformtTextView = (TextView) findViewById(R.id.tv_circleclasspostdetails_inform);
        minformtTextView.setOnClickListener(this);
        posttitle = (TextView) findViewById(R.id.tv_circleclasspostdetails_posttitle);
        postneirong = (LinearLayout) findViewById(R.id.ll_circleclasspostdetails_neirong);
        hufushutTextView = (TextView) findViewById(R.id.tv_circleclasspostdetails_hufushu);
        toubuheightlLayout = (LinearLayout) findViewById(R.id.ll_circleclasspostdetailse_toubuheight);
        listdate = new ArrayList<Comment>();

        // The adapter shares listdate, so appending to listdate and calling notifyDataSetChanged
        // is how new comments appear.
        mouAdapter = new CircleclasspostdetalAdapter(listdate, this);
        postlistviewListView = (XListView) findViewById(R.id.xl_circleclasspostdetail_list);
        postlistviewListView.setXListViewListener(this);
        postlistviewListView.setPullLoadEnable(true);
        postlistviewListView.setAdapter(mouAdapter);

        // Measures the list while the adapter is still empty; the real height is set once comments
        // arrive.
        setHeight(postlistviewListView);

        postlistviewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }
        });

        ScrollView mScrollView = (ScrollView) findViewById(R.id.scroll_circleclasspostdetails);
        // Starts the page at the top before content loads.
        mScrollView.smoothScrollTo(0, 0);
        // Requests page pagecount (1 here) of the post; the reply lands in mHandler case 0.
        netResquset();

    }

    /**
     * Draws the author header and the post body from mRespostdetails, then hands the comments to
     * setDatelist.
     */
    @SuppressLint("ResourceAsColor")
    private void setDate() {
        RoundImageView mrouRound = (RoundImageView) findViewById(R.id.ri_circleclasspostdetailse_toppic);
        // Avatar tap compares the stored userId with the author id: one's own post opens the main
        // screen with isuserer 2, anyone else's opens that user's information screen.
        mImageLoader.DisplayImage(mRespostdetails.postdetailsavatar, mrouRound);
        mrouRound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.d("postdetailuserid",spf.getString("userId","")+"yuuiu");
                if(Integer.parseInt(spf.getString("userId",""))==mRespostdetails.id){
                    Intent mIntent = new Intent(CircleclasspostdetalsActivity.this, mainFragementactivity.class);
                    mIntent.putExtra("isuserer",2);
                    startActivity(mIntent);
                }else{
                    Intent mIntent=new Intent();
                    mIntent.putExtra("userfollowerid", mRespostdetails.id);
                    mIntent.setClass(CircleclasspostdetalsActivity.this, ItinformationActivity.class);
                    startActivity(mIntent);
                }
            }
        });
        TextView mnicknameTextView = (TextView) findViewById(R.id.tv_circleclasspostdetails_username);
        mnicknameTextView.setText(mRespostdetails.postdetailsnickname);
        TextView mlevelTextView = (TextView) findViewById(R.id.tv_circleclasspostdetails_usergrade);
        mlevelTextView.setText("LV" + mRespostdetails.postdetailslevel);
        TextView mbabyageTextView = (TextView) findViewById(R.id.tv_circleclasspostdetails_babyage);
        mbabyageTextView.setText(mRespostdetails.postdetailschilebirth);
        TextView mcreatetimeTextView = (TextView) findViewById(R.id.tv_circleclasspostdetails_posttime);
        // Only the first ten characters of the creation time are shown.
        mcreatetimeTextView.setText(mRespostdetails.postdetailscreated.subSequence(0, 10));
        TextView mreadnum = (TextView) findViewById(R.id.tv_circleclasspostdetails_readnum);
        mreadnum.setText(mRespostdetails.postdetailsreadNum + "阅读");
        // Copies the server's favourite flag so later like taps toggle from the right starting
        // state.
        islike = mRespostdetails.postdetailsisFavorite;
        likesetdate();
        posttitle.setText(mRespostdetails.postdetailstitle);
        // Clears earlier body views so a reload after posting a comment does not duplicate them.
        postneirong.removeAllViews();
        // Image views get ids 0, 1, 2 in order, counting only images, so an id is also the index
        // of that image among the post's pictures.
        int idnum = 0;
        for (int i = 0; i < mRespostdetails.postdetailscontent.size(); i++) {
            switch (mRespostdetails.postdetailscontent.get(i).type) {
                // Type 1 entries are text paragraphs.
                case 1:
                    TextView mTextView = new TextView(this);
                    mTextView.setText(mRespostdetails.postdetailscontent.get(i).content);
                    mTextView.setTextColor(getResources().getColor(R.color.informationdetailsziti_color));
                    mTextView.setTextSize(18);
                    mTextView.setPadding(0, 5, 0, 5);
                    postneirong.addView(mTextView);
                    break;
                // Type 2 entries are image URLs shown in an ImageView.
                case 2:
                    ImageView mImageView = new ImageView(this);
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 5, 0, 0);
                    mImageView.setLayoutParams(params);
                    mImageView.setId(idnum);
                    idnum++;
                    mImageLoader.DisplayImage(mRespostdetails.postdetailscontent.get(i).content, mImageView);
                    urString = mRespostdetails.postdetailscontent.get(i).content;
                    mImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Log.d("点击位置", arg0.getId() + "");
                            // Opens the pager at this image's id; for a body of text, image, text,
                            // image the two images get ids 0 and 1, and tapping the second opens
                            // index 1 of a two-URL list.
                            setbrowselagre2(arg0.getId());
                        }
                    });
                    postneirong.addView(mImageView);
                    break;
                default:
                    break;
            }
        }

        int comentnum = mRespostdetails.postdetailsComment.size();
        // The count shown is the server's commentNum, not the number of comments parsed here.
        hufushutTextView.setText("(" + mRespostdetails.commentNum + ")");
        setDatelist();

    }

    /**
     * Appends the first page of comments to the adapter and fixes the list height to the measured
     * total so every row is shown at full height.
     */
    private void setDatelist() {
        listdate.addAll(mRespostdetails.postdetailsComment);
        mouAdapter.notifyDataSetChanged();
        setHeight(postlistviewListView);
        ViewGroup.LayoutParams parms = postlistviewListView.getLayoutParams();
        parms.height = tollheght;
        postlistviewListView.setLayoutParams(parms);

    }

    /**
     * Shows the filled or empty like icon according to islike.
     */
    @SuppressLint("NewApi")
    private void likesetdate() {
        if (islike) {
            ibtn_like.setBackground(getResources().getDrawable(R.drawable.likeclick_circleclasspostdetails));
        } else {
            ibtn_like.setBackground(getResources().getDrawable(R.drawable.like_circleclasspostdetails));
        }

    }


    /**
     * Single click handler for the preview picture, send, report, back and like.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                // With a picture already attached, a tap opens the delete screen for item 0;
                // otherwise the picture source dialog opens with mode 2.
                if (!TextUtils.isEmpty(publishimagepathString)) {
                    Intent intent = new Intent(this,
                            PhotoDeleteActivity.class);
                    intent.putExtra("ID", 0);
                    startActivity(intent);
                } else {
                    psDialog = new pictureSelectDialog(this, R.style.myDialog, 2);
                    psDialog.show();
                }
                break;
            case R.id.sure:
                netResquestpublish();

                break;
            case R.id.tv_circleclasspostdetails_inform:
                mIsinformDialog = new isinformDialog(this, R.style.myDialog);
                mIsinformDialog.show();
                break;
            case R.id.ibtn_in_back:
                // Drops any picked picture before leaving so the next screen using Bimp starts
                // empty.
                Bimp.tempSelectBitmap.clear();
                if (typeskip == 2) {
                    finish();
                } else {
                    Intent swip = new Intent(this, CircleclassmoduleActivity.class);
                    // Result code 2 tells the caller to refresh; when typeskip is 2 no result is
                    // set.
                    setResult(2);
                    finish();
                }

                break;
            case R.id.ibt_in_like:
                netResquselike();
                break;
            default:
                break;
        }
    }

    /**
     * Details request with code 0, asking for page pagecount with 15 rows; the {id} placeholder in
     * the URL is replaced by postid.
     */
    private void netResquset() {

        RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(CircleclasspostdetalsActivity.this, mHandler,
                httpURL.cirlcPostUrl.replace("{id}", String.valueOf(postid)));
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("token", spf
                .getString("token", "")));
        nameValuePair.add(new BasicNameValuePair("page", pagecount + ""));
        nameValuePair.add(new BasicNameValuePair("rows", "15"));
        postTask.startAsyncTask(0, nameValuePair, new Rescircleclassmodule());

    }
    /**
     * Sends a report of the given type for this post with code 1; mHandler shows a toast on
     * success.
     */
    public void netResqusetinform(int type) {

        RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(CircleclasspostdetalsActivity.this, mHandler,
                httpURL.cirlcPostintformUrl.replace("{id}", String.valueOf(postid)));
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("token", spf
                .getString("token", "")));
        nameValuePair.add(new BasicNameValuePair("type", type + ""));
        postTask.startAsyncTask(1, nameValuePair, new ResBase());
    }
    /*
    * 点赞接口
    * */
    private void netResquselike() {
        // relateId below comes from the loaded details, so nothing is sent before they arrive.
        if (mRespostdetails == null) {
            return;
        }

        RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(CircleclasspostdetalsActivity.this, mHandler,
                "https://api.example/app/article/articleFavoriteAction.do");
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("token", spf
                .getString("token", "")));
        nameValuePair.add(new BasicNameValuePair("relateId", mRespostdetails.postdetailsid + ""));
        // Type 3 and request code 3; case 3 in mHandler flips the like state without reading the
        // reply body.
        nameValuePair.add(new BasicNameValuePair("type", 3 + ""));
        postTask.startAsyncTask(3, nameValuePair, new ResBase());

    }

    //回复列表
    private void netResqusetcomment(int type) {

        RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(CircleclasspostdetalsActivity.this, mHandler,
                "https://api.example/app/comment.do");
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("token", spf
                .getString("token", "")));
        nameValuePair.add(new BasicNameValuePair("type", "1"));
        nameValuePair.add(new BasicNameValuePair("relatedId", postid + ""));
        nameValuePair.add(new BasicNameValuePair("page", pagecount + ""));
        nameValuePair.add(new BasicNameValuePair("rows", "15"));

        postTask.startAsyncTask(type, nameValuePair, new ResBase());

    }

    /**
     * Pull-to-refresh does nothing here.
     */
    public void onRefresh() {
    }

    /**
     * Loads the next comment page with code 2, which appends to the list in mHandler.
     */
    @Override
    public void onLoadMore() {
        netResqusetcomment(2);
    }


    //设置listview的高度
    private void setHeight(XListView xl) {
        if (xl == null)
            return;

        ListAdapter cir = xl.getAdapter();
        if (cir != null) {
            int totalHeight = 0;
            int oldve = listdate.size();
            int newve = cir.getCount();
            for (int i = 0; i < cir.getCount(); i++) {
                // Each row is inflated fresh with no recycled view only to read its measured
                // height.
                View vi = cir.getView(i, null, xl);
                vi.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int swh = vi.getMeasuredHeight();
                totalHeight += vi.getMeasuredHeight();
            }
            totalHeight += xl.getDividerHeight() * (cir.getCount() - 1); // 计算
            // item之间的分隔线占用的总长度
            tollheght += totalHeight;
        }
    }

    /**
     * Turns the details reply into a Respostdetails: post fields from userPost, the author from
     * its user object, the body from content and the first comments with their replies from
     * comments. Nested values are read as strings and parsed again, and org.json yields the text
     * "null" for a JSON null, hence the string checks.
     */
    public Respostdetails parse(JSONObject obj) throws JSONException {
        Respostdetails base = new Respostdetails();
        base.postdetailscontent = new ArrayList<content>();
        base.postdetailsComment = new ArrayList<Comment>();
        //解析userPost字段
        String mpost = obj.getString("userPost");
        JSONObject mjspost = new JSONObject(mpost);
        base.postdetailsid = mjspost.getInt("id");
        base.postdetailsisFavorite = mjspost.getBoolean("isFavorite");
        base.commentNum = mjspost.getInt("commentNum");
        //解析user字段
        String muserpost = mjspost.getString("user");
        // The author fields, and also created, title and readNum, are filled only when user is not
        // null.
        if (!"null".equals(muserpost)) {
            JSONObject mjsuserpost = new JSONObject(muserpost);
            base.postdetailsavatar = mjsuserpost.getString("avatar");
            base.id = mjsuserpost.getInt("id");
            base.postdetailsnickname = mjsuserpost.getString("nickName");
            base.postdetailslevel = mjsuserpost.getInt("level");
            base.postdetailsbabyAge = mjsuserpost.getInt("babyAge");
            base.postdetailschilebirth = mjsuserpost.getString("childbirth");
            base.postdetailscreated = mjspost.getString("created");
            base.postdetailstitle = mjspost.getString("title");
            base.postdetailsreadNum = mjspost.getInt("readNum");
        }
        String mcontent = mjspost.getString("content");
        if (!"null".equals(mcontent)) {
            JSONArray marrcontent = new JSONArray(mcontent);
            int len = marrcontent.length();
            for (int i = 0; i < len; i++) {
                // opt returns the element without a type check; the cast expects each entry to be
                // an object.
                JSONObject mobjcontent = (JSONObject) marrcontent.opt(i);
                content mc = new content();
                mc.type = mobjcontent.getInt("type");
                mc.content = mobjcontent.getString("content");
                base.postdetailscontent.add(mc);
            }
        }
        //解析Comments的内容
        String mcomment = mjspost.getString("comments");
        if (!"null".equals(mcomment)) {
            JSONArray mjsarrcomment = new JSONArray(mcomment);
            int len2 = mjsarrcomment.length();
            for (int j = 0; j < len2; j++) {
                JSONObject mjsobjcomment = (JSONObject) mjsarrcomment.opt(j);

                // Each comment keeps its id, delete flag, type, related id, time, floor, author,
                // content items and replies.
                Comment mComment = new Comment();
                mComment.postcommentid = mjsobjcomment.getInt("id");
                mComment.isDelete = mjsobjcomment.getBoolean("isDelete");
                mComment.postcommenttype = mjsobjcomment.getInt("type");
                mComment.postcommentrelatedId = mjsobjcomment.getInt("relatedId");
                mComment.postcommentcreated = mjsobjcomment.getString("created");
                mComment.postcommentfloor = mjsobjcomment.getInt("floor");
                // An empty user object is created first so the adapter gets a non-null user even
                // when user is null.
                mComment.postcommentuser = new BbdUserInfo();
                String muser = mjsobjcomment.getString("user");
                if (!"null".equals(muser)) {
                    JSONObject mjsobjuser = new JSONObject(muser);
                    mComment.postcommentuser.id = mjsobjuser.getInt("id");
                    mComment.postcommentuser.nickName = mjsobjuser.getString("nickName");
                    mComment.postcommentuser.avatar = mjsobjuser.getString("avatar");
                    mComment.postcommentuser.level = mjsobjuser.getInt("level");
                    mComment.postcommentuser.babyAge = mjsobjuser.getInt("babyAge");
                    mComment.postcommentuser.childbirth = mjsobjuser.getString("childbirth");
                }

                String mcontentsStr = mjsobjcomment.getString("contents");
                mComment.postcommentcontents = new ArrayList<content>();
                if (!"null".equals(mcontentsStr)) {
                    JSONArray mjsarcontents = new JSONArray(mcontentsStr);
                    int len3 = mjsarcontents.length();
                    for (int m = 0; m < len3; m++) {
                        content mneirong = new content();
                        JSONObject mjsneirong = (JSONObject) mjsarcontents.opt(m);
                        mneirong.type = mjsneirong.getInt("type");
                        mneirong.content = mjsneirong.getString("content");
                        mComment.postcommentcontents.add(mneirong);
                    }
                }
                //回复用户的内容
                String strreply = mjsobjcomment.getString("reply");
                mComment.postcommentreply = new ArrayList<replycontent>();
                // isreply is false when reply is null and true otherwise, even for an empty reply
                // array.
                if ("null".equals(strreply)) {
                    mComment.isreply = false;
                } else {
                    mComment.isreply = true;
                    JSONArray mjsarrreply = new JSONArray(strreply);
                    int len4 = mjsarrreply.length();
                    for (int n = 0; n < len4; n++) {
                        replycontent mrReplycontent = new replycontent();
                        JSONObject mjsonreply = (JSONObject) mjsarrreply.opt(n);
                        mrReplycontent.floor = mjsonreply.getInt("floor");
                        String strreplyuseer = mjsonreply.getString("user");
                        //解析被回复用户的昵称
                        if (!"null".equals(strreplyuseer)) {
                            JSONObject objreplyuseer = new JSONObject(strreplyuseer);
                            // Only the replying user's nickname is kept; the nickname stays unset
                            // when that user is null.
                            mrReplycontent.nikename = objreplyuseer.getString("nickName");
                        }
                        //解析回复用户的部分内容
                        String strreplyconnet = mjsonreply.getString("contents");
                        mrReplycontent.contents = new ArrayList<content>();
                        if (!"null".equals(strreplyconnet)) {
                            JSONArray mjsreplyconnet = new JSONArray(strreplyconnet);
                            int len5 = mjsreplyconnet.length();
                            for (int o = 0; o < len5; o++) {
                                content mneirongreplyconnet = new content();
                                JSONObject mjsneirongreplyconnet = (JSONObject) mjsreplyconnet.opt(o);
                                mneirongreplyconnet.type = mjsneirongreplyconnet.getInt("type");
                                mneirongreplyconnet.content = mjsneirongreplyconnet.getString("content");

                                mrReplycontent.contents.add(mneirongreplyconnet);
                            }
                        }
                        //解析完毕将其放入mreply中
                        mComment.postcommentreply.add(mrReplycontent);
                    }

                }
                //添加到postdetailsComment
                base.postdetailsComment.add(mComment);

            }
            return base;
        }


        return base;
    }

    /**
     * Parses a further comment page: the total count plus each comment's fields, author and
     * content items. Unlike parse it reads no isDelete and no replies, and marks every comment as
     * having no reply.
     */
    public Respostcomment parsecomment(JSONObject obj) throws JSONException {
        Respostcomment base = new Respostcomment();
        base.postcommenttotalCount = obj.getInt("totalCount");
        base.postcommentcomments = new ArrayList<Comment>();
        String mcommentStr = obj.getString("comments");
        if (!"null".equals(mcommentStr)) {
            JSONArray mjsarrcomment = new JSONArray(mcommentStr);
            int len = mjsarrcomment.length();
            for (int i = 0; i < len; i++) {
                Comment mComment = new Comment();
                JSONObject mjsobjcomment = (JSONObject) mjsarrcomment.opt(i);
                mComment.postcommentid = mjsobjcomment.getInt("id");
                mComment.postcommenttype = mjsobjcomment.getInt("type");
                mComment.postcommentrelatedId = mjsobjcomment.getInt("relatedId");
                mComment.postcommentcreated = mjsobjcomment.getString("created");
                mComment.postcommentfloor = mjsobjcomment.getInt("floor");
                mComment.postcommentuser = new BbdUserInfo();
                String muser = mjsobjcomment.getString("user");
                if (!"null".equals(muser)) {
                    JSONObject mjsobjuser = new JSONObject(muser);
                    mComment.postcommentuser.id = mjsobjuser.getInt("id");
                    mComment.postcommentuser.nickName = mjsobjuser.getString("nickName");
                    mComment.postcommentuser.avatar = mjsobjuser.getString("avatar");
                    mComment.postcommentuser.level = mjsobjuser.getInt("level");
                    mComment.postcommentuser.babyAge = mjsobjuser.getInt("babyAge");
                    mComment.postcommentuser.childbirth = mjsobjuser.getString("childbirth");
                }

                String mcontentsStr = mjsobjcomment.getString("contents");
                mComment.postcommentcontents = new ArrayList<content>();
                if (!"null".equals(mcontentsStr)) {
                    JSONArray mjsarcontents = new JSONArray(mcontentsStr);
                    int len2 = mjsarcontents.length();
                    for (int j = 0; j < len2; j++) {
                        content mneirong = new content();
                        JSONObject mjsneirong = (JSONObject) mjsarcontents.opt(j);
                        mneirong.type = mjsneirong.getInt("type");
                        mneirong.content = mjsneirong.getString("content");
                        mComment.postcommentcontents.add(mneirong);
                    }
                }
                //添加到postcommentcomments
                mComment.isreply = false;
                base.postcommentcomments.add(mComment);

            }
            return base;
        }


        return base;
    }

    /**
     * Moves focus to the comment box and toggles the soft keyboard so the user can type straight
     * away.
     */
    public void secondComment() {

        etcommentEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) etcommentEditText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Receives every network reply on the thread that created the activity. what 1 is success,
     * with arg1 naming the request: 0 details, 1 report, 2 comment page, 3 like, 5 publish; what
     * 99 shows a network error toast.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            JSONObject smnjson = (JSONObject) msg.obj;
            switch (msg.what) {
                case 1:

                    switch (msg.arg1) {
                        case 0:

                            try {
                                mRespostdetails = parse(smnjson);
                                // A first page shorter than the 15 requested rows means nothing
                                // more to load, so the load-more footer is hidden.
                                if (mRespostdetails.postdetailsComment.size() < 15) {
                                    postlistviewListView.mFooterView.hide();
                                }
                                setDate();
                                // Advances only after a successful parse, so a failed page is
                                // asked for again next time.
                                pagecount++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            Toast.makeText(CircleclasspostdetalsActivity.this
                                    , "举报成功", Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            try {
                                // Zeroed before measuring because setHeight adds onto tollheght;
                                // without it the list would grow by the old height each page.
                                tollheght = 0;
                                mResinformationdetailscomment = parsecomment(smnjson);
                                listdate.addAll(mResinformationdetailscomment.postcommentcomments);
                                mouAdapter.notifyDataSetChanged();
                                setHeight(postlistviewListView);
                                ViewGroup.LayoutParams parms = postlistviewListView.getLayoutParams();
                                parms.height = tollheght;
                                postlistviewListView.setLayoutParams(parms);
                                // Ends the XListView loading state for both pull directions.
                                postlistviewListView.stopLoadMore();
                                postlistviewListView.stopRefresh();
                                if (mResinformationdetailscomment.postcommentcomments.size() < 15) {
                                    postlistviewListView.mFooterView.hide();
                                }
                                pagecount++;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            if (islike) {
                                islike = false;
                            } else {
                                islike = true;
                            }
                            likesetdate();
                            break;
                        case 5:
                            // After a successful post: hide the keyboard, delete the compressed
                            // upload copy, then reset and reload through dealwith5.
                            Circleimm.hideSoftInputFromWindow(btnsure.getWindowToken(), 0);
                            Toast.makeText(CircleclasspostdetalsActivity.this
                                    , "发表评论成功", Toast.LENGTH_LONG).show();
                            if (!TextUtils.isEmpty(urlcompress)) {
                                FileCompress.delFile(urlcompress);
                            }
                            dealwith5();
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

        }

        ;
    };

    /**
     * Starts the camera when external storage is mounted. The photo is written to a time-stamped
     * jpg under Constants.SAVED_IMAGE_DIR_PATH, creating the folder if needed, and the result
     * comes back with TAKE_PICTURE.
     */
    public void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");// 照相获取图片
            String out_file_path = Constants.SAVED_IMAGE_DIR_PATH;
            File dir = new File(out_file_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The current milliseconds make each capture name distinct; the path is kept because
            // the camera returns no data when EXTRA_OUTPUT is set.
            capturePath = Constants.SAVED_IMAGE_DIR_PATH
                    + System.currentTimeMillis() + ".jpg";
            getImageByCamera.putExtra(
                    android.provider.MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(capturePath))); // 表示照相后存到capturePath
            getImageByCamera.putExtra(
                    android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, TAKE_PICTURE);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Flags selection mode 2 on the application before opening the album picker; picked pictures
     * come back through Bimp.tempSelectBitmap and onResume.
     */
    public void albumselect() {
        mApplication.setNeedselectpic(2);
        Intent albumselect = new Intent(this, TestPicActivity.class);
        startActivity(albumselect);
    }

    /**
     * On a successful capture, the photo read from capturePath becomes the selected picture and
     * the preview. capturePath is then emptied so a stale path is not reused.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    Bitmap bm = FileCompress.getimage(capturePath);
                    takePhoto = new ImageItem();
                    takePhoto.imagePath = capturePath;
                    takePhoto.setBitmap(bm);
                    // Adding to Bimp matters because onResume, which runs after this, rebuilds the
                    // preview from that list.
                    Bimp.tempSelectBitmap.add(takePhoto);
                    pulishBitmap = bm;
                    publishimagepathString = capturePath;
                    capturePath = "";
                    image.setImageBitmap(bm);
                }
                break;

            default:
                break;
        }
    }

    //发表评论网络请求
    private void netResquestpublish() {
        // Both lists are cleared first so a repeated tap does not resend old items.
        mList2.clear();
        files.clear();
        commentneirong = etcommentEditText.getText().toString().trim();
        if (!publishimagepathString.isEmpty()) {
            // Uploads a compressed copy saved to a new file, not the original picture.
            Bitmap mBitmap = FileCompress.getimage(publishimagepathString);
            String filepath = FileCompress.saveBitmap(mBitmap);
            urlcompress = filepath;
            File mFile = new File(filepath);
            files.add(mFile);
        }
        // At least one of picture or text must be present.
        if (!files.isEmpty() || !TextUtils.isEmpty(commentneirong)) {
            ResquestuploadfileAsyncTask netasynTask = new ResquestuploadfileAsyncTask(CircleclasspostdetalsActivity.this, mHandler, "https://upload.example:6080/app/article/submitComment.do", files);
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
            nameValuePair.add(new BasicNameValuePair("nodeType", "1"));
            nameValuePair.add(new BasicNameValuePair("relateId", postid + ""));
            // parentId 0 with nodeType 1 marks a top-level comment on this post.
            nameValuePair.add(new BasicNameValuePair("parentId", "0"));
            JSONObject obj1;
            obj1 = new JSONObject();
            if (!TextUtils.isEmpty(commentneirong)) {
                try {
                    // The text item always has order 0; pictures follow from order 1.
                    obj1.put("contentType", "1");
                    obj1.put("content", commentneirong);
                    obj1.put("order", "0");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


                mList2.add(obj1);
            }
            String filename;
            String fileType;
            if (!files.isEmpty()) {
                for (int x = 0; x < files.size(); x++) {
                    File mf = files.get(x);
                    filename = mf.getName();
                    // Suffix is the text after the last dot, so a name ending in .jpg gives jpg; a
                    // name with no dot gives the whole name, since lastIndexOf returns -1.
                    fileType = filename.substring(filename.lastIndexOf('.') + 1, filename.length());

                    JSONObject obj3 = new JSONObject();
                    try {
                        obj3.put("contentType", "2");
                        obj3.put("surffix", fileType);
                        // Each picture is announced with a random 32-character name and its byte
                        // size as a string.
                        obj3.put("fileName", getUUID());
                        obj3.put("size", mf.length() + "");
                        obj3.put("order", (x + 1) + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mList2.add(obj3);
                }
            }


            JSONObject obj = new JSONObject();
            try {
                // The item list is stored under comments and read back as a string, which is sent
                // as the comments form field.
                obj.put("comments", mList2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                nameValuePair.add(new BasicNameValuePair("comments", obj.getString("comments")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int j = 0; j < nameValuePair.size(); j++) {
                NameValuePair pair = nameValuePair.get(j);
            }
            netasynTask.startAsyncTask(5, nameValuePair, new ResBase());
        } else {
            MyToast.showToast(getApplicationContext(), "评论不能为空");
        }
    }

    /**
     * Returns a random UUID without its four hyphens: the 8-4-4-4-12 groups are joined into 32 hex
     * characters.
     */
    public static String getUUID() {
        String str = UUID.randomUUID().toString();
        String temp =
                str.substring(0, 8) + str.substring(9, 13) + str.substring(14, 18) + str.substring(19, 23) + str.substring(24);
        return temp;
    }

    /**
     * Resets the screen after a posted comment: clears the picked picture, text, files, height and
     * rows, shows the footer again and reloads from page 1.
     */
    private void dealwith5() {
        Bimp.tempSelectBitmap.clear();
        postlistviewListView.mFooterView.show();
        pagecount = 1;
        etcommentEditText.setText("");
        publishimagepathString = "";
        files.clear();
        tollheght = 0;
        image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.picture_circleclassdetails));
        // listdate must be emptied before the reload because setDatelist appends to it.
        listdate.clear();
        netResquset();
    }

    /**
     * Opens the image pager for comment row position. The index is found by subtracting each
     * earlier row that has no image. Example: rows 0 and 2 each hold one image and row 1 none; for
     * position 2 row 1 is skipped, so the index is 1 in the list [row 0 image, row 2 image].
     */
    public void setbrowselagre(int position) {
        murList.clear();
        int listsise = position;

        for (int i = 0; i < listsise; i++) {
            boolean ishasimage = false;
            // A row counts as having an image if any of its content items is type 2.
            for (int j = 0; j < listdate.get(i).postcommentcontents.size(); j++) {
                if (listdate.get(i).postcommentcontents.get(j).type == 2) {
                    ishasimage = true;
                }
            }
            if (!ishasimage) {
                position = position - 1;
            }
        }
        // Collects every type 2 URL from all loaded rows in order.
        for (int i = 0; i < listdate.size(); i++) {
            for (int j = 0; j < listdate.get(i).postcommentcontents.size(); j++) {
                if (listdate.get(i).postcommentcontents.get(j).type == 2) {
                    murList.add(listdate.get(i).postcommentcontents.get(j).content);
                }
            }
        }
        Intent mIntent = new Intent(CircleclasspostdetalsActivity.this, ImagePagerActivity.class);
        mIntent.putExtra("image_index", position);

        mIntent.putStringArrayListExtra("image_urls", murList);
        startActivity(mIntent);
    }

    /**
     * Opens the image pager on the post body's pictures, where position is the image id assigned
     * in setDate.
     */
    public void setbrowselagre2(int position) {
        murList.clear();
        for (int x = 0; x < mRespostdetails.postdetailscontent.size(); x++) {
            if (mRespostdetails.postdetailscontent.get(x).type == 2) {
                murList.add(mRespostdetails.postdetailscontent.get(x).content);
            }
        }
        Intent mIntent = new Intent(CircleclasspostdetalsActivity.this, ImagePagerActivity.class);
        mIntent.putExtra("image_index", position);

        mIntent.putStringArrayListExtra("image_urls", murList);
        startActivity(mIntent);
    }

    /**
     * Back key mirrors the title-bar back button and is consumed by returning true; the picked
     * picture is cleared only when typeskip is not 2.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (typeskip == 2) {
                finish();
            } else {
                Bimp.tempSelectBitmap.clear();
                Intent swip = new Intent(this, CircleclassmoduleActivity.class);
                setResult(2);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On exit clears this screen's loader cache and the disk and memory caches of the Universal
     * Image Loader singleton.
     */
    @Override
    protected void onDestroy() {
        mImageLoader.clearCache();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiscCache();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    /**
     * Syncs the preview with Bimp.tempSelectBitmap on every return; only the first selected item
     * is used, and an empty list restores the placeholder and empties the picture path.
     */
    @Override
    protected void onResume() {
        mImageLoader.clearCache();
        if (!Bimp.tempSelectBitmap.isEmpty()) {
            pulishBitmap = Bimp.tempSelectBitmap.get(0).getBitmap();
            publishimagepathString = Bimp.tempSelectBitmap.get(0).imagePath;
            image.setImageBitmap(pulishBitmap);
        } else {
            publishimagepathString = "";
            image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.picture_circleclassdetails));
        }
        super.onResume();
    }

}
