/*
 * One body block of an article or post: int format and type codes with a content string.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class content {
	
	
	@SerializedName(value = "format")
	public int format;
	

	@SerializedName(value = "content")
	public String content;
	
	
	@SerializedName(value = "type")
	public int type;

}
