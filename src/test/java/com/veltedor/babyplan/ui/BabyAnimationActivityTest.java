package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
		ListView list = BabyCartoonContextActivityTest.list(animations, R.id.animation_listview);
		waitFor(() -> BabyCartoonContextActivityTest.rows(list) > 0);
		assertEquals(2, BabyCartoonContextActivityTest.rows(list));
		View row = BabyCartoonContextActivityTest.row(list, 0);
		// ongoing ("0") or finished
		assertEquals("小猪一家", ((TextView) row.findViewById(R.id.cartoon_huiben_name1)).getText().toString());
		assertEquals("更新至3集", ((TextView) row.findViewById(R.id.cartoon_huiben_num1)).getText().toString());
		assertEquals("共2集", ((TextView) row.findViewById(R.id.cartoon_huiben_num2)).getText().toString());
		row.findViewById(R.id.cartoon_huiben_pic2).performClick();
		Intent detail = nextActivity();
		assertEquals(BabyAnimationContextActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("relateid"));
	}
}
