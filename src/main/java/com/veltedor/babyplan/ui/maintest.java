/*
 * Activity that only shows one fixed layout, with no logic or listeners.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.os.Bundle;

import com.veltedor.babydeplan.R;

public class maintest extends Activity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_informationdaydelete);
	}
	
	
	
}
