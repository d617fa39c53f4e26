/*
 * Collected-animations response whose list elements are AnimationEn objects from the entity
 * package rather than a mode class.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;
import com.veltedor.babyplan.entity.AnimationEn;

import java.util.List;

public class ResmycollectAnimation extends ResBase {

	@SerializedName(value = "animations")
	public List<AnimationEn> animations;


}
