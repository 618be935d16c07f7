package com.widget.viewflow;

import android.view.View;

/**
 * Shows which page of a {@link ViewFlow} is on screen. The flow tells it when its scroll position
 * changes and when a new page has settled.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/** The flow this indicator follows. */
	void setViewFlow(ViewFlow view);

	/** The flow scrolled from (oldh, oldv) to (h, v). */
	void onScrolled(int h, int v, int oldh, int oldv);

	/** The page at position is now the one on screen. */
	void onSwitched(View view, int position);
}
