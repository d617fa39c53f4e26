/*
 * App version record nested in Ressystemversion.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class systemapp {

	@SerializedName(value = "version")
	public String version;

	/**
	 * Gson parses this into a Date, so the server text must match Gson's configured date format,
	 * or deserialization fails with JsonSyntaxException.
	 */
	@SerializedName(value = "created")
	public Date created;

	/**
	 * type is a Boolean, so Gson rejects a JSON number such as 0 or 1 here.
	 */
	@SerializedName(value = "type")
	public Boolean type;

	@SerializedName(value = "file")
	public String file;

	@SerializedName(value = "additional")
	public String additional;

	@SerializedName(value = "id")
	public int id;

	@SerializedName(value = "changelist")
	public String changelist;
}
