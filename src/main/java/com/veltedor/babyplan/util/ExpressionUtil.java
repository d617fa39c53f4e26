/*
 * Replaces each regex match with an ImageSpan of the drawable whose resource name equals the
 * matched text, drawn as a 20dp square.
 */
package com.veltedor.babyplan.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的表情代码（如 f001）换成同名的表情图片；没有对应图片的代码保持文字
 */
public class ExpressionUtil {

	public static SpannableString getExpressionString(Context context, String str, String zhengze) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = Pattern.compile(zhengze).matcher(str);
		// Converts 20dp to pixels, so a density-3 screen gives 60.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		while (matcher.find()) {
			int resId = context.getResources().getIdentifier(matcher.group(), "drawable",
					context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, and the match then stays as
			// text.
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
}
