/*
 * Opens screens by an explicit intent and lets the package manager confirm that each intent
 * resolves. After opening, it spot-checks content: one list's first item and positive fixed
 * height, and the presence of a title view in another screen. The third screen only has to open
 * without throwing.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

/** The test screens that nothing in the app starts: each is declared and opens by its intent. */
public class PullToRefreshScrollViewActivityTest extends AppTest {

	private static <T extends Activity> T open(Class<T> screen) {
		// The intent names the class inside the application's own package.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
		// A null result means the activity is not declared, so the test fails here rather than
		// inside Robolectric.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void testScreensOpenByIntent() {
		ListView list = (ListView) open(PullToRefreshScrollViewActivity.class).findViewById(R.id.ls_filler_listview2);
		assertEquals("arr0", list.getAdapter().getItem(0));
		// A height above zero is a fixed size, because MATCH_PARENT and WRAP_CONTENT are negative
		// constants.
		assertTrue(list.getLayoutParams().height > 0);
		assertNotNull(open(maintest.class).findViewById(R.id.tv_item_informationdaydelete_title));
		open(MaintestActivity.class);
	}
}
