package com.widget.viewflow;

/**
 * Gives the title of each page of a {@link ViewFlow}, for the {@link TitleFlowIndicator}.
 */
public interface TitleProvider {

	/**
	 * Called for the page on screen and for its neighbours, with positions from 0 to the page
	 * count minus 1.
	 */
	String getTitle(int position);
}
