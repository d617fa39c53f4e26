/*
 * Tests the article detail screen: its title, body blocks and pictures, paged comments, likes,
 * sharing, and posting a comment with a camera photo. open builds the screen through a kept
 * controller so that a test can pause and resume it, and comment and tapAvatar build rows the way
 * the list does. MediaScanner is registered under the MediaStore authority for the camera test.
 * The first test posts 16 comments as another user, so the list spans two pages of 15.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.ui.widget.XListView;
import com.veltedor.babyplan.util.Bimp;

public class InformationdetalsActivityTest extends AppTest {

	/**
	 * Kept so that the camera test can drive the screen's lifecycle around the camera result.
	 */
	private ActivityController<InformationdetalsActivity> controller;
	private InformationdetalsActivity detail;

	/** Opens an article as the list does and waits for it. */
	private void open(String articleId) {
		controller = Robolectric.buildActivity(InformationdetalsActivity.class,
				new Intent().putExtra("infoararticleId", articleId).putExtra("type", 1)).setup();
		detail = controller.get();
		waitFor(() -> text(R.id.tv_informationdetails_title).length() > 0);
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private ListView comments() {
		return (ListView) detail.findViewById(R.id.xl_informationdetail_list);
	}

	/** The comment row at this index, made as the list makes it. */
	private LinearLayout comment(int index) {
		ListView list = comments();
		// getView with a null convertView makes a fresh row; the index is offset past the header
		// views.
		return (LinearLayout) list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.ll_item_informationdetails_contemnt);
	}

	private void tapAvatar(int index) {
		ListView list = comments();
		// A fixed offset of 1 skips the header, where comment uses getHeaderViewsCount; the two
		// agree while the list has exactly one header view.
		list.getAdapter().getView(index + 1, null, list).findViewById(R.id.ri_item_informationdetal_pic).performClick();
	}

	@Test
	public void readsTheArticleItsPicturesAndPagedCommentsLikesAndShares() throws Exception {
		JSONObject other = signIn(newPhone());
		// Sixteen comments exceed one page of 15, so the second page holds the oldest comment.
		for (int i = 1; i <= 16; i++) {
			post("app/article/submitComment.do", "token", other.getString("token"), "nodeType", "0", "relateId", "2",
					"parentId", "0", "comments", "[{\"contentType\":\"1\",\"content\":\"评论" + i + "\",\"order\":0}]");
		}
		JSONObject me = signIn(newPhone());
		// This is the reply the screen is expected to show, fetched with the same page size of 15.
		JSONObject article = post("app/pi/piDetail/2.do", "token", me.getString("token"), "page", "1", "rows", "15");
		open("2");
		assertEquals(article.getString("nodeName"), text(R.id.tv_in_title));
		assertEquals(article.getString("title"), text(R.id.tv_informationdetails_title));
		assertEquals(article.getString("create"), text(R.id.tv_informationdetails_createtime));
		// The reply count is shown wrapped in parentheses.
		assertEquals("(" + article.getString("totalCount") + ")", text(R.id.tv_informationdetails_hufushu));
		LinearLayout body = (LinearLayout) detail.findViewById(R.id.ll_informationdetail_neirong);
		JSONArray contents = article.getJSONArray("contents");
		assertEquals(contents.length(), body.getChildCount());
		TextView first = (TextView) body.getChildAt(0);
		assertEquals(contents.getJSONObject(0).getString("content"), first.getText().toString());
		assertEquals(detail.getResources().getColor(R.color.informationdetailsziti_color), first.getCurrentTextColor());
		// the second picture opens full screen at its place among the article's pictures
		body.getChildAt(4).performClick();
		Intent pictures = nextActivity();
		// Body child 4 is the second picture, so its index among the pictures is 1 and the pager
		// shows 2/2.
		assertEquals(1, pictures.getIntExtra("image_index", -1));
		assertEquals(contents.getJSONObject(4).getString("content"), pictures.getStringArrayListExtra("image_urls").get(1));
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, pictures).setup().get();
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.activity_image_detail_indicator)).getText().toString());

		// 15 comments a page, newest first; "more" adds the rest
		ListView list = comments();
		// The count minus the two rows that are not comments gives one full page of 15.
		assertEquals(15, list.getAdapter().getCount() - 2);
		assertEquals("评论16", ((TextView) comment(0).getChildAt(0)).getText().toString());
		((XListView) list).mFooterView.performClick();
		int total = article.getInt("totalCount");
		// After the footer tap all totalCount comments are listed, with the oldest at index 15.
		waitFor(() -> list.getAdapter().getCount() - 2 == total);
		assertEquals("评论1", ((TextView) comment(15).getChildAt(0)).getText().toString());
		tapAvatar(0);
		// The newest comment is the other user's, so its avatar opens that user's profile by
		// userId.
		assertEquals(other.getInt("userId"), nextActivity().getIntExtra("userfollowerid", 0));

		// like, kept by the server: a new visit shows it
		detail.findViewById(R.id.ibt_in_like).performClick();
		// The like icon switches to its pressed drawable once the server answers; reopening the
		// article then shows the state read back from the server.
		waitFor(() -> shadowOf(detail.findViewById(R.id.ibt_in_like).getBackground())
				.getCreatedFromResId() == R.drawable.likeclick_circleclasspostdetails);
		open("2");
		assertEquals(R.drawable.likeclick_circleclasspostdetails,
				shadowOf(detail.findViewById(R.id.ibt_in_like).getBackground()).getCreatedFromResId());

		detail.findViewById(R.id.ibt_in_share).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		GridView platforms = (GridView) share.getContentView().findViewById(R.id.share_gridview);
		// Choosing the first platform closes the share popup.
		platforms.performItemClick(null, 0, 0);
		waitFor(() -> !share.isShowing());
	}

	/** The device's media scanner, which the framework asks about a file:// camera output (it keeps the file). */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle found = new Bundle();
			found.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return found;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void commentsWithTextAndAPhotoFromTheCamera() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaScanner under MediaStore.AUTHORITY for this test only.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		signIn(newPhone());
		open("3");
		// The first choice opens TestPicActivity; the image button is then tapped again to choose
		// the camera.
		detail.findViewById(R.id.informationdetals_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_pictureselect_pic).performClick();
		assertEquals(TestPicActivity.class.getName(), nextActivity().getComponent().getClassName());
		detail.findViewById(R.id.informationdetals_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_pictureselect_photograph).performClick();
		// The camera is started for a result, so its intent is taken from the started-for-result
		// queue.
		Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its photo where it was asked to, and the user comes back
		controller.pause().stop();
		// A 40 by 30 JPEG is written to the EXTRA_OUTPUT path, as a camera would write it.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result is delivered while the screen is stopped, and the screen then resumes; the
		// photo ends up as the one selected bitmap.
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
		controller.restart().start().resume();
		assertEquals(1, Bimp.tempSelectBitmap.size());

		((EditText) detail.findViewById(R.id.informationdetals_et)).setText("很有用的文章");
		detail.findViewById(R.id.informationdetals_sure).performClick();
		waitForToast("发表评论成功");
		waitFor(() -> comments().getAdapter().getCount() > 2);
		LinearLayout mine = comment(0);
		assertEquals("很有用的文章", ((TextView) mine.getChildAt(0)).getText().toString());
		assertTrue(mine.getChildAt(1) instanceof ImageView);
		// After posting, both the selection and the text box are emptied.
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		assertEquals("", ((EditText) detail.findViewById(R.id.informationdetals_et)).getText().toString());
		mine.getChildAt(1).performClick();
		String url = nextActivity().getStringArrayListExtra("image_urls").get(0);
		// The picture's URL is the one the backend gave the uploaded file.
		assertTrue(url, url.startsWith("http://img.example/upload/files/"));
		tapAvatar(0);
		Intent profile = nextActivity();
		assertEquals(mainFragementactivity.class.getName(), profile.getComponent().getClassName());
		// Tapping one's own avatar opens the main screen with isuserer 2 instead of another user's
		// profile.
		assertEquals(2, profile.getIntExtra("isuserer", 0));
	}
}
