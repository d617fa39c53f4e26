/*
 * Covers publishing an entry to an event from EventmyaddActivity, and holds the shared helpers
 * that the other event tests import. join walks the whole flow from the details screen: open, tap
 * join, type text, add camera photos, publish, and feed the result back so that details reloads.
 * row and text read list rows by data index past the header views. The tests check the published
 * entry's fields, the refusal when there is no photo, and that a publish retried after a failed
 * attempt sends its text and photo only once.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.util.Bimp;

public class EventmyaddActivityTest extends AppTest {

	/** Opens the event's details, joins it with the text and camera photos, and returns the reloaded details. */
	static EventdetailsActivity join(int eventId, String text, int photos) throws Exception {
		// Photos need mounted external storage, and the static Bimp.tempSelectBitmap is cleared so
		// that picks from an earlier test do not carry over.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bimp.tempSelectBitmap.clear();
		EventdetailsActivity details = Robolectric.buildActivity(EventdetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EventdetailsActivity.class).putExtra("articleId", eventId)
						.putExtra("status", "1")).setup().get();
		TextView button = details.findViewById(R.id.tv_eventdetails_isjoin);
		TextView desc = details.findViewById(R.id.tv_eventdetails_introduce);
		// A filled-in description shows that the details request has been answered; only after
		// that is the join button's label meaningful.
		waitFor(() -> desc.getText().length() > 0);
		assertEquals("我要参与", button.getText().toString());
		details.findViewById(R.id.ll_eventdetails_isjoinbt).performClick();
		Intent open = nextActivity();
		// A copy of the intent is used to build the screen, and open itself is the intent that
		// receiveResult later hands back to details.
		ActivityController<EventmyaddActivity> screen = Robolectric.buildActivity(EventmyaddActivity.class, new Intent(open))
				.setup();
		EventmyaddActivity add = screen.get();
		((EditText) add.findViewById(R.id.et_eventmyadd_eventneirong)).setText(text);
		GridView grid = add.findViewById(R.id.gv_eventmyadd_thumbnail);
		// Each pass taps grid cell i, the trailing cell because i photos already precede it, and
		// then takes a photo; after n photos the grid holds n thumbnails plus that cell, hence
		// photos + 1.
		for (int i = 0; i < photos; i++) {
			grid.performItemClick(null, i, 0);
			Circles.takePhoto(screen);
		}
		assertEquals(photos + 1, grid.getAdapter().getCount());
		add.findViewById(R.id.tv_in_publish).performClick();
		waitFor(add::isFinishing);
		// The test builds each screen itself, so the result that add finished with is handed to
		// details by hand; details then reloads and its button shows the joined label.
		shadowOf(details).receiveResult(open, shadowOf(add).getResultCode(), null);
		waitFor(() -> "取消参与".equals(button.getText().toString()));
		return details;
	}

	/** The text of a view in the list's row i, as the list shows it. */
	static String text(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	static View row(ListView list, int i) {
		// Header views come first in the adapter, so data index i is offset by
		// getHeaderViewsCount; getView with a null convertView builds a fresh row the way the list
		// would.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	@Test
	public void joiningWithTextAndPhotosShowsTheEntry() throws Exception {
		signIn(newPhone());
		ListView list = join(2, "我们一起读了《好饿的毛毛虫》", 2).findViewById(R.id.xl_eventdetaildetail_list);
		assertEquals("我们一起读了《好饿的毛毛虫》", text(list, 0, R.id.tv_item_eventyiadd_eventshuoming));
		assertEquals("2", text(list, 0, R.id.tv_item_eventyiadd_resnum));
		assertEquals("宝宝2岁", text(list, 0, R.id.tv_item_eventyiadd_babyage));
	}

	@Test
	public void publishingWithoutAPhotoIsRefused() throws Exception {
		signIn(newPhone());
		// The intent carries only articleIdadd, and no photo is added, so publishing stops at the
		// refusal toast.
		EventmyaddActivity add = Robolectric.buildActivity(EventmyaddActivity.class,
				new Intent().putExtra("articleIdadd", 2)).setup().get();
		((EditText) add.findViewById(R.id.et_eventmyadd_eventneirong)).setText("没有照片");
		add.findViewById(R.id.tv_in_publish).performClick();
		assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishingAgainAfterARefusalSendsTheTextAndPhotoOnce() throws Exception {
		String token = signIn(newPhone()).getString("token");
		SharedPreferences share = RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE);
		// With an empty token the first publish fails; the test waits for the latest dialog to
		// close, then restores the real token and publishes again.
		share.edit().putString("token", "").commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bimp.tempSelectBitmap.clear();
		ActivityController<EventmyaddActivity> screen = Robolectric.buildActivity(EventmyaddActivity.class,
				new Intent().putExtra("articleIdadd", 2)).setup();
		EventmyaddActivity add = screen.get();
		((EditText) add.findViewById(R.id.et_eventmyadd_eventneirong)).setText("再试一次");
		((GridView) add.findViewById(R.id.gv_eventmyadd_thumbnail)).performItemClick(null, 0, 0);
		Circles.takePhoto(screen);
		add.findViewById(R.id.tv_in_publish).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		share.edit().putString("token", token).commit();
		add.findViewById(R.id.tv_in_publish).performClick();
		waitFor(add::isFinishing);
		// The server's list of this user's entries has the retried entry first with one resource,
		// so the failed attempt left no extra photo behind.
		JSONObject entry = post("app/activity/getMyActivations.do", "token", token).getJSONArray("activations").getJSONObject(0);
		assertEquals("再试一次", entry.getString("content"));
		assertEquals(1, entry.getJSONArray("resources").length());
	}
}
