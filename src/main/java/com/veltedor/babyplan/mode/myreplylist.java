/*
 * Reply-list response: a total count plus UserPost rows, the same element type as
 * Resitinformation.posts.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class myreplylist extends ResBase {
	
	
	@SerializedName(value = "totalCount")
	public int totalCount;

	@SerializedName(value = "userPosts")
	public List<UserPost> userPosts;
}
