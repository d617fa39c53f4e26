package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.download.DownlaodSqlTool;

public class BabyAnimationContextActivityTest extends AppTest {

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownlaodSqlTool.dbHelper = null;
	}

	/** The detail screen of an animation, opened as the catalogue opens it. */
	public static ActivityController<BabyAnimationContextActivity> open(String relateId) {
		ActivityController<BabyAnimationContextActivity> detail = Robolectric
				.buildActivity(BabyAnimationContextActivity.class, new Intent().putExtra("relateid", relateId)).setup();
		waitFor(() -> BabyCartoonContextActivityTest.rows(episodes(detail.get())) > 0);
		return detail;
	}

	public static ListView episodes(BabyAnimationContextActivity detail) {
		return BabyCartoonContextActivityTest.list(detail, R.id.animation_context_listview);
	}

	/** Downloads the episode on the detail screen and waits until it shows as downloaded. */
	public static void download(BabyAnimationContextActivity detail, int episode) {
		ListView list = episodes(detail);
		BabyCartoonContextActivityTest.row(list, episode).findViewById(R.id.animation_image_download).performClick();
		waitFor(() -> text(BabyCartoonContextActivityTest.row(list, episode), R.id.animation_text_download).equals("已下载"));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsLikesPlaysAndEpisodesWhichDownload() throws Exception {
		signIn(newPhone());
		BabyAnimationContextActivity detail = open("1").get();
		View page = detail.getWindow().getDecorView();
		assertTrue(text(page, R.id.cartoon_context_tv_contain).startsWith("简介：小猪一家每天都有新鲜事"));
		assertEquals("0", text(page, R.id.cartoon_textview_title_num));
		assertEquals("0", text(page, R.id.cartoon_textview_title_playnum));
		ListView list = episodes(detail);
		assertEquals(3, BabyCartoonContextActivityTest.rows(list));
		View second = BabyCartoonContextActivityTest.row(list, 1);
		assertEquals("去爷爷奶奶家", text(second, R.id.animation_textview_name));
		assertEquals("时长:05:00", text(second, R.id.animation_textview_time));
		assertEquals("0", text(second, R.id.animation_textview_play_num));

		detail.findViewById(R.id.cartoon_image_liked).performClick();
		waitFor(() -> text(page, R.id.cartoon_textview_title_num).equals("1"));
		download(detail, 1);
		File video = new File(Environment.getExternalStorageDirectory(), "BaobeiDeDown/mp4/xiaozhu_02.mp4");
		assertTrue(video.isFile());
		// a new visit: the like is kept, the episode is downloaded, the others are not
		BabyAnimationContextActivity again = open("1").get();
		assertEquals("1", text(again.getWindow().getDecorView(), R.id.cartoon_textview_title_num));
		assertEquals("已下载", text(BabyCartoonContextActivityTest.row(episodes(again), 1), R.id.animation_text_download));
		assertEquals(View.VISIBLE, BabyCartoonContextActivityTest.row(episodes(again), 0)
				.findViewById(R.id.animation_image_download).getVisibility());
	}
}
