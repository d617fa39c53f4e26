/*
 * An empty activity that adds nothing to what Activity provides.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;

public class MaintestActivity extends Activity {
}
