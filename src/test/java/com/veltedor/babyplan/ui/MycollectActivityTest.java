/*
 * Covers the favourites screen and its six tabs. Favourites of several types are posted through
 * the API, then each tab must show its expected row count. The post and information tabs must open
 * the right detail screen. Select-all delete must empty each tab and leave edit mode. A second
 * test checks that the post tab fetches a second page through onMore. The static helpers read rows
 * from the wrapped adapter so footer rows are not counted.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.MinefragementactivityTest.writePost;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.ui.widget.PullDownView;

public class MycollectActivityTest extends AppTest {

	/** The list's own adapter (PullDownView adds a footer). */
	static ListAdapter adapter(MycollectActivity a, int list) {
		// The cast holds only while the list view has a header or footer. ListView wraps its
		// adapter in HeaderViewListAdapter only in that case.
		return ((HeaderViewListAdapter) ((PullDownView) a.findViewById(list)).getListView().getAdapter())
				.getWrappedAdapter();
	}

	/**
	 * Because this reads the wrapped adapter, the count covers data rows only and never the
	 * footer.
	 */
	static int count(MycollectActivity a, int list) {
		return adapter(a, list).getCount();
	}

	static View row(MycollectActivity a, int list, int position) {
		// This inflates a detached row view for reading text or visibility, because no convert
		// view or parent is passed.
		return adapter(a, list).getView(position, null, null);
	}

	static void favour(String token, String type, String relateId) throws Exception {
		// Type and relate id are sent as strings, exactly as given.
		post("app/article/articleFavoriteAction.do", "token", token, "type", type, "relateId", relateId);
	}

	/** Favourites on every tab; the story tab refreshes; each tab's selected rows are deleted. */
	@Test
	public void eachTabListsMyFavouritesAndDeletesTheSelected() throws Exception {
		JSONObject me = signIn(newPhone());
		String token = me.getString("token");
		// Two type 2 favourites are posted, yet the first load below expects only one row.
		favour(token, "2", "1");
		favour(token, "2", "101");
		favour(token, "6", "1");
		favour(token, "7", "1");
		int post = writePost(me, "宝宝第一次叫妈妈");
		favour(token, "3", String.valueOf(post));
		favour(token, "1", "1");
		MycollectActivity collect = Robolectric
				.buildActivity(MycollectActivity.class, fromMine(R.id.fragement_mine_wodeshoucang)).setup().get();
		waitFor(() -> count(collect, R.id.xl_mylisten_list) == 1);
		assertEquals("小熊的生日礼物",
				((TextView) row(collect, R.id.xl_mylisten_list, 0).findViewById(R.id.tv_item_baby_name)).getText());
		// A favourite added after the first load appears only through the explicit onRefresh. It
		// then shows as row 0, ahead of the older one.
		favour(token, "2", "2");
		collect.onRefresh();
		waitFor(() -> count(collect, R.id.xl_mylisten_list) == 2);
		assertEquals("彩虹桥",
				((TextView) row(collect, R.id.xl_mylisten_list, 0).findViewById(R.id.tv_item_baby_name)).getText());
		// These three arrays are parallel: tab, list view and expected row count share an index.
		// The story and listen tabs use the same list view, so it is reloaded with 2 rows and then
		// with 1.
		int[] tabs = { R.id.ll_mycollect_story, R.id.ll_mycollect_listen, R.id.ll_mycollect_cartoon,
				R.id.ll_mycollect_animation, R.id.ll_mycollect_post,
				R.id.ll_mycollect_information };
		int[] lists = { R.id.xl_mylisten_list, R.id.xl_mylisten_list, R.id.xl_mycollectcartoon_list,
				R.id.xl_mycollectanimation_list, R.id.xl_mycollectpost_list,
				R.id.xl_mycollectinformation_list };
		int[] counts = { 2, 1, 1, 1, 1, 1 };
		for (int i = 0; i < tabs.length; i++) {
			// The loop counter is copied into locals because the lambda in waitFor cannot capture
			// i, which changes.
			int list = lists[i];
			collect.findViewById(tabs[i]).performClick();
			int rows = counts[i];
			waitFor(() -> count(collect, list) == rows);
			// The last row is built to check it is visible, for example row 1 of 2 on the story
			// tab.
			assertEquals(View.VISIBLE, row(collect, list, rows - 1).getVisibility());
			// Only the post and information tabs check the detail screen. Here position 0 opens
			// the first row directly.
			if (list == R.id.xl_mycollectpost_list || list == R.id.xl_mycollectinformation_list) {
				((PullDownView) collect.findViewById(list)).getListView().performItemClick(null, 0, 0);
				Intent detail = nextActivity();
				if (list == R.id.xl_mycollectpost_list) {
					assertEquals(CirclepostdetailsActivity.class.getName(), detail.getComponent().getClassName());
					assertEquals(post, detail.getIntExtra("postid", 0));
				} else {
					assertEquals(InformationdetalsActivity.class.getName(), detail.getComponent().getClassName());
					assertEquals("1", detail.getStringExtra("infoararticleId"));
				}
			}
			// Order matters: edit mode shows the select-all and delete controls, and the dialog
			// confirms the delete.
			collect.findViewById(R.id.tv_in_bianji).performClick();
			collect.findViewById(R.id.tv_mycollect_quanxuan).performClick();
			collect.findViewById(R.id.tv_mycollect_shanchu).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_deletetip_sure).performClick();
			waitFor(() -> count(collect, list) == 0);
			assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
			// After deleting, the screen must drop the bottom bar and show the edit button again,
			// so the next tab starts outside edit mode.
			assertEquals(View.GONE, collect.findViewById(R.id.ll_mycollect_bottom).getVisibility());
			assertEquals(View.VISIBLE, collect.findViewById(R.id.tv_in_bianji).getVisibility());
		}
	}

	@Test
	public void aTabLoadsMoreAfterAShortTab() throws Exception {
		JSONObject me = signIn(newPhone());
		// Sixteen favourited posts make one more than the first page of 15, so onMore must bring
		// the count to 16.
		for (int i = 1; i <= 16; i++) {
			favour(me.getString("token"), "3", String.valueOf(writePost(me, "第" + i + "个帖子：宝宝辅食")));
		}
		MycollectActivity collect = Robolectric
				.buildActivity(MycollectActivity.class, fromMine(R.id.fragement_mine_wodeshoucang)).setup().get();
		// The tab switch waits until the default list has an adapter, so the post tab's load
		// follows the first one.
		waitFor(() -> ((PullDownView) collect.findViewById(R.id.xl_mylisten_list)).getListView().getAdapter() != null);
		collect.findViewById(R.id.ll_mycollect_post).performClick();
		waitFor(() -> count(collect, R.id.xl_mycollectpost_list) == 15);
		collect.onMore();
		waitFor(() -> count(collect, R.id.xl_mycollectpost_list) == 16);
	}
}
