/*
 * Stand-in for the Baidu map SDK v2 (com.baidu.mapapi): one marker, its point and title.
 */
package com.baidu.mapapi.map;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;

	/**
	 * The snippet is dropped.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
