/*
 * ViewFlow pushes its scroll offset through onScrolled and its settled page through onSwitched;
 * the indicator stores both and redraws. The centre title is the TextView's own text, taken from
 * the TitleProvider for position. onDraw paints the neighbouring titles with sidePaint, and a
 * footer mark getWidth()/pageCount wide whose left edge scales the flow's scroll offset to the
 * indicator's width. Only the text is drawn until both a provider and a flow with pages are set.
 */
package com.widget.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

/**
 * The title bar of a {@link ViewFlow}: the title of the page on screen in the middle, the titles
 * of its neighbours at the sides, and a footer line whose mark follows the scrolling.
 */
public class TitleFlowIndicator extends TextView {

	private ViewFlow viewFlow;
	private TitleProvider titleProvider;
	private int position;
	private int scrollX;

	private final Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float titlePadding;
	private final float footerLineHeight;

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleFlowIndicator);
		float density = getResources().getDisplayMetrics().density;
		// Unset attributes fall back to density-scaled defaults: 10 dp padding, a 3 dp line and 15
		// dp text.
		titlePadding = a.getDimension(R.styleable.TitleFlowIndicator_titlePadding, 10 * density);
		footerLineHeight = a.getDimension(R.styleable.TitleFlowIndicator_footerLineHeight, 3 * density);
		float textSize = a.getDimension(R.styleable.TitleFlowIndicator_textSize, 15 * density);
		int textColor = a.getColor(R.styleable.TitleFlowIndicator_textColor, 0xFF888888);
		int selectedColor = a.getColor(R.styleable.TitleFlowIndicator_selectedColor, 0xFF000000);
		boolean selectedBold = a.getBoolean(R.styleable.TitleFlowIndicator_selectedBold, true);
		// The footer defaults to the selected title's colour.
		int footerColor = a.getColor(R.styleable.TitleFlowIndicator_footerColor, selectedColor);
		a.recycle();

		setGravity(Gravity.CENTER);
		setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
		setTextColor(selectedColor);
		setTypeface(selectedBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		// The extra bottom padding keeps the footer line clear of the centre title.
		setPadding(0, (int) titlePadding, 0, (int) (titlePadding + footerLineHeight));
		sidePaint.setTextSize(textSize);
		sidePaint.setColor(textColor);
		footerPaint.setColor(footerColor);
	}

	public void setTitleProvider(TitleProvider provider) {
		titleProvider = provider;
		showTitle();
	}

	/** The flow this indicator follows. */
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// Takes the flow's current page at once, so the title is right before the first switch.
		position = view.getSelectedItemPosition();
		showTitle();
	}

	/** The flow scrolled from (oldh, oldv) to (h, v). */
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// Only the horizontal offset is kept; onDraw turns it into the mark's position.
		scrollX = h;
		invalidate();
	}

	/** The page at position is now the one on screen. */
	public void onSwitched(View view, int position) {
		this.position = position;
		showTitle();
	}

	private void showTitle() {
		if (titleProvider != null) {
			setText(titleProvider.getTitle(position));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (titleProvider == null || viewFlow == null || viewFlow.getChildCount() == 0) {
			return;
		}
		float baseline = getBaseline();
		// 左右两边显示相邻页的标题
		if (position > 0) {
			canvas.drawText(titleProvider.getTitle(position - 1), titlePadding, baseline, sidePaint);
		}
		// The next page's title is drawn only when such a page exists, right-aligned inside the
		// padding.
		if (position < viewFlow.getChildCount() - 1) {
			String next = titleProvider.getTitle(position + 1);
			canvas.drawText(next, getWidth() - titlePadding - sidePaint.measureText(next), baseline,
					sidePaint);
		}
		// 底线上的标记随翻页移动
		int pages = viewFlow.getChildCount();
		// Example: 3 pages on a 300 px indicator give a 100 px mark; with a 720 px flow scrolled
		// to 720 (the second page), left = 720 / 720 * 100 = 100.
		float markWidth = (float) getWidth() / pages;
		// Clamped to at least 1 so that a flow not yet laid out (width 0) doesn't cause a division
		// by zero.
		float flowWidth = Math.max(1, viewFlow.getWidth());
		float left = scrollX / flowWidth * markWidth;
		canvas.drawRect(left, getHeight() - footerLineHeight, left + markWidth, getHeight(), footerPaint);
	}
}
