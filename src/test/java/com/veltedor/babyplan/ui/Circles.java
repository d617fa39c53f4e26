package com.veltedor.babyplan.ui;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

/** What the circle screens' tests share: posts written through the stand-in, rows as the user sees them, pulls. */
final class Circles {

	/** A text post by the token's user in the circle; returns its id. */
	static int newPost(String token, int nodeId, String title) throws Exception {
		AppTest.post("app/circle/post/submitPost.do", "token", token, "nodeId", nodeId + "", "title", title,
				"postContents", "[{\"contentType\":\"1\",\"content\":\"" + title + "的内容\",\"order\":\"0\"}]");
		JSONObject newest = AppTest.post("app/circle/post.do", "nodeId", nodeId + "", "type", "1", "page", "1", "rows", "1");
		return newest.getJSONArray("userPosts").getJSONObject(0).getInt("id");
	}

	/** The texts of a view and its children. */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}

	/** Each row of the list's own adapter, drawn as the list draws it. */
	static List<String> rows(ListView list) {
		ListAdapter a = list.getAdapter();
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			rows.add(texts(a.getView(i, null, list)));
		}
		return rows;
	}

	/** The user's pull: down reloads, up asks for more; the list shows it is refreshing until the screen is done. */
	@SuppressWarnings("unchecked")
	static void pull(PullToRefreshListView view, boolean up) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
		view.setRefreshing(false);
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	/**
	 * In the open camera-or-album dialog, takes a photo: the camera writes it and the screen comes back. The device's
	 * media store answers the scan that Android makes of a file:// camera output.
	 */
	static void takePhoto(ActivityController<? extends Activity> screen) throws Exception {
		Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_pictureselect_photograph).performClick();
		IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		screen.pause().stop();
		shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
		screen.restart().start().resume();
	}

	/** The device's media store: a scan of a file keeps the file's address. */
	public static class MediaScan extends SearchRecentSuggestionsProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}
}
