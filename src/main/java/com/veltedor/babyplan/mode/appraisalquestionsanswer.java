/*
 * Answer record with an int id and option and desc strings read from keys of the same names.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class appraisalquestionsanswer {

	@SerializedName(value = "id")
	public int id;

	@SerializedName(value = "option")
	public String option;

	@SerializedName(value = "desc")
	public String desc;

}
