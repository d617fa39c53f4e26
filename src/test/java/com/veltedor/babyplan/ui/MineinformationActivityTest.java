/*
 * Tests the personal info screen opened from the mine tab. open waits until the nickname row is
 * filled, and tap clicks a row and returns the newest dialog. The first test edits each field
 * through its dialog and waits for the row to show the new value. The second checks that an
 * overlong nickname and a future birthday are refused with the dialog left open. The third walks
 * the avatar through the pick and crop results until the backend's user record holds an uploaded
 * avatar.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.ui.widget.WheelView;

public class MineinformationActivityTest extends AppTest {

	/** Opens my info from the mine tab, as the user does, and waits for the profile. */
	static MineinformationActivity open() {
		MineinformationActivity info = Robolectric.buildActivity(MineinformationActivity.class,
				fromMine(R.id.fragement_mine_gerenxinxi)).setup().get();
		// A filled nickname shows the profile request has answered; the other rows are read only
		// after this.
		waitFor(() -> text(info, R.id.rl_myinformation_nicheng_name).length() > 0);
		return info;
	}

	/** Taps a row and returns the dialog it opened. */
	static Dialog tap(Activity a, int row) {
		a.findViewById(row).performClick();
		// The click must open its dialog at once, or this returns whatever dialog was shown last.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void eachEditIsSavedAndShown() throws Exception {
		signIn(newPhone());
		MineinformationActivity info = open();
		// A new account shows these two values before any edit.
		assertEquals("妈妈", text(info, R.id.rl_myinformation_shenfeng_name));
		assertEquals("男孩", text(info, R.id.rl_myinformation_babayxingbie_name));

		Dialog d = tap(info, R.id.rl_myinformation_nicheng);
		((EditText) d.findViewById(R.id.ed_modifynickname_name)).setText("豆豆妈");
		d.findViewById(R.id.tv_modifynickname_sure).performClick();
		waitFor(() -> "豆豆妈".equals(text(info, R.id.rl_myinformation_nicheng_name)));

		d = tap(info, R.id.rl_myinformation_babayxingbie);
		assertNotEquals(Color.WHITE, ((TextView) d.findViewById(R.id.rbt_modifybabysex_nvhai)).getCurrentTextColor());
		d.findViewById(R.id.rbt_modifybabysex_nvhai).performClick();
		d.findViewById(R.id.tv_modifybabysex_sure).performClick();
		waitFor(() -> "女孩".equals(text(info, R.id.rl_myinformation_babayxingbie_name)));

		d = tap(info, R.id.rl_myinformation_shenfeng);
		d.findViewById(R.id.rbt_modifyshenfen_baba).performClick();
		d.findViewById(R.id.tv_modifyshenfen_sure).performClick();
		waitFor(() -> "爸爸".equals(text(info, R.id.rl_myinformation_shenfeng_name)));

		d = tap(info, R.id.rl_myinformation_suozaidi);
		ListView provinces = (ListView) d.findViewById(R.id.lv_provincecity_dialog);
		// Province index 2 then city index 4 give the expected place text, so a change in either
		// list's order breaks this step.
		provinces.getAdapter().getView(2, null, provinces).findViewById(R.id.tv_provincecity_dialog).performClick();
		// Choosing a province opens a second dialog, so the city list is looked up in the latest
		// dialog, not in d.
		ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_city_dialog);
		cities.getAdapter().getView(4, null, cities).findViewById(R.id.tv_provincecity_dialog).performClick();
		waitFor(() -> "上海 浦东新区".equals(text(info, R.id.rl_myinformation_suozaidi_name)));

		d = tap(info, R.id.rl_myinformation_babaypokeri);
		((WheelView) d.findViewById(R.id.day)).setCurrentItem(9);
		d.findViewById(R.id.tv_selecttimedialog_finsh).performClick();
		waitFor(() -> "2024-01-10".equals(text(info, R.id.rl_myinformation_babaypokeri_name)));

		d = tap(info, R.id.rl_myinformation_wodezhuangtai);
		d.findViewById(R.id.rbt_modifyzhuangtai_huaiyunzhong).performClick();
		d.findViewById(R.id.tv_modifyzhuangtai_sure).performClick();
		waitFor(() -> "怀孕中".equals(text(info, R.id.rl_myinformation_wodezhuangtai_name)));
		// Switching to expecting fills the due date row with today's date in yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				text(info, R.id.rl_myinformation_touxiang_yuchanqi_name));
	}

	@Test
	public void aLongNicknameAndABirthdayInTheFutureAreRefused() throws Exception {
		signIn(newPhone());
		MineinformationActivity info = open();
		Dialog d = tap(info, R.id.rl_myinformation_nicheng);
		((EditText) d.findViewById(R.id.ed_modifynickname_name)).setText("一二三四五六七八九十一");
		d.findViewById(R.id.tv_modifynickname_sure).performClick();
		assertEquals("昵称长度不能大于10个字符", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		d.dismiss();

		d = tap(info, R.id.rl_myinformation_babaypokeri);
		((WheelView) d.findViewById(R.id.year)).setCurrentItem(2099 - 1990);
		d.findViewById(R.id.tv_selecttimedialog_finsh).performClick();
		assertEquals("不是有效宝宝生日时间", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		// The refused date leaves the row at its default.
		assertEquals("2024-01-01", text(info, R.id.rl_myinformation_babaypokeri_name));
	}

	@Test
	public void aPickedAndCroppedAvatarIsUploaded() throws Exception {
		// Storage is mounted for the avatar file the screen writes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		JSONObject me = signIn(newPhone());
		MineinformationActivity info = open();
		tap(info, R.id.rl_myinformation_touxiang).findViewById(R.id.rl_pictureselect_pic).performClick();
		// The pick request is caught here instead of starting a gallery, and its result is fed
		// back by hand.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's uri comes back as the result, and the screen answers by asking for a
		// crop.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 200 by 200 bitmap in the data extra, which the screen then
		// uploads.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// Polls the backend's user record until the avatar lies under the upload path; the try
		// turns the checked JSON exceptions into an AssertionError, which the condition can throw.
		waitFor(() -> {
			try {
				return post("app/user.do", "token", me.getString("token")).getJSONObject("user").getString("avatar")
						.startsWith("http://img.example/upload/files/");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
