/*
 * Reports three plays through the backend, opens the downloaded list from the mine tab, selects
 * two rows in edit mode and deletes them, then checks the remaining row, the toast and what the
 * backend keeps.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.MusicTest;

public class MineinDownLoadedActivityTest extends MusicTest {

	@Test
	public void downloadedDeletesTheChosenStories() throws Exception {
		String token = signIn(newPhone()).getString("token");
		for (int i = 0; i < 3; i++) {
			// Hot stories 0, 1 and 2 are reported in that order.
			post("app/ba/playHandler.do", "token", token, "articleId", get(stories, "hots", i, "articleId"), "type", "1");
		}
		MineinDownLoadedActivity done = Robolectric.buildActivity(MineinDownLoadedActivity.class,
				fromMine(R.id.fragement_mine_xiazaiwangcheng)).setup().get();
		ListView rows = ((PullToRefreshListView) done.findViewById(R.id.play_listview1)).getRefreshableView();
		waitFor(() -> row(rows, 2) != null);
		// The last one reported comes first: hots 2 is row 0.
		assertEquals(get(stories, "hots", 2, "title"), row(rows, 0));

		done.findViewById(R.id.tv_in_bianji).performClick();
		// Positions 1 and 3 after the header are rows 0 and 2, that is hots 2 and hots 0, so only
		// hots 1 should remain.
		rows.performItemClick(null, 1, 1);
		rows.performItemClick(null, 3, 3);
		TextView delete = (TextView) done.findViewById(R.id.tv_mycollect_shanchu);
		// The delete label counts the two chosen rows.
		assertEquals("删除(2)", delete.getText().toString());
		delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_deletetip_sure).performClick();
		// Waiting until row 1 is gone shows the list reloaded after the delete.
		waitFor(() -> row(rows, 1) == null);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(get(stories, "hots", 1, "title"), row(rows, 0));
		// The backend keeps one entry, matching the one row left.
		assertEquals(1, log(token, 12, 2).length());
	}
}
