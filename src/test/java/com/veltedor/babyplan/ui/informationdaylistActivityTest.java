/*
 * Checks the daily must-see list. It first fetches the user's whole article list from the backend
 * as the expected data. It then checks the first page, paging by pull-up, and edit mode with
 * select all, clear and single selection. Last, it deletes one article through the confirm dialog,
 * after which the list reloads its first page and paging still reaches the rest.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class informationdaylistActivityTest extends AppTest {

	private informationdaylistActivity activity;

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesEditsSelectsAllAndDeletes() throws Exception {
		String token = signIn(newPhone()).getString("token");
		JSONArray all = post("app/pi/getPIEverydayMustSee.do", "token", token, "page", "1", "rows", "100")
				.getJSONArray("articles");
		activity = Robolectric.buildActivity(informationdaylistActivity.class).setup().get();
		PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.xl_informationday_listlist);
		ListView list = view.getRefreshableView();
		// The adapter count carries two rows besides the articles, so 8 + 2 means a first page of
		// 8 articles.
		waitFor(() -> list.getAdapter().getCount() == 8 + 2);
		// Position 2 opens article index 1, so articles start at adapter position 1.
		list.performItemClick(null, 2, 2);
		assertEquals(all.getJSONObject(1).getString("articleId"), nextActivity().getStringExtra("listdayid"));
		InformationshouyeActivityTest.pullUp(view);
		// The request above asked for up to 100 rows, so after the pull-up the list must hold
		// every article the backend returned.
		waitFor(() -> list.getAdapter().getCount() == all.length() + 2);

		activity.findViewById(R.id.tv_in_bianji).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_informationdaylist_bottom).getVisibility());
		activity.findViewById(R.id.tv_informationday_quanxuan).performClick();
		assertEquals("删除(" + all.length() + ")", text(R.id.tv_informationday_shanchu));
		activity.findViewById(R.id.tv_informationday_quxiaoquanxuan).performClick();
		assertEquals("删除", text(R.id.tv_informationday_shanchu));
		// In edit mode, clicking position 1 (article index 0) selects that one row, and the delete
		// label counts it.
		list.performItemClick(null, 1, 1);
		assertEquals("删除(1)", text(R.id.tv_informationday_shanchu));
		activity.findViewById(R.id.tv_informationday_shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_deletetip_sure).performClick();
		waitForToast("删除成功");
		assertEquals(View.GONE, activity.findViewById(R.id.ll_informationdaylist_bottom).getVisibility());
		// After the delete the list starts over from a first page of 8. With article 0 gone,
		// position 1 now shows what was article index 1.
		waitFor(() -> list.getAdapter().getCount() == 8 + 2);
		assertEquals(all.getJSONObject(1).getString("title"), ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tv_item_informationdaydelete_title)).getText().toString());
		// the rest still pages in after the delete
		InformationshouyeActivityTest.pullUp(view);
		waitFor(() -> list.getAdapter().getCount() == all.length() - 1 + 2);
	}
}
