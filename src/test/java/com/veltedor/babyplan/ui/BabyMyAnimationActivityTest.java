package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.download.DownlaodSqlTool;
import com.veltedor.babyplan.download.PlayingAnimationActivityTest;

public class BabyMyAnimationActivityTest extends AppTest {

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownlaodSqlTool.dbHelper = null;
	}

	/** My animations, opened from the catalogue, once the list has loaded. */
	private static BabyMyAnimationActivity mine(int list) {
		BabyAnimationActivity animations = Robolectric.buildActivity(BabyAnimationActivity.class).setup().get();
		animations.findViewById(R.id.tv_cartoon_btn).performClick();
		BabyMyAnimationActivity mine = Robolectric.buildActivity(BabyMyAnimationActivity.class, nextActivity()).setup()
				.get();
		waitFor(() -> BabyCartoonContextActivityTest.rows(list(mine, list)) > 0);
		return mine;
	}

	private static ListView list(BabyMyAnimationActivity mine, int id) {
		return BabyCartoonContextActivityTest.list(mine, id);
	}

	private static String text(BabyMyAnimationActivity mine, int list, int id) {
		return BabyAnimationContextActivityTest.text(BabyCartoonContextActivityTest.row(list(mine, list), 0), id);
	}

	@Test
	public void tabsShowRecentPlaysAndDownloads() throws Exception {
		signIn(newPhone());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://img.example/media/donghua/xiaozhu_02.mp4"),
				new MediaInfo(300000, 0));
		ActivityController<BabyAnimationContextActivity> detail = BabyAnimationContextActivityTest.open("1");
		BabyAnimationContextActivityTest.download(detail.get(), 0);
		PlayingAnimationActivityTest.play(detail.get(), 1).pause().stop().destroy();

		BabyMyAnimationActivity mine = mine(R.id.animation_pullist_download);
		waitFor(() -> BabyCartoonContextActivityTest.rows(list(mine, R.id.animation_pullist_nearplay)) > 0);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.animation_pullist_nearplay).getVisibility());
		assertEquals("去爷爷奶奶家", text(mine, R.id.animation_pullist_nearplay, R.id.tv_item_baby_name));
		assertEquals("观看至第2集", text(mine, R.id.animation_pullist_nearplay, R.id.tv_item_baby_time));
		mine.findViewById(R.id.animation_download).performClick();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.animation_pullist_download).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.animation_pullist_nearplay).getVisibility());
		assertEquals("踩泥坑", text(mine, R.id.animation_pullist_download, R.id.cartoon_huiben_name1));
		mine.findViewById(R.id.animation_downloading).performClick();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.animation_pullist_downloading).getVisibility());
		assertEquals(0, BabyCartoonContextActivityTest.rows(list(mine, R.id.animation_pullist_downloading)));
	}

	@Test
	public void aDownloadWhoseFileFallsShortIsListedAsDownloading() throws Exception {
		signIn(newPhone());
		BabyAnimationContextActivityTest.download(BabyAnimationContextActivityTest.open("2").get(), 1);
		try (RandomAccessFile file = new RandomAccessFile(
				new File(Environment.getExternalStorageDirectory(), "BaobeiDeDown/mp4/haidi_02.mp4"), "rw")) {
			file.setLength(file.length() - 1);
		}
		BabyMyAnimationActivity mine = mine(R.id.animation_pullist_downloading);
		assertEquals(0, BabyCartoonContextActivityTest.rows(list(mine, R.id.animation_pullist_download)));
		mine.findViewById(R.id.animation_downloading).performClick();
		assertEquals("会发光的小鱼", text(mine, R.id.animation_pullist_downloading, R.id.animation_textview_name));
	}
}
