/*
 * Collected posts reuse UserPost, the same element type as the profile and reply lists.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 收藏的帖子
 */
public class Resmycollectpost extends ResBase {
	@SerializedName(value = "posts")
	public List<UserPost> posts;

}
