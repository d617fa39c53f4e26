/*
 * Feeds a ListView on a post's detail screen from a list of Comment objects; each entry's
 * layouttype picks either the post header layout or a comment row layout. getView has two
 * branches. When no view is recycled, it inflates a layout, finds its views into a holder stored
 * in the view's tag, and binds the data. When a view is recycled, it takes the holder from the tag
 * and rebinds the same fields, so any change must be made in both branches. Text parts are turned
 * into emoticon spans by ExpressionUtil, and images load through the shared ImageLoader with one
 * set of display options. Taps either call methods on CirclepostdetailsActivity or start profile
 * activities. The logged-in user id kept in the "share" preferences decides the profile target and
 * whether delete controls show.
 */
package com.veltedor.babyplan.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.Comment;
import com.veltedor.babyplan.ui.CirclepostdetailsActivity;
import com.veltedor.babyplan.ui.ItinformationActivity;
import com.veltedor.babyplan.ui.mainFragementactivity;
import com.veltedor.babyplan.util.ExpressionUtil;

import java.util.List;

public class CirclepostdetalAdapter extends BaseAdapter {
	/**
	 * Backing list, kept by reference. getCount, getItem, getItemViewType and getView all index it
	 * by position. Entries with layouttype 0 hold post fields and entries with layouttype 1 hold
	 * comment fields.
	 */
	private List<Comment> listdata = null;
	private Context context = null;
	/**
	 * Private "share" preferences. Its "userId" string is parsed with Integer.parseInt at each
	 * ownership check: for delete visibility and for avatar taps.
	 */
	SharedPreferences spf;
	private String mString;
	//加载图片
	private DisplayImageOptions options;
	/**
	 * getItemViewType returns these values. ListView requires types from 0 to
	 * getViewTypeCount()-1, which fits these two constants and the count of 2.
	 */
	public final static int CIRCLE_POST_DETAIAL_HEAD = 0; //头部
	public final static int CIRCLE_POST_DETAIAL_COMMENT = 1; //评论

	/**
	 * context must be a CirclepostdetailsActivity because click handlers cast it to that class.
	 * getMaxLineHeight also casts it to Activity.
	 */
	public CirclepostdetalAdapter(List<Comment> listdatas,Context context){
		listdata = listdatas;
		this.context = context;
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory.
		// RoundedBitmapDisplayer(3) rounds corners with a 3 px radius. The same options serve
		// avatars, post images and comment images.
		options =  new DisplayImageOptions.Builder() 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory()//设置下载的图片是否缓存在内存中
		.cacheOnDisc()//设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(3)) // 设置成圆角图片
		.build();
		spf = context.getSharedPreferences("share", Context.MODE_PRIVATE);
	}
	/**
	 * Leaves the list, context, options and preferences unset, while every other method reads
	 * them.
	 */
	public CirclepostdetalAdapter(){}	
	/**
	 * 返回条目的总数
	 */
	@Override
	public int getCount() {
		return listdata.size();
	}
	/**
	 * 根据position返回条目
	 */
	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}
	/**
	 * 根据position返回条目id
	 */
	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so an id follows the position rather than the Comment
		// when the list changes.
		return position;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type is read before the null check because both the inflate branch and the rebind
		// branch switch on it. ListView hands back only views of the same type, so the tag holds
		// the matching holder class.
		int type = getItemViewType(position);
		final Comment comment = (Comment)listdata.get(position);
		// Listeners are attached again on every bind, not only on inflate, because each one
		// captures the final position of the current call. A recycled row keeping old listeners
		// would act on its previous item.
		if(convertView == null){
		switch (type) {
		//头部
		case CIRCLE_POST_DETAIAL_HEAD:
			// Declared final so that holder fields stay reachable from code in this case block.
			final HolderHead mhHolderHead = new HolderHead();
			// Inflating with a null parent drops the root element's layout_ attributes, so the row
			// gets default layout parameters from the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.first_item_circlepostdetaial, null);
			mhHolderHead.head_title = (TextView)convertView.findViewById(R.id.tv_circleclasspostdetails_posttitle);//标题
			mhHolderHead.head_postclass = (TextView)convertView.findViewById(R.id.iv_circleclasspostdetails_linktext);//贴子种类
			mhHolderHead.head_readnum = (TextView)convertView.findViewById(R.id.tv_circleclasspostdetails_readnum);//阅读数
			mhHolderHead.head_isreport = (TextView)convertView.findViewById(R.id.tv_circleclasspostdetails_inform);//举报
			mhHolderHead.head_avatar = (RoundImageView)convertView.findViewById(R.id.ri_circleclasspostdetailse_toppic);  
			mhHolderHead.head_nickname = (TextView)convertView.findViewById(R.id.tv_circleclasspostdetails_username);
			mhHolderHead.head_usergrade = (TextView)convertView.findViewById(R.id.tv_circleclasspostdetails_usergrade);
			mhHolderHead.head_createtime = (TextView)convertView.findViewById(R.id.tv_circleclasspostdetails_posttime);
			mhHolderHead.head_age = (TextView)convertView.findViewById(R.id.tv_circleclasspostdetails_babyage);//宝宝年龄
			mhHolderHead.head_delete = (TextView)convertView.findViewById(R.id.tv_circleclasspostdetails_delete);//删除
			mhHolderHead.head_content = (LinearLayout)convertView.findViewById(R.id.ll_circleclasspostdetails_neirong);//贴子内容
			mhHolderHead.head_replynum = (TextView)convertView.findViewById(R.id.tv_circleclasspostdetails_hufushu);//回复数
			//贴子标题
			mhHolderHead.head_title.setText(listdata.get(position).postdetailstitle);
			mhHolderHead.head_postclass.setText(listdata.get(position).postdetailsclassname);
			// Tapping the category name forwards this post's postdetailsclassnoid to the
			// activity's jumpClassfylist.
			mhHolderHead.head_postclass.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					((CirclepostdetailsActivity) context).jumpClassfylist(listdata.get(position).postdetailsclassnoid);
				}
			});
			mhHolderHead.head_readnum.setText(listdata.get(position).postdetailsreadNum+"");//阅读数
			// The report text only opens the activity's report dialog; no data from this row is
			// passed.
			mhHolderHead.head_isreport.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((CirclepostdetailsActivity)context).showInformdialog();
				}
			});
			ImageLoader.getInstance().displayImage(listdata.get(position).postdetailsavatar, mhHolderHead.head_avatar,options);//头像
			// A tap compares the stored userId with the post author's id. If they are equal, it
			// opens mainFragementactivity with isuserer=2. Otherwise it opens
			// ItinformationActivity with the author id as userfollowerid.
			mhHolderHead.head_avatar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.d("konglignshuaiuserid", spf.getString("userId", "")+"yuuiu");
					if (Integer.parseInt(spf.getString("userId", ""))==listdata.get(position).id) {
						Intent mIntent = new Intent(context, mainFragementactivity.class);
						mIntent.putExtra("isuserer", 2);
						context.startActivity(mIntent);
					}else {
						Intent mIntent = new Intent();
						mIntent.putExtra("userfollowerid", listdata.get(position).id);
						mIntent.setClass(context, ItinformationActivity.class);
						context.startActivity(mIntent);
					}
					
				}
			});
			mhHolderHead.head_nickname.setText(listdata.get(position).postdetailsnickname);//昵称
			mhHolderHead.head_usergrade.setText("LV"+listdata.get(position).postdetailslevel);
			mhHolderHead.head_createtime.setText(listdata.get(position).postdetailscreated);//发贴时间
			mhHolderHead.head_age.setText(listdata.get(position).postdetailschilebirth); //宝宝年龄
			// The delete control appears only when the logged-in user's id equals the post's
			// author id. Its click listener is set regardless and calls netResquestdeletepost on
			// the activity.
			if(Integer.parseInt(spf.getString("userId", "")) == listdata.get(position).id){
				mhHolderHead.head_delete.setVisibility(View.VISIBLE);
			}else{
				mhHolderHead.head_delete.setVisibility(View.GONE);
			}
			mhHolderHead.head_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((CirclepostdetailsActivity) context).netResquestdeletepost();
				}
			});
			//贴子内容
			mhHolderHead.head_content.removeAllViews();
			// idnum counts only image parts, giving each ImageView its zero-based index among the
			// post's images. For parts text, image, text, image, the two images get ids 0 and 1,
			// and a tap passes that id to setbrowselagre2.
			int idnum = 0;
			// Part type 1 is text shown with emoticon spans and type 2 is an image URL. A part of
			// any other type adds no view.
			if (!listdata.get(position).postdetailscontent.isEmpty()) {
				   for (int i=0; i< listdata.get(position).postdetailscontent.size();i++) {
					switch (listdata.get(position).postdetailscontent.get(i).type) {
					case 1:
						TextView mTextView = new TextView(context);
						// This pattern accepts f000 to f106, the same as the comment and reply
						// patterns below.
						String zhengze = "f0[0-9]{2}|f10[0-6]";
						// Here any Exception is caught. If conversion fails, the TextView stays
						// empty but is still styled and added, so the part takes a blank slot.
						try {
							Log.d("zdd", "-------get emoj value:"+listdata.get(position).postdetailscontent.get(i).content);
							SpannableString spannableString = ExpressionUtil.getExpressionString(
									context, listdata.get(position).postdetailscontent.get(i).content, zhengze);
							Log.d("zdd", "-------show emoj value:"+spannableString);
							mTextView.setText(spannableString);
						} catch (Exception e) {
						        e.printStackTrace();
						}
						// Color, 18 sp size and 5 px vertical padding are applied after the text,
						// so they hold whether or not conversion succeeded.
						mTextView.setTextColor(context.getResources().getColor(R.color.informationdetailsziti_color));
						mTextView.setTextSize(18.0f);
						mTextView.setPadding(0, 5, 0, 5);
						mhHolderHead.head_content.addView(mTextView);
						break;
					case 2:
						// On fresh inflate, header images stretch with FIT_XY at wrap-content
						// size. The rebind branch below uses CENTER_CROP with full parent width
						// for the same parts.
						ImageView mImageView = new ImageView(context);
						mImageView.setScaleType(ScaleType.FIT_XY);
						LayoutParams params = new LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						mImageView.setLayoutParams(params);
						mImageView.setId(idnum);
						idnum +=1;
						ImageLoader.getInstance().displayImage(listdata.get(position).postdetailscontent.get(i).content, mImageView,options);
						// arg0 is the tapped ImageView, so getId returns its image index set just
						// above.
						mImageView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								((CirclepostdetailsActivity) context).setbrowselagre2(arg0.getId());
							}
						});
						mhHolderHead.head_content.addView(mImageView);
						break;
					}
				}
			}
			// For example, commentNum 12 is shown as 回复(12).
			mhHolderHead.head_replynum.setText("回复("+listdata.get(position).commentNum+")");//回复数
			// The holder is stored in the tag so that the rebind branch can reach every view
			// without findViewById.
			convertView.setTag(mhHolderHead);
			break;
		case CIRCLE_POST_DETAIAL_COMMENT:
			HolderComment mHolderComment = new HolderComment();
			// Comment rows are inflated with a null parent too, so their root layout_ attributes
			// are dropped the same way.
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_circleclasspostdetal_list, null);
			mHolderComment.touxiangRoundImageView = (RoundImageView)convertView.findViewById(R.id.ri_item_circleclasspostdetal_pic);//头像
			mHolderComment.gradetTextView = (TextView)convertView.findViewById(R.id.tv_item_circleclasspostdetals_usergrade);//等级
			mHolderComment.postusertTextView = (TextView)convertView.findViewById(R.id.tv_item_circleclasspostdetals_username);//昵称
			mHolderComment.userdatatTextView = (TextView)convertView.findViewById(R.id.tv_item_circleclasspostdetals_userdata);//宝宝年龄
			mHolderComment.posttimeTextView = (TextView)convertView.findViewById(R.id.tv_item_circleclasspostdetals_reviewtime);//回复时间
			mHolderComment.hufulouhaoTextView = (TextView)convertView.findViewById(R.id.tv_item_circleclasspostdetals_building);//楼号
			mHolderComment.commentsvView = (ImageView)convertView.findViewById(R.id.tv_item_circleclasspostdetals_reviewimg);//评论图片
			mHolderComment.contentsll = (LinearLayout)convertView.findViewById(R.id.ll_item_circleclasspostdetals_contemnt);//回复内容
			mHolderComment.hufull = (LinearLayout)convertView.findViewById(R.id.ll_item_circleclasspostdetals_comments);//回复楼主
			mHolderComment.hufullnickname = (TextView)convertView.findViewById(R.id.tv_item_circleclasspostdetal_comments_username);//回复楼主昵称
			mHolderComment.hufulllouhao = (TextView)convertView.findViewById(R.id.tv_item_circleclasspostdetal_comments_building);//回复楼主楼号
			mHolderComment.hufullneirong = (TextView)convertView.findViewById(R.id.tv_item_circleclasspostdetal_comments_neirong);//回复楼主内容
			mHolderComment.deleteComment = (TextView)convertView.findViewById(R.id.tv_item_circleclasspostdetals_deletecomment);//删除回复
			// Comment rows take avatar, level, nickname and child birth text from postcommentuser,
			// not from the Comment's own fields.
			ImageLoader.getInstance().displayImage(listdata.get(position).postcommentuser.avatar , mHolderComment.touxiangRoundImageView,options);
			// Same profile rule as the header avatar, but the stored userId is compared with
			// postcommentuser.id.
			mHolderComment.touxiangRoundImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//信息相应的id
					if (Integer.parseInt(spf.getString("userId", ""))==listdata.get(position).postcommentuser.id) {
						Intent mIntent = new Intent(context, mainFragementactivity.class);
						mIntent.putExtra("isuserer", 2);
						context.startActivity(mIntent);
					}else {
						Intent mIntent = new Intent();
						mIntent.putExtra("userfollowerid", listdata.get(position).postcommentuser.id);
						mIntent.setClass(context, ItinformationActivity.class);
						context.startActivity(mIntent);
					}
				}
			});
			// For example, level 3 is shown as LV3, and a postcommentfloor of 5 is shown as 5楼.
			mHolderComment.gradetTextView.setText("LV"+listdata.get(position).postcommentuser.level);
			mHolderComment.postusertTextView.setText(listdata.get(position).postcommentuser.nickName);
			mHolderComment.userdatatTextView.setText(listdata.get(position).postcommentuser.childbirth);
			mHolderComment.posttimeTextView.setText(listdata.get(position).postcommentcreated);
			mHolderComment.hufulouhaoTextView.setText(listdata.get(position).postcommentfloor+"楼");
			// Tapping this image starts a second-level reply through secondComment, keyed by this
			// comment's postcommentid.
			mHolderComment.commentsvView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((CirclepostdetailsActivity) context).secondComment(listdata.get(position).postcommentid);
				}
			});
			//删除回复
			if(Integer.parseInt(spf.getString("userId", "")) == listdata.get(position).postcommentuser.id){
				// Delete shows only when the current user wrote the comment and isDelete is false.
				// In every other case it is hidden.
				if(listdata.get(position).isDelete){
					mHolderComment.deleteComment.setVisibility(View.GONE);
				}else {
					mHolderComment.deleteComment.setVisibility(View.VISIBLE);
				}
			}else {
				mHolderComment.deleteComment.setVisibility(View.GONE);
			}
			mHolderComment.deleteComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					((CirclepostdetailsActivity) context).netResquestdeletecomment(listdata.get(position).postcommentid);					
				}
			});
			
			// The content container is cleared before the parts are appended in list order.
			mHolderComment.contentsll.removeAllViews();
			//回复内容
			for (int i=0; i<listdata.get(position).postcommentcontents.size(); i++) {
				switch (listdata.get(position).postcommentcontents.get(i).type) {
				case 1:
					TextView mTextView = new TextView(context);
					mTextView.setTextColor(context.getResources().getColor(R.color.commentneirongziti_color));
					mTextView.setTextSize(16.0f);
					String zhengze = "f0[0-9]{2}|f10[0-6]";
					// Only these three exception types are caught here, unlike the header text
					// part, which catches any Exception. Any other exception leaves getView.
					try {
						SpannableString spannableString = ExpressionUtil.getExpressionString(
								context, listdata.get(position).postcommentcontents.get(i).content, zhengze);
						mTextView.setText(spannableString);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					mHolderComment.contentsll.addView(mTextView);
					break;

				case 2:
					ImageView mImageView = new ImageView(context);
					mImageView.setScaleType(ScaleType.CENTER_CROP);
					// Comment images are a fixed 400×400 pixels and center-cropped. The
					// placeholder background shows until the loader draws the bitmap.
					LayoutParams ll = new LayoutParams(400, 400);
					mImageView.setLayoutParams(ll);
					mImageView.setBackgroundResource(R.drawable.kongbai_default);
					ImageLoader.getInstance().displayImage(listdata.get(position).postcommentcontents.get(i).content, mImageView,options);
					mString = listdata.get(position).postcommentcontents.get(i).content;
					// Unlike header images, this tap passes the row position to setbrowselagre,
					// not an image index, so every image in one comment reports the same value.
					mImageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Log.d("测试点击看大图", position+"");
							((CirclepostdetailsActivity)context).setbrowselagre(position);
						}
					});
					mHolderComment.contentsll.addView(mImageView);
					break;
				}
			}
			
			// The quoted-reply box reads only entry 0 of postcommentreply, so a comment with
			// isreply true must carry at least one entry.
			if (listdata.get(position).isreply) {
				mHolderComment.hufull.setVisibility(View.VISIBLE);
				mHolderComment.hufullnickname.setText(listdata.get(position).postcommentreply.get(0).nikename);
				mHolderComment.hufulllouhao.setText(listdata.get(position).postcommentreply.get(0).floor+"楼");
				//回复楼主内容
				boolean isimg = false;
				// Parts are split: any type-2 part sets isimg, and every other part is
				// concatenated into neirongtext. For example, parts "hi", image, "!" give isimg
				// true and neirongtext "hi!".
				String neirongtext = "";
				for (int i=0; i<listdata.get(position).postcommentreply.get(0).contents.size(); i++) {
					if (listdata.get(position).postcommentreply.get(0).contents.get(i).type == 2) {
						isimg = true;
					}else {
						neirongtext += listdata.get(position).postcommentreply.get(0).contents.get(i).content;
					}
				}
				// When the quote has an image, a picture icon comes first and the collected text
				// is appended as plain text, without emoticon conversion.
				if (isimg) {
					Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_circleclassdetails );  
			        ImageSpan imgSpan = new ImageSpan(context, b);  
			        // The ImageSpan covers characters 0 to 4, exactly the four letters of "icon",
			        // so the bitmap draws in their place.
			        SpannableString spanString = new SpannableString("icon");  
			        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        mHolderComment.hufullneirong.setText(spanString);
			        mHolderComment.hufullneirong.append(neirongtext);
				}else{
					// Quotes that are text only get emoticon spans, using the same pattern as the
					// comment body.
					String zhengze = "f0[0-9]{2}|f10[0-6]";
					try {
						SpannableString spannableString = ExpressionUtil.getExpressionString(
								context, neirongtext, zhengze);
						mHolderComment.hufullneirong.setText(spannableString);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}else {
				// Hiding the box here matters for recycled rows that showed a quote for an earlier
				// item.
				mHolderComment.hufull.setVisibility(View.GONE);
			}			
			convertView.setTag(mHolderComment);
			break;
		// Any other layouttype creates no view in this branch.
		default:
			break;
		}
	 }else{
		 // Rebinding against the cached holder. Each field and listener set on inflate is set
		 // again here, because the view last showed another item.
		 switch (type) {
			case CIRCLE_POST_DETAIAL_HEAD:
				// The cast depends on ListView recycling views only within the same type.
				final HolderHead mhHolderHead = (HolderHead)convertView.getTag();
				//贴子标题
				mhHolderHead.head_title.setText(listdata.get(position).postdetailstitle);
				mhHolderHead.head_postclass.setText(listdata.get(position).postdetailsclassname);//分类
				// The rebind branch repeats the header listeners so they capture the current
				// position.
				mhHolderHead.head_postclass.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						((CirclepostdetailsActivity) context).jumpClassfylist(listdata.get(position).postdetailsclassnoid);
					}
				});
				mhHolderHead.head_readnum.setText(listdata.get(position).postdetailsreadNum+"");//阅读数
				mhHolderHead.head_isreport.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						((CirclepostdetailsActivity)context).showInformdialog();
					}
				});
				ImageLoader.getInstance().displayImage(listdata.get(position).postdetailsavatar, mhHolderHead.head_avatar,options);//头像
				mhHolderHead.head_avatar.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Log.d("konglignshuaiuserid", spf.getString("userId", "")+"yuuiu");
						if (Integer.parseInt(spf.getString("userId", ""))==listdata.get(position).id) {
							Intent mIntent = new Intent(context, mainFragementactivity.class);
							mIntent.putExtra("isuserer", 2);
							context.startActivity(mIntent);
						}else {
							Intent mIntent = new Intent();
							mIntent.putExtra("userfollowerid", listdata.get(position).id);
							mIntent.setClass(context, ItinformationActivity.class);
							context.startActivity(mIntent);
						}
						
					}
				});
				mhHolderHead.head_nickname.setText(listdata.get(position).postdetailsnickname);//昵称
				mhHolderHead.head_usergrade.setText("LV"+listdata.get(position).postdetailslevel);//等级
				mhHolderHead.head_createtime.setText(listdata.get(position).postdetailscreated);//发贴时间
				mhHolderHead.head_age.setText(listdata.get(position).postdetailschilebirth); //宝宝年龄
				
				// Same ownership rule as on inflate: the delete control shows only for the post's
				// author.
				if(Integer.parseInt(spf.getString("userId", "")) == listdata.get(position).id){
					mhHolderHead.head_delete.setVisibility(View.VISIBLE);
				}else{
					mhHolderHead.head_delete.setVisibility(View.GONE);
				}
				mhHolderHead.head_delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						((CirclepostdetailsActivity) context).netResquestdeletepost();
					}
				});
				
				// Clearing is needed here because the recycled container still holds the part
				// views of its last bind.
				mhHolderHead.head_content.removeAllViews();//贴子内容
				// idnum restarts at 0 on each bind, so image ids follow image order within this
				// post only.
				int idnum = 0;
				if (!listdata.get(position).postdetailscontent.isEmpty()) {
					for (int i=0; i< listdata.get(position).postdetailscontent.size();i++) {
						switch (listdata.get(position).postdetailscontent.get(i).type) {
						case 1:
							TextView mTextView = new TextView(context);
							String zhengze = "f0[0-9]{2}|f10[0-6]";
							// Here only three exception types are caught, while the inflate branch
							// catches any Exception for the same part.
							try {
								SpannableString spannableString = ExpressionUtil.getExpressionString(
										context, listdata.get(position).postdetailscontent.get(i).content, zhengze);
								mTextView.setText(spannableString);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}
							mTextView.setTextColor(context.getResources().getColor(R.color.informationdetailsziti_color));
							mTextView.setTextSize(18.0f);
							mTextView.setPadding(0, 5, 0, 5);
							mhHolderHead.head_content.addView(mTextView);
							break;
						case 2:
							ImageView mImageView = new ImageView(context);
							// For the same image part, the rebind branch uses CENTER_CROP at full
							// parent width, while fresh inflate used FIT_XY at wrap-content size.
							mImageView.setScaleType(ScaleType.CENTER_CROP);
							LayoutParams params = new LayoutParams(
									LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
							mImageView.setLayoutParams(params);
							mImageView.setId(idnum);
							idnum +=1;
							ImageLoader.getInstance().displayImage(listdata.get(position).postdetailscontent.get(i).content, mImageView,options);
							mImageView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									((CirclepostdetailsActivity) context).setbrowselagre2(arg0.getId());
								}
							});
							mhHolderHead.head_content.addView(mImageView);
							break;
						}
					}
				}
				// Same reply count text as on inflate, for example 回复(0) when commentNum is 0.
				mhHolderHead.head_replynum.setText("回复("+listdata.get(position).commentNum+")");
				break;
				
			case CIRCLE_POST_DETAIAL_COMMENT:
				// The holder is cast from the tag. It is not final like the header holder, and it
				// is not reached from inside listeners.
				final HolderComment mHolderComment = (HolderComment)convertView.getTag();
				ImageLoader.getInstance().displayImage(listdata.get(position).postcommentuser.avatar , mHolderComment.touxiangRoundImageView,options);//头像
				// Same rule as on inflate: stored userId versus postcommentuser.id picks the
				// own-profile screen or the other user's screen.
				mHolderComment.touxiangRoundImageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						//信息相应的id
						if (Integer.parseInt(spf.getString("userId", ""))==listdata.get(position).postcommentuser.id) {
							Intent mIntent = new Intent(context, mainFragementactivity.class);
							mIntent.putExtra("isuserer", 2);
							context.startActivity(mIntent);
						}else {
							Intent mIntent = new Intent();
							mIntent.putExtra("userfollowerid", listdata.get(position).postcommentuser.id);
							mIntent.setClass(context, ItinformationActivity.class);
							context.startActivity(mIntent);
						}
					}
				});
				mHolderComment.gradetTextView.setText("LV"+listdata.get(position).postcommentuser.level);
				mHolderComment.postusertTextView.setText(listdata.get(position).postcommentuser.nickName);
				mHolderComment.userdatatTextView.setText(listdata.get(position).postcommentuser.childbirth);
				mHolderComment.posttimeTextView.setText(listdata.get(position).postcommentcreated);
				mHolderComment.hufulouhaoTextView.setText(listdata.get(position).postcommentfloor+"楼");
				mHolderComment.commentsvView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						((CirclepostdetailsActivity) context).secondComment(listdata.get(position).postcommentid);
					}
				});
				
				//删除回复
				if(Integer.parseInt(spf.getString("userId", "")) == listdata.get(position).postcommentuser.id){
					if(listdata.get(position).isDelete){
						mHolderComment.deleteComment.setVisibility(View.GONE);
					}else {
						mHolderComment.deleteComment.setVisibility(View.VISIBLE);
					}
				}else {
					mHolderComment.deleteComment.setVisibility(View.GONE);
				}
				mHolderComment.deleteComment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						((CirclepostdetailsActivity) context).netResquestdeletecomment(listdata.get(position).postcommentid);
					}
				});
			
				// This applies the rule above again as one condition: visible only for the current
				// user's own comment that is not marked deleted.
				if(Integer.parseInt(spf.getString("userId", "")) == listdata.get(position).postcommentuser.id && !listdata.get(position).isDelete){
					mHolderComment.deleteComment.setVisibility(View.VISIBLE);
				}else {
					mHolderComment.deleteComment.setVisibility(View.GONE);
				}
				mHolderComment.deleteComment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						((CirclepostdetailsActivity) context).netResquestdeletecomment(listdata.get(position).postcommentid);					
					}
				});
				
				// This clearing is required because the recycled row still holds the previous
				// comment's text and image views.
				mHolderComment.contentsll.removeAllViews();
				//回复内容
				for (int i=0; i<listdata.get(position).postcommentcontents.size(); i++) {
					switch (listdata.get(position).postcommentcontents.get(i).type) {
					case 1:
						TextView mTextView = new TextView(context);
						mTextView.setTextColor(context.getResources().getColor(R.color.commentneirongziti_color));
						mTextView.setTextSize(16.0f);
						String zhengze = "f0[0-9]{2}|f10[0-6]";
						try {
							SpannableString spannableString = ExpressionUtil.getExpressionString(
									context, listdata.get(position).postcommentcontents.get(i).content, zhengze);
							mTextView.setText(spannableString);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						mHolderComment.contentsll.addView(mTextView);
						break;
					case 2:
						ImageView mImageView = new ImageView(context);
						mImageView.setScaleType(ScaleType.CENTER_CROP);
						LayoutParams ll = new LayoutParams(400, 400);
						mImageView.setLayoutParams(ll);
						mImageView.setBackgroundResource(R.drawable.kongbai_default);
						ImageLoader.getInstance().displayImage(listdata.get(position).postcommentcontents.get(i).content, mImageView,options);
						mString = listdata.get(position).postcommentcontents.get(i).content;
						// This passes the row position, as in the inflate branch, so the activity
						// receives which comment was tapped.
						mImageView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Log.d("测试点击看大图", position+"");
								((CirclepostdetailsActivity)context).setbrowselagre(position);
							}
						});
						mHolderComment.contentsll.addView(mImageView);
						break;
					}
				}
				
				// Same quote rule as on inflate: only entry 0 of postcommentreply is used, and an
				// image part switches it to icon plus plain text.
				if (listdata.get(position).isreply) {
					mHolderComment.hufull.setVisibility(View.VISIBLE);
					mHolderComment.hufullnickname.setText(listdata.get(position).postcommentreply.get(0).nikename);
					mHolderComment.hufulllouhao.setText(listdata.get(position).postcommentreply.get(0).floor+"楼");
					//回复楼主内容
					boolean isimg = false;
					String neirongtext = "";
					for (int i=0; i<listdata.get(position).postcommentreply.get(0).contents.size(); i++) {
						if (listdata.get(position).postcommentreply.get(0).contents.get(i).type == 2) {
							isimg = true;
						}else {
							neirongtext += listdata.get(position).postcommentreply.get(0).contents.get(i).content;
						}
					}
					//filled with img
					if (isimg) {
						Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_circleclassdetails );  
				        ImageSpan imgSpan = new ImageSpan(context, b);  
				        SpannableString spanString = new SpannableString("icon");  
				        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				        mHolderComment.hufullneirong.setText(spanString);
				        mHolderComment.hufullneirong.append(neirongtext);
					}else{
						String zhengze = "f0[0-9]{2}|f10[0-6]";
						try {
							SpannableString spannableString = ExpressionUtil.getExpressionString(
									context, neirongtext, zhengze);
							mHolderComment.hufullneirong.setText(spannableString);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				}else {
					// Hides the quote box left visible by an earlier reply row that used this
					// view.
					mHolderComment.hufull.setVisibility(View.GONE);
				}
				break;
				
				default:
					break;
			}
	 }
		// With a recycled view this returns the same view, now rebound to the current item.
		return convertView;
	}
	//根据position返回布局类型
	@Override
	public int getItemViewType(int position) {
		// layouttype is returned directly, so it must be 0 or 1 to match the constants and
		// getViewTypeCount.
		Comment msg = listdata.get(position);
		int type = msg.layouttype;
		return type;
	}
	//总共有多少项的布局
	@Override
	public int getViewTypeCount() {
		// Two layouts: the post header and the comment row.
		return 2;
	}
	
	//返回相应view的高度
	private float getMaxLineHeight(TextView mTextView ,String str){
		// Estimates the height a string needs when wrapped across the screen width minus the
		// horizontal padding of the TextView's parent. The parent must be a LinearLayout, and
		// context must be an Activity.
		float screenW =((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		float paddingLeft = ((LinearLayout)mTextView.getParent()).getPaddingLeft();
		float paddingReft = ((LinearLayout)mTextView.getParent()).getPaddingRight();
		// Lines are rounded up from text width over usable width. For example, with 1000 px of
		// text, a 720 px screen and 10 px padding on each side, 1000/700 ≈ 1.43 becomes 2 lines.
		int line = (int)Math.ceil( mTextView.getPaint().measureText(str)/(screenW-paddingLeft-paddingReft));
		// Ascent is negative, so descent minus ascent is one line's font height without extra
		// leading. It is multiplied by the line count.
		final float maxHeight =(mTextView.getPaint().getFontMetrics().descent - mTextView.getPaint().getFontMetrics().ascent)*line;
		return maxHeight;
	}

	/**
	 * 视图相应的类
	 */

	static class HolderComment {
		/**
		 * Views of a comment row are found once on inflate and reused on each rebind through the
		 * tag.
		 */
		private TextView gradetTextView = null;
		private TextView hufneirongTextView = null;
		private TextView postusertTextView = null;
		private TextView userdatatTextView = null;
		private TextView posttimeTextView = null;
		private TextView hufulouhaoTextView = null;
		private ImageView commentsvView;
		private RoundImageView touxiangRoundImageView = null;
		private TextView deleteComment = null;
		private TextView contenttext = null;
		private ImageView contentimg = null;
		private LinearLayout contentsll = null; 
		private LinearLayout hufull;
		private TextView hufullnickname;
		private TextView hufulllouhao;
		private TextView hufullneirong;
	}
	/**
	 * Views of the post header are cached the same way, so rebinding needs no findViewById.
	 */
	static class HolderHead {
		private TextView head_title;
		private TextView head_postclass;
		private TextView head_readnum;
		private TextView head_isreport;
		private RoundImageView head_avatar;
		private TextView head_nickname;
		private TextView head_usergrade;
		private TextView head_createtime;
		private TextView head_age;
		private TextView head_delete;
		private LinearLayout head_content;
		private TextView head_replynum;
	}
	
}
