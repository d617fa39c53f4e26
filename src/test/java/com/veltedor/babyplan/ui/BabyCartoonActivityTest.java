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
		waitFor(() -> list.getAdapter().getCount() > 2);
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		// four books, two a row
		assertEquals(1 + 2 + 1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("小熊宝宝", ((TextView) row.findViewById(R.id.cartoon_huiben_name1)).getText().toString());
		assertEquals("共3本", ((TextView) row.findViewById(R.id.cartoon_huiben_num1)).getText().toString());
		row.findViewById(R.id.cartoon_huiben_pic2).performClick();
		Intent detail = nextActivity();
		assertEquals(BabyCartoonContextActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("relateid"));
	}
}
