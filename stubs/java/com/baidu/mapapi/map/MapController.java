/*
 * Stand-in for the Baidu map SDK v2 (com.baidu.mapapi): moves the map view.
 */
package com.baidu.mapapi.map;

public class MapController {
	private final MapView view;

	MapController(MapView view) {
		this.view = view;
	}

	public void setCenter(GeoPoint point) {
		view.center = point;
		view.invalidate();
	}

	public void setZoom(float zoom) {
		view.zoom = zoom;
		view.invalidate();
	}
}
