/*
 * Version-check response holding one systemapp record under the app key.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class Ressystemversion extends ResBase {
	/**
	 * APP版本信息
	 */
	@SerializedName(value = "app")
	public systemapp app;

}
