/*
 * Checks where the launch screen sends the user and how it handles a newer app version. The first
 * test builds it twice, before and after signing in, and reads the screen each start led to. The
 * second raises the stored app version, accepts the update prompt and checks that a failed
 * download still leads on to login, with a toast and the progress dialog closed.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;

import backend.Store;

import com.veltedor.babyplan.AppTest;

public class LaunchActivityTest extends AppTest {

	/**
	 * Gives the class name of the screen the next started intent names.
	 */
	private static String next() {
		return nextActivity().getComponent().getClassName();
	}

	@Test
	public void startLeadsToLoginWithoutTokenAndToMainWithOne() throws Exception {
		Robolectric.buildActivity(LaunchActivity.class).setup();
		assertEquals(LoginActivity.class.getName(), next());
		signIn(newPhone());
		Robolectric.buildActivity(LaunchActivity.class).setup();
		assertEquals(mainFragementactivity.class.getName(), next());
	}

	@Test
	public void newerVersionOffersUpdateWhoseDownloadIsRefused() throws Exception {
		// With storage mounted the download is attempted, which the progress dialog below
		// confirms.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Version 1.1 in the backend's app record is newer than what the launch checks against;
		// the finally block puts 1.0 back so later tests get no prompt.
		Store.set("app", "id", "1", "version", "1.1");
		try {
			Robolectric.buildActivity(LaunchActivity.class).setup();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			// No one is signed in here, so after the failed download the launch moves on to login.
			assertEquals(LoginActivity.class.getName(), next());
			assertEquals("下载文件失败", ShadowToast.getTextOfLatestToast());
			assertFalse(progress.isShowing());
		} finally {
			Store.set("app", "id", "1", "version", "1.0");
		}
	}
}
