/*
 * Drives the event details screen through Robolectric: a signed-in user opens event cards from the
 * main screen's events tab, pages the entry list, toggles a like and opens an entry picture, and a
 * second test cancels a joined entry. It borrows the join, row and text helpers from
 * EventmyaddActivityTest, so the row indices here are data positions after the list's header
 * views. The counts and texts asserted depend on the data the backend serves for these events.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.EventmyaddActivityTest.join;
import static com.veltedor.babyplan.ui.EventmyaddActivityTest.row;
import static com.veltedor.babyplan.ui.EventmyaddActivityTest.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.ui.widget.XListView;

public class EventdetailsActivityTest extends AppTest {

	@Test
	public void eventCardsOpenDetailsWithEntriesMoreEntriesLikesAndPictures() throws Exception {
		signIn(newPhone());
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		main.findViewById(R.id.huodong_rbtn).performClick();
		waitFor(() -> main.findViewById(R.id.lv_eventhomepagejiemiam_list) != null);
		ListView cards = main.findViewById(R.id.lv_eventhomepagejiemiam_list);
		// Three cards are expected; the third card (position 2) opens details with the join button
		// hidden, while the first card's details carry the entries.
		waitFor(() -> cards.getAdapter().getCount() == 3);
		assertEquals("16人参加", text(cards, 0, R.id.tv_item_eventhome_rennum));
		cards.performItemClick(null, 2, 2);
		// The intent from nextActivity is the one the card click started, so the details screen is
		// built with that card's own extras.
		EventdetailsActivity ended = Robolectric.buildActivity(EventdetailsActivity.class, nextActivity()).setup().get();
		assertEquals(View.GONE, ended.findViewById(R.id.ll_eventdetails_isjoinbt).getVisibility());

		cards.performItemClick(null, 0, 0);
		EventdetailsActivity details = Robolectric.buildActivity(EventdetailsActivity.class, nextActivity()).setup().get();
		XListView list = details.findViewById(R.id.xl_eventdetaildetail_list);
		// The adapter count holds two rows that are not entries besides the 15 entries of the
		// first page.
		waitFor(() -> list.getAdapter().getCount() == 15 + 2);
		assertEquals("晒出宝宝的第一个生日，记录成长的每一刻。",
				((TextView) details.findViewById(R.id.tv_eventdetails_introduce)).getText().toString());
		assertEquals("嘟嘟妈妈", text(list, 0, R.id.tv_item_eventyiadd_nickname));
		assertEquals("LV1", text(list, 0, R.id.tv_item_eventyiadd_level));
		// Tapping the footer loads the next page; one more entry arrives (16 + 2), and the footer
		// content is then hidden because no further page remains.
		list.mFooterView.performClick();
		waitFor(() -> list.getAdapter().getCount() == 16 + 2);
		assertEquals("小雨妈妈", text(list, 15, R.id.tv_item_eventyiadd_nickname));
		assertEquals(View.GONE, list.mFooterView.findViewById(R.id.xlistview_footer_content).getVisibility());

		// Liking the first entry raises its count to 1 and a second tap brings it back to 0, so
		// the like button toggles.
		row(list, 0).findViewById(R.id.ll_item_eventyiadd_goodbt).performClick();
		waitFor(() -> "1".equals(text(list, 0, R.id.tv_item_eventyiadd_goodnum)));
		row(list, 0).findViewById(R.id.ll_item_eventyiadd_goodbt).performClick();
		waitFor(() -> "0".equals(text(list, 0, R.id.tv_item_eventyiadd_goodnum)));

		// The entry's picture opens ImagePagerActivity with its URLs in image_urls; building that
		// activity checks that it can start from this intent.
		row(list, 0).findViewById(R.id.iv_item_eventyiadd_respic).performClick();
		Intent pager = nextActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals("http://img.example/media/birthday16.jpg", pager.getStringArrayListExtra("image_urls").get(0));
		Robolectric.buildActivity(ImagePagerActivity.class, pager).setup();
	}

	@Test
	public void cancellingTakesTheEntryAway() throws Exception {
		signIn(newPhone());
		// join leaves the user joined to event 2 with one photo, so the entry list already holds
		// that entry before cancelling.
		EventdetailsActivity details = join(2, "取消前的作品", 1);
		ListView list = details.findViewById(R.id.xl_eventdetaildetail_list);
		int before = list.getAdapter().getCount();
		details.findViewById(R.id.ll_eventdetails_isjoinbt).performClick();
		// Confirming in the dialog removes exactly one row, shows the success toast and resets the
		// join button label.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_iscanceltakepartin_sure).performClick();
		waitFor(() -> list.getAdapter().getCount() == before - 1);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals("我要参与", ((TextView) details.findViewById(R.id.tv_eventdetails_isjoin)).getText().toString());
	}
}
