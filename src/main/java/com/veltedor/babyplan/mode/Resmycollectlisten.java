/*
 * Collected listening items, mapped from the listens key into BabyThemehots objects.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resmycollectlisten extends ResBase  {
	@SerializedName(value = "listens")
	public List<BabyThemehots> listens;
}
