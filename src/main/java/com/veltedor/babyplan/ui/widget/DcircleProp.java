package com.veltedor.babyplan.ui.widget;

/**
 * One wedge of a DcircleView pie. Its percent (0 to 1) sets the sweep angle; the view writes
 * back the start and end angles it drew the wedge at.
 */
public class DcircleProp {
	private DcircleView mParent;
	private int mId;
	private float mSweepAngle;
	private float mStartAngle;
	private float mEndAngle;

	public DcircleProp(DcircleView parent) {
		mParent = parent;
	}

	public void setId(int id) {
		mId = id;
	}

	public void setPercent(float percent) {
		mSweepAngle = percent * 360;
		mParent.invalidate();
	}

	public float getSweepAngle() {
		return mSweepAngle;
	}

	public void setStartAngle(float startAngle) {
		mStartAngle = startAngle;
	}

	public void setEndAngle(float endAngle) {
		mEndAngle = endAngle;
	}
}
