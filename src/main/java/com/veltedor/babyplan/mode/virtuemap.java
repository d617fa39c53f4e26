/*
 * Pairs a testId with a virtue string.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class virtuemap {
	@SerializedName(value = "testId")
	public int testId;

	@SerializedName(value = "virtue")
	public String virtue;

}
