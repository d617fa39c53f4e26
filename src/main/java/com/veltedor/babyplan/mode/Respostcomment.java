/*
 * Post comment response: a Comment list plus an int total that reads as 0 when the key is absent.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Respostcomment extends ResBase {
	
	@SerializedName(value = "postcommentcomments")
	public List<Comment> postcommentcomments;

	@SerializedName(value = "postcommenttotalCount")
	public int postcommenttotalCount;
}
