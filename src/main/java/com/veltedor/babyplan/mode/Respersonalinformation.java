/*
 * Personal-information response wrapping one UserMap read from personalinformationuser.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class Respersonalinformation extends ResBase{
	
	
	
	@SerializedName(value = "personalinformationuser")
	public UserMap personalinformationuser;

}
