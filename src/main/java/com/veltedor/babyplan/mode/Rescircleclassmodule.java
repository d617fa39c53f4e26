/*
 * Gson model of one circle's page: the circle itself, plus its posts as UserPost items.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 圈子模块的帖子列表
 */
public class Rescircleclassmodule extends ResBase {

	@SerializedName(value = "circle")
	public Node circle;

	@SerializedName(value = "userPosts")
	public List<UserPost> userPosts;

}
