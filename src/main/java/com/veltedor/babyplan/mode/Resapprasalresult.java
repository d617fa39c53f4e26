/*
 * Gson model of a test result: the total score, one conclusion object and a per-indicator score
 * list, each read from the JSON key of the same name.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: Resapprasalresult
 * @Description:测评结果
 */
public class Resapprasalresult extends ResBase {

	@SerializedName(value = "score")
	public int score;

	/**
	 * 结论、建议和字母等级
	 */
	@SerializedName(value = "levelConclusion")
	public testLevelConclusion levelConclusion;

	/**
	 * 各项指标得分
	 */
	@SerializedName(value = "indicators")
	public List<indicatorMap> indicators;

}
