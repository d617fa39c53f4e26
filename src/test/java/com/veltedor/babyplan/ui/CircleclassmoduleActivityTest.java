/*
 * Opens the circle module screen from an intent for node 2 and checks its name, its pinned rules
 * post, and the ids its post tap and write button pass on.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class CircleclassmoduleActivityTest extends AppTest {

	@Test
	public void opensByItsIntentWithTheCircleAndItsPosts() throws Exception {
		signIn(newPhone());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleclassmoduleActivity.class).putExtra("nodeId", 2);
		CircleclassmoduleActivity screen = Robolectric.buildActivity(CircleclassmoduleActivity.class, intent).setup().get();
		TextView name = (TextView) screen.findViewById(R.id.tv_circleclassimodule_modulename);
		// The name arrives with the asynchronous load, so the test waits before reading it.
		waitFor(() -> name.getText().length() > 0);
		assertEquals("孕期妈妈", name.getText().toString());
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.xl_circleclassmodule_list)).getRefreshableView();
		assertTrue(Circles.rows(list).get(0).contains("【圈规】孕期妈妈圈发帖须知"));
		// List positions count the pull-to-refresh header, so position 1 is adapter row 0, the
		// rules post with id 1.
		list.performItemClick(null, 1, 1);
		assertEquals(1, nextActivity().getIntExtra("postid", 0));
		screen.findViewById(R.id.ibt_in_write).performClick();
		assertEquals(2, nextActivity().getIntExtra("nodeid", 0));
	}
}
