package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: Resapprasalquession
 * @Description:测评题目
 */
public class Resapprasalquession extends ResBase {

	/**
	 * true: each question has its own answers; false: all questions share answers.
	 */
	@SerializedName(value = "answerType")
	public boolean answerType;

	@SerializedName(value = "id")
	public int id;

	@SerializedName(value = "virtueId")
	public int virtueId;

	@SerializedName(value = "name")
	public String name;

	/**
	 * 题目总数
	 */
	@SerializedName(value = "questionNum")
	public int questionNum;

	/**
	 * 背景图片
	 */
	@SerializedName(value = "resourceUrl")
	public String resourceUrl;

	@SerializedName(value = "questions")
	public List<appraisaloptionquestionlist> questions;

	@SerializedName(value = "answers")
	public List<appraisaloptionanswerlist> answers;

}
