/*
 * Builds a full-width popup whose grid lists four share platforms. Tapping one copies the current
 * ShareModel into ShareSDK share parameters and shares to that platform. The SDK reports the
 * outcome to the listener the caller set. Call setPlatformActionListener and initShareParams
 * before any tap, then showShareWindow to build the content, then a PopupWindow show method to
 * display it.
 */
package com.veltedor.babyplan.sharesdk;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.veltedor.babydeplan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享弹窗：选择平台后分享，结果通过PlatformActionListener返回
 */
public class SharePopupWindow extends PopupWindow {
	/**
	 * PLATFORMS, ICONS and TITLES are read by the same index, so they must keep the same length
	 * and order; PLATFORMS holds ShareSDK platform names.
	 */
	private static final String[] PLATFORMS = { "QQ", "SinaWeibo", "Wechat", "WechatMoments" };
	private static final int[] ICONS = { R.drawable.sns_qqfriends_icon, R.drawable.sns_sina_icon,
			R.drawable.sns_weixin_icon, R.drawable.sns_weixin_timeline_icon };
	private static final int[] TITLES = { R.string.qq_friend, R.string.sina_weibo, R.string.wechat,
			R.string.wechatmoments };

	private Context context;
	private PlatformActionListener platformActionListener;
	private ShareModel shareModel;

	public SharePopupWindow(Context cx) {
		this.context = cx;
	}

	public void setPlatformActionListener(PlatformActionListener platformActionListener) {
		this.platformActionListener = platformActionListener;
	}

	public void initShareParams(ShareModel shareModel) {
		this.shareModel = shareModel;
	}

	/**
	 * Builds and configures the content only; it does not display the popup.
	 */
	public void showShareWindow() {
		View view = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
		GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < PLATFORMS.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", ICONS[i]);
			item.put("title", context.getString(TITLES[i]));
			items.add(item);
		}
		gridView.setAdapter(new SimpleAdapter(context, items, R.layout.share_item,
				new String[] { "icon", "title" }, new int[] { R.id.share_icon, R.id.share_title }));
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The grid position is the array index, so position 2 shares to Wechat.
				share(PLATFORMS[position]);
			}
		});
		view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background, here fully transparent, lets the focusable popup close on an
		// outside touch or the back key.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
	}

	/**
	 * Each tap builds new parameters from the ShareModel as it is now, so fields changed after
	 * showShareWindow still take effect.
	 */
	private void share(String name) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(shareModel.getText());
		sp.setTitle(shareModel.getTitle());
		sp.setTitleUrl(shareModel.getTitleurl());
		sp.setImagePath(shareModel.getImagePath());
		sp.setImageUrl(shareModel.getImageUrl());
		sp.setSiteUrl(shareModel.getSiteUrl());
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(platformActionListener);
		platform.share(sp);
	}
}
