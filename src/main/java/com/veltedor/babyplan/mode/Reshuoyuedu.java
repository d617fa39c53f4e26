/*
 * Carries a single activationDesc string on top of the ResBase fields.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class Reshuoyuedu  extends ResBase{
	
	@SerializedName(value = "activationDesc")
	public String activationDesc;

}
