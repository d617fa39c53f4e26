/*
 * Gson model of the circle list; cicles starts empty, so a reply without a circles key gives an
 * empty list instead of null.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子模块列表
 */
public class Rescircleclassfy extends ResBase {

	@SerializedName(value = "totalCount")
	public int totalCount;

	@SerializedName(value = "circles")
	public List<Node> cicles = new ArrayList<Node>();

}
