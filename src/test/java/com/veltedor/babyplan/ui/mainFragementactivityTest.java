/*
 * Walks the four bottom tabs of the main screen, checking each tab's title-bar state. Three tabs
 * also get one title-bar action each: the joined-events screen, the clear popup and settings. It
 * then checks the back key: the first press only shows a toast and keeps the screen open, and the
 * second must call System.exit(0).
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class mainFragementactivityTest extends AppTest {

	@Test
	public void tabsSwitchWithTheirTitleBarActionsAndADoubleBackLeaves() throws Exception {
		signIn(newPhone());
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		TextView title = (TextView) main.findViewById(R.id.tv_in_title);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_in_title_logo).getVisibility());

		main.findViewById(R.id.huodong_rbtn).performClick();
		// The test waits until the event fragment fills the container before it reads the title.
		waitFor(() -> main.getSupportFragmentManager()
				.findFragmentById(R.id.rl_fragementactivitymain) instanceof Eventhomepagefragementactivity);
		assertEquals("活动", title.getText().toString());
		main.findViewById(R.id.tv_in_yiadd).performClick();
		assertEquals(EventyiaddActivity.class.getName(), nextActivity().getComponent().getClassName());

		main.findViewById(R.id.msg_rbtn).performClick();
		assertEquals("消息中心", title.getText().toString());
		main.findViewById(R.id.tv_in_clear).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

		main.findViewById(R.id.mine_rbtn).performClick();
		assertEquals(View.GONE, title.getVisibility());
		main.findViewById(R.id.fragement_mine_set).performClick();
		assertEquals(SettingAcitivity.class.getName(), nextActivity().getComponent().getClassName());

		main.findViewById(R.id.home_rbtn).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_in_title_logo).getVisibility());
		// Back on the home tab, the settings entry that belongs to the mine tab is hidden again.
		assertEquals(View.GONE, main.findViewById(R.id.fragement_mine_set).getVisibility());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		// the second back ends the process: stop System.exit here and see that it was reached
		SecurityManager old = System.getSecurityManager();
		// The manager allows every permission so the test's own code keeps running. Only checkExit
		// throws, which turns the exit into an exception that the catch below inspects.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Reached only if the second back press returned without calling System.exit.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so the rest of the JVM runs under the previous manager whether
			// or not the exit happened.
			System.setSecurityManager(old);
		}
		// The exception came out of System.exit, so finishing here shows the screen had already
		// begun to finish before the exit call.
		assertTrue(main.isFinishing());
	}
}
