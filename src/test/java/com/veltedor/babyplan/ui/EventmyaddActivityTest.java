package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.util.Bimp;

public class EventmyaddActivityTest extends AppTest {

	/** The device's media scanner, which the platform asks about a camera's file:// output; it keeps the address. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Opens the event's details, joins it with the text and camera photos, and returns the reloaded details. */
	static EventdetailsActivity join(int eventId, String text, int photos) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bimp.tempSelectBitmap.clear();
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		EventdetailsActivity details = Robolectric.buildActivity(EventdetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EventdetailsActivity.class).putExtra("articleId", eventId)
						.putExtra("status", "1")).setup().get();
		TextView button = details.findViewById(R.id.tv_eventdetails_isjoin);
		TextView desc = details.findViewById(R.id.tv_eventdetails_introduce);
		waitFor(() -> desc.getText().length() > 0);
		assertEquals("我要参与", button.getText().toString());
		details.findViewById(R.id.ll_eventdetails_isjoinbt).performClick();
		Intent open = nextActivity();
		EventmyaddActivity add = Robolectric.buildActivity(EventmyaddActivity.class, new Intent(open)).setup().get();
		((EditText) add.findViewById(R.id.et_eventmyadd_eventneirong)).setText(text);
		GridView grid = add.findViewById(R.id.gv_eventmyadd_thumbnail);
		for (int i = 0; i < photos; i++) {
			grid.performItemClick(null, i, 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.rl_pictureselect_photograph).performClick();
			Intent camera = nextActivity();
			Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			try (FileOutputStream file = new FileOutputStream(out.getPath())) {
				Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
			}
			shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		}
		assertEquals(Math.min(photos + 1, 6), grid.getAdapter().getCount());
		add.findViewById(R.id.tv_in_publish).performClick();
		waitFor(add::isFinishing);
		shadowOf(details).receiveResult(open, shadowOf(add).getResultCode(), null);
		waitFor(() -> "取消参与".equals(button.getText().toString()));
		return details;
	}

	/** The text of a view in the list's row i, as the list shows it. */
	static String text(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	static View row(ListView list, int i) {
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
		EventmyaddActivity add = Robolectric.buildActivity(EventmyaddActivity.class,
				new Intent().putExtra("articleIdadd", 2)).setup().get();
		((EditText) add.findViewById(R.id.et_eventmyadd_eventneirong)).setText("没有照片");
		add.findViewById(R.id.tv_in_publish).performClick();
		assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
	}
}
