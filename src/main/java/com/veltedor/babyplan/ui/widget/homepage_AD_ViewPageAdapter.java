/*
 * A pager that shows one ImageView per page, with the page count taken from views rather than
 * sliders. A tap on a page that has a matching slider opens that slider by its type string. Type 2
 * is not opened directly: it posts to the song-click URL, and the reply comes back through
 * mHandler. On success the reply is parsed into a one-item list, stored in MyApplication and
 * passed to MusicPlaying. A null or unknown type does nothing.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.Broadcasting;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.net.httpURL;
import com.veltedor.babyplan.receiver.MusicPlaying;
import com.veltedor.babyplan.ui.BabyAnimationContextActivity;
import com.veltedor.babyplan.ui.BabyCartoonContextActivity;
import com.veltedor.babyplan.ui.InformationdetalsActivity;
import com.veltedor.babyplan.view.ChangeViewPreferences;
import com.veltedor.babyplan.view.NetWork;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页广告栏: one ImageView per slider. A tap opens the slider's content by its type (the same codes as the
 * favourites): 1 资讯文章, 2 音频 (played through MusicPlaying), 6 绘本, 7 动画.
 */
public class homepage_AD_ViewPageAdapter extends PagerAdapter {

	private List<Broadcasting> sliders;// 广告数据
	private List<ImageView> views;// 图片组
	private Context context;
	private String token;
	private MyApplication mAPP;

	public homepage_AD_ViewPageAdapter(List<Broadcasting> sliders, List<ImageView> views, Context context,
			String token, MyApplication mAPP) {
		this.sliders = sliders;
		this.views = views;
		this.context = context;
		this.token = token;
		this.mAPP = mAPP;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This matches because instantiateItem returns the ImageView itself as the page key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		container.addView(views.get(position));
		// views holds one blank page when there are no sliders
		if (sliders != null && position < sliders.size()) {
			// The listener is set again each time the page is built, replacing the earlier one,
			// and it captures this position.
			views.get(position).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					open(sliders.get(position));
				}
			});
		}
		return views.get(position);
	}

	private void open(Broadcasting slider) {
		Intent mIntent;
		// The string comes first, so a null type fails every branch instead of throwing.
		if ("1".equals(slider.type)) {
			mIntent = new Intent(context, InformationdetalsActivity.class);
			mIntent.putExtra("infoararticleId", slider.broadcatingid);
			context.startActivity(mIntent);
		} else if ("2".equals(slider.type)) {
			if (NetWork.isConnect(context)) {
				// The {id} placeholder in the URL is replaced by the slider's id.
				RequestPostAsyncTask postTask = new RequestPostAsyncTask(context, mHandler,
						httpURL.themeSongclick.replace("{id}", slider.broadcatingid));
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("token", token));
				nameValuePair.add(new BasicNameValuePair("articleId", slider.broadcatingid));
				postTask.startAsyncTask(0, nameValuePair, new BabyThemeclassfy());
			} else {
				MyToast.showToast(context, "网络连接异常，请检查网络");
			}
		} else if ("6".equals(slider.type)) {
			mIntent = new Intent(context, BabyCartoonContextActivity.class);
			mIntent.putExtra("relateid", slider.broadcatingid);
			context.startActivity(mIntent);
		} else if ("7".equals(slider.type)) {
			mIntent = new Intent(context, BabyAnimationContextActivity.class);
			mIntent.putExtra("relateid", slider.broadcatingid);
			context.startActivity(mIntent);
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds it, so the adapter must
	 * be built on a looper thread such as the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				MyToast.showToast(context, "获取歌曲异常");
				break;
			case 1:
				List<BabyThemesliders> listhots = null;
				try {
					listhots = new ArrayList<BabyThemesliders>();
					// Any missing key makes parse throw, so a partial reply goes to the catch
					// block.
					listhots.add(parse((JSONObject) msg.obj));
				} catch (JSONException e) {
					e.printStackTrace();
					listhots = null;
					MyToast.showToast(context, "获取歌曲异常");
					// This break leaves the switch, so nothing is stored or started after a parse
					// failure.
					break;
				}
				mAPP.setListhostApp(listhots);
				ChangeViewPreferences.getInstance(context).setThemeSongClick(34);
				Intent intentMusic = new Intent(context, MusicPlaying.class);
				intentMusic.putExtra("listhost", (Serializable) listhots);
				context.startActivity(intentMusic);
				break;
			case 99:
				MyToast.showToast(context, "网络连接异常");
				break;
			}
		}
	};

	/**
	 * getString throws JSONException when a key is absent, so all ten fields must be present.
	 */
	private BabyThemesliders parse(JSONObject node) throws JSONException {
		BabyThemesliders mNodehot = new BabyThemesliders();
		mNodehot.title = node.getString("title");
		mNodehot.duration = node.getString("duration");
		mNodehot.mediaUrl = node.getString("mediaUrl");
		mNodehot.isOriginal = node.getString("isOriginal");
		mNodehot.coverUrl = node.getString("coverUrl");
		mNodehot.isFavorite = node.getString("isFavorite");
		mNodehot.playNum = node.getString("playNum");
		mNodehot.type = node.getString("type");
		mNodehot.articleId = node.getString("articleId");
		mNodehot.size = node.getString("size");
		return mNodehot;
	}
}
