/*
 * Drives the detail screen for animation 2. It checks the description and the episode rows, and
 * that a like changes the count. It checks that downloading episode 1 writes its file. A second
 * visit then shows that the like and the download status have persisted.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import android.os.Environment;
import android.view.View;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class BabyAnimationContextActivityTest extends AppTest {

	private static final int LIST = R.id.animation_context_listview;

	/**
	 * mount() sets external storage to mounted and clears the static database helper, so every
	 * test starts with an empty download record.
	 */
	@Before
	public void storage() {
		mount();
	}

	@Test
	public void detailShowsLikesPlaysAndEpisodesWhichDownload() throws Exception {
		signIn(newPhone());
		BabyAnimationContextActivity detail = open(BabyAnimationContextActivity.class, "2").get();
		assertTrue(text(detail, R.id.cartoon_context_tv_contain).startsWith("简介：跟着小潜水艇去海底"));
		// The count is read before the like so that the later check can compare against it.
		String likes = text(detail, R.id.cartoon_textview_title_num);
		assertEquals(2, rows(list(detail, LIST)));
		View second = row(detail, LIST, 1);
		assertEquals("会发光的小鱼", text(second, R.id.animation_textview_name));
		assertEquals("时长:06:40", text(second, R.id.animation_textview_time));
		detail.findViewById(R.id.cartoon_image_liked).performClick();
		// The like is sent asynchronously; the test polls until the shown count changes.
		waitFor(() -> !text(detail, R.id.cartoon_textview_title_num).equals(likes));
		downloadEpisode(detail, 1);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "BaobeiDeDown/mp4/haidi_02.mp4").isFile());
		// a new visit: the like is kept, the episode is downloaded, the others are not
		BabyAnimationContextActivity again = open(BabyAnimationContextActivity.class, "2").get();
		// A fresh screen shows exactly one more like than before, so the like was stored and not
		// only drawn.
		assertEquals(Integer.parseInt(likes) + 1, Integer.parseInt(text(again, R.id.cartoon_textview_title_num)));
		assertEquals("已下载", text(row(again, LIST, 1), R.id.animation_text_download));
		// Episode 0 was never downloaded, so it still shows its download icon.
		assertEquals(View.VISIBLE, row(again, LIST, 0).findViewById(R.id.animation_image_download).getVisibility());
	}
}
