/*
 * Event card from the home-page event list; status and joinNumber are strings, while articleId is
 * an int.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class eventitem  {
	
	
	
	@SerializedName(value = "coverUrl")
	public String coverUrl;
	
	
	
	@SerializedName(value = "status")
	public String status;
	
	
	@SerializedName(value = "joinNumber")
	public String joinNumber;
	
	@SerializedName(value = "articleId")
	public int articleId;
	

}
