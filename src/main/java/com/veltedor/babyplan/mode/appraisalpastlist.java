/*
 * Entry in a list of past appraisals; babyAge is a string here, while UserInfo and eventaddperson
 * hold it as an int.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class appraisalpastlist {
	@SerializedName(value = "id")
	public int id;

	@SerializedName(value = "babyAge")
	public String babyAge;

	@SerializedName(value = "name")
	public String name;

	@SerializedName(value = "levelLabelShow")
	public String levelLabelShow;

	@SerializedName(value = "created")
	public String created;

}
