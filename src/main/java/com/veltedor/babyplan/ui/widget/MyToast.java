/*
 * Shows toasts centered on screen and moved 100 pixels down, with a short or long duration, from
 * either a string or a string resource id.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MyToast {
    public static void showToast(Context ctx, String msg) {
        Toast toast = Toast.makeText(ctx, msg,  Toast.LENGTH_SHORT);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
	}
    public static void showToastLong(Context ctx, String msg) {
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
	}
    
    /**
     * The int overload treats msg as a string resource id, not as a number to print.
     */
    public static void showToast(Context ctx, int msg) {
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 100);
        toast.show();
    }
    
}
