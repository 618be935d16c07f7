/*
 * Extends ListView with a header row that a downward drag at the top of the list pulls into view,
 * and a footer whose appearance at the bottom asks for the next page. Touches drive a small state
 * machine (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING), and changeHeaderViewByState
 * turns each state into header padding, arrow or spinner, and tip text. onScroll records the first
 * visible position, which onTouchEvent uses to tell that the list is at its top, and it also
 * starts onLoadMore. Neither gesture does anything until an OnRefreshListener is set. Each
 * onRefresh must be answered with onRefreshComplete and each onLoadMore with onLoadMoreComplete,
 * or later refreshes and loads stay blocked.
 */
package com.meltetix.tax.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的 ListView。头部为 pull_lv_head，底部为 footer。
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * State starts at DONE, where a negative top padding equal to the header's own height keeps
	 * the header hidden above the first row.
	 */
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	// 手指移动的距离与头部露出的距离之比
	private static final int RATIO = 3;

	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	/**
	 * Natural height of the header, measured once in init: a top padding of -headContentHeight
	 * hides the header fully, and a padding of 0 shows all of it.
	 */
	private int headContentHeight;

	private TextView footTextView;

	private int state = DONE;
	/**
	 * True while a drag that began with the header row at the top is being tracked; startY is the
	 * finger's y at that start.
	 */
	private boolean isRecored;
	private int startY;
	/**
	 * First visible adapter position from the last onScroll; 0 means the header row is the top
	 * item, the only case in which a drag is recorded.
	 */
	private int firstItemIndex;
	/**
	 * isLoadingMore blocks a second onLoadMore until onLoadMoreComplete; noMoreData blocks every
	 * further load until onRefreshComplete clears it.
	 */
	private boolean isLoadingMore;
	private boolean noMoreData;

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so it has no layout params yet and measureView must supply
		// default ones to measure it.
		headView = (LinearLayout) inflater.inflate(R.layout.pull_lv_head, null);
		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);
		// The header has not been laid out yet, so it must be measured here before
		// getMeasuredHeight returns a usable height.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		// Added as a non-selectable header; it is one of the header views that onScroll subtracts
		// from totalItemCount.
		addHeaderView(headView, null, false);

		View footView = inflater.inflate(R.layout.footer, null);
		footTextView = (TextView) footView.findViewById(R.id.load_more_tv);
		addFooterView(footView, null, false);

		// The list listens to its own scrolling so that firstItemIndex stays current and the
		// footer can be detected.
		setOnScrollListener(this);
		// Applies DONE once, so the header starts hidden by exactly its measured height.
		changeHeaderViewByState();
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新结束：收起头部；刷新回到第一页，所以又可以加载更多
	 */
	public void onRefreshComplete() {
		// Going back to DONE also resets the padding, which hides the header; the footer goes back
		// to its loading text as well.
		state = DONE;
		lastUpdatedTextView.setText("最近更新:"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		changeHeaderViewByState();
		noMoreData = false;
		footTextView.setText(R.string.listview_loading);
	}

	/**
	 * 加载更多结束
	 * @param noMoreData 为 true 时已到最后，不再加载
	 */
	public void onLoadMoreComplete(boolean noMoreData) {
		// Only after this call can onScroll start the next load, and only when noMoreData is
		// false.
		isLoadingMore = false;
		this.noMoreData = noMoreData;
		footTextView.setText(noMoreData ? R.string.nomore
				: R.string.listview_loading);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		// 底部（footer）露出来时加载下一页；列表里还没有数据时不算
		if (refreshListener != null && !isLoadingMore && !noMoreData
				&& state != REFRESHING
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Example: with one header, one footer and 20 rows, totalItemCount is 22, and the call
			// comes once firstVisibleItem + visibleItemCount reaches 22, that is, once the footer
			// is on screen. The flag is set before the call so that the scroll events that follow
			// don't start a second load. A list holding only the header and footer never loads.
			isLoadingMore = true;
			refreshListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener the header never moves, and every touch goes straight to ListView.
		if (refreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down counts as a drag start only when the header row is the top item;
				// isRecored keeps the first start point for the rest of the gesture.
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// A drag can also start partway through a move, when scrolling has just brought
				// the header row to the top.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}
				if (state != REFRESHING && isRecored) {
					// The header follows a third of the finger's travel. Example: with a 60 px
					// header, a 150 px drag gives 50, which is PULL_TO_REFRESH with padding -10; a
					// 180 px drag gives 60, which is RELEASE_TO_REFRESH with padding 0. An upward
					// drag gives a value of 0 or less, which is DONE.
					int distance = (tempY - startY) / RATIO;
					if (distance <= 0) {
						state = DONE;
					} else {
						state = distance >= headContentHeight ? RELEASE_TO_REFRESH
								: PULL_TO_REFRESH;
					}
					changeHeaderViewByState();
					// In DONE, changeHeaderViewByState has already hidden the header, so only the
					// two pull states make the header follow the finger.
					if (state != DONE) {
						headView.setPadding(0, distance - headContentHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Letting go before the header is fully out cancels the pull. Letting go past it
				// starts a refresh, and REFRESHING then holds until onRefreshComplete, so drags
				// and page loads are ignored in the meantime.
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					refreshListener.onRefresh();
				}
				// Cleared at the end of every gesture, so the next down can record a new start.
				isRecored = false;
				break;
			}
		}
		// Every event still reaches ListView, so the list keeps scrolling while the header is
		// being pulled.
		return super.onTouchEvent(event);
	}

	/**
	 * REFRESHING pins the header fully open with padding 0, and DONE hides it with its negative
	 * height; in the two pull states the padding is left to onTouchEvent.
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉刷新");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextview.setText("正在刷新...");
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextview.setText("下拉刷新");
			break;
		}
	}

	/**
	 * Measures a view that is not laid out yet. The width spec comes from the layout width with no
	 * available space. The height is exact when the params give a fixed positive height, and
	 * unconstrained otherwise, so the view reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec = p.height > 0 ? MeasureSpec.makeMeasureSpec(
				p.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		child.measure(childWidthSpec, childHeightSpec);
	}
}
