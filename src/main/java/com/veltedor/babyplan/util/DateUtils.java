/*
 * Date helpers that work on whole days through the yyyy-MM-dd format in the default time zone.
 */
package com.veltedor.babyplan.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/** date之后days天的日期，格式 yyyy-MM-dd */
	public static String daysDate2(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** 按日期（不计时分秒）比较：d1早于d2为负，同一天为0，晚于为正 */
	public static int compare(Date d1, Date d2) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Zero-padded yyyy-MM-dd strings sort in date order, so comparing the strings orders whole
		// days.
		return df.format(d1).compareTo(df.format(d2));
	}
}
