package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.download.DownlaodSqlTool;
import com.veltedor.babyplan.ui.dialog.deletetipDialog;

public class BabyMyCartoonActivityTest extends AppTest {

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownlaodSqlTool.dbHelper = null;
	}

	@Test
	public void downloadedBooksShowTheirStatusAndSelectedOnesAreDeleted() throws Exception {
		signIn(newPhone());
		BabyCartoonContextActivityTest.download("1");
		BabyCartoonContextActivityTest.download("2");
		BabyCartoonActivity books = Robolectric.buildActivity(BabyCartoonActivity.class).setup().get();
		books.findViewById(R.id.tv_cartoon_btn).performClick();
		BabyMyCartoonActivity mine = Robolectric.buildActivity(BabyMyCartoonActivity.class, nextActivity()).setup().get();
		ListView list = BabyCartoonContextActivityTest.list(mine, R.id.mycartoon_listview);
		View row = BabyCartoonContextActivityTest.row(list, 0);
		assertEquals("未读", ((TextView) row.findViewById(R.id.cartoon_huiben_num2)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.cartoon_huiben_pic3).getVisibility());

		mine.findViewById(R.id.tv_in_bianji).performClick();
		row = BabyCartoonContextActivityTest.row(list, 0);
		row.findViewById(R.id.ll_item_mycartoon_delete1).performClick();
		assertEquals("删除(1)", BabyCartoonContextActivityTest.text(mine, R.id.tv_mycollect_shanchu));
		mine.findViewById(R.id.tv_mycollect_shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_deletetip_sure).performClick();

		// the list, the files and the edit mode follow
		assertEquals(1, BabyCartoonContextActivityTest.rows(list));
		row = BabyCartoonContextActivityTest.row(list, 0);
		assertEquals(View.GONE, row.findViewById(R.id.cartoon_huiben_pic2).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.ll_mycollect_bottom).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_in_bianji).getVisibility());
		File huiben = new File(Environment.getExternalStorageDirectory(), "BaobeiDeDown/huiben");
		assertFalse(new File(huiben, "xiaoxiong_wuan").exists() || new File(huiben, "xiaoxiong_wuan.zip").exists());
		assertTrue(new File(huiben, "yueliang_wanan/yueliang_wanan_audio.mp3").exists());
		// the deleted book can be downloaded again
		View detailRow = BabyCartoonContextActivityTest.row(BabyCartoonContextActivityTest
				.list(BabyCartoonContextActivityTest.open("1").get(), R.id.cartoon_context_listview), 0);
		assertEquals(View.VISIBLE, detailRow.findViewById(R.id.cartoon_huiben_download).getVisibility());
	}

	@Test
	public void selectAllMarksEveryBookAndCancelAllNone() throws Exception {
		signIn(newPhone());
		BabyCartoonContextActivityTest.download("3");
		BabyCartoonContextActivityTest.download("4");
		BabyMyCartoonActivity mine = Robolectric.buildActivity(BabyMyCartoonActivity.class).setup().get();
		ListView list = BabyCartoonContextActivityTest.list(mine, R.id.mycartoon_listview);
		mine.findViewById(R.id.tv_in_bianji).performClick();
		mine.findViewById(R.id.tv_mycollect_quanxuan).performClick();
		View row = BabyCartoonContextActivityTest.row(list, 0);
		assertEquals("删除(2)", BabyCartoonContextActivityTest.text(mine, R.id.tv_mycollect_shanchu));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_mycartoon_delete2).getVisibility());
		// unselecting one shows the count; cancel-all selects none and delete then asks nothing
		row.findViewById(R.id.ll_item_mycartoon_delete2).performClick();
		assertEquals("删除(1)", BabyCartoonContextActivityTest.text(mine, R.id.tv_mycollect_shanchu));
		mine.findViewById(R.id.tv_mycollect_quxiaoquanxuan).performClick();
		row = BabyCartoonContextActivityTest.row(list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_mycartoon_undelete1).getVisibility());
		mine.findViewById(R.id.tv_mycollect_shanchu).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof deletetipDialog);
	}
}
