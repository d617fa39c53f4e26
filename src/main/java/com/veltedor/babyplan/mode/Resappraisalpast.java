/*
 * Gson model of past tests: the JSON array tests becomes a list of appraisalpastlist.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: Resappraisalpast
 * @Description:往期测评
 */
public class Resappraisalpast extends ResBase {

	@SerializedName(value = "tests")
	public List<appraisalpastlist> tests;

}
