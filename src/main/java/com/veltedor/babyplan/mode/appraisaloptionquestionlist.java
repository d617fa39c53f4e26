/*
 * Appraisal question whose answers array becomes appraisaloptionanswerlist objects, giving a
 * two-level question-to-answer structure.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class appraisaloptionquestionlist {

	@SerializedName(value = "id")
	public int id;

	@SerializedName(value = "title")
	public String title;

	@SerializedName(value = "answers")
	public List<appraisaloptionanswerlist> answers;

}
