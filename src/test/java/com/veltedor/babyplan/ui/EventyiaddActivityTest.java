/*
 * Checks the list of the signed-in user's own event entries. open reaches that list the way a user
 * does, through the events tab on the main screen, and pullUp fakes an upward drag so the
 * pull-to-refresh list asks for a further page. The test first sees the empty marker, then joins
 * an event with three photos and checks the single entry, a like, and that a pull past the end
 * adds nothing.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.EventmyaddActivityTest.join;
import static com.veltedor.babyplan.ui.EventmyaddActivityTest.row;
import static com.veltedor.babyplan.ui.EventmyaddActivityTest.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class EventyiaddActivityTest extends AppTest {

	/** Opens "已参加" from the events tab. */
	static EventyiaddActivity open() {
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		main.findViewById(R.id.huodong_rbtn).performClick();
		main.findViewById(R.id.tv_in_yiadd).performClick();
		return Robolectric.buildActivity(EventyiaddActivity.class, nextActivity()).setup().get();
	}

	/** A finger drawn up over the list's end. */
	static void pullUp(View view) {
		// The drag starts 10 pixels above the bottom edge at mid-width and moves up 40 pixels in
		// each of ten steps, ending 400 pixels higher.
		float x = view.getWidth() / 2f, y = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	@Test
	public void myEntriesListWithLikesAndNoMorePages() throws Exception {
		signIn(newPhone());
		EventyiaddActivity none = open();
		waitFor(() -> none.findViewById(R.id.tv_kongbai).getVisibility() == View.VISIBLE);

		join(2, "我的阅读时光", 3);
		EventyiaddActivity mine = open();
		PullToRefreshListView pull = mine.findViewById(R.id.xl_eventyiadd_list);
		ListView list = pull.getRefreshableView();
		// The adapter count is the header views plus one entry plus the footer views.
		waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount());
		assertEquals(View.GONE, mine.findViewById(R.id.tv_kongbai).getVisibility());
		assertEquals("我的阅读时光", text(list, 0, R.id.tv_item_eventyiadd_eventshuoming));
		assertEquals("3", text(list, 0, R.id.tv_item_eventyiadd_resnum));
		row(list, 0).findViewById(R.id.ll_item_eventyiadd_goodbt).performClick();
		waitFor(() -> "1".equals(text(list, 0, R.id.tv_item_eventyiadd_goodnum)));

		pullUp(pull);
		// With a single entry there is no next page, so the toast appears and the count stays
		// unchanged.
		waitFor(() -> ShadowToast.showedToast("无更多数据"));
		assertEquals(list.getHeaderViewsCount() + 1 + list.getFooterViewsCount(), list.getAdapter().getCount());
	}
}
