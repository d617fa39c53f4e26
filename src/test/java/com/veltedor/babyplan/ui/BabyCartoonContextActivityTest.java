/*
 * Checks the picture-book detail screen's description, its sub-book row per book, and a like count
 * that is shared across users. Each user can add a like once and take it back.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import android.view.View;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class BabyCartoonContextActivityTest extends AppTest {

	@Before
	public void storage() {
		mount();
	}

	/**
	 * Reads the like count as an integer straight from the title counter view.
	 */
	private static int likes(BabyCartoonContextActivity detail) {
		return Integer.parseInt(text(detail, R.id.cartoon_textview_title_num));
	}

	/**
	 * Opens a fresh detail screen for book 1, so the count reflects what is stored rather than
	 * what one screen drew.
	 */
	private static int likes() {
		return likes(open(BabyCartoonContextActivity.class, "1").get());
	}

	/** Taps the like and waits for the count that should follow. */
	private static void like(BabyCartoonContextActivity detail, int count) {
		detail.findViewById(R.id.cartoon_image_liked).performClick();
		waitFor(() -> likes(detail) == count);
	}

	@Test
	public void detailShowsDescriptionLikesAndSubBooks() throws Exception {
		signIn(newPhone());
		BabyCartoonContextActivity detail = open(BabyCartoonContextActivity.class, "1").get();
		assertTrue(text(detail, R.id.cartoon_context_tv_contain).startsWith("简介：小熊宝宝的一天"));
		View row = row(detail, R.id.cartoon_context_listview, 0);
		// Book 1's first row shows a third sub-book with its download button.
		for (int id : new int[] { R.id.cartoon_huiben_pic3, R.id.cartoon_huiben_download3 }) {
			assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
		}
		View two = row(open(BabyCartoonContextActivity.class, "2").get(), R.id.cartoon_context_listview, 0);
		// Book 2's first row hides the third download button.
		assertEquals(View.GONE, two.findViewById(R.id.cartoon_huiben_download3).getVisibility());
		int n = likes(detail);
		// Waits until the count reads n + 1; a fresh screen must then agree.
		like(detail, n + 1);
		assertEquals(n + 1, likes());
		// another user sees the count, adds his like and takes it back
		signIn(newPhone());
		BabyCartoonContextActivity other = open(BabyCartoonContextActivity.class, "1").get();
		// The second user's first tap raises the count to n + 2 and the second tap lowers it to n
		// + 1. This shows that a like toggles per user.
		like(other, n + 2);
		like(other, n + 1);
		assertEquals(n + 1, likes());
	}
}
