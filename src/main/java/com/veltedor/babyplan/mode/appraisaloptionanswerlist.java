/*
 * One answer choice of an appraisal question, with an id, an optionShow label and desc text.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class appraisaloptionanswerlist {
	
	
	
	@SerializedName(value = "id")
	public int id;

	@SerializedName(value = "optionShow")
	public String optionShow;

	
	@SerializedName(value = "desc")
	public String desc;
	
}
