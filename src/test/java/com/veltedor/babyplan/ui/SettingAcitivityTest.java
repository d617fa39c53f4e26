/*
 * Covers the settings screen for a newly signed-in user. The switches must keep their state, and
 * the sleep timer counts down on the main looper's virtual clock. Clearing the cache deletes files
 * and shows zero. The version check offers an update only when the stored version is raised, and
 * logout sends both this screen and the next launch to login. The popup helper taps a row,
 * optionally picks a choice and confirms through btn_cancel.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import backend.Store;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class SettingAcitivityTest extends AppTest {

	private static SettingAcitivity open() throws Exception {
		// Signing in comes first, so the screen is built with a stored session.
		signIn(newPhone());
		return Robolectric.buildActivity(SettingAcitivity.class).setup().get();
	}

	/** Taps the row, then in the popup it opens the choice (if any) and the button labelled 确定 (btn_cancel). */
	private static void popup(SettingAcitivity screen, int row, int choice) {
		screen.findViewById(row).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A choice of 0 means the popup is confirmed without picking anything.
		if (choice != 0) {
			popup.getContentView().findViewById(choice).performClick();
		}
		popup.getContentView().findViewById(R.id.btn_cancel).performClick();
	}

	@Test
	public void switchesAreKept() throws Exception {
		SettingAcitivity screen = open();
		screen.findViewById(R.id.message_tishi).performClick();
		screen.findViewById(R.id.wifi_download).performClick();
		// Each switch is tapped once, and a newly built screen shows both off, so the state
		// outlives the activity.
		screen = Robolectric.buildActivity(SettingAcitivity.class).setup().get();
		assertFalse(((ToggleButton) screen.findViewById(R.id.message_tishi)).isChecked());
		assertFalse(((ToggleButton) screen.findViewById(R.id.wifi_download)).isChecked());
	}

	@Test
	public void sleepTimerCountsDownUntilSwitchedOff() throws Exception {
		SettingAcitivity screen = open();
		popup(screen, R.id.rl_setting_shuimingmoshi, R.id.ck_btn1);
		// idleFor advances the main looper's clock by 60 seconds without real waiting, running the
		// countdown's posted ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("14:00", text(screen, R.id.tv_shuimingmoshi_time));
		popup(screen, R.id.rl_setting_shuimingmoshi, R.id.ck_btn0);
		// One more second lets a pending tick run after the timer is switched off, and the label
		// must then be empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", text(screen, R.id.tv_shuimingmoshi_time));
	}

	@Test
	public void clearingTheCacheEmptiesItAndShowsZero() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
		// 3072 bytes is 3 × 1024, so the size reads "3.00KB", while an empty cache reads "0KB"
		// with no decimals.
		Files.write(cached.toPath(), new byte[3072]);
		SettingAcitivity screen = open();
		assertEquals("3.00KB", text(screen, R.id.tv_clearhuancun_many));
		popup(screen, R.id.rl_setting_clearhuancun, 0);
		assertEquals("0KB", text(screen, R.id.tv_clearhuancun_many));
		assertFalse(cached.exists());
	}

	@Test
	public void versionCheckOffersOnlyANewerVersion() throws Exception {
		SettingAcitivity screen = open();
		// The visible tv_banbengengxin marks the finished version check, so the click below uses
		// its result.
		waitFor(() -> screen.findViewById(R.id.tv_banbengengxin).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.rl_setting_banbengengxin).performClick();
		waitForToast("当前无版本更新");
		// Raising the stored version to 1.1 makes the check find a newer one. The finally block
		// sets 1.0 back even if an assertion fails.
		Store.set("app", "id", "1", "version", "1.1");
		try {
			SettingAcitivity newer = Robolectric.buildActivity(SettingAcitivity.class).setup().get();
			waitFor(() -> newer.findViewById(R.id.tv_new_show).getVisibility() == View.VISIBLE);
			newer.findViewById(R.id.rl_setting_banbengengxin).performClick();
			assertEquals("宝贝德有新版本了V1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// With storage reported as mounted, the download is attempted. It must end in the
			// failure toast with the progress dialog closed.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitForToast("下载文件失败");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Store.set("app", "id", "1", "version", "1.0");
		}
	}

	@Test
	public void copyrightAndAboutUsOpen() throws Exception {
		SettingAcitivity screen = open();
		screen.findViewById(R.id.rl_setting_banquanshengming).performClick();
		BQshengmingAcitivity copyright = Robolectric.buildActivity(BQshengmingAcitivity.class, nextActivity()).setup()
				.get();
		assertEquals("版权声明", text(copyright, R.id.tv_in_title));
		screen.findViewById(R.id.rl_setting_aboutus).performClick();
		AboutUsAcitivity about = Robolectric.buildActivity(AboutUsAcitivity.class, nextActivity()).setup().get();
		assertEquals("版本号：V1.0", text(about, R.id.tv_version));
	}

	@Test
	public void logoutLeadsToLoginAndTheNextStartToo() throws Exception {
		SettingAcitivity screen = open();
		screen.findViewById(R.id.bt_exitlogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_isquit_sure).performClick();
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// A fresh launch must also go to login, so logout must have removed the stored session.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
	}
}
