/*
 * Gson model of a reply to the user's post: the post's id and subject text, plus the commenter's
 * details in a nested MsgUserInfo.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 与我相关的消息(回复我的发帖)
 */
public class MyMsgAbout implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	public int id;

	@SerializedName("subjectInfo")
	public String subjectInfo;

	@SerializedName("userCommentInfo")
	public MsgUserInfo userCommentInfo;

}
