/*
 * Draws a pie chart inside a circle set by setCenter and setR: each draw pass walks the
 * DcircleProp list built by createCharts and fills one wedge per prop from a running start angle.
 * Each setter stores its value and calls invalidate, so the change shows on the next draw. After
 * drawing, each prop holds the start and end angle of its own wedge.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class DcircleView extends View {
	private boolean mAa;
	private int mChartsNum;
	private ArrayList<DcircleProp> mChartProps;
	private Point mCenterPoint;
	private int mR;
	private float mStartAngle;

	public DcircleView(Context context) {
		super(context);
		this.initParams();
	}

	public DcircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initParams();
	}

	public DcircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initParams();
	}

	private void initParams() {
		mAa = true;
		mChartsNum = 1;
		mChartProps = new ArrayList<DcircleProp>();
		// 默认的中心点
		mCenterPoint = new Point(100, 100);
		// 默认的半径
		mR = 50;
		mStartAngle = 0;
	}

	/**
	 * Props are appended with ids 0 to chartsNum-1, so a second call adds slices instead of
	 * replacing them. The list returned is the same one draw reads.
	 */
	public ArrayList<DcircleProp> createCharts(int chartsNum) {
		mChartsNum = chartsNum;
		this.createChartProp(chartsNum);
		return mChartProps;
	}

	public void setStartAngle(float startAngle) {
		mStartAngle = startAngle;
		this.invalidate();
	}

	public void setAntiAlias(boolean aa) {
		mAa = aa;
		this.invalidate();
	}

	public void setCenter(Point centerPoint) {
		mCenterPoint = centerPoint;
		this.invalidate();
	}

	public void setR(int r) {
		mR = r;
		this.invalidate();
	}

	private void createChartProp(int chartsNum) {
		for (int i = 0; i < chartsNum; i++) {
			DcircleProp chartProp = new DcircleProp(this);
			chartProp.setId(i);
			mChartProps.add(chartProp);
		}

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(mAa);
		float startAngle = mStartAngle;
		int size = mChartProps.size();
		// With the default center (100,100) and radius 50, the bounding rectangle runs from
		// (50,50) to (150,150).
		RectF oval = new RectF(mCenterPoint.x - mR, mCenterPoint.y - mR,
				mCenterPoint.x + mR, mCenterPoint.y + mR);
		for (int i = 0; i < size; i++) {
			DcircleProp chartProp = mChartProps.get(i);
			// Every slice but the last takes one of six fixed colours by index, and the last
			// always takes a near-white. Indices 6 and above, when not last, keep the previous
			// slice's colour.
			if (i < size-1) {
				switch (i) {
				case 0:
					paint.setARGB(255, 255, 236 ,173 );
					break;
				case 1:
					paint.setARGB(255, 157, 232, 218);
					break;
				case 2:
					paint.setARGB(255, 255, 173, 214);
					break;
				case 3:
					paint.setARGB(255, 160, 240, 160);
					break;
				case 4:
					paint.setARGB(255, 255, 192, 173);
					break;
				case 5:
					paint.setARGB(255, 207, 196, 255);
					break;
				default:
					break;
				}
			} else {
				paint.setARGB(255, 246, 247, 242);
			}

			// The sweep comes from each prop, so the wedges fill a full circle only if the sweeps
			// add up to 360.
			float sweepAngle = chartProp.getSweepAngle();
			canvas.drawArc(oval, startAngle, sweepAngle, true, paint);
			chartProp.setStartAngle(startAngle);
			// Start 0 with sweeps 90 and 270 gives wedges from 0 to 90 and from 90 to 360.
			startAngle += sweepAngle;
			chartProp.setEndAngle(startAngle);
		}
	}
}
