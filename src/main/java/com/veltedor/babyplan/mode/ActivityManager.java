/*
 * Keeps one lazily created, process-wide registry of open activities and finishes all of them on
 * exit(). It holds them only weakly, so destroyed ones drop out by themselves, and it leaves the
 * process running.
 */
package com.veltedor.babyplan.mode;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 记录打开的Activity，退出登录等时一起关闭（不结束进程）
 */
public class ActivityManager {

	private static ActivityManager instance;
	// 弱引用，已经销毁的Activity会被回收
	private final Set<Activity> activities = Collections
			.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭全部记录的Activity */
	public void exit() {
		// Loops over a copy, so the weak set can change during the loop without breaking it.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
