package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class BabyCartoonActivityTest extends AppTest {

	@Test
	public void homeTileListsThePictureBooksAndACoverOpensItsDetail() throws Exception {
		signIn(newPhone());
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		main.findViewById(R.id.huiben_home_rel).performClick();
		Intent next = nextActivity();
		BabyCartoonActivity books = Robolectric.buildActivity(BabyCartoonActivity.class, next).setup().get();
		ListView list = ((PullToRefreshListView) books.findViewById(R.id.cartoon_listview)).getRefreshableView();
		waitFor(() -> BabyCartoonContextActivityTest.rows(list) > 0);
		// four books, two a row
		assertEquals(2, BabyCartoonContextActivityTest.rows(list));
		android.view.View row = BabyCartoonContextActivityTest.row(list, 0);
		assertEquals("小熊宝宝", ((TextView) row.findViewById(R.id.cartoon_huiben_name1)).getText().toString());
		assertEquals("共3本", ((TextView) row.findViewById(R.id.cartoon_huiben_num1)).getText().toString());
		row.findViewById(R.id.cartoon_huiben_pic2).performClick();
		Intent detail = nextActivity();
		assertEquals(BabyCartoonContextActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("relateid"));
	}
}
