/*
 * Collected-cartoons response whose list elements are CartoonEn objects from the entity package
 * rather than a mode class.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;
import com.veltedor.babyplan.entity.CartoonEn;

import java.util.List;

public class ResmycollectCartoon  extends ResBase {
	
	
	@SerializedName(value = "cartoonEns")
	public List<CartoonEn> cartoonEns;
	

}
