/*
 * Scored indicator of a test: an int score and a name, with a nested testLevelConclusion.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class indicatorMap {
	
	@SerializedName(value = "score")
	public int score;
	

	@SerializedName(value = "name")
	public String name;
	
	@SerializedName(value = "levelConclusion")
	public testLevelConclusion levelConclusion;
	
	

}
