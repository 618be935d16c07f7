/*
 * Stand-in for the Baidu map SDK v2 (com.baidu.mapapi): a layer of markers; tapping a marker on
 * the map calls onTap with its index.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	boolean tap(int index) {
		return onTap(index);
	}
}
