/*
 * Quoted reply block read from the nikename key, with a floor number and the content blocks it
 * carries.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class replycontent {
	

	@SerializedName(value = "nikename")
	public String nikename;
	

	@SerializedName(value = "floor")
	public int floor;
	
	
	@SerializedName(value = "contents")
	public List<content> contents;

}
