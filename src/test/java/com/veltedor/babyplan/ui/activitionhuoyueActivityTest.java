/*
 * Opens the activity-level page from its entry on the mine tab, waits until the description view
 * holds text, and checks that the text starts with the expected opening sentence.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.text;
import static com.veltedor.babyplan.ui.IntegrationActivityTest.openFromMine;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class activitionhuoyueActivityTest extends AppTest {

	@Test
	public void showsTheActivityLevelTextFromTheServer() throws Exception {
		activitionhuoyueActivity page = openFromMine(R.id.fragement_mine_huoyudu, activitionhuoyueActivity.class);
		waitFor(() -> text(page, R.id.tv_activationhuoyue_desc).length() > 0);
		assertTrue(text(page, R.id.tv_activationhuoyue_desc).startsWith("活跃度反映您在宝贝计划中的参与程度"));
	}
}
