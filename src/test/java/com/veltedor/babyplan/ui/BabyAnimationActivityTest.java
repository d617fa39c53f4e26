/*
 * Opens the animation catalogue from the home screen tile and checks its rows: a title and two
 * episode-count labels. Tapping a cover starts the detail screen for that animation's id.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class BabyAnimationActivityTest extends AppTest {

	@Test
	public void homeTileListsTheAnimationsAndACoverOpensItsDetail() throws Exception {
		signIn(newPhone());
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		main.findViewById(R.id.donghua_home_rel).performClick();
		BabyAnimationActivity animations = Robolectric.buildActivity(BabyAnimationActivity.class, nextActivity()).setup()
				.get();
		// Rows load asynchronously, so the test waits for any row before it checks that there are
		// exactly two rows.
		waitFor(() -> rows(list(animations, R.id.animation_listview)) > 0);
		assertEquals(2, rows(list(animations, R.id.animation_listview)));
		View row = row(animations, R.id.animation_listview, 0);
		assertEquals("小猪一家", text(row, R.id.cartoon_huiben_name1));
		assertEquals("更新至3集", text(row, R.id.cartoon_huiben_num1)); // ongoing
		assertEquals("共2集", text(row, R.id.cartoon_huiben_num2));
		// The second cover in row 0 belongs to the animation with id 2, which is passed to the
		// detail screen as the relateid extra.
		row.findViewById(R.id.cartoon_huiben_pic2).performClick();
		Intent detail = nextActivity();
		assertEquals(BabyAnimationContextActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("relateid"));
	}
}
