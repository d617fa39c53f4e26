/*
 * Opens the first theme from the story tab's grid and checks its title and its all-stories list.
 * It then switches to the hot list, plays a tapped story and uses the bottom bar's next button to
 * move to another story.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.MusicTest;

public class BabyAllActivityTest extends MusicTest {

	@Test
	public void themeListsAllAndHotStoriesAndPlaysATappedOne() throws Exception {
		signIn(newPhone());
		BabyFragementactivity tabs = open("story");
		((GridView) tabs.findViewById(R.id.gridview1)).performItemClick(null, 0, 0);
		BabyAllActivity theme = Robolectric.buildActivity(BabyAllActivity.class, nextActivity()).setup().get();
		assertEquals("爱心", ((TextView) theme.findViewById(R.id.tv_in_title)).getText().toString());
		ListView all = (ListView) theme.findViewById(R.id.baby_aclist_1), hot = (ListView) theme.findViewById(R.id.baby_aclist_2);
		// The list loads asynchronously. Once row 1 exists, rows 0 and 1 are checked, and a null
		// row 2 shows that the list holds exactly two stories.
		waitFor(() -> row(all, 1) != null);
		assertEquals("彩虹桥", row(all, 0));
		assertEquals("小熊的生日礼物", row(all, 1));
		assertEquals(null, row(all, 2));

		// This switches the screen to its hot list, whose first row differs from the all list's.
		theme.findViewById(R.id.infomation_top_two).performClick();
		assertEquals("小熊的生日礼物", row(hot, 0));
		hot.performItemClick(null, 1, 1);
		services();
		// The playing media must match hotDatas[1] fetched directly from the same endpoint, which
		// is the story at the tapped position.
		assertEquals(media(get(post("app/ba/node/14.do"), "hotDatas", 1, "mediaUrl")), playing());
		TextView title = (TextView) theme.findViewById(R.id.tv_in_bottom);
		waitFor(() -> "彩虹桥".equals(title.getText().toString()));
		// The next button switches the bottom bar's title from 彩虹桥 to 小熊的生日礼物.
		theme.findViewById(R.id.ibtn_in_nextbottom).performClick();
		services();
		waitFor(() -> "小熊的生日礼物".equals(title.getText().toString()));
	}
}
