package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;
import com.veltedor.babyplan.entity.AnimationEn;
import com.veltedor.babyplan.entity.CartoonEn;

import java.util.List;

/**
 * Picture book and animation payloads. The screens fill it by hand: a catalogue page fills a
 * list, a detail page fills the book or animation and the list of its parts.
 */
public class ResCartoon extends ResBase {

	/**
	 * 绘本列表
	 */
	@SerializedName(value = "pictureBooks")
	public List<CartoonEn> cartoonTheme;

	/**
	 * 绘本详情
	 */
	public CartoonEn cartoon;

	/**
	 * 动画列表
	 */
	@SerializedName(value = "animations")
	public List<AnimationEn> animationTheme;

	/**
	 * 动画详情
	 */
	public AnimationEn animation;

}
