package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.download.DownlaodSqlTool;

public class BabyCartoonContextActivityTest extends AppTest {

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownlaodSqlTool.dbHelper = null; // the app's database helper is static: one per test's app
	}

	/** The detail screen of a picture book, opened as the catalogue opens it. */
	public static ActivityController<BabyCartoonContextActivity> open(String relateId) {
		Intent intent = new Intent().putExtra("relateid", relateId);
		ActivityController<BabyCartoonContextActivity> detail = Robolectric
				.buildActivity(BabyCartoonContextActivity.class, intent).setup();
		waitFor(() -> rows(list(detail.get(), R.id.cartoon_context_listview)) > 0);
		return detail;
	}

	/** The pull-to-refresh list's own list. */
	public static ListView list(android.app.Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The number of rows, less the pull-to-refresh list's header and footer. */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A row of the list as the screen shows it (laid out). */
	public static View row(ListView list, int position) {
		View root = list.getRootView();
		for (int pass = 0; pass < 2; pass++) { // the pull-to-refresh list sizes its list in a second pass
			root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(2400, MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 2400);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	/** Downloads the book's first sub-book on its detail screen and waits until it shows as downloaded. */
	public static ActivityController<BabyCartoonContextActivity> download(String relateId) {
		ActivityController<BabyCartoonContextActivity> detail = open(relateId);
		ListView list = list(detail.get(), R.id.cartoon_context_listview);
		row(list, 0).findViewById(R.id.cartoon_huiben_download).performClick();
		waitFor(() -> row(list, 0).findViewById(R.id.cartoon_huiben_num1).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void detailShowsDescriptionLikesAndSubBooks() throws Exception {
		signIn(newPhone());
		BabyCartoonContextActivity detail = open("1").get();
		assertTrue(text(detail, R.id.cartoon_context_tv_contain).startsWith("简介：小熊宝宝的一天"));
		assertEquals("0", text(detail, R.id.cartoon_textview_title_num));
		ListView list = list(detail, R.id.cartoon_context_listview);
		View row = row(list, 0);
		for (int id : new int[] { R.id.cartoon_huiben_pic1, R.id.cartoon_huiben_pic2, R.id.cartoon_huiben_pic3,
				R.id.cartoon_huiben_download3 }) {
			assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
		}
		detail.findViewById(R.id.cartoon_image_liked).performClick();
		waitFor(() -> text(detail, R.id.cartoon_textview_title_num).equals("1"));
		// the like is the user's: another user sees the count and may add his own
		assertEquals("1", text(open("1").get(), R.id.cartoon_textview_title_num));
		signIn(newPhone());
		BabyCartoonContextActivity other = open("1").get();
		other.findViewById(R.id.cartoon_image_liked).performClick();
		waitFor(() -> text(other, R.id.cartoon_textview_title_num).equals("2"));
		other.findViewById(R.id.cartoon_image_liked).performClick();
		waitFor(() -> text(other, R.id.cartoon_textview_title_num).equals("1"));
		assertEquals("1", text(open("1").get(), R.id.cartoon_textview_title_num));
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
