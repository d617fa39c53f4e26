package com.veltedor.babyplan.ui.widget;

import android.view.View;

import java.util.Calendar;

/**
 * Date picker over three wheels (year, month, day); the hour and minute wheels stay hidden. The
 * day wheel follows the chosen month and leap years.
 */
public class WheelMain {
	private static final int START_YEAR = 1990, END_YEAR = 2100;
	private WheelView wv_year, wv_month, wv_day;
	public int screenheight;

	public WheelMain(WheelView year, WheelView month, WheelView day, WheelView hour, WheelView min) {
		wv_year = year;
		wv_month = month;
		wv_day = day;
		hour.setVisibility(View.GONE);
		min.setVisibility(View.GONE);
	}

	/**
	 * month is 0-based, as Calendar.MONTH; day starts at 1.
	 */
	public void initDateTimePicker(int year, int month, int day) {
		int textSize = screenheight / 100 * 4;
		if (textSize > 0) {
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_day.setTextSize(textSize);
		}
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		updateDays();
		wv_day.setCurrentItem(day - 1);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericWheelAdapter(1, days));
		if (wv_day.getCurrentItem() > days - 1) {
			wv_day.setCurrentItem(days - 1);
		}
	}

	/**
	 * The chosen date as "yyyy-MM-dd".
	 */
	public String getTime() {
		return String.format("%d-%02d-%02d", wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}
}
