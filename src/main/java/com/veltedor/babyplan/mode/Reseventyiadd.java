/*
 * Response whose activations array Gson turns into a list of eventaddperson entries.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Reseventyiadd  extends ResBase {
	@SerializedName(value = "activations")
	public List<eventaddperson> activations;

}
