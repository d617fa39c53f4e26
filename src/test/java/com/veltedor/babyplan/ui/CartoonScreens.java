package com.veltedor.babyplan.ui;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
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
import com.veltedor.babyplan.download.PlayingAnimationActivity;

/** What the picture-book and animation tests share: storage, the screens' lists, and the detail screens' steps. */
public class CartoonScreens {

	/** External storage mounted; the app's database helper is static, so each test's app gets its own. */
	public static void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownlaodSqlTool.dbHelper = null;
	}

	/** The list inside a pull-to-refresh list. */
	public static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The number of rows, less the pull-to-refresh list's header and footer. */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A row of the list as the screen shows it (laid out; the pull-to-refresh list sizes its list in a second pass). */
	public static View row(ListView list, int position) {
		View root = list.getRootView();
		for (int pass = 0; pass < 2; pass++) {
			root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(2400, MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 2400);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	public static View row(Activity activity, int list, int position) {
		return row(list(activity, list), position);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** A detail screen, opened as its catalogue opens it, once its rows are there. */
	public static <T extends Activity> ActivityController<T> open(Class<T> screen, String relateId) {
		ActivityController<T> detail = Robolectric.buildActivity(screen, new Intent().putExtra("relateid", relateId))
				.setup();
		int list = screen == BabyCartoonContextActivity.class ? R.id.cartoon_context_listview
				: R.id.animation_context_listview;
		AppTest.waitFor(() -> rows(list(detail.get(), list)) > 0);
		return detail;
	}

	/** Downloads the picture book's first sub-book on its detail screen, until it shows its read status. */
	public static ActivityController<BabyCartoonContextActivity> downloadBook(String relateId) {
		ActivityController<BabyCartoonContextActivity> detail = open(BabyCartoonContextActivity.class, relateId);
		row(detail.get(), R.id.cartoon_context_listview, 0).findViewById(R.id.cartoon_huiben_download).performClick();
		AppTest.waitFor(() -> row(detail.get(), R.id.cartoon_context_listview, 0).findViewById(R.id.cartoon_huiben_num1)
				.getVisibility() == View.VISIBLE);
		return detail;
	}

	/** Downloads an episode on the animation's detail screen, until it shows as downloaded. */
	public static void downloadEpisode(Activity detail, int episode) {
		row(detail, R.id.animation_context_listview, episode).findViewById(R.id.animation_image_download).performClick();
		AppTest.waitFor(() -> text(row(detail, R.id.animation_context_listview, episode), R.id.animation_text_download)
				.equals("已下载"));
	}

	/** Taps the episode's cover on the detail screen and opens the player it starts. */
	public static ActivityController<PlayingAnimationActivity> playEpisode(Activity detail, int episode) {
		row(detail, R.id.animation_context_listview, episode).findViewById(R.id.animation_pic1).performClick();
		return Robolectric.buildActivity(PlayingAnimationActivity.class, AppTest.nextActivity()).setup();
	}
}
