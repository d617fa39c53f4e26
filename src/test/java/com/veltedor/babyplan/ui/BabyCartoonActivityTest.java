/*
 * Opens the picture-book catalogue from the home screen tile and checks its first row. Tapping a
 * cover starts the detail screen with that book's id.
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

public class BabyCartoonActivityTest extends AppTest {

	@Test
	public void homeTileListsThePictureBooksAndACoverOpensItsDetail() throws Exception {
		signIn(newPhone());
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		main.findViewById(R.id.huiben_home_rel).performClick();
		BabyCartoonActivity books = Robolectric.buildActivity(BabyCartoonActivity.class, nextActivity()).setup().get();
		// Rows load asynchronously; the test waits for any before it counts them.
		waitFor(() -> rows(list(books, R.id.cartoon_listview)) > 0);
		assertEquals(2, rows(list(books, R.id.cartoon_listview))); // four books, two a row
		View row = row(books, R.id.cartoon_listview, 0);
		assertEquals("小熊宝宝", text(row, R.id.cartoon_huiben_name1));
		assertEquals("共3本", text(row, R.id.cartoon_huiben_num1));
		// The second cover in row 0 is the book with id 2, which is passed on as the relateid
		// extra.
		row.findViewById(R.id.cartoon_huiben_pic2).performClick();
		Intent detail = nextActivity();
		assertEquals(BabyCartoonContextActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("relateid"));
	}
}
