/*
 * A ListView with a refresh header and a "load more" footer that it adds itself. A downward drag
 * of over 80 raw pixels, ended while the first row is showing, shows the header and calls
 * onRefresh. A tap on the enabled footer shows its progress and calls onLoadMore. Neither can fire
 * again until the caller clears its busy flag with stopRefresh or stopLoadMore.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltedor.babydeplan.R;

/**
 * 带刷新头和"查看更多"尾部的ListView：在顶部下拉后松开刷新，点击尾部加载更多
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private static final int PULL_DISTANCE = 80;

	private IXListViewListener mListener;
	private View mHeaderContent;
	public Footer mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mPullRefreshing;
	private float mDownY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		LayoutInflater.from(context).inflate(R.layout.xlistview_header, header);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		// Only the inner content is hidden, so the header row stays in the list and can be shown
		// again.
		mHeaderContent.setVisibility(View.GONE);
		// The header is added as not selectable, so taps on it never reach item clicks.
		addHeaderView(header, null, false);
		mFooterView = new Footer(context);
		// The footer stays empty until setPullLoadEnable(true) shows it.
		mFooterView.hide();
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad && !mPullLoading && mListener != null) {
					mPullLoading = true;
					mFooterView.setLoading(true);
					mListener.onLoadMore();
				}
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterView.show();
		} else {
			mFooterView.hide();
		}
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setLoading(false);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderContent.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Example: a press at 300 and a release at 390 moves 90, which refreshes. A release at
			// 380 moves exactly 80, which does not.
			if (mDownY >= 0 && ev.getRawY() - mDownY > PULL_DISTANCE && getFirstVisiblePosition() == 0
					&& !mPullRefreshing && mListener != null) {
				mPullRefreshing = true;
				mHeaderContent.setVisibility(View.VISIBLE);
				mListener.onRefresh();
			}
			// This is reset so that a release with no recorded press fails the mDownY >= 0 test.
			mDownY = -1;
			break;
		}
		// The event always goes on to ListView, so scrolling and row clicks still work.
		return super.onTouchEvent(ev);
	}

	/** 列表尾部："查看更多"，加载时显示进度 */
	public static class Footer extends LinearLayout {

		private View mContent;
		private ProgressBar mProgressBar;
		private TextView mHintView;

		public Footer(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this);
			mContent = findViewById(R.id.xlistview_footer_content);
			mProgressBar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
			mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		}

		/**
		 * The hint text and the spinner switch together between the loading and idle states.
		 */
		void setLoading(boolean loading) {
			mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
			mHintView.setText(loading ? "加载中..." : "查看更多");
		}

		public void show() {
			mContent.setVisibility(View.VISIBLE);
		}

		public void hide() {
			mContent.setVisibility(View.GONE);
		}
	}
}
