/*
 * Holds one message entry: an id, a type, a UserInfo, a related id, a list of AboutContentType
 * parts, a floor, reply text and two time strings. Ints read as 0 and objects as null when their
 * keys are absent.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MsgUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	public int id;

	@SerializedName("type")
	public int type;

	@SerializedName("user")
	public UserInfo user;

	@SerializedName("relatedId")
	public int relatedId;

	@SerializedName("act")
	public List<AboutContentType> act;

	@SerializedName("floor")
	public int floor;

	@SerializedName("reply")
	public String reply;

	@SerializedName("created")
	public String created;

	@SerializedName("prettyTime")
	public String prettyTime;


}
