/*
 * Response holding a listarticles array, with each element deserialized as an article.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resinformationlist  extends ResBase {

	@SerializedName(value = "listarticles")
	public List<article> listarticles;
	
}
