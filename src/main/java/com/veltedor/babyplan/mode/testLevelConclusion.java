/*
 * Level conclusion nested in indicatorMap, made of conclusion, optionShow and suggestion strings.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class testLevelConclusion {
	
	@SerializedName(value = "conclusion")
	public String conclusion;
	
	@SerializedName(value = "optionShow")
	public String optionShow;
	
	@SerializedName(value = "suggestion")
	public String suggestion;

}
